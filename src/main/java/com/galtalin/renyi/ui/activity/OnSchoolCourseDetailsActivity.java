/*
 * Shows one school course's name, type, finish time and HTML description, with buttons leading to
 * its homework and its album. initView reads the "Kid" and "student_id" extras, makes the status
 * bar transparent and requests the details. A reply with code "800" is kept in dataBean and drawn
 * on the UI thread. The homework button needs dataBean's tlsid and so does nothing until the reply
 * arrives, while the album button needs only the course id.
 */
package com.galtalin.renyi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.galtalin.renyi.R;
import com.galtalin.renyi.base.BaseActivity;
import com.galtalin.renyi.model.CourseDetailBean;
import com.galtalin.renyi.net.JsonUtils;
import com.galtalin.renyi.net.OkHttpUtils;
import com.galtalin.renyi.net.callback.JsonCallback;

public class OnSchoolCourseDetailsActivity extends BaseActivity {
    private String kId;
    @BindView(R.id.cour_name)
    TextView courName;
    @BindView(R.id.cour_type)
    TextView courType;
    @BindView(R.id.cour_time)
    TextView courTime;
    @BindView(R.id.webView)
    WebView webView;
    private ProgressBar pb;
    @BindView(R.id.home_work)
    TextView homeWork;
    @BindView(R.id.album)
    TextView album;
    private String student_id;
    /**
     * Stays null until a reply with code "800" arrives, and is read by the homework button.
     */
    private CourseDetailBean.DataBean dataBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_on_school_course_details;
    }

    @Override
    protected void initView() {
        // Both values are read from the intent extras, which must be present, and kId goes into
        // the detail request.
        kId = getIntent().getExtras().getString("Kid");
        student_id = getIntent().getExtras().getString("student_id");
        // 将状态栏设置为透明
        SetTranslanteBar();
        getCourseDetails();
    }

    private void getCourseDetails() {
        OkHttpUtils.getStringDataForGet("http://www.server.example/index.php?s=app&c=School&a=classDetail&kid=" + kId, new JsonCallback() {
            @Override
            public void getJsonCallback(String jsonStr) {
                CourseDetailBean courseDetailBean = JsonUtils.getResultCodeList(jsonStr, CourseDetailBean.class);
                if (courseDetailBean.getCode().equals("800")) {
                    dataBean = courseDetailBean.getData();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The screen may have closed before the reply came.
                            if (isDestroyed()) {
                                return;
                            }
                            // Each field is shown after a fixed Chinese label.
                            courName.setText("课程名称：" + dataBean.getName());
                            courType.setText("课程类型：" + dataBean.getCatename());
                            courTime.setText("完成时间：" + dataBean.getUpdatetime());
                            webView.getSettings().setDefaultFontSize(13);
                            // The description is inserted into the page as raw HTML, with a null
                            // base URL, inside a div styled with grey text and 1.6em line height.
                            webView.loadDataWithBaseURL(null,"<style>div,div p{color:#999999;line-height:1.6em}</style><div>" + dataBean.getDescription() + "<div>","text/html","UTF-8", null);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void initEventAndData() {
        homeWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before the details have loaded is ignored, because tlsid comes from the
                // reply.
                if (dataBean == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("student_id", student_id);
                bundle.putString("tlsid",dataBean.getTlsid());
                Intent intent = new Intent(OnSchoolCourseDetailsActivity.this, HomeworkDetailsActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The album screen receives the course id under the key "kid" together with the
                // student id.
                bundle.putString("kid",kId);
                bundle.putString("student_id", student_id);
                Intent intent = new Intent(OnSchoolCourseDetailsActivity.this, CourseAlbumActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }
}
