/*
 * Shows three message categories (system, school, teacher), each with an unread count and a badge.
 * One request to the server fills all three counts. The user id is read from preferences in
 * initView, and getData and the click handlers then put it into their URLs. Tapping a category
 * hides its badge and opens MsgListActivity with a title and that category's list URL.
 * Pull-to-refresh repeats the count request after a 500 ms delay.
 */
package com.galtalin.renyi.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galtalin.renyi.R;
import com.galtalin.renyi.base.BaseFragment;
import com.galtalin.renyi.model.MsgBean;
import com.galtalin.renyi.net.JsonUtils;
import com.galtalin.renyi.net.OkHttpUtils;
import com.galtalin.renyi.net.callback.JsonCallback;
import com.galtalin.renyi.ui.activity.MsgListActivity;
import com.galtalin.renyi.utils.SPNewUtils;

/**
 * Works from a single counts request; it keeps no other state besides uid and the last parsed
 * reply.
 */
public class MsgFragment extends BaseFragment {
    @BindView(R.id.head_title_tv)
    TextView headTitleTv;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeRefreshLayout;//下拉刷新
    @BindView(R.id.msg_rel)
    RelativeLayout msgRel;
    @BindView(R.id.school_rel)
    RelativeLayout schoolRel;
    @BindView(R.id.teacher_rel)
    RelativeLayout teacherRel;
    @BindView(R.id.msg_num_tv)
    TextView msgNumTv;
    @BindView(R.id.school_num_tv)
    TextView schoolNumTv;
    @BindView(R.id.teacher_num_tv)
    TextView teacherNumTv;
    @BindView(R.id.settrel)
    RelativeLayout settrel;
    @BindView(R.id.schrel)
    RelativeLayout schrel;
    @BindView(R.id.teacrel)
    RelativeLayout teacrel;

    /**
     * Filled in initView and appended to every request URL in this class.
     */
    private String uid;
    /**
     * Last parsed reply; it is set on the network callback thread and read in the UI-thread
     * runnable.
     */
    private MsgBean msgBean;


    @Override
    protected int getlayoutId() {
        return R.layout.fragment_msg;
    }

    @Override
    protected void initView() {
        headTitleTv.setText(R.string.main_tab_msg_text);
        // Read once here, so a user id changed later is not picked up until the view is set up
        // again.
        uid = new SPNewUtils(getActivity(), "USER_SP_NAME").getString("uId");

    }

    @Override
    protected void initEventAndData() {
        /*上拉下拉刷新开始*/
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        //设置监听器
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //一旦开始刷新就会执行这个回调方法
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //刷新完毕
                        getData();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 500);
            }
        });

        /*上拉下拉刷新结束*/
        msgRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The badge is hidden at once on tap; the next getData shows it again if the count
                // is not "0".
                settrel.setVisibility(View.INVISIBLE);
                Bundle bundle = new Bundle();
                bundle.putString("title", "系统消息");
                bundle.putString("URL", "http://www.school-app.example/index.php?s=app&c=user&a=message_sys&user_id=" + uid);
                Intent intent = new Intent(getActivity(), MsgListActivity.class);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
        });
        schoolRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                schrel.setVisibility(View.INVISIBLE);
                Bundle bundle = new Bundle();
                bundle.putString("title", "校园消息");
                bundle.putString("URL", "http://www.school-app.example/index.php?s=app&c=user&a=message_school&user_id=" + uid);
                Intent intent = new Intent(getActivity(), MsgListActivity.class);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
        });
        teacherRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                teacrel.setVisibility(View.INVISIBLE);
                Bundle bundle = new Bundle();
                bundle.putString("title", "教师留言");
                bundle.putString("URL", "http://www.school-app.example/index.php?s=app&c=user&a=message_teacher&user_id=" + uid);
                Intent intent = new Intent(getActivity(), MsgListActivity.class);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
        });


    }

    @Override
    protected void loadData() {
        getData();
    }

    private  void getData(){
        // The reply's data holds the counts as strings for the sys, school and teacher categories.
        OkHttpUtils.getStringDataForGet("http://www.school-app.example/index.php?s=app&c=user&a=message&user_id=" + uid, new JsonCallback() {
            @Override
            public void getJsonCallback(String jsonStr) {
                msgBean = JsonUtils.getResultCodeList(jsonStr, MsgBean.class);
                // With no attached activity there is nothing to post to, so the reply is
                // discarded.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // settrel being null means the bound views are gone, so none of the badges
                        // or counts are updated.
                        if (msgBean.getCode().equals("800") && settrel != null) {
                            // Counts are compared as text, so only the exact string "0" hides a
                            // badge; any other value, such as "3", shows it.
                            if (msgBean.getData().getSys().equals("0")){
                                settrel.setVisibility(View.INVISIBLE);
                            }else {
                                settrel.setVisibility(View.VISIBLE);
                            }
                            if (msgBean.getData().getSchool().equals("0")){
                                schrel.setVisibility(View.INVISIBLE);
                            }else {
                                schrel.setVisibility(View.VISIBLE);
                            }
                            if (msgBean.getData().getTeacher().equals("0")){
                                teacrel.setVisibility(View.INVISIBLE);
                            }else {
                                teacrel.setVisibility(View.VISIBLE);
                            }
                            // The count text is written whether or not its badge is visible.
                            msgNumTv.setText(msgBean.getData().getSys());
                            schoolNumTv.setText(msgBean.getData().getSchool());
                            teacherNumTv.setText(msgBean.getData().getTeacher());

                        }
                    }
                });

            }
        });
    }
}
