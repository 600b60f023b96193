/*
 * Base fragment that inflates a subclass layout, runs a fixed setup sequence, and posts form
 * requests whose JSON replies go to overridable success and error hooks. onCreateView calls
 * initBase, initView, initData and initListener in that order. Each reply is first read as
 * BaseBean: status 1 passes the raw text and request code to successByServer, and any other status
 * passes the code and the server's msg to errorByServer.
 */
package com.bj.syy.frag;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bj.syy.BaseActivity;
import com.bj.syy.bean.BaseBean;
import com.google.gson.Gson;

import java.text.DecimalFormat;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public abstract class BaseFrag extends Fragment implements View.OnClickListener {
    public View view;
    public BaseActivity mContext;
    public Gson mGson;
    public DecimalFormat mFormat1;
    public DecimalFormat mFormat2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(getLayoutId(), null);
        // Runs first so mContext, mGson and the formats exist before any subclass hook uses them.
        initBase();
        initView();
        initData();
        initListener();

        return view;
    }

    private void initBase() {
        // The host activity must be a BaseActivity, or this cast fails.
        mContext = (BaseActivity) getActivity();
        mGson =  new Gson();
        // Grouped by thousands with one or two decimals: 1234567.891 gives 1,234,567.9 here and
        // 1,234,567.89 in mFormat2.
        mFormat1 = new DecimalFormat("###,###,##0.0");
        mFormat2 = new DecimalFormat("###,###,##0.00");
    }
    
    public abstract int getLayoutId();
    public abstract void initView();
    public void initData() {};
    public void initListener() {};

    public View findViewById(int id) {
        return view.findViewById(id);
    }

    public void getDataByServer(RequestParams params, final int requestCode) {
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseBean base_bean = mGson.fromJson(result,BaseBean.class);
                if(base_bean.status == 1){
                    successByServer(result, requestCode);
                }else{
                    errorByServer(requestCode, base_bean.msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failures use request code 0, so subclasses that act only on their own
                // code skip them.
                errorByServer(0, "请检查网络");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void successByServer(String json, int requestCode){

    }

    public void errorByServer(int requestCode, String errorMsg){
        errorByServer(errorMsg);
    }
    public void errorByServer(String errorMsg){
        Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View view) {}
}
