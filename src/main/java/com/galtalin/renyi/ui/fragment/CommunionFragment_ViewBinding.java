/*
 * Looks up seven views of CommunionFragment in source and stores them in its fields, and on unbind
 * nulls all seven and drops the fragment. Among them are a pull-to-refresh container, a
 * NestedScrollView and a DecoratorViewPager, the pager that keeps sideways drags from its vertical
 * scrolling parents.
 */
package com.galtalin.renyi.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtalin.renyi.R;
import com.galtalin.renyi.view.DecoratorViewPager;
import com.galtalin.renyi.view.MyGridView;
import com.galtalin.renyi.view.MyListView;

public class CommunionFragment_ViewBinding<T extends CommunionFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CommunionFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", MyGridView.class);
    target.includeLayout = Utils.findRequiredViewAsType(source, R.id.include_layout, "field 'includeLayout'", LinearLayout.class);
    // The field type is DecoratorViewPager, so the layout must declare that class at view_pager,
    // not a plain ViewPager, or the typed lookup throws.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", DecoratorViewPager.class);
    target.llPoints = Utils.findRequiredViewAsType(source, R.id.ll_points, "field 'llPoints'", LinearLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // The id recyclerView_news is bound as a MyListView; the cast follows the class given here,
    // not the wording of the id.
    target.recyclerViewNews = Utils.findRequiredViewAsType(source, R.id.recyclerView_news, "field 'recyclerViewNews'", MyListView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gridView = null;
    target.includeLayout = null;
    target.viewPager = null;
    target.llPoints = null;
    target.swipeRefreshLayout = null;
    target.recyclerViewNews = null;
    target.scrollView = null;

    this.target = null;
  }
}
