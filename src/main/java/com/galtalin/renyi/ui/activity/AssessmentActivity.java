/*
 * Shows one assessment: a header with student, teacher and time fetched from the server, and a
 * content area that switches among four fragments using four tab labels. The intent extras supply
 * the stage id, the title and the starting tab. initView builds the tab list and all four
 * fragments before showing any of them. selectIndex takes tabs as 1 to 4, while menuTagShowOrHide
 * and tList use 0 to 3, so each tab click passes n and n-1. showFragment keeps fragments added and
 * only hides and shows them, with curFragment tracking the visible one.
 */
package com.galtalin.renyi.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galtalin.renyi.R;
import com.galtalin.renyi.base.BaseActivity;
import com.galtalin.renyi.model.AsessBean;
import com.galtalin.renyi.net.JsonUtils;
import com.galtalin.renyi.net.OkHttpUtils;
import com.galtalin.renyi.net.callback.JsonCallback;
import com.galtalin.renyi.ui.fragment.AesAnalyseFragment;
import com.galtalin.renyi.ui.fragment.AesFinallyFragment;
import com.galtalin.renyi.ui.fragment.AesScoreFragment;
import com.galtalin.renyi.ui.fragment.AesTopicFragment;
import com.galtalin.renyi.utils.SPNewUtils;

import java.util.ArrayList;
import java.util.List;

public class AssessmentActivity extends BaseActivity {
    @BindView(R.id.tv_title1)
    TextView tvTitle1;
    @BindView(R.id.tv_title2)
    TextView tvTitle2;
    @BindView(R.id.tv_title3)
    TextView tvTitle3;
    @BindView(R.id.tv_title4)
    TextView tvTitle4;
    @BindView(R.id.fl_control)
    FrameLayout flControl;
    @BindView(R.id.back_rel)
    RelativeLayout backRel;
    @BindView(R.id.head_title_tv)
    TextView headTitleTv;
    /**
     * Null until the first showFragment call. After that it holds the fragment to hide on the next
     * switch.
     */
    private Fragment curFragment;

    private AesScoreFragment aesScoreFragment;
    private AesAnalyseFragment aesAnalyseFragment;
    private AesFinallyFragment aesFinallyFragment;
    private AesTopicFragment aaesTopicFragment;

    /**
     * type is the stage id from the extras and is sent as "stageid" in getData. titlename fills
     * both titles.
     */
    private String type, titlename;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_t)
    TextView tvT;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * The four tab labels, in display order, so list index i is the 0-based tab index used by
     * menuTagShowOrHide.
     */
    private List<TextView> tList;
    /**
     * Assigned on the callback's thread and read inside the posted runnable.
     */
    private AsessBean assessBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_assessment;
    }

    @Override
    protected void initView() {
        // tList must be filled before menuTagShowOrHide runs further down.
        tList = new ArrayList<>();
        tList.add(tvTitle1);
        tList.add(tvTitle2);
        tList.add(tvTitle3);
        tList.add(tvTitle4);
        Bundle bundle = getIntent().getExtras();
        type = bundle.getString("type");
        titlename = bundle.getString("titlename");


        tvTitle.setText("评估名称："+titlename);
        showTitleAndBack(titlename);
        // The fragments are created before selectIndex so showFragment never receives a null
        // field.
        aesFinallyFragment = new AesFinallyFragment();
        aesScoreFragment = new AesScoreFragment();
        aesAnalyseFragment = new AesAnalyseFragment();
        aaesTopicFragment = new AesTopicFragment();
        // Bundle.getInt gives 0 when the key is absent. Adding 1 turns the 0-based position into
        // selectIndex's case. For example, position 0 becomes case 1 and shows aesFinallyFragment.
        selectIndex(bundle.getInt("position")+1);
        menuTagShowOrHide(bundle.getInt("position"));


        // Each tab passes its 1-based index to selectIndex and its 0-based index to
        // menuTagShowOrHide.
        tvTitle1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectIndex(1);
                menuTagShowOrHide(0);
            }
        });
        tvTitle2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectIndex(2);
                menuTagShowOrHide(1);
            }
        });
        tvTitle3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectIndex(3);
                menuTagShowOrHide(2);
            }
        });
        tvTitle4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectIndex(4);
                menuTagShowOrHide(3);
            }
        });
    }

    @Override
    protected void initEventAndData() {
        getData();
        backRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void menuTagShowOrHide(int selectedIndex) {
        // The loop is fixed at 4 and reads tList by index, so tList must hold four labels. A
        // selectedIndex outside 0 to 3 leaves every tab in the unselected colors.
        for (int i = 0; i < 4; i++) {
            if (i == selectedIndex) {
                tList.get(i).setTextColor(ContextCompat.getColor(this, R.color.colorSelect));
                tList.get(i).setBackgroundColor(ContextCompat.getColor(this, R.color.colore5f4f5));
            } else {
                tList.get(i).setTextColor(ContextCompat.getColor(this, R.color.color6));
                tList.get(i).setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            }
        }
    }


    private void selectIndex(int index) {
        switch (index) {
            case 1:
                showFragment(aesFinallyFragment, R.id.fl_control);
                break;
            case 2:
                showFragment(aesScoreFragment, R.id.fl_control);
                break;
            case 3:
                showFragment(aesAnalyseFragment, R.id.fl_control);
                break;
            case 4:
                showFragment(aaesTopicFragment, R.id.fl_control);
                break;
            // An index outside 1 to 4 changes nothing, and the current fragment stays shown.
            default:
                break;
        }
    }

    protected void showFragment(Fragment fragment, int id) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // On the first call nothing is hidden, because curFragment is still null.
        if (curFragment != null) {
            ft.hide(curFragment);
        }
        // A fragment is added only once. Later switches just show it again, which keeps its views
        // and state while it is hidden.
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(id, fragment).show(fragment);
        }
        // commitAllowingStateLoss still commits after the activity state has been saved. In that
        // case the transaction may not be restored.
        ft.commitAllowingStateLoss();
        curFragment = fragment;
    }

    private void getData() {
        SPNewUtils sp = new SPNewUtils(this, "USER_SP_NAME");

        // The user id comes from key "uId" in the "USER_SP_NAME" store. The stage id comes from
        // the extras.
        OkHttpUtils.getStringDataForGet("https://www.school-service.example/index.php?s=app&c=School&a=stageInfo&userid=" + sp.getString("uId") + "&stageid=" + type,
                new JsonCallback() {
                    @Override
                    public void getJsonCallback(String jsonStr) {
                        assessBean = JsonUtils.getResultCodeList(jsonStr, AsessBean.class);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The screen may have closed before the reply came.
                                if (isDestroyed()) {
                                    return;
                                }
                                // Only code "800" fills the three header labels. Otherwise they
                                // keep their layout text.
                                if (assessBean.getCode().equals("800")) {

                                    tvName.setText("学生名称："+assessBean.getData().getSname());
                                    tvT.setText("评估教师："+assessBean.getData().getTname());
                                    tvTime.setText("评估时间："+assessBean.getData().getDatetime());
                                }
                            }
                        });
                    }
                });
    }
}
