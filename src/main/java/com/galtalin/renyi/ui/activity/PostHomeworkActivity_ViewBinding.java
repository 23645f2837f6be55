/*
 * Fills and clears the four title-bar view fields of the homework upload screen. The constructor
 * finds each by its id under source, checking its type. unbind nulls the fields and drops the
 * target, so it works only once; a second call throws.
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

public class PostHomeworkActivity_ViewBinding<T extends PostHomeworkActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PostHomeworkActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or wrong view type fails here with a message naming the field.
    target.headTitleTv = Utils.findRequiredViewAsType(source, R.id.head_title_tv, "field 'headTitleTv'", TextView.class);
    target.backRel = Utils.findRequiredViewAsType(source, R.id.back_rel, "field 'backRel'", RelativeLayout.class);
    target.opTv = Utils.findRequiredViewAsType(source, R.id.op_tv, "field 'opTv'", TextView.class);
    target.opRel = Utils.findRequiredViewAsType(source, R.id.op_rel, "field 'opRel'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headTitleTv = null;
    target.backRel = null;
    target.opTv = null;
    target.opRel = null;

    // Dropping the target makes any further unbind call throw.
    this.target = null;
  }
}
