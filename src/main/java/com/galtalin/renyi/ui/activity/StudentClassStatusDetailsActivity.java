/*
 * Shows one class news item. initView takes the "id" extra from the launching intent, and
 * initEventAndData then fetches that item's details. When the reply has code "800", the main
 * thread fills the title, class, send time and a WebView with the item's HTML. onDestroy clears
 * webView, and the reply handler checks for that, so a reply arriving after the screen closes is
 * dropped.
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
import com.galtalin.renyi.model.StudentClassStatusDetailsBean;
import com.galtalin.renyi.net.JsonUtils;
import com.galtalin.renyi.net.OkHttpUtils;
import com.galtalin.renyi.net.callback.JsonCallback;

public class StudentClassStatusDetailsActivity extends BaseActivity {


    @BindView(R.id.back_rel)
    RelativeLayout backRel;
    @BindView(R.id.head_title_tv)
    TextView headTitleTv;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.class_tv)
    TextView classTv;
    private String id;
    private String k;
    @BindView(R.id.webView)
    WebView webView;
    private StudentClassStatusDetailsBean studentClassStatusDetailsBean;
    @BindView(R.id.time)
    TextView time;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_student_class_status_details;
    }

    @Override
    protected void initView() {
        showBackground();
        headTitleTv.setText("动态详情");

        backRel.setVisibility(View.VISIBLE);
        // getExtras is used without a null check. The list screen always launches this one with a
        // bundle holding "id".
        id = getIntent().getExtras().getString("id");
        backRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initEventAndData() {
        getData();
    }

    private void getData() {

        // The id read in initView is appended to the query. initView runs first, so the id is set
        // before this request goes out.
        OkHttpUtils.getStringDataForGet("https://www.school-portal.example/index.php?s=teacherApp&c=Circle&a=classDynamicDetail&id=" + id , new JsonCallback() {
            @Override
            public void getJsonCallback(String jsonStr) {
                final MsgDetailsBean.DataBean data ;
                MsgDetailsBean msgDetailsBean= JsonUtils.getResultCodeList(jsonStr, MsgDetailsBean.class);
                // Only code "800" fills the screen. Any other code leaves the views unchanged.
                if (msgDetailsBean.getCode().equals("800")){
                    data= msgDetailsBean.getData();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // onDestroy has nulled the views if the screen closed before the reply.
                            if (webView == null) {
                                return;
                            }
                            title.setText(data.getTitle());
                            classTv.setText(data.getGradeclass());
                            time.setText("发送时间：" + data.getAddtime());
                            // The content is loaded as an HTML string, not a URL, so a "#" or "%"
                            // in it is kept as it is.
                            webView.loadDataWithBaseURL(null, data.getContent(), "text/html", "UTF-8", null);
                        }
                    });
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The reply handler's null check on webView depends on this assignment.
        webView = null;
    }
}
