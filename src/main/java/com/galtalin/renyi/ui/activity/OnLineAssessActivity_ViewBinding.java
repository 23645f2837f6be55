/*
 * Binds OnLineAssessActivity's back bar and web view by id when constructed, and in unbind nulls
 * both and then target.
 */
package com.galtalin.renyi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtalin.renyi.R;

public class OnLineAssessActivity_ViewBinding<T extends OnLineAssessActivity> implements Unbinder {
  protected T target;

  @UiThread
  public OnLineAssessActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not a RelativeLayout; the web view lookup below
    // follows the same rule.
    target.backRel = Utils.findRequiredViewAsType(source, R.id.back_rel, "field 'backRel'", RelativeLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backRel = null;
    target.webView = null;

    this.target = null;
  }
}
