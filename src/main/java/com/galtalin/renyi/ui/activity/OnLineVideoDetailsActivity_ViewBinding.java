/*
 * Connects OnLineVideoDetailsActivity's seven view fields to its layout, including a MyListView
 * and a WebView. The constructor resolves and casts each id under source, and unbind nulls every
 * field and then target, so the fields are usable only in between.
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
import com.galtalin.renyi.view.MyListView;

public class OnLineVideoDetailsActivity_ViewBinding<T extends OnLineVideoDetailsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public OnLineVideoDetailsActivity_ViewBinding(T target, View source) {
    // Kept so unbind can clear the same activity's fields.
    this.target = target;

    target.backRel = Utils.findRequiredViewAsType(source, R.id.back_rel, "field 'backRel'", RelativeLayout.class);
    target.headTitleTv = Utils.findRequiredViewAsType(source, R.id.head_title_tv, "field 'headTitleTv'", TextView.class);
    // The cast checks for MyListView itself, so the layout must declare that class at this id, not
    // a plain ListView.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", MyListView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.itemDescrip = Utils.findRequiredViewAsType(source, R.id.item_descrip, "field 'itemDescrip'", TextView.class);
    target.cdescrip = Utils.findRequiredViewAsType(source, R.id.cdescrip, "field 'cdescrip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a repeat call, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backRel = null;
    target.headTitleTv = null;
    target.listView = null;
    target.webView = null;
    target.title = null;
    target.itemDescrip = null;
    target.cdescrip = null;

    this.target = null;
  }
}
