/*
 * Fills the annotated view fields of the course detail screen and clears them again. The
 * constructor finds each view by its id under source and casts it to the field's type, assigning
 * it to the target. unbind nulls those fields and drops the target, so it may run only once.
 */
package com.galtalin.renyi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtalin.renyi.R;

public class OnSchoolCourseVideoDetailsActivity_ViewBinding<T extends OnSchoolCourseVideoDetailsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public OnSchoolCourseVideoDetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with a message naming the field when the id is missing or the
    // view has another type.
    target.courName = Utils.findRequiredViewAsType(source, R.id.cour_name, "field 'courName'", TextView.class);
    target.courType = Utils.findRequiredViewAsType(source, R.id.cour_type, "field 'courType'", TextView.class);
    target.courTime = Utils.findRequiredViewAsType(source, R.id.cour_time, "field 'courTime'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.backRel = Utils.findRequiredViewAsType(source, R.id.back_rel, "field 'backRel'", RelativeLayout.class);
    target.headTitleTv = Utils.findRequiredViewAsType(source, R.id.head_title_tv, "field 'headTitleTv'", TextView.class);
    target.homeBottomRel = Utils.findRequiredViewAsType(source, R.id.home_bottom_rel, "field 'homeBottomRel'", RelativeLayout.class);
    target.coverView = Utils.findRequiredViewAsType(source, R.id.coverView, "field 'coverView'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.courName = null;
    target.courType = null;
    target.courTime = null;
    target.webView = null;
    target.backRel = null;
    target.headTitleTv = null;
    target.homeBottomRel = null;
    target.coverView = null;

    // Dropping the target marks the binding as used up.
    this.target = null;
  }
}
