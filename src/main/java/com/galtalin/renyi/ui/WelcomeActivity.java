/*
 * Shows the welcome image for 1.5 seconds, then reads the "USER_SP_NAME" preferences to pick the
 * next screen. It opens the intro on first launch, the login screen when no password is saved, and
 * the main screen otherwise. The Handler holds the delayed jump, and onDestroy removes it so the
 * jump does not run after the activity is gone.
 */
package com.galtalin.renyi.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galtalin.renyi.R;
import com.galtalin.renyi.base.BaseActivity;

/**
 * App启动页
 */
public class WelcomeActivity extends BaseActivity {

    private ImageView mimageView;
    private boolean isFirst;
    private boolean isLogin;

    private WelcomeActivity welcomeActivity;

    /**
     * 进入主页面
     */

    private Handler handler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initView() {
        SetTranslanteBar();
        mimageView = (ImageView) findViewById(R.id.imageView);
        Glide.with(this)
                .load(R.mipmap.ic_welcome_bg)
                .into(mimageView);

        // After the 1500 ms delay, both this finish() and the one at the end of getJumpWhere close
        // this screen.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getJumpWhere();
                finish();
            }
        }, 1500L);
    }

    @Override
    protected void initEventAndData() {

    }

    private String strpwd = "";

    private void getJumpWhere() {
        SharedPreferences sp = getSharedPreferences("USER_SP_NAME",
                Context.MODE_PRIVATE);
        isFirst = sp.getBoolean("isFirst", true);
        isLogin = sp.getBoolean("isLogin", false);
        // When "pwd" has never been saved, the default "000" comes back, and that value sends the
        // user to the login screen.
        strpwd = sp.getString("pwd", "000");
        if (isFirst) {//第一次进入App
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("isFirst", false);
            // commit writes synchronously, so the flag is saved before this activity finishes and
            // the intro appears only on the first launch.
            editor.commit();
        } else {//不是第一次进入，根据是否保存过密码判断登录情况
            if (strpwd.equals("000")) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            }
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 清理Glide的内存缓存
        Glide.get(this).clearMemory();
        // Dropping pending callbacks stops the delayed jump if the user leaves within the 1.5
        // seconds.
        handler.removeCallbacksAndMessages(null); //取消所有的会话
        welcomeActivity = null;
    }
}
