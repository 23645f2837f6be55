/*
 * Binds and releases the eight view fields of PwdChangeActivity. The constructor finds each id in
 * the source view and casts it to the field's type. unbind sets those same fields to null and
 * drops the target, so each binder instance can be released only once.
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

public class PwdChangeActivity_ViewBinding<T extends PwdChangeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PwdChangeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws, naming the field in its message, if the id is
    // missing from the layout or the view is not of the requested type.
    target.headTitleTv = Utils.findRequiredViewAsType(source, R.id.head_title_tv, "field 'headTitleTv'", TextView.class);
    target.backRel = Utils.findRequiredViewAsType(source, R.id.back_rel, "field 'backRel'", RelativeLayout.class);
    target.bindRel = Utils.findRequiredViewAsType(source, R.id.bind_rel, "field 'bindRel'", RelativeLayout.class);
    target.phn = Utils.findRequiredViewAsType(source, R.id.phn, "field 'phn'", EditText.class);
    target.idencode = Utils.findRequiredViewAsType(source, R.id.idencode, "field 'idencode'", EditText.class);
    target.heaveCode = Utils.findRequiredViewAsType(source, R.id.heave_code, "field 'heaveCode'", TextView.class);
    target.pwd = Utils.findRequiredViewAsType(source, R.id.pwd, "field 'pwd'", EditText.class);
    target.pwdTwo = Utils.findRequiredViewAsType(source, R.id.pwd_two, "field 'pwdTwo'", EditText.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already cleared and throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headTitleTv = null;
    target.backRel = null;
    target.bindRel = null;
    target.phn = null;
    target.idencode = null;
    target.heaveCode = null;
    target.pwd = null;
    target.pwdTwo = null;

    // Dropping the reference marks the binder as released and lets the activity be collected.
    this.target = null;
  }
}
