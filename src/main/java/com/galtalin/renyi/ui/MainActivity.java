/*
 * Main screen with a five-tab bottom bar, each tab tied to one fragment created once in initView
 * and to a fixed tag constant. A tab click restyles the bar's icons and labels, sets the status
 * bar style, and calls checkedFragment, which hides the visible fragment and either shows the
 * chosen one if it is already added or adds it to the container. The three view lists share the
 * tab order communion, message, group, online, personal, which the positions 0 to 4 in onClick
 * rely on. Two back presses within two seconds end the process.
 */
package com.galtalin.renyi.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.galtalin.renyi.R;
import com.galtalin.renyi.base.BaseActivity;
import com.galtalin.renyi.ui.fragment.CommunionFragment;
import com.galtalin.renyi.ui.fragment.GroupFragment;
import com.galtalin.renyi.ui.fragment.MsgFragment;
import com.galtalin.renyi.ui.fragment.OnlineFragment;
import com.galtalin.renyi.ui.fragment.PersonalFragment;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    private CommunionFragment communionFragment;
    private MsgFragment msgFragment;
    private GroupFragment groupFragment;
    private OnlineFragment onlineFragment;
    private PersonalFragment personalFragment;

    public static final String COMMUNION = "COMMUNION";
    public static final String MSG = "MSG";
    public static final String GROUP = "GROUP";
    public static final String ONLINE = "ONLINE";
    public static final String PERSONAL = "PERSONAL";

    /**
     * Empty at start, so the first checkedFragment call never matches and always adds the
     * communion fragment.
     */
    private String currentFragment = "";
    private FragmentManager mFragmentManager;
    private long firstTime = 0;//记录用户首次点击按钮的时间

    @BindView(R.id.comm_image_hl)
    ImageView commImageHl;
    @BindView(R.id.comm_image_nor)
    ImageView commImageNor;
    @BindView(R.id.comm_tv)
    TextView commTv;
    @BindView(R.id.msg_image_hl)
    ImageView msgImageHl;
    @BindView(R.id.msg_image_nor)
    ImageView msgImageNor;
    @BindView(R.id.msg_tv)
    TextView msgTv;
    @BindView(R.id.group_image_hl)
    ImageView groupImageHl;
    @BindView(R.id.group_image_nor)
    ImageView groupImageNor;
    @BindView(R.id.group_tv)
    TextView groupTv;
    @BindView(R.id.online_image_hl)
    ImageView onlineImageHl;
    @BindView(R.id.online_image_nor)
    ImageView onlineImageNor;
    @BindView(R.id.online_tv)
    TextView onlineTv;
    @BindView(R.id.personal_image_hl)
    ImageView personalImageHl;
    @BindView(R.id.personal_image_nor)
    ImageView personalImageNor;
    @BindView(R.id.personal_tv)
    TextView personalTv;
    @BindView(R.id.layout)
    LinearLayout layout;

    private List<TextView> tv_List;
    private List<ImageView> img_Hl_List;
    private List<ImageView> img_Nor_List;

    /**
     * Set in getLayoutId and cleared in onDestroy only while it still points to this instance.
     */
    public static MainActivity mainActivity;

    @Override
    protected int getLayoutId() {
        mainActivity = this;
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        SetTranslanteBar();
        communionFragment = new CommunionFragment();
        msgFragment = new MsgFragment();
        groupFragment = new GroupFragment();
        onlineFragment = new OnlineFragment();
        personalFragment = new PersonalFragment();
        mFragmentManager = getSupportFragmentManager();
        // Shows the communion tab first; this runs before the lists below are filled, which is
        // fine because checkedFragment does not use them.
        checkedFragment(communionFragment, null, COMMUNION);

        tv_List = new ArrayList<>();
        tv_List.add(commTv);
        tv_List.add(msgTv);
        tv_List.add(groupTv);
        tv_List.add(onlineTv);
        tv_List.add(personalTv);

        img_Hl_List = new ArrayList<>();
        img_Hl_List.add(commImageHl);
        img_Hl_List.add(msgImageHl);
        img_Hl_List.add(groupImageHl);
        img_Hl_List.add(onlineImageHl);
        img_Hl_List.add(personalImageHl);

        img_Nor_List = new ArrayList<>();
        img_Nor_List.add(commImageNor);
        img_Nor_List.add(msgImageNor);
        img_Nor_List.add(groupImageNor);
        img_Nor_List.add(onlineImageNor);
        img_Nor_List.add(personalImageNor);
    }

    @Override
    protected void initEventAndData() {
    }

    public void checkedFragment(Fragment fragment, Bundle args, String tag) {
        // Compares references; callers pass the shared tag constants, so tapping the current tab
        // again changes nothing.
        if (currentFragment != tag) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            Fragment hideFragment = mFragmentManager.findFragmentByTag(currentFragment);
            // Hiding uses its own transaction, committed right away.
            if (hideFragment != null && hideFragment.isAdded()) {
                mFragmentManager.beginTransaction().hide(hideFragment).commit();
            }
            Fragment showFragment = mFragmentManager.findFragmentByTag(tag);
            // Example: the first tap on messages finds no MSG fragment and adds it; returning to
            // communion later finds it already added and only shows it, keeping its state.
            if (showFragment != null && fragment.isAdded()) {
                mFragmentManager.beginTransaction().show(fragment).commit();
            } else {
                // Arguments are set only on the first add; later calls for a tab already added
                // ignore args.
                fragment.setArguments(args);
                ft.add(R.id.main_activity_layout, fragment, tag);
                ft.commit();
            }
            // Recorded after the switch so the next call hides this fragment.
            currentFragment = tag;
        }
    }

    private void menuTagShowOrHide(int position) {
        // The bound 5 matches the three list sizes; INVISIBLE rather than GONE keeps each icon's
        // space so the bar does not shift.
        for (int i = 0; i < 5; i++) {
            if (i == position) {
                img_Hl_List.get(i).setVisibility(View.VISIBLE);

                img_Nor_List.get(i).setVisibility(View.INVISIBLE);

                tv_List.get(i).setTextColor(getResources().getColor(R.color.colorSelect));

            } else {

                img_Hl_List.get(i).setVisibility(View.INVISIBLE);

                img_Nor_List.get(i).setVisibility(View.VISIBLE);

                tv_List.get(i).setTextColor(getResources().getColor(R.color.color3));
            }
        }
    }

    /**
     * Communion and personal use a translucent status bar, the other three a colored one.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.comm_rel:
                menuTagShowOrHide(0);
                SetTranslanteBar();
                checkedFragment(communionFragment, null, COMMUNION);
                break;
            case R.id.msg_rel:
                menuTagShowOrHide(1);
                SetStatusBarColor();
                checkedFragment(msgFragment, null, MSG);
                break;
            case R.id.group_rel:
                menuTagShowOrHide(2);
                SetStatusBarColor();
                checkedFragment(groupFragment, null, GROUP);
                break;
            case R.id.online_rel:
                menuTagShowOrHide(3);
                SetStatusBarColor();
                checkedFragment(onlineFragment, null, ONLINE);
                break;
            case R.id.personal_rel:
                menuTagShowOrHide(4);
                SetTranslanteBar();
                checkedFragment(personalFragment, null, PERSONAL);
                break;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//如果点击的是返回键
            long secondTime = System.currentTimeMillis();//记录当前时间
            // Example: a first press at 10000 ms with firstTime 0 gives a gap over 2000, so a
            // toast shows and 10000 is stored; a second press at 11500 gives 1500 and exits, while
            // one at 12500 would toast again.
            if (secondTime - firstTime > 2000) {//如果当前时间与记录的第一次点击的时间大于2s
                Toast.makeText(this, "再次点击退出应用", Toast.LENGTH_SHORT).show();
                firstTime = secondTime;//把当前时间记录
                // Returning true consumes the first press so the activity is not closed by it.
                return true;
            } else {
                System.exit(0);
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mainActivity == this) {
            mainActivity = null;
        }
        // Releases Glide's in-memory image cache and drops the fragment references held by this
        // activity.
        Glide.get(MainActivity.this).clearMemory();
        communionFragment = null;
        msgFragment = null;
        groupFragment = null;
        onlineFragment = null;
        personalFragment = null;
    }
}
