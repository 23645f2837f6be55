/*
 * Binds one view from a layout into StudentClassStatusActivity's backRel field when constructed,
 * and clears it again on unbind, following Butter Knife's Unbinder contract.
 */
package com.galtalin.renyi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtalin.renyi.R;

public class StudentClassStatusActivity_ViewBinding<T extends StudentClassStatusActivity> implements Unbinder {
  protected T target;

  @UiThread
  public StudentClassStatusActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.backRel = Utils.findRequiredViewAsType(source, R.id.back_rel, "field 'backRel'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backRel = null;

    this.target = null;
  }
}
