/*
 * Binds the four annotated view fields of AssessListActivity to views found by id in a source
 * view, and nulls them again on unbind.
 */
package com.galtalin.renyi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtalin.renyi.R;
import com.galtalin.renyi.view.DecoratorViewPager;
import com.galtalin.renyi.view.MyGridView;

public class AssessListActivity_ViewBinding<T extends AssessListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AssessListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup finds the id and casts it to the given type. If the view is missing or of
    // another type, it fails with an error naming the quoted field.
    target.backRel = Utils.findRequiredViewAsType(source, R.id.back_rel, "field 'backRel'", RelativeLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", DecoratorViewPager.class);
    target.llPoints = Utils.findRequiredViewAsType(source, R.id.ll_points, "field 'llPoints'", LinearLayout.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", MyGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding is allowed once. A second call throws, because target is cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backRel = null;
    target.viewPager = null;
    target.llPoints = null;
    target.gridView = null;

    this.target = null;
  }
}
