/*
 * ButterKnife-style binder for BindStudentMsgActivity that fills its seven view fields from a root
 * view and clears them again. The constructor looks up each view by id with a required, typed
 * lookup and assigns it straight to the activity's fields. unbind sets every field and the stored
 * target to null. Calling unbind a second time throws IllegalStateException.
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

public class BindStudentMsgActivity_ViewBinding<T extends BindStudentMsgActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BindStudentMsgActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup gets a field label, which goes into the error raised when the id is absent or
    // the view has a different type.
    target.headTitleTv = Utils.findRequiredViewAsType(source, R.id.head_title_tv, "field 'headTitleTv'", TextView.class);
    target.opRel = Utils.findRequiredViewAsType(source, R.id.op_rel, "field 'opRel'", RelativeLayout.class);
    target.phn = Utils.findRequiredViewAsType(source, R.id.phn, "field 'phn'", EditText.class);
    target.position = Utils.findRequiredViewAsType(source, R.id.position, "field 'position'", TextView.class);
    target.classRel = Utils.findRequiredViewAsType(source, R.id.class_rel, "field 'classRel'", RelativeLayout.class);
    target.backRel = Utils.findRequiredViewAsType(source, R.id.back_rel, "field 'backRel'", RelativeLayout.class);
    target.bindRel = Utils.findRequiredViewAsType(source, R.id.bind_rel, "field 'bindRel'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first unbind, which is what lets this check catch a
    // repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headTitleTv = null;
    target.opRel = null;
    target.phn = null;
    target.position = null;
    target.classRel = null;
    target.backRel = null;
    target.bindRel = null;

    this.target = null;
  }
}
