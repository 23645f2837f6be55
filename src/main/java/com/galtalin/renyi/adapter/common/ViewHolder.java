/*
 * Gives a row view a cache of its child views and a set of setters for them. The constructor
 * stores the holder as the view's tag, which is how CommonAdapter gets it back for a recycled row,
 * so that tag must not be reused for anything else. getView finds a child by id once and keeps it
 * in a SparseArray. Every setter goes through getView before changing the child.
 */
package com.galtalin.renyi.adapter.common;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * Holds one list row and caches the views looked up in it; the setters return this so calls can
 * be chained.
 */
public class ViewHolder {

    /**
     * Keyed by view id. The ids must belong to this row; otherwise findViewById returns null, the
     * lookup is repeated on each call, and the setters throw NullPointerException.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private final Context context;
    private final View convertView;

    /**
     * Tags itemView with this holder so a recycled row finds it again.
     */
    public ViewHolder(Context context, View itemView) {
        this.context = context;
        this.convertView = itemView;
        itemView.setTag(this);
    }

    public View getConvertView() {
        return convertView;
    }

    /**
     * Unchecked cast to whatever type the caller assigns the result to. Asking for a TextView with
     * the id of an ImageView fails with ClassCastException at the caller's assignment, not here.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    public ViewHolder setImageViewNetUrl(int viewId, String url) {
        ImageView imageView = getView(viewId);
        // Loads through Glide with the holder's context. A new call on the same ImageView replaces
        // the request left from the row's previous item.
        Glide.with(context).load(url).into(imageView);
        return this;
    }

    /**
     * Sizes the ImageView to width by height px, then loads the URL into it.
     */
    public ViewHolder setWithAndHightImageViewNetUrl(int viewId, String url, int width, int height) {
        ImageView imageView = getView(viewId);
        // Changes the existing layout params in place, and setLayoutParams then requests a new
        // layout. The sizes are raw pixels: 300 by 200 gives a 300x200 px box on any screen
        // density.
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = width;
        params.height = height;
        imageView.setLayoutParams(params);
        Glide.with(context).load(url).into(imageView);
        return this;
    }

    public ViewHolder setTextColorRes(int viewId, int colorRes) {
        TextView textView = getView(viewId);
        // colorRes is a color resource id, not an ARGB value. ContextCompat.getColor turns it into
        // the color before it is applied.
        textView.setTextColor(ContextCompat.getColor(context, colorRes));
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView imageView = getView(viewId);
        imageView.setImageResource(resId);
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        // Uses GONE rather than INVISIBLE, so a hidden view also gives up its space in the layout.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }
}
