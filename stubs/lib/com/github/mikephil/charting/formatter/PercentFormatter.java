// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting): y labels as percentages.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.YAxis;

import java.text.DecimalFormat;

public class PercentFormatter implements YAxisValueFormatter {

    private DecimalFormat mFormat = new DecimalFormat("###,###,##0.0");

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        return mFormat.format(value) + " %";
    }
}
