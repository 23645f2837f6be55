/*
 * Shows the signed-in user's name and avatar, and opens the profile, school and class, password
 * and homework-list screens. It fetches the profile by logging in again with the phone number and
 * password kept in preferences, then keeps the reply in user, which the click handler reads to
 * fill the intents. A receiver registered in initView and unregistered in onDestroy reloads the
 * profile whenever "broadcast.updateImageHead" is sent. Until the first successful reply arrives,
 * taps on the entries do nothing.
 */
package com.galtalin.renyi.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.galtalin.renyi.R;
import com.galtalin.renyi.base.BaseFragment;
import com.galtalin.renyi.model.Data;
import com.galtalin.renyi.net.JsonUtils;
import com.galtalin.renyi.net.OkHttpUtils;
import com.galtalin.renyi.net.callback.JsonCallback;
import com.galtalin.renyi.ui.activity.ClassAndSchoolActivity;
import com.galtalin.renyi.ui.activity.HomeworkListActivity;
import com.galtalin.renyi.ui.activity.MyMsgActivity;
import com.galtalin.renyi.ui.activity.PwdChangeActivity;
import com.galtalin.renyi.utils.SPNewUtils;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 我的：用户的名字和头像，以及个人信息、学校班级、修改密码、作业列表的入口
 */
public class PersonalFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.head_image)
    ImageView headImage;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.my_msg_rel)
    RelativeLayout myMsgRel;
    @BindView(R.id.class_school_rel)
    RelativeLayout classSchoolRel;
    @BindView(R.id.change_pwd_rel)
    RelativeLayout changePwdRel;
    @BindView(R.id.homework_rel)
    RelativeLayout homeworkRel;

    /**
     * Holds the last profile from a reply with code "800". It is null until then and is written
     * only inside the Runnable posted to the UI thread.
     */
    private Data.DataBean user;

    @Override
    protected int getlayoutId() {
        return R.layout.fragment_personal;
    }

    @Override
    protected void initView() {
        IntentFilter filter = new IntentFilter("broadcast.updateImageHead");
        // The receiver is the field initialised when the fragment was constructed, so it already
        // exists here.
        getActivity().registerReceiver(broadcastReceiverUpdate, filter);
    }

    @Override
    protected void initEventAndData() {
        myMsgRel.setOnClickListener(this);
        classSchoolRel.setOnClickListener(this);
        changePwdRel.setOnClickListener(this);
        homeworkRel.setOnClickListener(this);
    }

    /**
     * 用保存的手机号和密码重新登录，回复里带着最新的个人信息
     */
    @Override
    protected void loadData() {
        // A missing telNum or pwd comes back from SPNewUtils as an empty string, so the request is
        // still sent, just with empty fields.
        SPNewUtils spUtils = new SPNewUtils(getActivity(), "USER_SP_NAME");
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("telnum", spUtils.getString("telNum"))
                .addFormDataPart("password", spUtils.getString("pwd"))
                .build();
        OkHttpUtils.getStringDataForPost("https://api.example/index.php?s=app&c=Login&a=login", body, new JsonCallback() {
            @Override
            public void getJsonCallback(String jsonStr) {
                final Data data = JsonUtils.getResultCodeList(jsonStr, Data.class);
                // Drops the reply when the fragment has no activity by then, or when the code is
                // anything but "800"; the previous user and views stay as they were.
                if (getActivity() == null || !data.getCode().equals("800")) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Assigning user here rather than in the callback keeps it on the UI
                        // thread, the thread onClick reads it from.
                        user = data.getData();
                        nameTv.setText(user.getName());
                        // Glide.with(this fragment) ties the image load to the fragment's
                        // lifecycle, and the placeholder shows until the avatar arrives.
                        Glide.with(PersonalFragment.this).load(user.getAvatar())
                                .placeholder(R.mipmap.ic_login_head_img_bg).into(headImage);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (user == null) {
            return;
        }
        Intent intent = new Intent();
        switch (v.getId()) {
            // Extras go out under these exact keys, bunth included; renaming one changes what
            // MyMsgActivity receives.
            case R.id.my_msg_rel:
                intent.setClass(getActivity(), MyMsgActivity.class);
                intent.putExtra("bunth", user.getBirthday());
                intent.putExtra("nameStr", user.getName());
                intent.putExtra("sex", user.getSex());
                break;
            case R.id.class_school_rel:
                intent.setClass(getActivity(), ClassAndSchoolActivity.class);
                intent.putExtra("School_name", user.getSchool_name());
                intent.putExtra("Classinfo", user.getClass_name());
                break;
            case R.id.change_pwd_rel:
                intent.setClass(getActivity(), PwdChangeActivity.class);
                intent.putExtra("edit", "change_pwd");
                break;
            // The default branch serves homework_rel and any other view given this listener; each
            // of them opens the homework list.
            default:
                intent.setClass(getActivity(), HomeworkListActivity.class);
                break;
        }
        startActivity(intent);
    }

    BroadcastReceiver broadcastReceiverUpdate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadData();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in initView, so the receiver is removed when the
        // fragment is destroyed.
        getActivity().unregisterReceiver(broadcastReceiverUpdate);
    }
}
