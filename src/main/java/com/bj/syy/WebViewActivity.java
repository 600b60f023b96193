/*
 * Shows a web page in a WebView; the URL comes from the starting intent's "url" extra, and tapping
 * ll_back finishes the screen.
 */
package com.bj.syy;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页页面，加载intent中的url
 */
public class WebViewActivity extends BaseActivity {

    private WebView wv_content;

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void initView() {
        wv_content = (WebView) findViewById(R.id.wv_content);
        // With a plain WebViewClient set, links open inside this WebView instead of being handed
        // to an outside browser.
        wv_content.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initData() {
        super.initData();
        wv_content.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.ll_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
