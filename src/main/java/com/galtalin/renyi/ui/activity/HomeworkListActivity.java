/*
 * Shows the logged-in student's homework list and opens the detail screen for a tapped row. The
 * student_id read from preferences feeds both the GET request and the detail screen.
 * getHomeworkListData runs on screen start and again whenever the "broadcast.postHomeworkupdate"
 * broadcast arrives. Each successful response replaces hlist and builds a fresh adapter over it,
 * so the click listener's positions always index the list currently shown. The receiver is
 * registered in initView and unregistered in onDestroy.
 */
package com.galtalin.renyi.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galtalin.renyi.R;
import com.galtalin.renyi.adapter.common.CommonAdapter;
import com.galtalin.renyi.adapter.common.ViewHolder;
import com.galtalin.renyi.base.BaseActivity;
import com.galtalin.renyi.model.HomeworkListBean;
import com.galtalin.renyi.net.JsonUtils;
import com.galtalin.renyi.net.OkHttpUtils;
import com.galtalin.renyi.net.callback.JsonCallback;
import com.galtalin.renyi.utils.SPNewUtils;

import java.util.List;

public class HomeworkListActivity extends BaseActivity {

    @BindView(R.id.head_title_tv)
    TextView headTitleTv;
    @BindView(R.id.back_rel)
    RelativeLayout backRel;
    @BindView(R.id.home_work_list_view)
    ListView homeWorkListView;
    /**
     * Rows currently bound to the ListView; reassigned on every response with code "800", and read
     * by the click listener.
     */
    private List<HomeworkListBean.DataBean> hlist;
    private String student_id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homework_list;
    }

    @Override
    protected void initView() {
        showBackground();
        headTitleTv.setText("作业列表");
        backRel.setVisibility(View.VISIBLE);
        backRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // student_id is read from the "USER_SP_NAME" preferences file and used unchanged in the
        // request query and the detail Bundle.
        SPNewUtils spUtils = new SPNewUtils(this, "USER_SP_NAME");
        student_id = spUtils.getString("student_id");
        IntentFilter filter = new IntentFilter();
        filter.addAction("broadcast.postHomeworkupdate");
        // This registration pairs with unregisterReceiver in onDestroy; unregistering a receiver
        // that was never registered throws IllegalArgumentException, so both sides must stay in
        // step.
        registerReceiver(broadcastReceiverUpdateHomework, filter);
    }

    // Reloads the list when a homework has been updated elsewhere
    BroadcastReceiver broadcastReceiverUpdateHomework = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getHomeworkListData();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
            // Stops update broadcasts from triggering a reload once the activity is destroyed.
            unregisterReceiver(broadcastReceiverUpdateHomework);
    }

    @Override
    protected void initEventAndData() {
        getHomeworkListData();
        homeWorkListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("student_id", student_id);
                // position indexes hlist directly, which works because the adapter is built over
                // that same list object.
                bundle.putString("tlsid", hlist.get(position).getTlsid());
                Intent intent = new Intent(HomeworkListActivity.this, HomeworkDetailsActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches the list for student_id; the callback posts view work with runOnUiThread, because
     * views may only be changed on the main thread.
     */
    private void getHomeworkListData() {
        OkHttpUtils.getStringDataForGet("http://www.app-server.example/index.php?s=app&c=School&a=homeworkList&student_id=" + student_id, new JsonCallback() {
            @Override
            public void getJsonCallback(String jsonStr) {
                final HomeworkListBean homeworkListBean = JsonUtils.getResultCodeList(jsonStr, HomeworkListBean.class);
                // Only the response code "800" updates anything; any other code leaves the current
                // list and adapter as they were.
                if (homeworkListBean.getCode().equals("800")) {
                    hlist = homeworkListBean.getData();
                    // A null data list returns before any adapter is built, so the view keeps
                    // whatever adapter it already had.
                    if (hlist == null) {
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A new adapter is made per response, so a reload replaces the rows
                            // rather than appending to them.
                            CommonAdapter<HomeworkListBean.DataBean> adapterServ = new CommonAdapter<HomeworkListBean.DataBean>(
                                    HomeworkListActivity.this, R.layout.item_home_worlk_list_layout,
                                    hlist) {
                                @Override
                                protected void convert(ViewHolder viewHolder, HomeworkListBean.DataBean item, int position) {
                                    viewHolder.setText(R.id.title, item.getTitle());
                                    viewHolder.setText(R.id.join_num, item.getNum() + "人参与");
                                    viewHolder.setText(R.id.home_status, item.getStatus());
                                    // A status_num of "0" colours the status text with
                                    // colorOuteb4161; every other value uses colorSelect.
                                    if (item.getStatus_num().equals("0")) {
                                        viewHolder.setTextColorRes(R.id.home_status, R.color.colorOuteb4161);
                                    } else {
                                        viewHolder.setTextColorRes(R.id.home_status, R.color.colorSelect);
                                    }
                                    // updatetime must have at least three dash-separated parts:
                                    // for "p0-p1-p2", month_num shows "p0.p1月" and day_num shows
                                    // "p2".
                                    String[] time = item.getUpdatetime().split("-");
                                    viewHolder.setText(R.id.month_num, time[0] + "." + time[1] + "月");
                                    viewHolder.setText(R.id.day_num, time[2]);
                                }

                                @Override
                                public void onViewHolderCreated(ViewHolder holder, View itemView) {
                                    super.onViewHolderCreated(holder, itemView);
                                }
                            };
                            // The bound field is null once ButterKnife bindings are cleared, so
                            // this check keeps a late response from touching a released view.
                            if (homeWorkListView != null) {
                                homeWorkListView.setAdapter(adapterServ);
                            }
                        }
                    });
                }
            }
        });
    }

}
