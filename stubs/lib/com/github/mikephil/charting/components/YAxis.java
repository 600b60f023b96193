// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting): y axis whose labels go through
// its value formatter.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

public class YAxis extends AxisBase {

    public enum YAxisLabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }

    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;
    private YAxisValueFormatter mFormatter;
    private boolean mStartAtZero = true;
    private int mLabelCount = 6;
    private boolean mForceLabels = false;

    public void setPosition(YAxisLabelPosition pos) {
        mPosition = pos;
    }

    public void setValueFormatter(YAxisValueFormatter formatter) {
        mFormatter = formatter;
    }

    public String getFormattedLabel(float value) {
        return mFormatter == null ? String.valueOf(value) : mFormatter.getFormattedValue(value, this);
    }

    public void setStartAtZero(boolean startAtZero) {
        mStartAtZero = startAtZero;
    }

    public boolean isStartAtZeroEnabled() {
        return mStartAtZero;
    }

    /**
     * Force is only stored here: LineChart always spaces the labels evenly from the lowest value
     * to the highest.
     */
    public void setLabelCount(int count, boolean force) {
        mLabelCount = Math.max(2, count);
        mForceLabels = force;
    }

    public int getLabelCount() {
        return mLabelCount;
    }
}
