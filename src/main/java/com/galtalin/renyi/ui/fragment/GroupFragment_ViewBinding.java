/*
 * Binds GroupFragment's moment RecyclerView, its add_moments RelativeLayout and its
 * SwipeRefreshLayout from source by id. Unbind nulls the three fields before dropping the fragment
 * reference.
 */
package com.galtalin.renyi.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtalin.renyi.R;

public class GroupFragment_ViewBinding<T extends GroupFragment> implements Unbinder {
  protected T target;

  @UiThread
  public GroupFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mMomentRv = Utils.findRequiredViewAsType(source, R.id.rv_moment_list_moments, "field 'mMomentRv'", RecyclerView.class);
    target.addMoments = Utils.findRequiredViewAsType(source, R.id.add_moments, "field 'addMoments'", RelativeLayout.class);
    // The refresh container lives under id swipe_container, the same id CommunionFragment and
    // OnlineFragment bind, so each of their layouts must carry it.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMomentRv = null;
    target.addMoments = null;
    target.swipeRefreshLayout = null;

    this.target = null;
  }
}
