// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting): the axis settings the app calls.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class AxisBase extends ComponentBase {

    /**
     * Stored only: LineChart here draws no grid lines or axis line.
     */
    protected int mGridColor = Color.GRAY;
    protected boolean mDrawAxisLine = true;
    protected float[] mGridDash;

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        mGridDash = new float[]{lineLength, spaceLength, phase};
    }
}
