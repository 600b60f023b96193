/*
 * An empty View subclass that only supports XML inflation and draws nothing of its own.
 */
package com.bj.syy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 首页曲线图（未显示）
 */
public class View_LineChart extends View {

    public View_LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
