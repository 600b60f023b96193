/*
 * Lists devices fetched for the user's store under request code 22 in a grid. Tapping one opens
 * LishiHlxDownloadActivity with that entry's matrix_name and matrix_desc.
 */
package com.bj.syy;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.bj.syy.adapter.LishiGvHlxAdapter;
import com.bj.syy.bean.Lishi_XbBean;
import com.bj.syy.net.Api;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class LishiHlxSelectActivity extends BaseActivity {
    /**
     * The adapter holds this same list, so successByServer refills it in place.
     */
    public List<Lishi_XbBean.InfoBean.ListBean> list = new ArrayList<>();
    private GridView gv_list;
    private LishiGvHlxAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_hlx;
    }

    @Override
    public void initView() {
        gv_list = (GridView) findViewById(R.id.gv_list);
    }

    @Override
    public void initData() {
        super.initData();
        adapter = new LishiGvHlxAdapter(list, this);
        gv_list.setAdapter(adapter);
        RequestParams params = new RequestParams(Api.BaseUri + Api.Lishi_Xiangbian_Download_List);
        params.addBodyParameter("store_id", MyApplication.userbean.info.user_info.user_store_id);
        // Code 22 is the only one successByServer handles.
        getDataByServer(params, 22);
    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.ll_back).setOnClickListener(this);
        gv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Lishi_XbBean.InfoBean.ListBean data = adapter.getItem(i);
                Intent in = new Intent(LishiHlxSelectActivity.this, LishiHlxDownloadActivity.class);
                // These two extras are what the download screen reads for its request and its
                // title.
                in.putExtra("matrix_name", data.matrix_name);
                in.putExtra("matrix_desc", data.matrix_desc);
                startActivity(in);
            }
        });
    }

    @Override
    public void successByServer(String json, int requestCode) {
        if (requestCode == 22) {
            Lishi_XbBean bean = mGson.fromJson(json, Lishi_XbBean.class);
            list.clear();
            list.addAll(bean.info.list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
