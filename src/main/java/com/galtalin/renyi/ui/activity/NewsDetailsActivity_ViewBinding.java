/*
 * Fills NewsDetailsActivity's back bar, header title, title, time and web view fields from its
 * layout in the constructor; unbind nulls all five and then target, after which a further unbind
 * throws.
 */
package com.galtalin.renyi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtalin.renyi.R;

public class NewsDetailsActivity_ViewBinding<T extends NewsDetailsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public NewsDetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is not found under source or the view has another class; the quoted field
    // name appears in that error.
    target.backRel = Utils.findRequiredViewAsType(source, R.id.back_rel, "field 'backRel'", RelativeLayout.class);
    target.headTitleTv = Utils.findRequiredViewAsType(source, R.id.head_title_tv, "field 'headTitleTv'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backRel = null;
    target.headTitleTv = null;
    target.title = null;
    target.time = null;
    target.webView = null;

    // Cleared last, so the null check above marks the bindings as gone.
    this.target = null;
  }
}
