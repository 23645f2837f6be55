/*
 * Fills RegisterActivity's view fields from its layout and clears them again: the constructor
 * looks up seven ids under source and assigns each cast view to its field, while unbind nulls
 * those fields and then target. The activity can use the fields only between the two calls.
 */
package com.galtalin.renyi.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtalin.renyi.R;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RegisterActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is not found under source or the view is not the stated class; the quoted
    // field name appears in that error.
    target.backRel = Utils.findRequiredViewAsType(source, R.id.back_rel, "field 'backRel'", RelativeLayout.class);
    target.regView = Utils.findRequiredViewAsType(source, R.id.reg_view, "field 'regView'", TextView.class);
    target.phn = Utils.findRequiredViewAsType(source, R.id.phn, "field 'phn'", EditText.class);
    target.idencode = Utils.findRequiredViewAsType(source, R.id.idencode, "field 'idencode'", EditText.class);
    target.pwd = Utils.findRequiredViewAsType(source, R.id.pwd, "field 'pwd'", EditText.class);
    target.imageHeadImageBg = Utils.findRequiredViewAsType(source, R.id.image_head_image_bg, "field 'imageHeadImageBg'", ImageView.class);
    target.heaveCode = Utils.findRequiredViewAsType(source, R.id.heave_code, "field 'heaveCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Called twice, unbind throws here, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backRel = null;
    target.regView = null;
    target.phn = null;
    target.idencode = null;
    target.pwd = null;
    target.imageHeadImageBg = null;
    target.heaveCode = null;

    this.target = null;
  }
}
