/*
 * Login screen that checks a phone number and password, posts them as a form, and on success saves
 * the returned profile to preferences before opening the main screen. The phone field starts with
 * the last saved number, and a circular avatar is loaded from a URL kept in preferences with that
 * number as its key; typing a full 11-character number looks the avatar up again. The network
 * callback posts its work to the UI thread before dismissing the loading dialog, writing
 * preferences or showing toasts. A static reference to the live instance is kept while it exists.
 */
package com.galtalin.renyi.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.galtalin.renyi.R;
import com.galtalin.renyi.base.BaseActivity;
import com.galtalin.renyi.model.Data;
import com.galtalin.renyi.net.JsonUtils;
import com.galtalin.renyi.net.OkHttpUtils;
import com.galtalin.renyi.net.callback.JsonCallback;
import com.galtalin.renyi.ui.activity.PwdChangeActivity;
import com.galtalin.renyi.utils.RegexUtils;
import com.galtalin.renyi.utils.SPNewUtils;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.image_head_image_bg)
    ImageView imageHeadImageBg;
    @BindView(R.id.image_head_image_set)
    ImageView imageHeadImageSet;
    @BindView(R.id.email)
    EditText email;
    @BindView(R.id.pwd)
    EditText pwd;
    @BindView(R.id.login_view)
    TextView loginView;
    @BindView(R.id.reg_view)
    TextView regView;
    @BindView(R.id.forget_pwd)
    TextView forgetPwd;

    private SPNewUtils spUtils;

    /**
     * Points at the running instance from initView until onDestroy clears it.
     */
    public static LoginActivity loginActivity;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        loginActivity = this;
        SetTranslanteBar();
        spUtils = new SPNewUtils(this, "USER_SP_NAME");
        email.setText(spUtils.getString("telNum"));
        // Avatar URLs are stored with the phone number itself as the key, so this first reads the
        // saved number and then the URL saved under it.
        setHeadImage(spUtils.getString(spUtils.getString("telNum")));
        email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only a length of exactly 11 triggers the lookup, e.g. right after the last digit
                // of a mobile number is typed; other lengths keep the current picture.
                if (editable.length() == 11)
                    setHeadImage(spUtils.getString(email.getText().toString().trim()));
            }
        });

        loginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (RegexUtils.isMobileSimple(email.getText().toString().trim())) {
                    if (RegexUtils.isUsername(pwd.getText().toString().trim())) {
                        // The request starts before the loading indicator is shown; the callback
                        // dismisses it before checking the result, so both outcomes hide it.
                        userLogin();
                        showLoaing();
                    } else {
                        Toast.makeText(LoginActivity.this, "输入的密码不合法", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(LoginActivity.this, "输入的手机号不合法", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void setHeadImage(String url) {
        // The placeholder shows until the bitmap arrives; the custom target replaces Glide's
        // default display so the image is drawn as a circle.
        Glide.with(this)
                .load(url)
                .asBitmap()
                .centerCrop()
                .placeholder(R.mipmap.ic_login_head_img_bg)
                .into(new BitmapImageViewTarget(imageHeadImageSet) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        imageHeadImageSet.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    private void userLogin() {
        // Both values are trimmed, matching exactly what the click handler validated.
        RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("telnum", email.getText().toString().trim())
                .addFormDataPart("password", pwd.getText().toString().trim())
                .build();
        OkHttpUtils.getStringDataForPost("https://www.app-server.example/index.php?s=app&c=Login&a=login", requestBody, new JsonCallback() {
            @Override
            public void getJsonCallback(String jsonStr) {
                // Parsing happens here, while every view access, preference write and toast below
                // is posted to the UI thread.
                final Data data = JsonUtils.getResultCodeList(jsonStr, Data.class);
                LoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // Only the code string "800" counts as success; any other code shows the
                        // server's message instead.
                        if (data.getCode().equals("800")) {
                            spUtils.putString("uId", data.getData().getUid());
                            // Must be written before the avatar entry below, which reads this
                            // number back to use it as that entry's key.
                            spUtils.putString("telNum", data.getData().getTelnum());
                            spUtils.putString("isAuth", data.getData().getIsauth());
                            // The password saved is the one typed into the field, not a value from
                            // the server.
                            spUtils.putString("pwd", pwd.getText().toString().trim());
                            spUtils.putString("student_id", data.getData().getStudent_id());
                            spUtils.putString("school_id", data.getData().getSchool_id());
                            spUtils.putString("name", data.getData().getName());
                            spUtils.putString(spUtils.getString("telNum"), data.getData().getAvatar());
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            // Finishing removes the login screen so going back from the main
                            // screen does not return here.
                            finish();
                        } else {
                            Toast.makeText(LoginActivity.this, data.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void initEventAndData() {
        regView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
        forgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("edit", "forget_pwd");
                Intent intent = new Intent(LoginActivity.this, PwdChangeActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference so the destroyed activity can no longer be reached through
        // it.
        loginActivity = null;
    }
}
