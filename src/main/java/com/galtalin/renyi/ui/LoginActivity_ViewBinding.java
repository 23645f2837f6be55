/*
 * Connects LoginActivity's view fields to its layout: the constructor finds each id under source,
 * casts the view and stores it in the target's field, and unbind nulls those same fields and then
 * target. The fields are usable only between the two calls.
 */
package com.galtalin.renyi.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtalin.renyi.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LoginActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws here; the quoted text names the field in
    // that error.
    target.imageHeadImageBg = Utils.findRequiredViewAsType(source, R.id.image_head_image_bg, "field 'imageHeadImageBg'", ImageView.class);
    target.imageHeadImageSet = Utils.findRequiredViewAsType(source, R.id.image_head_image_set, "field 'imageHeadImageSet'", ImageView.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
    target.pwd = Utils.findRequiredViewAsType(source, R.id.pwd, "field 'pwd'", EditText.class);
    target.loginView = Utils.findRequiredViewAsType(source, R.id.login_view, "field 'loginView'", TextView.class);
    target.regView = Utils.findRequiredViewAsType(source, R.id.reg_view, "field 'regView'", TextView.class);
    target.forgetPwd = Utils.findRequiredViewAsType(source, R.id.forget_pwd, "field 'forgetPwd'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageHeadImageBg = null;
    target.imageHeadImageSet = null;
    target.email = null;
    target.pwd = null;
    target.loginView = null;
    target.regView = null;
    target.forgetPwd = null;

    // Clearing target last makes any later unbind fail at the check above.
    this.target = null;
  }
}
