/*
 * Loads the "yx" records of one device into a pull-to-refresh list, twenty per page, with a state
 * icon on each row. getDataList sends the current pager with request code 1. successByServer
 * replaces the rows for page 1 and appends later pages, and errorByServer takes back a failed page
 * step. Both device keys come from the host activity's Intent, and if either is empty no request
 * is sent and refresh gestures just end.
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
import com.bj.syy.net.Api;
import com.bj.syy.utils.ViewHolderUtil;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class YxFragment extends BaseFrag {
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
     * 1-based page sent as "p". It is reset by pull-to-refresh, advanced by load-more and stepped
     * back on failure.
     */
    private int pager = 1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_yx;
    }

    @Override
    public void initView() {
        lv_yx_list = (ListView) findViewById(R.id.lv_yx_list);
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        tv_sx_time = (TextView) findViewById(R.id.tv_sx_time);
        // Hidden until a first page with at least one row arrives.
        ll_top.setVisibility(View.GONE);
        tv_wdw = (TextView) findViewById(R.id.tv_wdw);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        SinaRefreshView headerView = new SinaRefreshView(mContext);
        headerView.setArrowResource(R.drawable.arrow);
        headerView.setTextColor(0xff755E5D);
        refreshLayout.setHeaderView(headerView);
        LoadingView loadingView = new LoadingView(mContext);
        refreshLayout.setBottomView(loadingView);
        // Automatic load-more stays on only while the last reply was a full page of 20.
        refreshLayout.setAutoLoadMore(true);
    }

    @Override
    public void initData() {
        // The adapter shares yx_list, so notifyDataSetChanged after clear or addAll is enough to
        // redraw.
        myAdapter = new MyAdapter(getActivity(), yx_list);
        lv_yx_list.setAdapter(myAdapter);

        // Read from the host activity's Intent. Without both values, no request is ever sent.
        matrix_name = getActivity().getIntent().getStringExtra("matrix_name");
        device_name = getActivity().getIntent().getStringExtra("device_name");
        if (!TextUtils.isEmpty(matrix_name) && !TextUtils.isEmpty(device_name))
            getDataList();
    }

    @Override
    public void initListener() {
        super.initListener();
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                if (!TextUtils.isEmpty(matrix_name) && !TextUtils.isEmpty(device_name)) {
                    // Resetting to 1 makes the next reply replace the list instead of extending
                    // it.
                    pager = 1;
                    getDataList();
                } else {
                    refreshLayout.finishRefreshing();
                }
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                if (!TextUtils.isEmpty(matrix_name) && !TextUtils.isEmpty(device_name)) {
                    // Advanced before the call, so getDataList sends the new page number.
                    pager++;
                    getDataList();
                } else {
                    refreshLayout.finishLoadmore();
                }
            }
        });
    }

    private void getDataList() {
        RequestParams params = new RequestParams(Api.DEVICE_INFO_NEW);
        params.addBodyParameter("store_id", MyApplication.userbean.info.user_info.user_store_id);
        params.addBodyParameter("matrix_name", matrix_name);
        params.addBodyParameter("device_name", device_name);
        params.addBodyParameter("is_yx_yc", "yx");
        params.addBodyParameter("p", "" + pager);//页码
        // Request code 1 is what successByServer matches. The 20 here must equal the short-page
        // threshold used there.
        params.addBodyParameter("pagenum", "20");//条数
        getDataByServer(params, 1);
    }

    @Override
    public void successByServer(String json, int requestCode) {
        if (requestCode == 1) {
            // Both indicators close on any code 1 reply, since either gesture may have started it.
            refreshLayout.finishRefreshing();
            refreshLayout.finishLoadmore();
            YxInfoBean bean = mGson.fromJson(json, YxInfoBean.class);
            if (bean != null && bean.info != null && bean.info.list != null) {
                // Fewer than 20 rows means no further page. For example, 7 rows turn load-more
                // off, and a full 20 turns it back on.
                if (bean.info.list.size() < 20){
                    refreshLayout.setEnableLoadmore(false);
                }else {
                    refreshLayout.setEnableLoadmore(true);
                }
                // Only a first-page reply clears old rows, chooses between the header and the
                // empty-state text, and updates the refresh time.
                if (pager == 1) {
                    yx_list.clear();
                    if (bean.info.list.size() != 0) {
                        ll_top.setVisibility(View.VISIBLE);
                        tv_wdw.setVisibility(View.GONE);
                    } else {
                        tv_wdw.setVisibility(View.VISIBLE);
                        ll_top.setVisibility(View.GONE);
                    }
                    // Fixed label followed by the server's up_time.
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
        // Not filtered by request code, so any failure reported here undoes the last page step.
        super.errorByServer(errorMsg);
        // Page 1 has no earlier page, so pager never drops below 1.
        if (pager > 1) {
            pager--;
        }
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
    }

    /**
     * Adapter over the fragment's list. Position doubles as item id.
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
            // A null list is shown as empty.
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
                // Inflates item_yx_list only when no view is recycled, then fills the index,
                // description and state icon.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_yx_list, null);
            }
            TextView tv_xh = ViewHolderUtil.get(convertView, R.id.tv_xh);
            TextView tv_name = ViewHolderUtil.get(convertView, R.id.tv_name);
            ImageView iv_state = ViewHolderUtil.get(convertView, R.id.iv_state);
            tv_xh.setText(infoBean.record_index);
            tv_name.setText(infoBean.record_index_desc);
            // Red only when both is_bad and alarm are 1. For example, is_bad 1 with alarm 0 shows
            // green, as does any other pair.
            if (infoBean.is_bad == 1 && infoBean.alarm == 1) {
                iv_state.setImageResource(R.drawable.red);
            } else {
                iv_state.setImageResource(R.drawable.green);
            }
            return convertView;
        }
    }
}
