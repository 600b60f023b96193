/*
 * Shows a two-pane view for one matrix: lv_tital lists the devices, and lv_content shows details
 * for the selected device. initData reads matrix_name and device_type from the arguments and asks
 * for the device list (code 5). The first device is selected, and a REFRESH_JD_HLX message starts
 * a polling loop. Each message calls getDetails (code 6), and both the success and the error path
 * for code 6 queue the next message 3 s later. Tapping a device restarts the poll at once and sets
 * ischeck, so the next detail reply slides in. onDestroy removes the pending message to end the
 * loop.
 */
package com.bj.syy.frag;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bj.syy.MyApplication;
import com.bj.syy.R;
import com.bj.syy.adapter.Jd_hlx_adapter;
import com.bj.syy.bean.JidianDetailsBean;
import com.bj.syy.bean.JidianDetailsList;
import com.bj.syy.net.Api;
import com.bj.syy.utils.ViewHolderUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 汇流箱
 */
public class HuiliuxiangFrag extends BaseFrag {

    private ListView lv_tital, lv_content;
    private MyAdapter adapter;
    private String device_type;
    private String matrix_name;
    /**
     * Holds the device list. MyAdapter reads bean.info.lists directly, so that adapter always
     * shows the latest bean.
     */
    private JidianDetailsList bean;
    private JidianDetailsBean detailsBean;
    private Animation translateAnimation;
    private FrameLayout fl_content;
    private String device_name;
    /**
     * This one message code both starts the detail requests and schedules them again.
     */
    private final int REFRESH_JD_HLX = 126;
    private Jd_hlx_adapter contentAdapter;
    /**
     * Shared with contentAdapter; it is cleared and refilled in place on each detail reply.
     */
    public List<JidianDetailsBean.InfoBean.listBean> list = new ArrayList<>();
    /**
     * Each message fetches details for whatever device_name holds when it runs. The loop keeps
     * going only because the code 6 reply handlers queue the next message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == REFRESH_JD_HLX) {
                getDetails(device_name);

            }
        }
    };
    /**
     * Set by a tap and cleared after the slide-in runs, so only the first reply after a tap is
     * animated.
     */
    private boolean ischeck = false;

    /**
     * initData reads these two argument keys, so the fragment must be created here and not through
     * a bare constructor.
     */
    public static HuiliuxiangFrag getInstance(String matrix_name, String device_type) {
        HuiliuxiangFrag frag = new HuiliuxiangFrag();
        Bundle bundle = new Bundle();
        bundle.putString("matrix_name", matrix_name);
        bundle.putString("device_type", device_type);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_hlx;
    }

    @Override
    public void initView() {
        lv_tital = (ListView) findViewById(R.id.lv_tital);
        lv_content = (ListView) findViewById(R.id.lv_content);
        fl_content = (FrameLayout) findViewById(R.id.fl_content);
        contentAdapter = new Jd_hlx_adapter(mContext, list);
        lv_content.setAdapter(contentAdapter);
        AnimationSet animationSet = new AnimationSet(false);
        Animation animation = new AlphaAnimation(0, 1);
        animation.setDuration(50);
        animationSet.addAnimation(animation);

        // A delay of 1 means each row starts one full 50 ms fade after the row before it. For
        // example, the third row starts fading at 100 ms.
        LayoutAnimationController lac = new LayoutAnimationController(animationSet, 1);
        lv_content.setLayoutAnimation(lac);
        lv_content.startLayoutAnimation();
    }

    @Override
    public void initData() {
        super.initData();
        Bundle arguments = getArguments();
        // getArguments is dereferenced with no check, so this depends on getInstance having set
        // the Bundle.
        matrix_name = arguments.getString("matrix_name");
        device_type = arguments.getString("device_type");
        RequestParams params = new RequestParams(Api.BaseUri + Api.JiDianDetailsList);
        params.addBodyParameter("matrix_name", matrix_name);
        params.addBodyParameter("device_type", device_type);
        // This request and getDetails both read the store id from MyApplication.userbean without
        // checking it, so a logged-in user is required.
        params.addBodyParameter("store_id", MyApplication.userbean.info.user_info.user_store_id);
        getDataByServer(params, 5);
    }

    @Override
    public void successByServer(String json, int requestCode) {
        if (requestCode == 5) {
            bean = mGson.fromJson(json, JidianDetailsList.class);

            // An empty or missing list builds no adapter and starts no polling.
            if (bean.info != null && bean.info.lists != null && bean.info.lists.size() > 0) {
                // A new adapter is built on each success, so the selection goes back to the first
                // row; this matches device_name being reset to item 0 below.
                adapter = new MyAdapter();
                lv_tital.setAdapter(adapter);
                device_name = adapter.getItem(0).device_name;
                // 立即执行定时器
                handler.removeMessages(REFRESH_JD_HLX);
                // Removing first ensures only one poll message is ever pending, so a repeated list
                // reply cannot start a second loop.
                handler.sendEmptyMessage(REFRESH_JD_HLX);
            }

        }else if (requestCode==6){
            // The next poll is queued before parsing, so a null info still keeps the loop running.
            // It replaces any poll already queued, so an older answer cannot start a second loop.
            handler.removeMessages(REFRESH_JD_HLX);
            handler.sendEmptyMessageDelayed(REFRESH_JD_HLX, 3000);
            detailsBean = mGson.fromJson(json, JidianDetailsBean.class);
            // A reply without info or list keeps the previous rows.
            if (detailsBean.info != null&&detailsBean.info.list!=null) {
 // The rows are refilled in place so contentAdapter, which holds this list, sees the change.
 list.clear();
                list.addAll(detailsBean.info.list);
                contentAdapter.notifyDataSetChanged();
                if (ischeck) {
                    contentAdapter.notifyDataSetChanged();
                    // Slides the content pane from two widths to the right back to its position
                    // over 500 ms, and the row fade is replayed with it.
                    translateAnimation = new TranslateAnimation(fl_content.getWidth() * 2, 0, 0, 0);
                    translateAnimation.setDuration(500);
                    fl_content.startAnimation(translateAnimation);
                    lv_content.startLayoutAnimation();
                    ischeck = false;
                }else{
                    contentAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void getDetails(String device_name) {
        // With an empty name, no request is sent and no reply can queue the next poll, so the loop
        // stops until a tap sends the message again.
        if (!TextUtils.isEmpty(device_name)) {
            RequestParams params = new RequestParams(Api.BaseUri + Api.JiDianDetails);
            params.addBodyParameter("device_name", device_name);
            params.addBodyParameter("matrix_name", matrix_name);
            params.addBodyParameter("store_id", MyApplication.userbean.info.user_info.user_store_id);
            // Request code 6 routes the reply to the polling branch of successByServer and
            // errorByServer.
            getDataByServer(params, 6);
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        lv_tital.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Moves the highlight to the tapped row before the new details arrive.
                adapter.setSelectPosition(i);
                adapter.notifyDataSetChanged();
                device_name = adapter.getItem(i).device_name;

                // The queued poll runs only after this click handler returns, so ischeck is
                // already true when the detail reply is handled.
                handler.removeMessages(REFRESH_JD_HLX);
                handler.sendEmptyMessage(REFRESH_JD_HLX);
                ischeck = true;
            }
        });
    }

    @Override
    public void errorByServer(int requestCode, String errorMsg) {
        // Only detail requests are retried after 3 s; a failed device-list request leaves both
        // panes empty and starts no polling.
        if (requestCode == 6) {
            handler.removeMessages(REFRESH_JD_HLX);
            handler.sendEmptyMessageDelayed(REFRESH_JD_HLX, 3000);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 销毁所有消息
        handler.removeMessages(REFRESH_JD_HLX);
    }


    /**
     * Reads bean.info.lists with no null check; it is only created after that list has been
     * checked as non-empty.
     */
    class MyAdapter extends BaseAdapter {
        /**
         * Starts at 0, which matches the first device chosen in successByServer.
         */
        private int selectPosition = 0;

        @Override
        public int getCount() {
            return bean.info.lists.size();
        }

        @Override
        public JidianDetailsList.InfoBean.ListsBean getItem(int i) {
            return bean.info.lists.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                // A row is inflated only when there is no recycled view to reuse.
                view = LayoutInflater.from(mContext).inflate(R.layout.litem_list_tv, null);
            }
            TextView tv_key = ViewHolderUtil.get(view, R.id.tv_key);
            JidianDetailsList.InfoBean.ListsBean data = getItem(i);
            tv_key.setText(data.device_desc);
            // Both the text color and the background are set in each branch, so a recycled row
            // never keeps another row's highlight.
            if (selectPosition == i) {
                tv_key.setTextColor(getResources().getColor(R.color.blue));
                tv_key.setBackgroundColor(Color.parseColor("#3473AF"));
            } else {
                tv_key.setTextColor(getResources().getColor(R.color.gray));
                tv_key.setBackgroundColor(Color.TRANSPARENT);
            }

            return view;
        }

        public void setSelectPosition(int selectPosition) {
            this.selectPosition = selectPosition;
        }
    }
}
