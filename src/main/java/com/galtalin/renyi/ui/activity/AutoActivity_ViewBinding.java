/*
 * Binds the six annotated view fields of AutoActivity to views found by id in the source view, and
 * nulls them on unbind.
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

public class AutoActivity_ViewBinding<T extends AutoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AutoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is independent, so their order does not matter. A missing or wrongly typed view
    // makes the constructor fail with an error naming the field.
    target.headTitleTv = Utils.findRequiredViewAsType(source, R.id.head_title_tv, "field 'headTitleTv'", TextView.class);
    target.opTv = Utils.findRequiredViewAsType(source, R.id.op_tv, "field 'opTv'", TextView.class);
    target.phn = Utils.findRequiredViewAsType(source, R.id.phn, "field 'phn'", EditText.class);
    target.opRel = Utils.findRequiredViewAsType(source, R.id.op_rel, "field 'opRel'", RelativeLayout.class);
    target.bindRel = Utils.findRequiredViewAsType(source, R.id.bind_rel, "field 'bindRel'", RelativeLayout.class);
    target.backRel = Utils.findRequiredViewAsType(source, R.id.back_rel, "field 'backRel'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding is allowed once. target is nulled below, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headTitleTv = null;
    target.opTv = null;
    target.phn = null;
    target.opRel = null;
    target.bindRel = null;
    target.backRel = null;

    this.target = null;
  }
}
