/*
 * Base for the app's activities. onCreate applies the window setup (overlay action bar, portrait
 * lock, status bar colour), sets the subclass layout, binds ButterKnife views, then calls initView
 * and initEventAndData in that order. Helper methods show and dismiss loading dialogs and fill
 * shared header views found by id, so a layout must contain those ids before the matching helpers
 * are called.
 */
package com.galtalin.renyi.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galtalin.renyi.R;
import com.galtalin.renyi.utils.StatusBarCompat;
import com.galtalin.renyi.view.LoadingDialog;
import com.galtalin.renyi.view.LoadingDialogGif;

public abstract class BaseActivity extends AppCompatActivity {

    protected abstract int getLayoutId();

    protected abstract void initEventAndData();

    protected abstract void initView();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android throws if requestWindowFeature is called
        // after content has been added.
        setBaseConfig();
        setContentView(getLayoutId());
        // Binding needs the inflated layout, and it has to come before initView so that subclasses
        // find their annotated fields already set.
        ButterKnife.bind(this);
        initView();
        initEventAndData();
    }


    private void setBaseConfig() {
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        SetStatusBarColor();
    }

    public void SetStatusBarColor(){
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.colorSelect));
    }
    public  void  SetStatusBarColor(int color){
        StatusBarCompat.setStatusBarColor(this,color);
    }
    public  void  SetTranslanteBar(){

        StatusBarCompat.translucentStatusBar(this);

    }

    /**
     * The no-argument form uses the GIF dialog and the message form uses LoadingDialog;
     * dismissLoading only closes the GIF one.
     */
    public void showLoaing(){
        LoadingDialogGif.showLoading(this);
    }

    public void showLoaing(String msg){

        LoadingDialog.showLoading(this, msg, true);
    }

    public void dismissLoading(){
        LoadingDialogGif.disDialog();
    }
    public void showBackground(){
        ImageView image = (ImageView) this.findViewById(R.id.img_bg);
        Glide.with(this).load(R.mipmap.ic_app_bg).into(image);
    }

    /**
     * findViewById returns null if the layout lacks these ids, and the following setText or
     * setVisibility call then throws NullPointerException.
     */
    public void showTitleAndBack(String titleStr) {
        ImageView view = (ImageView) this.findViewById(R.id.img_bg);
        TextView title_tv = (TextView) this.findViewById(R.id.head_title_tv);
        title_tv.setText(titleStr);
        RelativeLayout back = (RelativeLayout) this.findViewById(R.id.back_rel);
        back.setVisibility(View.VISIBLE);


    }
    /**
     * Sets the text of the right-hand action area and makes it visible; the layout must include
     * op_tv and op_rel.
     */
    public void showOpRel(String titleStr) {
        TextView op_tv = (TextView) this.findViewById(R.id.op_tv);
        op_tv.setText(titleStr);
        RelativeLayout op_rel = (RelativeLayout) this.findViewById(R.id.op_rel);
        op_rel.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.bind(this).unbind();
    }
}
