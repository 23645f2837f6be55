/*
 * Shows one homework item for a student. It fetches the details by student_id and tlsid, renders
 * the HTML content in a WebView, and fills in the title, participant count, status and date. The
 * bottom bar opens PostHomeworkActivity when status_num is "0" and HomeWorkAlbumActivity
 * otherwise, passing the item's lsid. A receiver for "broadcast.postHomeworkupdate" is registered
 * in initView and unregistered in onDestroy, and it repeats the fetch each time it fires. dataBean
 * is written in the network callback and status_num on the UI thread, and the bottom bar uses
 * both.
 */
package com.galtalin.renyi.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galtalin.renyi.R;
import com.galtalin.renyi.base.BaseActivity;
import com.galtalin.renyi.model.HomeworkDetailsBean;
import com.galtalin.renyi.net.JsonUtils;
import com.galtalin.renyi.net.OkHttpUtils;
import com.galtalin.renyi.net.callback.JsonCallback;

public class HomeworkDetailsActivity extends BaseActivity {

    @BindView(R.id.bottom_rel)
    RelativeLayout bottomRel;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.day_num)
    TextView dayNum;
    @BindView(R.id.month_num)
    TextView monthNum;
    @BindView(R.id.join_num)
    TextView joinNum;
    @BindView(R.id.home_status)
    TextView homeStatus;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.back_rel)
    RelativeLayout backRel;
    @BindView(R.id.ok_tv)
    TextView okTv;

    /**
     * Latest details. It is replaced on every successful fetch, including fetches triggered by the
     * broadcast.
     */
    private HomeworkDetailsBean.DataBean dataBean;
    /**
     * Copied from dataBean on the UI thread. It decides both the bottom bar text and which screen
     * a tap opens.
     */
    private String status_num;
    private String student_id;
    private String tlsid;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homework_details;
    }

    @Override
    protected void initView() {
        showBackground();
        showTitleAndBack("作业详情");
        Bundle extras = getIntent().getExtras();
        student_id = extras.getString("student_id");
        tlsid = extras.getString("tlsid");

        // Registered here and released in onDestroy. The receiver field already exists at this
        // point because it is set when the activity object is constructed.
        IntentFilter filter = new IntentFilter("broadcast.postHomeworkupdate");
        registerReceiver(broadcastReceiverUpdateHomework, filter);

    }


    @Override
    protected void initEventAndData() {

        getHomeworkDetailsData();
        backRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Reads status_num and dataBean, which are only set after the details have loaded; until
        // then a tap does nothing.
        bottomRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // status_num is assigned only in the UI runnable, after dataBean, so a non-null
                // value also means dataBean is set.
                if (status_num == null) {
                    return;
                }
                // "0" means not yet submitted: open the submit screen, otherwise the album
                if (status_num.equals("0")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("lsid", dataBean.getLsid());
                    Intent intent = new Intent(HomeworkDetailsActivity.this, PostHomeworkActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    // The album screen also needs student_id, which the submit screen is not
                    // given.
                    Bundle bundle = new Bundle();
                    bundle.putString("lsid", dataBean.getLsid());
                    bundle.putString("student_id", student_id);
                    Intent intent = new Intent(HomeworkDetailsActivity.this, HomeWorkAlbumActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiverUpdateHomework);
    }

    // Reloads the details when a homework update is broadcast
    BroadcastReceiver broadcastReceiverUpdateHomework = new  BroadcastReceiver(){

        // Runs on the main thread and only restarts the request. The reply then updates the views
        // just as on first load.
        @Override
        public void onReceive(Context context, Intent intent) {
            getHomeworkDetailsData();
        }

    } ;
    private void getHomeworkDetailsData() {
        OkHttpUtils.getStringDataForGet("https://www.school-app.example/index.php?s=app&c=School&a=homeworkDesc&student_id="
                + student_id + "&tlsid=" + tlsid, new JsonCallback() {
            @Override
            public void getJsonCallback(String jsonStr) {
                final HomeworkDetailsBean homeworkDetailsBean = JsonUtils.getResultCodeList(jsonStr, HomeworkDetailsBean.class);
                // A reply with any other code, or one without data, leaves the current views as
                // they are.
                if (homeworkDetailsBean.getCode().equals("800")) {

                    dataBean = homeworkDetailsBean.getData();
                    if (dataBean != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The screen may have closed before the reply came.
                                if (isDestroyed()) {
                                    return;
                                }

                                // The content is treated as HTML and loaded with no base URL.
                                webView.loadDataWithBaseURL(null, dataBean.getContent(), "text/html", "UTF-8", null);
                                status_num = dataBean.getStatus_num();
                                if (status_num.equals("0")) {
                                    okTv.setText("提交作业");
                                } else {
                                    okTv.setText("作业相册");
                                }
                                joinNum.setText(dataBean.getNum() + "人参与");
                                title.setText(dataBean.getTitle());
                                homeStatus.setText(dataBean.getStatus());
                                // Uses the same test as status_num: "0" gets the colorOuteb4161
                                // color, and any other value gets colorSelect.
                                if (dataBean.getStatus_num().equals("0")) {
                                    homeStatus.setTextColor(ContextCompat.getColor(HomeworkDetailsActivity.this, R.color.colorOuteb4161));
                                } else {
                                    homeStatus.setTextColor(ContextCompat.getColor(HomeworkDetailsActivity.this, R.color.colorSelect));
                                }
                                // updatetime is split on "-" and must have at least three parts. A
                                // value a-b-c shows "a.b月" on monthNum and c on dayNum.
                                String[] time = dataBean.getUpdatetime().split("-");
                                monthNum.setText(time[0] + "." + time[1] + "月");
                                dayNum.setText(time[2]);
                            }
                        });

                    }

                }

            }
        });


    }


}
