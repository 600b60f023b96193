/*
 * Shows two numeric series from a HomeBean.InfoBean as a two-line chart that switches between a
 * day view and a month view through two radio buttons. initView looks up the buttons and the
 * chart, initData styles the chart once, and initListener wires both buttons to onClick. Data
 * arrives through update, which stores the bean in info and redraws using the current type, where
 * 0 selects the day lists and 1 the month lists. onClick changes type, posts a matching string on
 * the default EventBus and redraws from the stored bean, or shows a loading toast while info is
 * still null.
 */
package com.bj.syy.frag;

import android.graphics.Color;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import com.bj.syy.R;
import com.bj.syy.bean.HomeBean;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ZxtFrag extends BaseFrag {

    private boolean Flag_DayOrMonth = true;

    private RadioButton today;
    private RadioButton thisMonth;
    private LineChart day_chart;

    /**
     * Returns a new instance on every call, so no chart state or stored bean is shared between
     * instances.
     */
    public static ZxtFrag getInstance() {
        return new ZxtFrag();
    }

    public ZxtFrag() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_zxt;
    }

    @Override
    public void initView() {
        // initData, initListener and update all dereference these three fields, so they only work
        // once this lookup has run.
        today = (RadioButton) findViewById(R.id.activity_main_select_day);
        thisMonth = (RadioButton) findViewById(R.id.activity_main_select_month);
        day_chart = (LineChart) findViewById(R.id.day_chart);
    }

    @Override
    public void initData() {
        // Only styles the chart and sets no data, so the chart shows its no-data text until update
        // supplies a bean.
        initLineChart();
    }

    @Override
    public void initListener() {
        super.initListener();
        // The fragment itself is the listener, so both buttons end up in onClick below.
        today.setOnClickListener(this);
        thisMonth.setOnClickListener(this);
    }

    /**
     * Last bean passed to update; it stays null until then, which is what onClick tests before
     * switching views.
     */
    private HomeBean.InfoBean info;
    /**
     * setData reads this to choose the day lists (0) or the month lists (1); it keeps its value
     * between calls, so update redraws in whichever view was last chosen.
     */
    private int type;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Resetting to 0 first means any click that does not reach the month branch with data
        // leaves the chart in day mode.
        type = 0;
        switch (v.getId()) {
            case R.id.activity_main_select_day:
                if (info == null) {
                    Toast.makeText(getActivity(), "数据加载中", Toast.LENGTH_SHORT).show();
                } else {
                    type = 0;
                    // Posted as a plain String event to subscribers of the default bus before the
                    // chart is rebuilt.
                    EventBus.getDefault().post("update_day");
                    setData(info);
                    day_chart.invalidate();
                }
                break;
            case R.id.activity_main_select_month:
                if (info == null) {
                    Toast.makeText(getActivity(), "数据加载中", Toast.LENGTH_SHORT).show();
                    // The day view stays, so the day button stays checked.
                    today.setChecked(true);
                } else {
                    // Set before setData so the rebuild reads info.month instead of info.day.
                    type = 1;
                    EventBus.getDefault().post("update_month");
                    setData(info);
                    day_chart.invalidate();
                }
                break;
        }
    }

    //线型图
    private void initLineChart() {

        day_chart.getAxisRight().setEnabled(false);// 不显示右轴
        day_chart.setDescription("");// 不显示描述文字
        day_chart.setAlpha(0.8f);
        // With touch disabled no gestures reach the chart, so the drag and pinch settings below
        // have no visible effect.
        day_chart.setTouchEnabled(false); // 设置是否可以触摸，如为false，则不能拖动，缩放等
        day_chart.setDragEnabled(true);// 是否可以拖拽
        day_chart.setScaleEnabled(false);// 是否可以缩放
        day_chart.setPinchZoom(true);// 是否支持双指缩放
        day_chart.setBackgroundColor(Color.TRANSPARENT);// 设置背景
        day_chart.setDrawGridBackground(false); // 是否绘制网格背景
        // Shown while setData has not yet been called, since no data is set before update.
        day_chart.setNoDataTextDescription("正在加载中。。。");
        day_chart.setExtraRightOffset(20f);
        day_chart.setExtraBottomOffset(10f);

        day_chart.setDrawBorders(false);//边框
        day_chart.setBorderWidth(0);
        day_chart.setBorderColor(Color.TRANSPARENT);

        // 控制x轴
        XAxis xAxis = day_chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);// 设置x轴位于底部
        xAxis.setTextSize(12f);
        // setData later calls setLabelsToSkip, which fixes the label step itself in place of this
        // automatic spacing.
        xAxis.setSpaceBetweenLabels(28);
        xAxis.setYOffset(10f);
        xAxis.setTextColor(Color.WHITE);// 设置x轴标尺字体颜色
        xAxis.setGridColor(Color.TRANSPARENT);// 设置x轴格线颜色
        xAxis.setDrawAxisLine(true);

        // The dashes are defined, but the grid colour above is transparent, so no grid lines show.
        xAxis.enableGridDashedLine(40f, 3f, 0);

        // 控制Y轴
        YAxis yAxis = day_chart.getAxisLeft();

        yAxis.setTextSize(12f);
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // Replaced by the formatter set a few lines below, so axis labels come from mFormat1 and
        // not from this percent formatter.
        yAxis.setValueFormatter(new PercentFormatter());
        yAxis.setTextColor(Color.WHITE);// 设置y轴标尺字体颜色
        yAxis.setXOffset(15f);
        yAxis.setYOffset(1f);
        yAxis.setStartAtZero(true);
        // Starting at zero with a forced count of 10 spreads exactly ten evenly spaced labels from
        // 0 up to the axis top.
        yAxis.setLabelCount(10, true);
        yAxis.setValueFormatter(new YAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                return mFormat1.format(value);
            }
        });
        day_chart.setScaleMinima(0.5f, 1f);

        Legend l = day_chart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.setTextSize(15f);
        l.setTextColor(Color.rgb(104, 241, 175));
        l.setFormSize(15f);
        // The legend is switched off, so the styling above and the series labels given in setData
        // are never drawn.
        l.setEnabled(false);
        l.setWordWrapEnabled(true);
    }

    //设置线型图数据
    private void setData(HomeBean.InfoBean info) {
        // Builds two LineDataSets from datavalue1 and datavalue2 against the matching x labels and
        // replaces the chart data; callers invalidate afterwards to redraw. Each string becomes an
        // Entry whose x index is its list position.
        if (type == 0) {
            XAxis xAxis = day_chart.getXAxis();
            // Skipping one label between each drawn one shows every second day label.
            xAxis.setLabelsToSkip(1);
            // x轴上的数据
            ArrayList<String> xVals = new ArrayList<String>();
            xVals.clear();
            xVals.addAll(info.day.day_xdata);
            // With exactly 18 labels at indices 0 to 17, the appended label lands at index 18, the
            // same index as the padding points added below.
            if (xVals.size() > 17){
                xVals.add("21");
            }
            ArrayList<LineDataSet> dataSet = new ArrayList<LineDataSet>();
            dataSet.clear();

            String originalValue = null;
            float lastValue = 0;
            ArrayList<Entry> yVals = new ArrayList<Entry>();
            for (int i = 0; i < info.day.day_ydata.datavalue1.size(); i++) {
                originalValue = info.day.day_ydata.datavalue1.get(i);
                float value;
                try {
                    // Tried first as a plain float; on failure every character other than digits
                    // and '.' is dropped and the rest parsed again, so "12.5%" gives 12.5, while
                    // "-3%" loses its sign and gives 3.
                    value = Float.parseFloat(originalValue);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    // 只保留数字和小数点后再解析
                    String result = "";
                    char[] b = originalValue.toCharArray();
                    for (int m = 0; m < originalValue.length(); m++) {
                        if ("0123456789.".indexOf(b[m]) != -1) {
                            result = result + b[m];
                        }
                    }
                    try {
                        value = Float.parseFloat(result);
                    } catch (NumberFormatException e1) {
                        // 仍无法解析（无数字或多个小数点）时按0处理
                        value = 0;
                    }
                }
                yVals.add(new Entry(value, i));
                // Remembers the final parsed value for the padding point after the loop.
                lastValue = value;
            }
            if (yVals.size() > 17){
                // Repeats the last value at x index 18 so the line reaches the appended label; for
                // example 18 values at 0 to 17 get a copy of the 18th at 18.
                yVals.add(new Entry(lastValue, 18));
            }
            String originalValue1 = null;

            float lastValue1 = 0;
            ArrayList<Entry> yVals1 = new ArrayList<Entry>();
            // Same parsing as the loop above, applied to the second series.
            for (int i = 0; i < info.day.day_ydata.datavalue2.size(); i++) {
                originalValue1 = info.day.day_ydata.datavalue2.get(i);
                float value;
                try {
                    value = Float.parseFloat(originalValue1);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    String result = "";
                    char[] b = originalValue1.toCharArray();
                    for (int m = 0; m < originalValue1.length(); m++) {
                        if ("0123456789.".indexOf(b[m]) != -1) {
                            result = result + b[m];
                        }
                    }
                    try {
                        value = Float.parseFloat(result);
                    } catch (NumberFormatException e1) {
                        // 仍无法解析（无数字或多个小数点）时按0处理
                        value = 0;
                    }
                }
                yVals1.add(new Entry(value, i));
                lastValue1 = value;
            }
            // The test reads the first series' list, which already holds its extra point, so the
            // second series is padded exactly when the first one is.
            if (yVals.size() > 17){
                yVals1.add(new Entry(lastValue1, 18));
            }
            // 这里可以对y轴的数据进行封装
            LineDataSet set1 = new LineDataSet(yVals, "日统计"); // 设置ydata1

            // Cubic drawing and circles are off, so the cubic intensity and the circle size, hole
            // and colour settings are not used.
            set1.setDrawCubic(false);
            set1.setCubicIntensity(0.2f);
            set1.setDrawFilled(false);
            set1.setDrawCircles(false);
            set1.setLineWidth(2f);
            set1.setCircleSize(4f);
            set1.setDrawCircleHole(false);
            set1.setCircleColor(Color.parseColor("#136d9f"));
            set1.setHighLightColor(Color.rgb(0, 0, 0));
            set1.setColor(Color.parseColor("#41c649"));
            set1.setValueTextColor(Color.parseColor("#ffffff"));
            set1.setValueTextSize(12f);
            // Returning an empty string hides the value text over each point, so the value text
            // colour and size set above do not show.
            set1.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int i, ViewPortHandler viewPortHandler) {
                    return "";
                }
            });

            // 对y轴对数据进行封装
            LineDataSet set2 = new LineDataSet(yVals1, "日统计"); // 设置ydata2

            set2.setDrawCubic(false);
            set2.setCubicIntensity(0.2f);
            set2.setDrawFilled(false);
            set2.setDrawCircles(false);
            set2.setLineWidth(2f);
            set2.setCircleSize(4f);
            set2.setDrawCircleHole(false);
            set2.setCircleColor(Color.parseColor("#136d9f"));
            set2.setHighLightColor(Color.rgb(0, 0, 0));
            set2.setColor(Color.parseColor("#eb6100"));
            set2.setValueTextColor(Color.parseColor("#ffffff"));
            set2.setValueTextSize(12f);
            set2.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int i, ViewPortHandler viewPortHandler) {
                    return "";
                }
            });

            dataSet.add(set1);
            dataSet.add(set2);
            // Both series share xVals as their x labels, so each Entry's index picks its label.
            LineData data = new LineData(xVals, dataSet);
            day_chart.setData(data);
            // At most 28 and at least 12 x positions are shown across the chart width at once.
            day_chart.setVisibleXRangeMinimum(12f);
            day_chart.setVisibleXRangeMaximum(28f);
        } else {
            XAxis xAxis = day_chart.getXAxis();
            // Skipping two labels between each drawn one shows every third month label.
            xAxis.setLabelsToSkip(2);
            // x轴上的数据
            ArrayList<String> xVals = new ArrayList<String>();
            xVals.clear();
            xVals.addAll(info.month.month_xdata);
            // An empty trailing label adds one unlabelled x slot after the last month, and no data
            // points are added for it.
            xVals.add("");
            ArrayList<LineDataSet> dataSet = new ArrayList<LineDataSet>();
            dataSet.clear();

            String originalValue = null;
            // Unlike the day branch, no padding point is added, so each month series ends at its
            // own last index.
            ArrayList<Entry> yVals = new ArrayList<Entry>();
            for (int i = 0; i < info.month.month_ydata.datavalue1.size(); i++) {
                originalValue = info.month.month_ydata.datavalue1.get(i);
                float value;
                try {
                    value = Float.parseFloat(originalValue);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    String result = "";
                    char[] b = originalValue.toCharArray();
                    for (int m = 0; m < originalValue.length(); m++) {
                        if ("0123456789.".indexOf(b[m]) != -1) {
                            result = result + b[m];
                        }
                    }
                    try {
                        value = Float.parseFloat(result);
                    } catch (NumberFormatException e1) {
                        // 仍无法解析（无数字或多个小数点）时按0处理
                        value = 0;
                    }
                }
                yVals.add(new Entry(value, i));
            }
            // Same parsing as the loop above, applied to the second month series.
            String originalValue1 = null;
            ArrayList<Entry> yVals1 = new ArrayList<Entry>();
            for (int i = 0; i < info.month.month_ydata.datavalue2.size(); i++) {
                originalValue1 = info.month.month_ydata.datavalue2.get(i);
                float value;
                try {
                    value = Float.parseFloat(originalValue1);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    String result = "";
                    char[] b = originalValue1.toCharArray();
                    for (int m = 0; m < originalValue1.length(); m++) {
                        if ("0123456789.".indexOf(b[m]) != -1) {
                            result = result + b[m];
                        }
                    }
                    try {
                        value = Float.parseFloat(result);
                    } catch (NumberFormatException e1) {
                        // 仍无法解析（无数字或多个小数点）时按0处理
                        value = 0;
                    }
                }
                yVals1.add(new Entry(value, i));
            }

            // 这里可以对y轴的数据进行封装
            LineDataSet set1 = new LineDataSet(yVals, "日统计"); // 设置ydata1

            set1.setDrawCubic(false);
            set1.setCubicIntensity(0.2f);
            set1.setDrawFilled(false);
            set1.setDrawCircles(false);
            set1.setLineWidth(2f);
            set1.setCircleSize(4f);
            set1.setDrawCircleHole(false);
            set1.setCircleColor(Color.parseColor("#136d9f"));
            set1.setHighLightColor(Color.rgb(0, 0, 0));
            set1.setColor(Color.parseColor("#41c649"));
            set1.setValueTextColor(Color.parseColor("#ffffff"));
            set1.setValueTextSize(12f);
            set1.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int i, ViewPortHandler viewPortHandler) {
                    return "";
                }
            });

            // 对y轴对数据进行封装
            LineDataSet set2 = new LineDataSet(yVals1, "日统计"); // 设置ydata2

            set2.setDrawCubic(false);
            set2.setCubicIntensity(0.2f);
            set2.setDrawFilled(false);
            set2.setDrawCircles(false);
            set2.setLineWidth(2f);
            set2.setCircleSize(4f);
            set2.setDrawCircleHole(false);
            set2.setCircleColor(Color.parseColor("#136d9f"));
            set2.setHighLightColor(Color.rgb(0, 0, 0));
            set2.setColor(Color.parseColor("#eb6100"));
            set2.setValueTextColor(Color.parseColor("#ffffff"));
            set2.setValueTextSize(12f);
            set2.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int i, ViewPortHandler viewPortHandler) {
                    return "";
                }
            });

            dataSet.add(set1);
            dataSet.add(set2);
            LineData data = new LineData(xVals, dataSet);
            day_chart.setData(data);
            // Only the minimum visible range is set in this branch; the 28-position maximum is set
            // only by the day branch.
            day_chart.setVisibleXRangeMinimum(12f);
        }
    }

    /**
     * Stores the bean so later button clicks can redraw from it, then draws it in the current
     * view. It reads day_chart, so initView must have run first, and a null argument fails in
     * setData when it reads info.day or info.month.
     */
    public void update(HomeBean.InfoBean info) {
        this.info = info;
        setData(info);
        day_chart.invalidate();
    }
}
