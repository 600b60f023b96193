// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), which no registry here serves.
// A View that keeps what it is given and draws each LineDataSet as a polyline in its colour over the
// x labels, with y labels through the left axis's formatter, or the no-data text before setData.
// Touch, drag and zoom settings are only stored.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends View {

    private LineData mData;
    private XAxis mXAxis = new XAxis();
    private YAxis mAxisLeft = new YAxis();
    private YAxis mAxisRight = new YAxis();
    private Legend mLegend = new Legend();
    private String mDescription = "";
    private String mNoDataText = "No chart data available.";
    private String mNoDataTextDescription;
    /**
     * Touch, drag, zoom, grid background and border settings are only stored here: this stub
     * handles no touch and draws no grid or border, unlike MPAndroidChart.
     */
    private boolean mTouchEnabled = true, mDragEnabled = true, mScaleEnabled = true, mPinchZoom;
    private boolean mDrawGridBackground = true, mDrawBorders;
    private float mBorderWidth = 1f, mExtraRightOffset, mExtraBottomOffset;
    private int mBorderColor = Color.BLACK;
    private float mScaleX = 1f, mScaleY = 1f, mVisibleXMin, mVisibleXMax;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /**
     * The description is stored but never drawn here, whereas MPAndroidChart draws it on the
     * chart.
     */
    public void setDescription(String desc) {
        mDescription = desc;
    }

    public void setNoDataTextDescription(String text) {
        mNoDataTextDescription = text;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setBorderWidth(float width) {
        mBorderWidth = width;
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
    }

    public void setExtraRightOffset(float offset) {
        mExtraRightOffset = offset;
    }

    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = offset;
    }

    public void setScaleMinima(float scaleX, float scaleY) {
        mScaleX = scaleX;
        mScaleY = scaleY;
    }

    /**
     * Visible range limits are only stored here; the stub always fits every x label into the view
     * width.
     */
    public void setVisibleXRangeMinimum(float range) {
        mVisibleXMin = range;
    }

    public void setVisibleXRangeMaximum(float range) {
        mVisibleXMax = range;
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.FILL);
        if (mData == null) {
            mPaint.setColor(Color.rgb(247, 189, 51));
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setTextSize(12 * density);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            if (mNoDataTextDescription != null) {
                canvas.drawText(mNoDataTextDescription, getWidth() / 2f, getHeight() / 2f + 16 * density, mPaint);
            }
            return;
        }
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (LineDataSet set : mData.getDataSets()) {
            for (Entry e : set.getYVals()) {
                min = Math.min(min, e.getVal());
                max = Math.max(max, e.getVal());
            }
        }
        if (min > max) {
            min = 0;
            max = 1;
        }
        if (mAxisLeft.isStartAtZeroEnabled()) {
            min = Math.min(0, min);
        }
        if (max <= min) {
            max = min + 1;
        }
        // y labels at the left, chart area to their right, x labels below
        mPaint.setTextSize(mAxisLeft.getTextSize() * density);
        mPaint.setColor(mAxisLeft.getTextColor());
        mPaint.setTextAlign(Paint.Align.RIGHT);
        float labelWidth = mPaint.measureText(mAxisLeft.getFormattedLabel(max)) + 4 * density;
        float left = labelWidth + 4 * density;
        float top = mPaint.getTextSize();
        float right = getWidth() - mExtraRightOffset * density;
        float bottom = getHeight() - mXAxis.getTextSize() * density - mExtraBottomOffset * density - 4 * density;
        int count = mAxisLeft.getLabelCount();
        for (int i = 0; i < count; i++) {
            float value = min + (max - min) * i / (count - 1);
            float y = bottom - (bottom - top) * i / (count - 1);
            canvas.drawText(mAxisLeft.getFormattedLabel(value), labelWidth, y, mPaint);
        }
        int xCount = Math.max(2, mData.getXVals().size());
        float step = (right - left) / (xCount - 1);
        mPaint.setTextSize(mXAxis.getTextSize() * density);
        mPaint.setColor(mXAxis.getTextColor());
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < mData.getXVals().size(); i += mXAxis.getLabelsToSkip() + 1) {
            canvas.drawText(mData.getXVals().get(i), left + step * i, getHeight() - mExtraBottomOffset * density, mPaint);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        // Each set is drawn as straight segments only, with no circles, fill, cubic curves or
        // value text, and the right axis and legend are never drawn.
        for (LineDataSet set : mData.getDataSets()) {
            Path path = new Path();
            for (Entry e : set.getYVals()) {
                float x = left + step * e.getXIndex();
                float y = bottom - (bottom - top) * (e.getVal() - min) / (max - min);
                if (path.isEmpty()) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            mPaint.setColor(set.getColor());
            mPaint.setStrokeWidth(set.getLineWidth() * density);
            canvas.drawPath(path, mPaint);
        }
    }
}
