/*
 * Shows an assessment detail page in a WebView. The "type" extra from the launching intent is
 * appended to the page query, and links tapped in the page open in the same WebView instead of
 * leaving the app.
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
 * 学生 评估详情 查看界面
 */

public class AssessDetailsActivity extends BaseActivity {
    @BindView(R.id.back_rel)
    RelativeLayout backRel;
    @BindView(R.id.webView)
    WebView webView;

    private String student_id;
    private String school_id;
    private String type;
    private String stage_id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_assess_details;
    }

    @Override
    protected void initView() {
        showTitleAndBack("评估详情");
        showBackground();
        // Expects the launching intent to carry extras, with a "type" value that is then placed in
        // the page URL.
        Bundle bundle = getIntent().getExtras();
        type = bundle.getString("type");
        stage_id = bundle.getString("aid");
    }

    @Override
    protected void initEventAndData() {
        // JavaScript is switched on before the page is loaded.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://www.school-app.example/index.php?s=app&c=School&a" +
                "=assessDes&type="+type);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every link inside this WebView.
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
