/*
 * Shows the user's school and class names, which it reads from the launching intent's
 * "School_name" and "Classinfo" extras. The back button finishes the screen, and nothing is loaded
 * from the network.
 */
package com.galtalin.renyi.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galtalin.renyi.R;
import com.galtalin.renyi.base.BaseActivity;

/**
 * 班级学校界面
 */
public class ClassAndSchoolActivity extends BaseActivity {

    @BindView(R.id.head_title_tv)
    TextView headTitleTv;
    @BindView(R.id.back_rel)
    RelativeLayout backRel;
    @BindView(R.id.schtv)
    TextView schtv;
    @BindView(R.id.classtv)
    TextView classtv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_class_and_school;
    }

    @Override
    protected void initView() {
        showBackground();
        // The title is a literal string here, not a string resource.
        headTitleTv.setText("我的学校");
        backRel.setVisibility(View.VISIBLE);
        backRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both extras are read from getExtras() without a check, so the intent must carry them.
        schtv.setText(getIntent().getExtras().getString("School_name"));
        classtv.setText(getIntent().getExtras().getString("Classinfo"));
    }

    @Override
    protected void initEventAndData() {

    }

}
