/*
 * Connects MyMsgActivity's view fields to the views of its layout and later releases them. The
 * constructor looks up each id in the source view as the declared type and stores it in the
 * target's field. unbind sets every such field and the stored target to null, so a binding can be
 * cleared only once.
 */
package com.galtalin.renyi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtalin.renyi.R;

public class MyMsgActivity_ViewBinding<T extends MyMsgActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyMsgActivity_ViewBinding(T target, View source) {
    // Held so that unbind can reach the same activity.
    this.target = target;

    // The quoted field name is used in the error reported when the view is missing or is of
    // another type.
    target.backRel = Utils.findRequiredViewAsType(source, R.id.back_rel, "field 'backRel'", RelativeLayout.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", EditText.class);
    target.sexTv = Utils.findRequiredViewAsType(source, R.id.sex_tv, "field 'sexTv'", TextView.class);
    target.sexRel = Utils.findRequiredViewAsType(source, R.id.sex_rel, "field 'sexRel'", RelativeLayout.class);
    target.btiTv = Utils.findRequiredViewAsType(source, R.id.bti_tv, "field 'btiTv'", TextView.class);
    target.brithRel = Utils.findRequiredViewAsType(source, R.id.brith_rel, "field 'brithRel'", RelativeLayout.class);
    target.headTitleTv = Utils.findRequiredViewAsType(source, R.id.head_title_tv, "field 'headTitleTv'", TextView.class);
    target.opTv = Utils.findRequiredViewAsType(source, R.id.op_tv, "field 'opTv'", TextView.class);
    target.opRel = Utils.findRequiredViewAsType(source, R.id.op_rel, "field 'opRel'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backRel = null;
    target.nameTv = null;
    target.sexTv = null;
    target.sexRel = null;
    target.btiTv = null;
    target.brithRel = null;
    target.headTitleTv = null;
    target.opTv = null;
    target.opRel = null;

    this.target = null;
  }
}
