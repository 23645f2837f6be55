/*
 * Shows a start screen whose button opens LoginActivity and closes this screen.
 */
package com.galtalin.renyi.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galtalin.renyi.R;
import com.galtalin.renyi.base.BaseActivity;

/**
 * 首次启动的引导页，进入后去登录
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        SetTranslanteBar();
    }

    @Override
    protected void initEventAndData() {
        // Found by id here rather than through a bound field.
        TextView startTv = (TextView) findViewById(R.id.start_tv);
        startTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() removes the splash screen from the back stack, so Back from login does
                // not return to it.
                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                finish();
            }
        });
    }
}
