/*
 * Draws a gauge of two concentric 270-degree arcs scaled against MAX_Number, with the rounded
 * inner value and the maximum as text. Each setter stores its value and calls invalidate, so
 * onDraw repaints from the three fields. One Paint and one RectF are reused, with the style and
 * colour reset before each use, so the order of drawing steps matters.
 */
package com.bj.syy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 首页仪表盘：外圈为峰值功率(mBigData)，内圈为实时功率(mSmallData)，满量程为MAX_Number
 */
public class View_InstrumentPanel extends View {

    /**
     * Android angles run clockwise from 3 o'clock, so the arc starts at lower left, passes over
     * the top and ends at lower right, leaving a 90-degree gap at the bottom.
     */
    private static final float START_ANGLE = 135;
    private static final float SWEEP_ANGLE = 270;

    private float MAX_Number = 0;
    private float mBigData = 0;
    private float mSmallData = 0;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mRect = new RectF();

    public View_InstrumentPanel(Context context) {
        this(context, null);
    }

    public View_InstrumentPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMAX_Number(float max) {
        MAX_Number = max;
        invalidate();
    }

    public void setmBigData(float bigData) {
        mBigData = bigData;
        invalidate();
    }

    public void setmSmallData(float smallData) {
        mSmallData = smallData;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Sizes follow the shorter side: a 280px square gives a stroke of 20, an outer radius of
        // 120 and an inner radius of 90. Strokes are centred on the radius, so a 10px gap stays
        // between the rings.
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 14;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        drawRing(canvas, cx, cy, size / 2 - stroke, mBigData, Color.parseColor("#EB6100"));
        drawRing(canvas, cx, cy, size / 2 - stroke * 2.5f, mSmallData, Color.parseColor("#41C649"));

        // The style is switched from STROKE to FILL so the text is drawn solid; the next onDraw
        // sets STROKE again before the rings.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(size / 8);
        // The value text is size/8 high, with its baseline a little below the centre; at 280px
        // this is 35px text.
        canvas.drawText(String.valueOf(Math.round(mSmallData)), cx, cy + size / 24, mPaint);
        mPaint.setTextSize(size / 14);
        canvas.drawText("0 / " + Math.round(MAX_Number), cx, cy + size / 3, mPaint);
    }

    private void drawRing(Canvas canvas, float cx, float cy, float radius, float value, int color) {
        mRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        mPaint.setColor(Color.parseColor("#33FFFFFF"));
        canvas.drawArc(mRect, START_ANGLE, SWEEP_ANGLE, false, mPaint);
        // Without a positive maximum only the track is drawn, which also avoids dividing by zero.
        if (MAX_Number > 0) {
            mPaint.setColor(color);
            // The fill fraction is clamped to 1: value 60 of max 200 sweeps 81 degrees, and any
            // value above the max fills all 270.
            canvas.drawArc(mRect, START_ANGLE, SWEEP_ANGLE * Math.min(value / MAX_Number, 1f), false, mPaint);
        }
    }
}
