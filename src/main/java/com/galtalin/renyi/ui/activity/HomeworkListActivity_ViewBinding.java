/*
 * Binds HomeworkListActivity's three annotated view fields by looking up their ids in the source
 * view, and clears them again in unbind. The constructor assigns the fields directly on target.
 * unbind nulls each field and then target itself, so a second unbind throws IllegalStateException.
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

public class HomeworkListActivity_ViewBinding<T extends HomeworkListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public HomeworkListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not the
    // requested type; the quoted field name appears in that error.
    target.headTitleTv = Utils.findRequiredViewAsType(source, R.id.head_title_tv, "field 'headTitleTv'", TextView.class);
    target.backRel = Utils.findRequiredViewAsType(source, R.id.back_rel, "field 'backRel'", RelativeLayout.class);
    target.homeWorkListView = Utils.findRequiredViewAsType(source, R.id.home_work_list_view, "field 'homeWorkListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headTitleTv = null;
    target.backRel = null;
    target.homeWorkListView = null;

    this.target = null;
  }
}
