/*
 * Shows one matrix's detail rows and keeps them current by polling. initData posts a list request
 * with code 3, and its reply is stored in bean and triggers REFRESH_JD_XB. The handler for that
 * message asks for the details of the first listed device with code 4. Every code 4 reply, success
 * or failure, schedules the same message 3000 ms later, so the details request repeats until
 * onDestroy removes it. Successful replies rebuild myList, which the adapter shares, as typed
 * LBean rows.
 */
package com.bj.syy.frag;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.bj.syy.MyApplication;
import com.bj.syy.R;
import com.bj.syy.adapter.JdContentAdapter;
import com.bj.syy.bean.JidianDetailsBean;
import com.bj.syy.bean.JidianDetailsList;
import com.bj.syy.bean.LBean;
import com.bj.syy.net.Api;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class XiangbianFrag extends BaseFrag {
    private String matrix_name;
    private ListView lv_content;
    private List<LBean> myList = new ArrayList<>();
    private JdContentAdapter adapter;

    /**
     * Stores matrix_name in the arguments Bundle under the key initData reads back, so the
     * fragment must be created here or given that same key.
     */
    public static XiangbianFrag getInstance(String matrix_name) {
        XiangbianFrag frag = new XiangbianFrag();
        Bundle bundle = new Bundle();
        bundle.putString("matrix_name", matrix_name);
        frag.setArguments(bundle);
        return frag;
    }


    @Override
    public int getLayoutId() {
        return R.layout.frag_xiangbian;
    }

    @Override
    public void initView() {
        lv_content = (ListView) findViewById(R.id.lv_content);
    }

    @Override
    public void initData() {
        matrix_name = getArguments().getString("matrix_name");
        RequestParams params = new RequestParams(Api.BaseUri + Api.JiDianDetailsList);
        params.addBodyParameter("store_id", MyApplication.userbean.info.user_info.user_store_id);
        params.addBodyParameter("matrix_name", matrix_name);
        params.addBodyParameter("device_type", "translate");
        getDataByServer(params, 3);
        // The adapter holds myList itself, so the later clear and add calls followed by
        // notifyDataSetChanged refresh the list without a new adapter.
        adapter = new JdContentAdapter(mContext, myList);
        lv_content.setAdapter(adapter);
    }

    private final int REFRESH_JD_XB = 124;
    private JidianDetailsList bean;
    private JidianDetailsBean detailsBean;

    /**
     * Acts only on REFRESH_JD_XB once a list reply is parsed. An empty or missing lists skips the
     * request, and since nothing then reschedules the message, polling stops there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == REFRESH_JD_XB && bean != null) {
                if (bean.info != null && bean.info.lists != null && bean.info.lists.size() > 0) {
                    // Only the first device is followed. bean is replaced only by a code 3 reply,
                    // so every poll asks for this same device.
                    String device_name = bean.info.lists.get(0).device_name;
                    RequestParams params = new RequestParams(Api.BaseUri + Api.JiDianDetails);
                    params.addBodyParameter("store_id", MyApplication.userbean.info.user_info.user_store_id);
                    params.addBodyParameter("matrix_name", matrix_name);
                    params.addBodyParameter("device_name", device_name);
                    getDataByServer(params, 4);
                }
            }
        }
    };


    @Override
    public void successByServer(String json, int requestCode) {
        if (requestCode == 3) {
            bean = mGson.fromJson(json, JidianDetailsList.class);
            handler.sendEmptyMessage(REFRESH_JD_XB);
        } else if (requestCode == 4) {
            // Scheduled before parsing, so the poll continues even when the reply has no info or
            // list.
            handler.sendEmptyMessageDelayed(REFRESH_JD_XB, 3000);
            detailsBean = mGson.fromJson(json, JidianDetailsBean.class);
            if (detailsBean.info != null && detailsBean.info.list != null) {
                // Rebuilt in fixed order: a type 0 row, each "yc" item as type 1, a type 2 row,
                // then each "yx" item as type 3. For example, two yc items and one yx item give
                // five rows typed 0,1,1,2,3.
                myList.clear();
                myList.add(new LBean(0, null));
                for (JidianDetailsBean.InfoBean.listBean ycData : detailsBean.info.list) {
                    if (ycData.is_yx_yc.equals("yc")) {
                        myList.add(new LBean(1, ycData));
                    }
                }
                myList.add(new LBean(2, null));
                for (JidianDetailsBean.InfoBean.listBean yxData : detailsBean.info.list) {
                    if (yxData.is_yx_yc.equals("yx")) {
                        myList.add(new LBean(3, yxData));
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void errorByServer(int requestCode, String errorMsg) {
        // A failed details request retries after the same 3000 ms. A failed code 3 list request is
        // not retried.
        if (requestCode == 4) {
            handler.sendEmptyMessageDelayed(REFRESH_JD_XB, 3000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the queued message is what ends the three-second loop.
        handler.removeMessages(REFRESH_JD_XB);
    }


}
