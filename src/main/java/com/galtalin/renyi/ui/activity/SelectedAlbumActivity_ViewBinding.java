/*
 * Binds and releases the six view fields of SelectedAlbumActivity. The constructor finds each id
 * in the source view and casts it to the field's type. unbind sets the same six fields to null and
 * then drops the target, so a second unbind throws.
 */
package com.galtalin.renyi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtalin.renyi.R;

public class SelectedAlbumActivity_ViewBinding<T extends SelectedAlbumActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SelectedAlbumActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or the view has another type, so the
    // layout must contain all six.
    target.headTitleTv = Utils.findRequiredViewAsType(source, R.id.head_title_tv, "field 'headTitleTv'", TextView.class);
    target.backRel = Utils.findRequiredViewAsType(source, R.id.back_rel, "field 'backRel'", RelativeLayout.class);
    target.opTv = Utils.findRequiredViewAsType(source, R.id.op_tv, "field 'opTv'", TextView.class);
    target.opRel = Utils.findRequiredViewAsType(source, R.id.op_rel, "field 'opRel'", RelativeLayout.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
    target.bottomRel = Utils.findRequiredViewAsType(source, R.id.bottom_rel, "field 'bottomRel'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // The target is checked first so that clearing twice fails loudly instead of silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headTitleTv = null;
    target.backRel = null;
    target.opTv = null;
    target.opRel = null;
    target.gridView = null;
    target.bottomRel = null;

    this.target = null;
  }
}
