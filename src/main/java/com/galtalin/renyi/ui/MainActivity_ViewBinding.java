/*
 * Binds the main screen's views to the activity's fields and clears them again. The constructor
 * looks up sixteen views by id in the given root view and writes each into the package-visible
 * field of the same name on the target; a missing view or wrong type makes the required lookup
 * fail rather than leave a field null. unbind sets each of those fields back to null and then
 * drops the target, so it may run only once.
 */
package com.galtalin.renyi.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtalin.renyi.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.commImageHl = Utils.findRequiredViewAsType(source, R.id.comm_image_hl, "field 'commImageHl'", ImageView.class);
    target.commImageNor = Utils.findRequiredViewAsType(source, R.id.comm_image_nor, "field 'commImageNor'", ImageView.class);
    target.commTv = Utils.findRequiredViewAsType(source, R.id.comm_tv, "field 'commTv'", TextView.class);
    target.msgImageHl = Utils.findRequiredViewAsType(source, R.id.msg_image_hl, "field 'msgImageHl'", ImageView.class);
    target.msgImageNor = Utils.findRequiredViewAsType(source, R.id.msg_image_nor, "field 'msgImageNor'", ImageView.class);
    target.msgTv = Utils.findRequiredViewAsType(source, R.id.msg_tv, "field 'msgTv'", TextView.class);
    target.groupImageHl = Utils.findRequiredViewAsType(source, R.id.group_image_hl, "field 'groupImageHl'", ImageView.class);
    target.groupImageNor = Utils.findRequiredViewAsType(source, R.id.group_image_nor, "field 'groupImageNor'", ImageView.class);
    target.groupTv = Utils.findRequiredViewAsType(source, R.id.group_tv, "field 'groupTv'", TextView.class);
    target.onlineImageHl = Utils.findRequiredViewAsType(source, R.id.online_image_hl, "field 'onlineImageHl'", ImageView.class);
    target.onlineImageNor = Utils.findRequiredViewAsType(source, R.id.online_image_nor, "field 'onlineImageNor'", ImageView.class);
    target.onlineTv = Utils.findRequiredViewAsType(source, R.id.online_tv, "field 'onlineTv'", TextView.class);
    target.personalImageHl = Utils.findRequiredViewAsType(source, R.id.personal_image_hl, "field 'personalImageHl'", ImageView.class);
    target.personalImageNor = Utils.findRequiredViewAsType(source, R.id.personal_image_nor, "field 'personalImageNor'", ImageView.class);
    target.personalTv = Utils.findRequiredViewAsType(source, R.id.personal_tv, "field 'personalTv'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.commImageHl = null;
    target.commImageNor = null;
    target.commTv = null;
    target.msgImageHl = null;
    target.msgImageNor = null;
    target.msgTv = null;
    target.groupImageHl = null;
    target.groupImageNor = null;
    target.groupTv = null;
    target.onlineImageHl = null;
    target.onlineImageNor = null;
    target.onlineTv = null;
    target.personalImageHl = null;
    target.personalImageNor = null;
    target.personalTv = null;
    target.layout = null;

    // Cleared last, after the fields, so the check above catches any later call.
    this.target = null;
  }
}
