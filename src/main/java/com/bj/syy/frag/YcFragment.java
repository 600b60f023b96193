/*
 * Loads the "yc" records of one device into a pull-to-refresh list, twenty per page. initData and
 * both refresh callbacks go through getDataList, which sends the current pager value with request
 * code 2. successByServer replaces the rows when pager is 1 and appends them otherwise, and
 * errorByServer undoes the page step. matrix_name and device_name come from the host activity's
 * Intent, and while either is empty no request is made and the refresh indicators are just closed.
 */
package com.bj.syy.frag;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bj.syy.MyApplication;
import com.bj.syy.R;
import com.bj.syy.net.Api;
import com.bj.syy.utils.ViewHolderUtil;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class YcFragment extends BaseFrag {
    private TwinklingRefreshLayout refreshLayout;
    private ListView lv_yx_list;
    private String matrix_name;
    private String device_name;
    private List<YxInfoBean.InfoBean.ListBean> yx_list = new ArrayList<>();
    private MyAdapter myAdapter;
    private View headView;
    private LinearLayout ll_top;
    private TextView tv_sx_time;
    private TextView tv_wdw;
    /**
     * 1-based page number sent as "p". Pull-to-refresh resets it to 1, load-more increments it,
     * and a failure decrements it again.
     */
    private int pager = 1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_yc;
    }

    @Override
    public void initView() {
        lv_yx_list = (ListView) findViewById(R.id.lv_yx_list);
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        tv_sx_time = (TextView) findViewById(R.id.tv_sx_time);
        // The header row stays hidden until a first page returns at least one row.
        ll_top.setVisibility(View.GONE);
        tv_wdw = (TextView) findViewById(R.id.tv_wdw);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        SinaRefreshView headerView = new SinaRefreshView(mContext);
        headerView.setArrowResource(R.drawable.arrow);
        headerView.setTextColor(0xff755E5D);
        refreshLayout.setHeaderView(headerView);
        LoadingView loadingView = new LoadingView(mContext);
        refreshLayout.setBottomView(loadingView);
        // Load-more fires on its own at the end of the list. successByServer switches it off once
        // a short page shows there is nothing further.
        refreshLayout.setAutoLoadMore(true);
    }

    @Override
    public void initData() {
        // The adapter is given yx_list itself, so the clear and addAll in successByServer appear
        // after notifyDataSetChanged.
        myAdapter = new MyAdapter(getActivity(), yx_list);
        lv_yx_list.setAdapter(myAdapter);

        // Both extras come from the host activity, not from fragment arguments, so the activity's
        // Intent must carry them.
        matrix_name = getActivity().getIntent().getStringExtra("matrix_name");
        device_name = getActivity().getIntent().getStringExtra("device_name");
        if (!TextUtils.isEmpty(matrix_name) && !TextUtils.isEmpty(device_name))
            getDataList();
    }

    private void getDataList() {
        RequestParams params = new RequestParams(Api.DEVICE_INFO_NEW);
        params.addBodyParameter("store_id", MyApplication.userbean.info.user_info.user_store_id);
        params.addBodyParameter("matrix_name", matrix_name);
        params.addBodyParameter("device_name", device_name);
        params.addBodyParameter("is_yx_yc", "yc");
        params.addBodyParameter("p", "" + pager);//页码
        // The size 20 here must match the threshold successByServer uses to spot the last page,
        // and request code 2 is the value it matches on.
        params.addBodyParameter("pagenum", "20");//条数
        getDataByServer(params, 2);
    }

    @Override
    public void initListener() {
        super.initListener();
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                if (!TextUtils.isEmpty(matrix_name) && !TextUtils.isEmpty(device_name)) {
                    // Going back to page 1 makes successByServer clear the list before adding the
                    // reply.
                    pager = 1;
                    getDataList();
                } else {
                    refreshLayout.finishRefreshing();
                }
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                if (!TextUtils.isEmpty(matrix_name) && !TextUtils.isEmpty(device_name)) {
                    pager++;
                    getDataList();
                } else {
                    refreshLayout.finishLoadmore();
                }
            }
        });
    }

    @Override
    public void successByServer(String json, int requestCode) {
        if (requestCode == 2) {
            // Both indicators are closed on every code 2 reply, whichever gesture started it.
            refreshLayout.finishRefreshing();
            refreshLayout.finishLoadmore();
            YxInfoBean bean = mGson.fromJson(json, YxInfoBean.class);
            if (bean != null && bean.info != null && bean.info.list != null) {
                // A page shorter than 20 is taken as the last. For example, 13 rows disables
                // load-more, while exactly 20 keeps it on, so one more empty page may still be
                // fetched.
                if (bean.info.list.size() < 20){
                    refreshLayout.setEnableLoadmore(false);
                }else {
                    refreshLayout.setEnableLoadmore(true);
                }

                // pager is read as it stands when the reply arrives. Only a first-page reply
                // resets the list, the empty-state text and the refresh time.
                if (pager == 1) {
                    yx_list.clear();
                    if (bean.info.list.size() != 0) {
                        ll_top.setVisibility(View.VISIBLE);
                        tv_wdw.setVisibility(View.GONE);
                    } else {
                        tv_wdw.setVisibility(View.VISIBLE);
                        ll_top.setVisibility(View.GONE);
                    }
                    // Shows the server's up_time after a fixed label. Later pages leave it
                    // unchanged.
                    tv_sx_time.setText("刷新时间：" + bean.info.up_time);

                }
                yx_list.addAll(bean.info.list);
                myAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A failed load-more steps the page back, so the next one asks for it again.
     */
    @Override
    public void errorByServer(String errorMsg) {
        // This override takes no request code, so any failure reported through it steps the page
        // back.
        super.errorByServer(errorMsg);
        // On page 1 there is nothing to undo. For example, a failed load of page 3 leaves pager at
        // 2.
        if (pager > 1) {
            pager--;
        }
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
    }

    /**
     * Row adapter over the fragment's own list. Positions index straight into it and also serve as
     * item ids.
     */
    class MyAdapter extends BaseAdapter {

        private Context context;
        private List<YxInfoBean.InfoBean.ListBean> yx_list;

        public MyAdapter(Context context, List<YxInfoBean.InfoBean.ListBean> yx_list) {
            this.context = context;
            this.yx_list = yx_list;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return yx_list != null ? yx_list.size() : 0;
        }

        @Override
        public YxInfoBean.InfoBean.ListBean getItem(int position) {
            return yx_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            YxInfoBean.InfoBean.ListBean infoBean = getItem(position);
            if (convertView == null) {
                // Inflates item_yc_list only when no recycled view is passed in. The views are
                // then looked up through ViewHolderUtil and filled from record_index,
                // record_index_desc, sb_value and record_index_unit.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_yc_list, null);
            }
            TextView tv_xh = ViewHolderUtil.get(convertView, R.id.tv_xh);
            TextView tv_name = ViewHolderUtil.get(convertView, R.id.tv_name);
            TextView tv_num = ViewHolderUtil.get(convertView, R.id.tv_num);
            TextView tv_dw = ViewHolderUtil.get(convertView, R.id.tv_dw);
            tv_xh.setText(infoBean.record_index);
            tv_name.setText(infoBean.record_index_desc);
            tv_num.setText(infoBean.sb_value);
            tv_dw.setText(infoBean.record_index_unit);
            return convertView;
        }
    }
}
