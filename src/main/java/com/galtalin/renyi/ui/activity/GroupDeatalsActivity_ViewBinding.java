/*
 * Connects GroupDeatalsActivity's six view fields to its layout. The constructor finds each view
 * by id under the given root, checks its type and stores it on the activity. unbind later sets
 * every one of those fields, and its own reference to the activity, back to null.
 */
package com.galtalin.renyi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtalin.renyi.R;
import com.galtalin.renyi.view.MyListView;

public class GroupDeatalsActivity_ViewBinding<T extends GroupDeatalsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GroupDeatalsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is absent or the view has
    // another type, so the layout must hold all six views.
    target.headTitleTv = Utils.findRequiredViewAsType(source, R.id.head_title_tv, "field 'headTitleTv'", TextView.class);
    target.backRel = Utils.findRequiredViewAsType(source, R.id.back_rel, "field 'backRel'", RelativeLayout.class);
    target.imageListView = Utils.findRequiredViewAsType(source, R.id.image_list_view, "field 'imageListView'", MyListView.class);
    target.delB = Utils.findRequiredViewAsType(source, R.id.del_b, "field 'delB'", RelativeLayout.class);
    target.cdescrip = Utils.findRequiredViewAsType(source, R.id.cdescrip, "field 'cdescrip'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, so unbind may be called only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headTitleTv = null;
    target.backRel = null;
    target.imageListView = null;
    target.delB = null;
    target.cdescrip = null;
    target.layout = null;

    this.target = null;
  }
}
