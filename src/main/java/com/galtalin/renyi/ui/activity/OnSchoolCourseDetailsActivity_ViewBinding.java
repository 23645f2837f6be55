/*
 * Binds the six view fields of OnSchoolCourseDetailsActivity, including its WebView, to the views
 * with matching ids in the source view, and clears them on unbind. The constructor is meant for
 * the UI thread, and unbind may run only once.
 */
package com.galtalin.renyi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtalin.renyi.R;

public class OnSchoolCourseDetailsActivity_ViewBinding<T extends OnSchoolCourseDetailsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public OnSchoolCourseDetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws an exception that names the field.
    target.courName = Utils.findRequiredViewAsType(source, R.id.cour_name, "field 'courName'", TextView.class);
    target.courType = Utils.findRequiredViewAsType(source, R.id.cour_type, "field 'courType'", TextView.class);
    target.courTime = Utils.findRequiredViewAsType(source, R.id.cour_time, "field 'courTime'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.homeWork = Utils.findRequiredViewAsType(source, R.id.home_work, "field 'homeWork'", TextView.class);
    target.album = Utils.findRequiredViewAsType(source, R.id.album, "field 'album'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind again after the bindings are cleared throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.courName = null;
    target.courType = null;
    target.courTime = null;
    target.webView = null;
    target.homeWork = null;
    target.album = null;

    this.target = null;
  }
}
