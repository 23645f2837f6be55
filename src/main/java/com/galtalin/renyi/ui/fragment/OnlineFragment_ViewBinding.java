/*
 * Fills OnlineFragment's title TextView, its ListView and its SwipeRefreshLayout with the views
 * found by id in source. Unbind sets the three back to null, after which the binding no longer
 * holds the fragment.
 */
package com.galtalin.renyi.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtalin.renyi.R;

public class OnlineFragment_ViewBinding<T extends OnlineFragment> implements Unbinder {
  protected T target;

  @UiThread
  public OnlineFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.headTitleTv = Utils.findRequiredViewAsType(source, R.id.head_title_tv, "field 'headTitleTv'", TextView.class);
    // Unlike the Aes fragments' MyListView, this field is a plain ListView, and the view at
    // online_list_view must be one.
    target.onlineListView = Utils.findRequiredViewAsType(source, R.id.online_list_view, "field 'onlineListView'", ListView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headTitleTv = null;
    target.onlineListView = null;
    target.swipeRefreshLayout = null;

    this.target = null;
  }
}
