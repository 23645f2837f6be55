/*
 * Binds the views of a MsgFragment layout to that fragment's fields and clears them again. The
 * constructor looks up eleven ids in the source view, casts each one to the stated widget type and
 * stores it on the target. unbind nulls the same fields and drops the target, so calling unbind a
 * second time throws.
 */
package com.galtalin.renyi.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtalin.renyi.R;

public class MsgFragment_ViewBinding<T extends MsgFragment> implements Unbinder {
  /**
   * Kept so unbind can reach the fields; once it is null, a repeated unbind is detected.
   */
  protected T target;

  @UiThread
  public MsgFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.headTitleTv = Utils.findRequiredViewAsType(source, R.id.head_title_tv, "field 'headTitleTv'", TextView.class);
    target.msgNumTv = Utils.findRequiredViewAsType(source, R.id.msg_num_tv, "field 'msgNumTv'", TextView.class);
    target.schoolNumTv = Utils.findRequiredViewAsType(source, R.id.school_num_tv, "field 'schoolNumTv'", TextView.class);
    target.teacherNumTv = Utils.findRequiredViewAsType(source, R.id.teacher_num_tv, "field 'teacherNumTv'", TextView.class);
    target.settrel = Utils.findRequiredViewAsType(source, R.id.settrel, "field 'settrel'", RelativeLayout.class);
    target.schrel = Utils.findRequiredViewAsType(source, R.id.schrel, "field 'schrel'", RelativeLayout.class);
    target.teacrel = Utils.findRequiredViewAsType(source, R.id.teacrel, "field 'teacrel'", RelativeLayout.class);
    target.msgRel = Utils.findRequiredViewAsType(source, R.id.msg_rel, "field 'msgRel'", RelativeLayout.class);
    target.schoolRel = Utils.findRequiredViewAsType(source, R.id.school_rel, "field 'schoolRel'", RelativeLayout.class);
    target.teacherRel = Utils.findRequiredViewAsType(source, R.id.teacher_rel, "field 'teacherRel'", RelativeLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  /**
   * A subclass that overrides this must call super so these fields are cleared too.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headTitleTv = null;
    target.msgNumTv = null;
    target.schoolNumTv = null;
    target.teacherNumTv = null;
    target.settrel = null;
    target.schrel = null;
    target.teacrel = null;
    target.msgRel = null;
    target.schoolRel = null;
    target.teacherRel = null;
    target.swipeRefreshLayout = null;

    // Clearing the reference stops this binding from holding the fragment and marks the binding as
    // spent.
    this.target = null;
  }
}
