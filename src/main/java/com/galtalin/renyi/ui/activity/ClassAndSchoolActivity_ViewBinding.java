/*
 * ButterKnife-style binder for ClassAndSchoolActivity that assigns its four views from a root view
 * and releases them again. The constructor fetches each view by id with a required, typed lookup
 * and writes it into the activity's package-visible fields. unbind nulls those fields and the
 * target. A second unbind call throws IllegalStateException.
 */
package com.galtalin.renyi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtalin.renyi.R;

public class ClassAndSchoolActivity_ViewBinding<T extends ClassAndSchoolActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ClassAndSchoolActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a wrong view type fails here with an error that names the field in the
    // label.
    target.headTitleTv = Utils.findRequiredViewAsType(source, R.id.head_title_tv, "field 'headTitleTv'", TextView.class);
    target.backRel = Utils.findRequiredViewAsType(source, R.id.back_rel, "field 'backRel'", RelativeLayout.class);
    target.schtv = Utils.findRequiredViewAsType(source, R.id.schtv, "field 'schtv'", TextView.class);
    target.classtv = Utils.findRequiredViewAsType(source, R.id.classtv, "field 'classtv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headTitleTv = null;
    // The fields are cleared in the same order they were bound, and the target itself is cleared
    // last.
    target.backRel = null;
    target.schtv = null;
    target.classtv = null;

    this.target = null;
  }
}
