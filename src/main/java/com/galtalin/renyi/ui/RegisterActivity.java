/*
 * Registers a new account by phone number: one button asks the server to send a verification code
 * and starts a 60-second cooldown, and the other checks the phone, the typed code and the password
 * locally before posting the registration. Both requests go through getCodeFromSer, whose reply
 * handler branches on the flag field set just before each request. A successful registration
 * chains into userLogin, which posts the same credentials as a login, saves the returned profile
 * to the "USER_SP_NAME" preferences and opens AutoActivity. TimeCount drives the cooldown text on
 * the code button and is cancelled in onDestroy.
 */
package com.galtalin.renyi.ui;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.galtalin.renyi.ui.activity.AutoActivity;
import com.galtalin.renyi.utils.RegexUtils;
import com.galtalin.renyi.utils.SPNewUtils;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 用户注册界面
 */

public class RegisterActivity extends BaseActivity {
    @BindView(R.id.back_rel)
    RelativeLayout backRel;
    @BindView(R.id.reg_view)
    TextView regView;
    @BindView(R.id.phn)
    EditText phn;
    @BindView(R.id.idencode)
    EditText idencode;
    @BindView(R.id.pwd)
    EditText pwd;
    @BindView(R.id.image_head_image_bg)
    ImageView imageHeadImageBg;
    @BindView(R.id.heave_code)
    TextView heaveCode;

    /**
     * Cooldown timer for the code button, built in initView and started only after a code request
     * has been sent.
     */
    private TimeCount time;
    /*
        注册 手机号
        验证码 的标志位
     */
    private String flag = "";
    /*
        手机号
        密码
     */
    private String phone;
    /**
     * Password read on the register tap and kept so userLogin can send it again and store it under
     * "pwd" once registration succeeds.
     */
    private String psw;

    /*
     * 获取下来的验证码
     * */
    private String code;
    /*
     * 验证码发往的手机号
     * */
    private String codePhone;
    /*
     * 自登录时使用-传递的值
     * */
    private SPNewUtils spUtils;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        // The total is 60000 ms with a tick every 1000 ms, so the button counts down for about 60
        // seconds, matching the "60s" text set when a code is requested.
        time = new TimeCount(60000, 1000);
        SetTranslanteBar();
    }

    @Override
    protected void initEventAndData() {
        backRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        regView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are read and trimmed into the shared phone and psw fields, which
                // userLogin later reuses for the login request.
                phone = phn.getText().toString().trim();
                psw = pwd.getText().toString().trim();
                if (RegexUtils.isMobileSimple(phone)) {
                    // code stays null until a code reply succeeds, and String.equals(null) is
                    // false, so registering is refused before any code arrives. The phone must
                    // also equal codePhone, so changing the number after getting a code fails this
                    // check even when the digits typed are right.
                    if (idencode.getText().toString().trim().equals(code) && phone.equals(codePhone)) {
                        if (RegexUtils.isUsername(psw)) {
                            // Set before sending so the shared reply handler starts the auto-login
                            // on success.
                            flag = "register";
                            String postUrl = "https://www.school-app.example/index.php?s=app&c=Login&a=regist";

                            RequestBody requestBody = new MultipartBody
                                    .Builder()
                                    .setType(MultipartBody.FORM)
                                    .addFormDataPart("telnum", phone)
                                    .addFormDataPart("password", psw)
                                    .addFormDataPart("roal", "1")
                                    .build();
                            getCodeFromSer(postUrl, requestBody);
                        } else {
                            Toast.makeText(RegisterActivity.this, "密码不合法", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(RegisterActivity.this, "输入的验证码不匹配", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(RegisterActivity.this, "输入的手机号不合法", Toast.LENGTH_SHORT).show();
                }


            }
        });

        heaveCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone = phn.getText().toString().trim();
                // The code request uses the exact mobile check, while the register tap uses the
                // simple one.
                if (RegexUtils.isMobileExact(phone)) {
                    // Marks the pending reply as a code request, so a success stores the returned
                    // code.
                    flag = "registerCode";

                    String postUrl = "https://www.school-app.example/index.php?s=app&c=Login&a=getRegTelCode";

                    RequestBody requestBody = new MultipartBody
                            .Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("telnum", phone)
                            .addFormDataPart("type", "1")
                            .build();
                    getCodeFromSer(postUrl, requestBody);

                    // The button is disabled and greyed out at once rather than on the first tick;
                    // TimeCount.onFinish restores it.
                    heaveCode.setText("60s后重新获取");
                    heaveCode.setTextColor(getResources().getColor(R.color
                            .color9));
                    heaveCode.setEnabled(false);
                    time.start();
                } else {
                    Toast.makeText(RegisterActivity.this, "输入的手机号不合法", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Posts the form and parses the reply into ReturnDataList, then moves the UI work to the main
     * thread with runOnUiThread. flag is read when the reply is handled, not when the request is
     * posted.
     */
    private void getCodeFromSer(String postUrl, RequestBody requestBody) {
        OkHttpUtils.getStringDataForPost(postUrl, requestBody, new JsonCallback() {
            @Override
            public void getJsonCallback(String responseJson) {
                final ReturnDataList resultCode = JsonUtils.getResultCodeList
                        (responseJson, ReturnDataList.class);

                RegisterActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only "800" is handled as success; any other code shows the server's
                        // message as a toast.
                        if (resultCode.getCode().equals("800")) {
                            if (flag.equals("registerCode")) {
                                code = resultCode.getData().getCode();
                                // Remembers which number the code was sent to, so the register
                                // check can require the same number.
                                codePhone = phone;
                            }
                            if (flag.equals("register")) {
                                userLogin();
                            }
                        } else {
                            Toast.makeText(RegisterActivity.this, resultCode
                                    .getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });


            }
        });

    }

    /**
     * 自登录方法
     */

    private void userLogin() {
        // Opens the same "USER_SP_NAME" store that WelcomeActivity reads; flag becomes "login"
        // because this request uses its own callback instead of the shared handler.
        spUtils = new SPNewUtils(this, "USER_SP_NAME");
        flag = "login";
        RequestBody requestBody = new MultipartBody
                .Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("telnum", phone)
                .addFormDataPart("password", psw)
                .addFormDataPart("roal", "1")
                .build();
        // Logs in with the credentials just registered; only a "800" reply is acted on, and any
        // other reply shows nothing.
        OkHttpUtils.getStringDataForPost("https://www.school-app.example/index.php?s=app&c=Login&a=login", requestBody, new
                JsonCallback() {
                    @Override
                    public void getJsonCallback(String responseJson) {

                        final Data data = JsonUtils.getResultCodeList
                                (responseJson, Data.class);

                        RegisterActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (data.getCode().equals("800")) {
                                    dismissLoading();
                                    // Saves the profile fields that other screens read, for
                                    // example "uId", which is sent as userid when a moment is
                                    // posted.
                                    spUtils.putString("uId", data.getData()
                                            .getUid());
                                    spUtils.putString("telNum", data.getData().getTelnum());
                                    spUtils.putString("isAuth", data.getData()
                                            .getIsauth());
                                    spUtils.putString("student_id", data
                                            .getData().getStudent_id());
                                    spUtils.putString("school_id", data.getData()
                                            .getSchool_id());
                                    // Storing "pwd" is what makes WelcomeActivity skip the login
                                    // screen on later launches.
                                    spUtils.putString("pwd",psw);
                                    spUtils.putString("name",data.getData().getName());
                                    // The avatar is stored under a key equal to the phone number,
                                    // read back from the "telNum" entry written just above.
                                    spUtils.putString(spUtils.getString
                                            ("telNum"), data.getData().getAvatar());
                                    startActivity(new Intent(RegisterActivity.this, AutoActivity.class));
                                    // Relies on LoginActivity having set its static loginActivity
                                    // reference, and closes that screen so going back from
                                    // AutoActivity does not return to it.
                                    LoginActivity.loginActivity.finish();
                                    finish();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Inner class, so each tick and the finish can change heaveCode directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        /**
         * millisUntilFinished / 1000 truncates, so 59400 ms left shows "(59)".
         */
        @Override
        public void onTick(long millisUntilFinished) {
            //计时过程
            heaveCode.setEnabled(false);//防止重复点击
            //这里是改变界面
            heaveCode.setText("(" + millisUntilFinished / 1000 + ") 秒后可重新发送");
        }

        @Override
        public void onFinish() {
            //计时完成
            heaveCode.setText("重新获取验证码");
            heaveCode.setEnabled(true);
            heaveCode.setTextColor(getResources().getColor(R.color.colorSelect));
            // Once the timer has finished, the next code request calls start() again and the
            // countdown restarts from the full 60 seconds.
            time.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so they do not update the button after the activity is destroyed.
        time.cancel(); //停止计时
    }
}
