/*
 * Binds HomeWorkAlbumActivity's grid, back bar and title fields by id when constructed and clears
 * them in unbind; unbind then nulls target, so calling it twice throws.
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

public class HomeWorkAlbumActivity_ViewBinding<T extends HomeWorkAlbumActivity> implements Unbinder {
  protected T target;

  @UiThread
  public HomeWorkAlbumActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view has another class; the
    // quoted text names the field.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
    target.backRel = Utils.findRequiredViewAsType(source, R.id.back_rel, "field 'backRel'", RelativeLayout.class);
    target.headTitleTv = Utils.findRequiredViewAsType(source, R.id.head_title_tv, "field 'headTitleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gridView = null;
    target.backRel = null;
    target.headTitleTv = null;

    // Nulling target last marks the bindings as cleared.
    this.target = null;
  }
}
