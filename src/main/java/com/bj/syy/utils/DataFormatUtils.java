/*
 * Formats numbers for display, for example 2.50 becomes "2.5" and 3.0 becomes "3".
 */
package com.bj.syy.utils;

import java.text.DecimalFormat;

public class DataFormatUtils {

    /**
     * 最多保留两位小数，去掉末尾的0
     */
    public static String getDoubleToString(double value) {
        return new DecimalFormat("0.##").format(value);
    }
}
