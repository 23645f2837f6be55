/*
 * Shows a page in an in-app WebView, with a back bar that closes the screen. initEventAndData
 * loads the address that initView stored, so initView must run first.
 */
package com.galtalin.renyi.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.galtalin.renyi.R;
import com.galtalin.renyi.base.BaseActivity;

/**
 * 轮播图打开的网页：标题和地址由 intent 带入
 */
public class OnLineAssessActivity extends BaseActivity {
    @BindView(R.id.back_rel)
    RelativeLayout backRel;
    @BindView(R.id.webView)
    WebView webView;

    private String url;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_on_line_assess;
    }

    @Override
    protected void initView() {
        // getExtras() returns null when the intent carries no extras, so whatever starts this
        // screen must put in both keys.
        Bundle bundle = getIntent().getExtras();
        showTitleAndBack(bundle.getString("title"));
        url = bundle.getString("url");
    }

    @Override
    protected void initEventAndData() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        backRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
