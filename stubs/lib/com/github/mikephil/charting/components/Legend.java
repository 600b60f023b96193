// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting): legend settings the app calls.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public enum LegendForm {
        SQUARE, CIRCLE, LINE
    }

    /**
     * Stored only; LineChart here draws no legend, unlike MPAndroidChart.
     */
    private LegendForm mForm = LegendForm.SQUARE;
    private float mFormSize = 8f;
    private boolean mWordWrap = false;

    public void setForm(LegendForm form) {
        mForm = form;
    }

    public void setFormSize(float size) {
        mFormSize = size;
    }

    public void setWordWrapEnabled(boolean enabled) {
        mWordWrap = enabled;
    }
}
