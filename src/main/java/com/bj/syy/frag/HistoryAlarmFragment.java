/*
 * Shows a paged list of past alarm records for one device, whose matrix_name and device_name come
 * from the host activity's intent. initView sets up the pull-to-refresh header and load-more
 * footer, and initData binds MyAdapter to alarm_list and asks for page 1. Pull-to-refresh resets
 * pager to 1 and load-more raises it; both go through getDataList with request code 4.
 * successByServer either replaces the rows (page 1) or appends them (later pages), and
 * errorByServer steps the page back. The adapter holds the same list object the fragment fills, so
 * refilling that list and calling notifyDataSetChanged is all a redraw needs.
 */
package com.bj.syy.frag;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bj.syy.MyApplication;
import com.bj.syy.R;
import com.bj.syy.bean.AlarmInfobean;
import com.bj.syy.net.Api;
import com.bj.syy.utils.ViewHolderUtil;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 历史告警Fragment
 */
public class HistoryAlarmFragment extends BaseFrag {
    private ListView lv_gj_list;
    /**
     * MyAdapter keeps a reference to this exact list, so it must only be cleared and refilled in
     * place; assigning a new list would leave the adapter showing the old rows.
     */
    private List<AlarmInfobean.InfoBean> alarm_list = new ArrayList<>();
    /**
     * One-based page number sent as "p". Refresh sets it to 1, load-more increments it before the
     * request, and a failed request decrements it again.
     */
    private int pager = 1;
    private TwinklingRefreshLayout refreshLayout;
    private MyAdapter myAdapter;
    private TextView tv_wdw;
    private LinearLayout ll_top;
    private String matrix_name;
    private String device_name;
    private View headView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_current_alarm;
    }

    @Override
    public void initView() {
        lv_gj_list = (ListView) findViewById(R.id.lv_gj_list);
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        // Stays hidden until a reply with non-null info arrives in successByServer.
        ll_top.setVisibility(View.GONE);
        tv_wdw = (TextView) findViewById(R.id.tv_wdw);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        SinaRefreshView headerView = new SinaRefreshView(mContext);
        headerView.setArrowResource(R.drawable.arrow);
        headerView.setTextColor(0xff755e5d);
        refreshLayout.setHeaderView(headerView);
        LoadingView loadingView = new LoadingView(mContext);
        refreshLayout.setBottomView(loadingView);
        // With auto load-more on, reaching the bottom of the list calls onLoadMore without the
        // user pulling up.
        refreshLayout.setAutoLoadMore(true);
    }

    @Override
    public void initData() {
        // The adapter is bound before any request is sent, so notifyDataSetChanged in
        // successByServer always has an adapter to update.
        myAdapter = new MyAdapter(getActivity(), alarm_list);
        lv_gj_list.setAdapter(myAdapter);
        matrix_name = getActivity().getIntent().getStringExtra("matrix_name");
        device_name = getActivity().getIntent().getStringExtra("device_name");
        // If either name is missing, no request is ever made and the list stays empty.
        if (!TextUtils.isEmpty(matrix_name) && !TextUtils.isEmpty(device_name)) {
            pager = 1;
            getDataList();
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                if (!TextUtils.isEmpty(matrix_name) && !TextUtils.isEmpty(device_name)) {
                    pager = 1;
                    getDataList();
                } else {
                    // With nothing to load, only the spinner is stopped, so the header does not
                    // stay stuck open.
                    refreshLayout.finishRefreshing();
                }
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                if (!TextUtils.isEmpty(matrix_name) && !TextUtils.isEmpty(device_name)) {
                    // Incremented before the request is sent; if the request fails, errorByServer
                    // undoes it.
                    pager++;
                    getDataList();
                } else {
                    refreshLayout.finishLoadmore();
                }
            }
        });
    }

    private void getDataList() {
        RequestParams params = new RequestParams(Api.DEVICE_BAD_INFO_NEW);
        params.addBodyParameter("store_id", MyApplication.userbean.info.user_info.user_store_id);
        params.addBodyParameter("matrix_name", matrix_name);
        params.addBodyParameter("device_name", device_name);
        // Every request from this fragment sends is_curr as "0".
        params.addBodyParameter("is_curr", "0");
        params.addBodyParameter("p", pager + "");
        // The page size of 20 must match the 20 checked in successByServer, or the last-page test
        // goes wrong.
        params.addBodyParameter("pagenum", "20");
        // Request code 4 routes the reply to the only branch successByServer handles.
        getDataByServer(params, 4);
    }

    @Override
    public void successByServer(String json, int requestCode) {
        if (requestCode == 4) {
            // Both are finished because the reply may answer either a refresh or a load-more.
            refreshLayout.finishRefreshing();
            refreshLayout.finishLoadmore();
            AlarmInfobean bean = mGson.fromJson(json, AlarmInfobean.class);
            // A null reply on a later page keeps the rows already shown, and pager keeps its
            // incremented value.
            if (null == bean || null == bean.info) {
                // 第一页无数据
                if (pager == 1) {
                    // 显示无数据文本
                    tv_wdw.setVisibility(View.VISIBLE);
                }
            } else {
                ll_top.setVisibility(View.VISIBLE);
                // 判断加载至最后一页，禁止加载更多
                if (bean.info.size() < 20) {
                    // A short page means there is no more data. For example, 7 rows turns
                    // load-more off and 20 rows leaves it on. If the last page holds exactly 20
                    // rows, one more request is made, and it comes back short or empty.
                    refreshLayout.setEnableLoadmore(false);
                } else {
                    // 加载更多可用
                    refreshLayout.setEnableLoadmore(true);
                }
                // 成功获取数据
                if (pager == 1) {
                    // 清空原数据
                    alarm_list.clear();
                    // 没有获取到数据条目
                    if (bean.info.size() == 0) {
                        // 显示无数据文本
                        tv_wdw.setVisibility(View.VISIBLE);
                    } else {
                        // Clears the empty text that an earlier empty first page may have shown.
                        tv_wdw.setVisibility(View.GONE);
                    }
                }
                // 加载数据
                alarm_list.addAll(bean.info);
                // This one call redraws the list because the adapter reads alarm_list directly.
                myAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A failed load-more steps the page back, so the next one asks for it again.
     */
    @Override
    public void errorByServer(String errorMsg) {
        super.errorByServer(errorMsg);
        // The guard keeps the page at 1 or above. For example, if load-more for page 3 fails,
        // pager goes back to 2, so the next load-more asks for page 3 again.
        if (pager > 1) {
            pager--;
        }
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
    }

    class MyAdapter extends BaseAdapter {
        private Context context;
        /**
         * This is the fragment's alarm_list itself, not a copy.
         */
        private List<AlarmInfobean.InfoBean> alarm_list;

        public MyAdapter(Context context, List<AlarmInfobean.InfoBean> alarm_list) {
            this.context = context;
            this.alarm_list = alarm_list;
        }

        @Override
        public int getCount() {
            // Returns 0 for a null list, so the ListView shows nothing rather than failing.
            return null == alarm_list ? 0 : alarm_list.size();
        }

        @Override
        public AlarmInfobean.InfoBean getItem(int position) {
            return alarm_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AlarmInfobean.InfoBean infoBean = getItem(position);
            if (null == convertView) {
                // A new row is inflated only when there is no recycled view; recycled rows are
                // rebound below.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_gj_list, null);
            }
            // The views are looked up on every bind, so recycled and new rows are treated the same
            // way.
            TextView tv_name = ViewHolderUtil.get(convertView, R.id.tv_name);
            ImageView iv_state = ViewHolderUtil.get(convertView, R.id.iv_state);
            TextView tv_time = ViewHolderUtil.get(convertView, R.id.tv_time);
            tv_name.setText(infoBean.record_index_desc);
            tv_time.setText(infoBean.bad_time);
            // 按设备状态标志显示图标
            if (infoBean.flag == 4) {
                // Any flag other than 4, 5 or 6 clears the icon a recycled row showed last.
                iv_state.setImageResource(R.drawable.green1);
            } else if (infoBean.flag == 5) {
                // Flags 4, 5 and 6 each choose a different status icon.
                iv_state.setImageResource(R.drawable.orange);
            } else if (infoBean.flag == 6) {
                iv_state.setImageResource(R.drawable.gary);
            } else {
                iv_state.setImageDrawable(null);
            }
            return convertView;
        }
    }


}
