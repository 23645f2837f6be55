/*
 * Connects HomeworkDetailsActivity's nine view fields to its layout. The constructor keeps the
 * activity as target, looks up each view by id under source, checks its type and stores it. unbind
 * sets all nine fields and target to null, and a second call throws IllegalStateException because
 * target is then null.
 */
package com.galtalin.renyi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtalin.renyi.R;

public class HomeworkDetailsActivity_ViewBinding<T extends HomeworkDetailsActivity> implements Unbinder {
  protected T target;

  /**
   * Marked to run on the UI thread. Every id below must exist in the layout with the stated type,
   * or the lookup fails with an exception naming the field.
   */
  @UiThread
  public HomeworkDetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.bottomRel = Utils.findRequiredViewAsType(source, R.id.bottom_rel, "field 'bottomRel'", RelativeLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.dayNum = Utils.findRequiredViewAsType(source, R.id.day_num, "field 'dayNum'", TextView.class);
    target.monthNum = Utils.findRequiredViewAsType(source, R.id.month_num, "field 'monthNum'", TextView.class);
    target.joinNum = Utils.findRequiredViewAsType(source, R.id.join_num, "field 'joinNum'", TextView.class);
    target.homeStatus = Utils.findRequiredViewAsType(source, R.id.home_status, "field 'homeStatus'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.backRel = Utils.findRequiredViewAsType(source, R.id.back_rel, "field 'backRel'", RelativeLayout.class);
    target.okTv = Utils.findRequiredViewAsType(source, R.id.ok_tv, "field 'okTv'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bottomRel = null;
    target.title = null;
    target.dayNum = null;
    target.monthNum = null;
    target.joinNum = null;
    target.homeStatus = null;
    target.webView = null;
    target.backRel = null;
    target.okTv = null;

    // Dropping the activity reference last means this binder holds neither views nor the activity
    // after unbind.
    this.target = null;
  }
}
