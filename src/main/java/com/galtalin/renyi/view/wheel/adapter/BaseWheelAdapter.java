package com.galtalin.renyi.view.wheel.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.Collections;
import java.util.List;

/**
 * Rows for a WheelView: the data items between blank rows at the top and bottom, so the first
 * and the last item can each reach the centre row. Every row has the same height.
 */
public abstract class BaseWheelAdapter<T> extends BaseAdapter {

    /** Height of one row, in dp. */
    public static final int ITEM_HEIGHT_DP = 45;

    /** Blank rows above and below the data; the wheel shows twice this plus one rows. */
    public static final int PADDING_ROWS = 1;

    private List<T> list = Collections.emptyList();

    /**
     * Binds one row; item is null for a blank padding row.
     */
    protected abstract View bindView(T item, View convertView, ViewGroup parent);

    /**
     * Keeps the caller's list; null counts as empty.
     */
    public void setData(List<T> data) {
        list = data == null ? Collections.<T>emptyList() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size() + 2 * PADDING_ROWS;
    }

    /**
     * Returns the data item shown at this row, or null for a padding row.
     */
    @Override
    public T getItem(int position) {
        int index = position - PADDING_ROWS;
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = bindView(getItem(position), convertView, parent);
        int height = Math.round(ITEM_HEIGHT_DP * parent.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return view;
    }
}
