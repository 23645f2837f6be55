/*
 * Binds ImageShowActivity's downloadimage field to the ImageView with that id under the source
 * view, and clears it again on unbind.
 */
package com.galtalin.renyi.view.inlargeimage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtalin.renyi.R;

public class ImageShowActivity_ViewBinding<T extends ImageShowActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ImageShowActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Butter Knife throws if the view is missing or is not an ImageView, naming the field in its
    // message.
    target.downloadimage = Utils.findRequiredViewAsType(source, R.id.downloadimage, "field 'downloadimage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.downloadimage = null;

    this.target = null;
  }
}
