/*
 * Binds the five view fields of OnSchoolCourseActivity to the views with matching ids in the
 * source view, and clears them again on unbind. The constructor is meant for the UI thread, and
 * unbind may run only once per binding.
 */
package com.galtalin.renyi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtalin.renyi.R;

public class OnSchoolCourseActivity_ViewBinding<T extends OnSchoolCourseActivity> implements Unbinder {
  protected T target;

  @UiThread
  public OnSchoolCourseActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, and the message
    // names the field.
    target.headTitleTv = Utils.findRequiredViewAsType(source, R.id.head_title_tv, "field 'headTitleTv'", TextView.class);
    target.backRel = Utils.findRequiredViewAsType(source, R.id.back_rel, "field 'backRel'", RelativeLayout.class);
    target.onlineListView = Utils.findRequiredViewAsType(source, R.id.online_list_view, "field 'onlineListView'", ListView.class);
    target.opTv = Utils.findRequiredViewAsType(source, R.id.op_tv, "field 'opTv'", TextView.class);
    target.opRel = Utils.findRequiredViewAsType(source, R.id.op_rel, "field 'opRel'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headTitleTv = null;
    target.backRel = null;
    target.onlineListView = null;
    target.opTv = null;
    target.opRel = null;

    this.target = null;
  }
}
