/*
 * Assigns PersonalFragment's six views from source by id: the avatar, the name and the four
 * clickable entries. Unbind nulls them all before dropping the fragment.
 */
package com.galtalin.renyi.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtalin.renyi.R;

public class PersonalFragment_ViewBinding<T extends PersonalFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PersonalFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The ids here match the @BindView annotations in PersonalFragment. Its fields are
    // package-private, which is what lets this class in the same package write them.
    target.headImage = Utils.findRequiredViewAsType(source, R.id.head_image, "field 'headImage'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.myMsgRel = Utils.findRequiredViewAsType(source, R.id.my_msg_rel, "field 'myMsgRel'", RelativeLayout.class);
    target.classSchoolRel = Utils.findRequiredViewAsType(source, R.id.class_school_rel, "field 'classSchoolRel'", RelativeLayout.class);
    target.changePwdRel = Utils.findRequiredViewAsType(source, R.id.change_pwd_rel, "field 'changePwdRel'", RelativeLayout.class);
    target.homeworkRel = Utils.findRequiredViewAsType(source, R.id.homework_rel, "field 'homeworkRel'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After unbind the fragment's view fields are null, so nothing may touch them later; a second
    // unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headImage = null;
    target.nameTv = null;
    target.myMsgRel = null;
    target.classSchoolRel = null;
    target.changePwdRel = null;
    target.homeworkRel = null;

    this.target = null;
  }
}
