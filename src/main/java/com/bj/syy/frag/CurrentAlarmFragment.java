/*
 * Shows the current alarms of one device as a paged list with pull-to-refresh and automatic
 * load-more. getDataList posts the page held in pager, and successByServer either replaces
 * alarm_list on page 1 or extends it. alarm_list is the same list object MyAdapter renders, so the
 * adapter is notified after each change. Load-more stays enabled only while a full page of 20
 * comes back, and both a reply and an error stop both refresh indicators.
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
 * 当前告警
 */

public class CurrentAlarmFragment extends BaseFrag {

    private LinearLayout ll_top;
    private ListView lv_gj_list;
    private TextView tv_wdw;

    /**
     * Shared with MyAdapter by reference, so clearing or adding here and then calling
     * notifyDataSetChanged is how the screen changes; assigning a new list to this field would
     * leave the adapter showing the old one.
     */
    private List<AlarmInfobean.InfoBean> alarm_list = new ArrayList<>();
    private MyAdapter myAdapter;


    private String matrix_name, device_name;
    private TwinklingRefreshLayout refreshLayout;
    /**
     * 1-based page number sent as p: refresh resets it to 1, load-more raises it before the
     * request, and a failed request lowers it again.
     */
    private int pager = 1;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_current_alarm;
    }

    @Override
    public void initView() {
        lv_gj_list = (ListView) findViewById(R.id.lv_gj_list);
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        // Stays hidden until a reply carries a non-null info list, at which point successByServer
        // shows it.
        ll_top.setVisibility(View.GONE);

        tv_wdw = (TextView) findViewById(R.id.tv_wdw);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        SinaRefreshView headerView = new SinaRefreshView(mContext);
        headerView.setArrowResource(R.drawable.arrow);
        headerView.setTextColor(0xff755E5D);
        refreshLayout.setHeaderView(headerView);



        LoadingView loadingView = new LoadingView(mContext);
        refreshLayout.setBottomView(loadingView);
        // Load-more fires when the list end is reached; successByServer turns it off once a short
        // page arrives.
        refreshLayout.setAutoLoadMore(true);

    }

    @Override
    public void initData() {
        myAdapter = new MyAdapter(getActivity(),alarm_list);
        lv_gj_list.setAdapter(myAdapter);
        // Both names come from the host activity's intent. Unless both are non-empty, nothing is
        // requested and a pull-to-refresh or load-more just ends.
        matrix_name = getActivity().getIntent().getStringExtra("matrix_name");
        device_name = getActivity().getIntent().getStringExtra("device_name");

        if (!TextUtils.isEmpty(matrix_name) && !TextUtils.isEmpty(device_name)){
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
                if (!TextUtils.isEmpty(matrix_name) && !TextUtils.isEmpty(device_name)){
                    pager = 1;
                    getDataList();
                } else {
                    refreshLayout.finishRefreshing();
                }

            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                if (!TextUtils.isEmpty(matrix_name) && !TextUtils.isEmpty(device_name)){
                    pager++;
                    getDataList();
                } else {
                    refreshLayout.finishLoadmore();
                }
            }
        });
    }


    /**
     * Builds the request from the signed-in user's store id, the two names and the current page;
     * pagenum 20 must match the 20 that successByServer uses to decide whether more pages exist.
     */
    private void getDataList() {
        RequestParams params = new RequestParams(Api.DEVICE_BAD_INFO_NEW);
        params.addBodyParameter("store_id",MyApplication.userbean.info.user_info.user_store_id);
        params.addBodyParameter("matrix_name",matrix_name);
        params.addBodyParameter("device_name",device_name);
        params.addBodyParameter("is_curr","1");
        params.addBodyParameter("p",""+pager);
        params.addBodyParameter("pagenum","20");
        // Request code 3 is the only case successByServer handles.
        getDataByServer(params,3);
    }

    @Override
    public void successByServer(String json, int requestCode) {
        switch (requestCode) {
            case 3: {
                // Both indicators are stopped because the same reply may answer either a
                // pull-to-refresh or a load-more.
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
                AlarmInfobean bean = mGson.fromJson(json, AlarmInfobean.class);
                if (bean != null && bean.info != null) { //有当前告警
                    ll_top.setVisibility(View.VISIBLE);
                    // A short page marks the end. A reply with 7 items disables load-more, while
                    // one with 20 keeps it on. If the total is an exact multiple of 20, the next
                    // page comes back empty and disables it then.
                    if (bean.info.size() < 20) {
                        refreshLayout.setEnableLoadmore(false);
                    } else {
                        refreshLayout.setEnableLoadmore(true);
                    }
                    // Page 1 replaces the list and later pages append. The empty hint tv_wdw is
                    // shown only while page 1 holds no items.
                    if (pager == 1) {
                        alarm_list.clear();
                      if (bean.info.size() == 0) {
                          tv_wdw.setVisibility(View.VISIBLE);
                      } else {
                          tv_wdw.setVisibility(View.GONE);
                      }
                    }
                    alarm_list.addAll(bean.info);
                    myAdapter.notifyDataSetChanged();
                }else{
                    // Reached when the reply or its info list is null: alarm_list is left as it
                    // was, and on page 1 the empty hint is shown.
                    if (pager == 1) {
                        tv_wdw.setVisibility(View.VISIBLE);
                    }
                }
            }
            break;
        }
    }

    /**
     * Renders each InfoBean as one item_gj_list row with its description, time and flag icon. It
     * reads the list it was given by reference, so the fragment's changes appear after
     * notifyDataSetChanged.
     */
    class MyAdapter extends BaseAdapter{
        private Context context;
        private List<AlarmInfobean.InfoBean> alarm_list;

        public MyAdapter(Context context, List<AlarmInfobean.InfoBean> alarm_list) {
            this.context = context;
            this.alarm_list = alarm_list;
        }

        @Override
        public int getCount() {
            return alarm_list!=null?alarm_list.size():0 ;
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

            // A row is inflated only when no recycled view is passed in. A reused view keeps its
            // old content, which is why every branch below sets the image, including the null
            // case.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_gj_list, null);
            }

            TextView tv_name = ViewHolderUtil.get(convertView, R.id.tv_name);
            ImageView iv_state = ViewHolderUtil.get(convertView, R.id.iv_state);
            TextView tv_time = ViewHolderUtil.get(convertView, R.id.tv_time);

            tv_name.setText(infoBean.record_index_desc);
            tv_time.setText(infoBean.bad_time);

            // flag 4, 5 and 6 select green, orange and grey. Any other value shows no image.
            if (infoBean.flag == 4) {
                iv_state.setImageResource(R.drawable.green1);
            } else if (infoBean.flag == 5) {
                iv_state.setImageResource(R.drawable.orange);
            } else if (infoBean.flag == 6) {
                iv_state.setImageResource(R.drawable.gary);
            } else {
                iv_state.setImageDrawable(null);
            }
            return convertView;
        }
    }

    /**
     * errorByServer(int, String) forwards here, so both server and network errors toast and stop
     * both indicators. A failed load-more steps the page back, so the next one asks for it again.
     */
    @Override
    public void errorByServer(String errorMsg) {
        super.errorByServer(errorMsg);
        if (pager > 1) {
            pager--;
        }
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
    }
}
