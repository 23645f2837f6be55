/*
 * On construction, resolves AesScoreFragment's two views, a WebView and a MyListView, by id inside
 * source and writes them into its fields. Unbind clears both fields and then the reference to the
 * fragment.
 */
package com.galtalin.renyi.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtalin.renyi.R;
import com.galtalin.renyi.view.MyListView;

public class AesScoreFragment_ViewBinding<T extends AesScoreFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AesScoreFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", MyListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared, so repeat calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;
    target.listView = null;

    this.target = null;
  }
}
