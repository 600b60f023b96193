/*
 * Builds a string of n random decimal digits; leading zeros are kept, and n of zero gives an empty
 * string.
 */
package com.bj.syy.utils;

import java.util.Random;

public class RandomUtils {

    /**
     * n位随机数字
     */
    public static String getRandomNum(int n) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }
}
