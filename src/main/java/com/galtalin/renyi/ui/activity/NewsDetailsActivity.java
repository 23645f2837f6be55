/*
 * Shows one news article. The id from the intent extras is sent in a GET request, and the reply is
 * parsed into NewsDetailsBean. On result code 800, the title, input time and HTML body are filled
 * in on the main thread. The layout id and the two init hooks are supplied to BaseActivity, and
 * onDestroy clears webView so that a late reply makes no UI changes.
 */
package com.galtalin.renyi.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galtalin.renyi.R;
import com.galtalin.renyi.base.BaseActivity;
import com.galtalin.renyi.model.NewsDetailsBean;
import com.galtalin.renyi.net.JsonUtils;
import com.galtalin.renyi.net.OkHttpUtils;
import com.galtalin.renyi.net.callback.JsonCallback;

public class NewsDetailsActivity extends BaseActivity{
    @BindView(R.id.back_rel)
    RelativeLayout backRel;
    @BindView(R.id.head_title_tv)
    TextView headTitleTv;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.webView)
    WebView webView;
    private String id;
    private NewsDetailsBean newsDetailsBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_details;
    }

    @Override
    protected void initView() {
        headTitleTv.setText("资讯详情");
        backRel.setVisibility(View.VISIBLE);
        Bundle bundle = getIntent().getExtras();
        // The id under key id is the one NewsListActivity puts in its extras; it is appended to
        // the request as given.
        id= bundle.getString("id");
        backRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initEventAndData() {
        getData();

    }

    /**
     * 获取数据
     */
    private void getData() {
        OkHttpUtils.getStringDataForGet("https://www.app-host.example/index.php?s=app&c=Vedio&a=newsDesc&id="+id, new JsonCallback() {
            @Override
            public void getJsonCallback(String jsonStr) {
                newsDetailsBean = JsonUtils.getResultCodeList(jsonStr, NewsDetailsBean.class);
                NewsDetailsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // webView is null after onDestroy, so this check stops a reply that
                        // arrives after the screen has closed from touching its views.
                        if (newsDetailsBean.getCode().equals("800") && webView != null) {
                            title.setText(newsDetailsBean.getData().getTitle());
                            time.setText(newsDetailsBean.getData().getInputtime());
                            // The body is loaded as an HTML string in UTF-8 with no base URL,
                            // rather than by navigating to a page.
                            webView.loadDataWithBaseURL(null, newsDetailsBean.getData().getContent(), "text/html", "UTF-8", null);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView=null;
    }
}
