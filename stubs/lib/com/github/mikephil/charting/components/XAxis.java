// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting): x axis with labels drawn every
// (labelsToSkip + 1) entries.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM
    }

    /**
     * Stored only; LineChart here always puts x labels below the chart.
     */
    private XAxisPosition mPosition = XAxisPosition.TOP;
    private int mSpaceBetweenLabels = 4;
    private int mLabelsToSkip = 0;

    public void setPosition(XAxisPosition pos) {
        mPosition = pos;
    }

    public void setSpaceBetweenLabels(int characters) {
        mSpaceBetweenLabels = characters;
    }

    public void setLabelsToSkip(int count) {
        mLabelsToSkip = Math.max(0, count);
    }

    public int getLabelsToSkip() {
        return mLabelsToSkip;
    }
}
