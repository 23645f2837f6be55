/*
 * Shows one message in full: the "id" extra selects it, a GET fetches its detail, and title,
 * creation time and HTML content are filled in on the main thread. The content is rendered in a
 * WebView with an inline style block and a default font size of 13. Only a response with code
 * "800" fills the views; any other leaves them empty.
 */
package com.galtalin.renyi.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galtalin.renyi.R;
import com.galtalin.renyi.base.BaseActivity;
import com.galtalin.renyi.model.MsgDetailsBean;
import com.galtalin.renyi.net.JsonUtils;
import com.galtalin.renyi.net.OkHttpUtils;
import com.galtalin.renyi.net.callback.JsonCallback;

public class MsgDetailsActivity extends BaseActivity {

    @BindView(R.id.head_title_tv)
    TextView headTitleTv;
    @BindView(R.id.back_rel)
    RelativeLayout backRel;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.content)
    WebView content;
    private String id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_msg_details;
    }

    @Override
    protected void initView() {
        headTitleTv.setText("消息详情");
        backRel.setVisibility(View.VISIBLE);
        // The launching intent must carry extras with an "id" string; MsgListActivity supplies it
        // from the tapped row.
        id = getIntent().getExtras().getString("id");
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

    private void getData() {
        OkHttpUtils.getStringDataForGet("http://www.app-server.example/index.php?s=app&c=user&a=message_detail&id=" + id, new JsonCallback() {
            @Override
            public void getJsonCallback(String jsonStr) {
                final MsgDetailsBean msgDetailsBean = JsonUtils.getResultCodeList(jsonStr, MsgDetailsBean.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The code check runs inside the runnable, so for any code other than
                        // "800" the posted task does nothing.
                        if (msgDetailsBean.getCode().equals("800")) {
                            title.setText(msgDetailsBean.getData().getTitle());
                            time.setText(msgDetailsBean.getData().getCreatetime());
                            content.getSettings().setDefaultFontSize(13);
                            // A null base URL loads the string as plain data. The content is
                            // wrapped in a div, and the style block colours div and its paragraphs
                            // grey with 1.6em line height.
                            content.loadDataWithBaseURL(null, "<style>div,div p{color:#999999;line-height:1.6em}</style><div>" + msgDetailsBean.getData().getContent() + "<div>", "text/html", "UTF-8", null);
                        }
                    }
                });
            }
        });
    }


}
