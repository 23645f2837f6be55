/*
 * Runs a phone-number password screen that either changes or recovers a password, depending on the
 * "edit" extra. Tapping the code button checks the phone, posts it with a type flag to ask for a
 * verification code, and starts a 60-second countdown; a successful reply stores the returned
 * code. Tapping the confirm area checks the phone, the entered code against that stored code, and
 * the two password boxes, then posts the new password. Both requests go through getCodeFromSer,
 * which tells the replies apart by the where field. After a successful change, change mode saves
 * the password and closes, while recovery mode logs in through userLogin and opens the main
 * screen.
 */
package com.galtalin.renyi.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.galtalin.renyi.R;
import com.galtalin.renyi.base.BaseActivity;
import com.galtalin.renyi.model.Data;
import com.galtalin.renyi.model.ReturnDataList;
import com.galtalin.renyi.net.JsonUtils;
import com.galtalin.renyi.net.OkHttpUtils;
import com.galtalin.renyi.net.callback.JsonCallback;
import com.galtalin.renyi.ui.LoginActivity;
import com.galtalin.renyi.ui.MainActivity;
import com.galtalin.renyi.utils.RegexUtils;
import com.galtalin.renyi.utils.SPNewUtils;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 修改密码 找回密码
 */
public class PwdChangeActivity extends BaseActivity {


    @BindView(R.id.head_title_tv)
    TextView headTitleTv;
    @BindView(R.id.back_rel)
    RelativeLayout backRel;
    @BindView(R.id.bind_rel)
    RelativeLayout bindRel;
    @BindView(R.id.phn)
    EditText phn;
    @BindView(R.id.idencode)
    EditText idencode;
    @BindView(R.id.heave_code)
    TextView heaveCode;
    @BindView(R.id.pwd)
    EditText pwd;
    @BindView(R.id.pwd_two)
    EditText pwdTwo;
    /**
     * Countdown that keeps the code button disabled; created in initView and cancelled in
     * onDestroy.
     */
    private TimeCount time;
    private SPNewUtils spUtils;
    /**
     * Verification code returned by the server. It stays null until a code request succeeds, so
     * until then codestr.equals(code) is false and confirm stops at the code check.
     */
    private String code;
    /**
     * Phone number captured when a code is requested. Confirm and login read this field, not the
     * current text of phn, so editing the box afterwards does not change the number that is sent.
     */
    private String phone;
    /**
     * "2" in change mode and "3" in recovery mode; sent as "type" with the code request and read
     * again after a successful change to pick what happens next.
     */
    private String flag;
    private String url;
    /**
     * Set to "code" or "change" when a request is sent, so the shared reply handler knows which
     * branch to take.
     */
    private String where;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pwd_change;
    }

    @Override
    protected void initView() {
        showBackground();
        // 60000 ms total with 1000 ms ticks gives one label update per second for a minute.
        time = new TimeCount(60000, 1000);
        // The starting intent must carry an "edit" string extra; any value other than "change_pwd"
        // selects recovery mode.
        String edit = getIntent().getExtras().getString("edit");
        if (edit.equals("change_pwd")) {
            flag = "2";
            headTitleTv.setText("修改密码");
        } else {
            flag = "3";
            headTitleTv.setText("找回密码");
        }
        backRel.setVisibility(View.VISIBLE);
        // Preferences store written by both success paths, for the new password and, in recovery
        // mode, the login data.
        spUtils = new SPNewUtils(this, "USER_SP_NAME");
    }

    @Override
    protected void initEventAndData() {


        heaveCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone = phn.getText().toString().trim();
                boolean mobileExact = RegexUtils.isMobileExact(phone);
                if (mobileExact) {
                    RequestBody requestBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("telnum", phone)
                            .addFormDataPart("type", flag)
                            .build();
                    // The shared url field is overwritten before each request.
                    url = "https://www.app.example/index.php?s=app&c=Login&a=getRegTelCode";
                    getCodeFromSer(url, requestBody);
                    // The button is disabled and the countdown started as soon as the request is
                    // sent, whatever the server replies.
                    heaveCode.setText("60s后重新获取");
                    heaveCode.setTextColor(getResources().getColor(R.color.color9));
                    heaveCode.setEnabled(false);
                    time.start();
                    where = "code";
                } else {
                    Toast.makeText(PwdChangeActivity.this, "输入的手机号不合法", Toast.LENGTH_SHORT).show();
                }
            }
        });

        bindRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwdstr = pwd.getText().toString().trim();
                String pwdstrstr = pwdTwo.getText().toString().trim();
                String codestr = idencode.getText().toString().trim();
                // Checks run in a fixed order and the first failure shows its own toast: phone,
                // code, length, pattern, match. For example, a five-character second password with
                // a correct code shows the length message.
                if (RegexUtils.isMobileExact(phone)) {
                    if (codestr.equals(code)) {
                        // The length is checked on the second box and the pattern on the first,
                        // but both boxes must also be equal to pass, so both rules end up applying
                        // to the password that is sent.
                        if (pwdstrstr.length() >= 6) {
                            if (RegexUtils.isUsername(pwdstr)) {

                                if (pwdstr.equals(pwdstrstr)) {
                                    url = "https://www.app.example/index.php?s=app&c=Login&a=updatePwd";
                                    RequestBody requestBody = new MultipartBody.Builder()
                                            .setType(MultipartBody.FORM)
                                            .addFormDataPart("telnum", phone)
                                            .addFormDataPart("pwd", pwdstr)
                                            .build();
                                    // Reuses the code-request helper; the where value set next
                                    // sends the reply to the change branch.
                                    getCodeFromSer(url, requestBody);
                                    where = "change";

                                } else {
                                    Toast.makeText(PwdChangeActivity.this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(PwdChangeActivity.this, "密码不包含特殊字符", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(PwdChangeActivity.this, "密码不能少于6位", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(PwdChangeActivity.this, "验证码不一致", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PwdChangeActivity.this, "手机号不合法", Toast.LENGTH_SHORT).show();
                }
            }
        });

        backRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Posts the form, parses the reply into ReturnDataList, and handles it on the UI thread. Code
     * "800" counts as success and is routed by where; any other code shows the server's message.
     */
    private void getCodeFromSer(String url, RequestBody requestBody) {

        OkHttpUtils.getStringDataForPost(url, requestBody, new JsonCallback() {
            @Override
            public void getJsonCallback(String string) {
                final ReturnDataList resultCode = JsonUtils.getResultCodeList(string, ReturnDataList.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (resultCode.getCode().equals("800")) {

                            if (where.equals("code")) {
                                // Stores the code that the confirm check compares against.
                                code = resultCode.getData().getCode();
                            }
                            if (where.equals("change")) {
                                Toast.makeText(PwdChangeActivity.this, "修改密码成功", Toast.LENGTH_SHORT).show();
                                // Change mode saves the new password under "pwd" and closes.
                                // Recovery mode logs in with the new password instead.
                                if (flag.equals("2")) {
                                    spUtils.putString("pwd", pwd.getText().toString().trim());
                                    finish();
                                } else {
                                    userLogin();
                                }
                            }
                        } else {
                            Toast.makeText(PwdChangeActivity.this, resultCode.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            }
        });
    }

    /**
     * Logs in with the saved phone, the new password and "roal" set to "1". On code "800" it saves
     * uid, phone, auth flag, student id and password, opens MainActivity, and closes both the
     * login screen and this one. Any other code is ignored without a message.
     */
    private void userLogin() {
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("telnum", phone)
                .addFormDataPart("password", pwd.getText().toString().trim())
                .addFormDataPart("roal", "1")
                .build();
        OkHttpUtils.getStringDataForPost("https://www.app.example/index.php?s=app&c=Login&a=login", requestBody, new JsonCallback() {
            @Override
            public void getJsonCallback(String json) {
                final Data data = JsonUtils.getResultCodeList(json, Data.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (data.getCode().equals("800")) {
                            dismissLoading();
                            spUtils.putString("uId", data.getData().getUid());
                            spUtils.putString("telNum", data.getData().getTelnum());
                            spUtils.putString("isAuth", data.getData().getIsauth());
                            spUtils.putString("student_id", data.getData().getStudent_id());
                            spUtils.putString("pwd", pwd.getText().toString().trim());
                            startActivity(new Intent(PwdChangeActivity.this, MainActivity.class));
                            // Expects the static LoginActivity.loginActivity to be non-null when
                            // this branch runs.
                            LoginActivity.loginActivity.finish();
                            finish();
                        }
                    }
                });
            }
        });
    }

    /**
     * Inner class, so its callbacks can update heaveCode directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            heaveCode.setEnabled(false);
            // Integer division of the remaining time; 45300 ms left shows "(45) 秒后可重新发送".
            heaveCode.setText("(" + millisUntilFinished / 1000 + ") 秒后可重新发送");
        }

        @Override
        public void onFinish() {
            // Re-enables the button and restores its label and colour so another code can be
            // requested.
            heaveCode.setText("重新获取验证码");
            heaveCode.setEnabled(true);
            heaveCode.setTextColor(getResources().getColor(R.color.colorSelect));
            time.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its ticks no longer touch the views after the screen is gone.
        time.cancel();
    }
}
