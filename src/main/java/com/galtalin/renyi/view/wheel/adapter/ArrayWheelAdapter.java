package com.galtalin.renyi.view.wheel.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

/**
 * Rows for a WheelView: the data items between blank rows at the top and bottom, so the first
 * and the last item can each reach the centre row. Every row has the same height and shows the
 * item's toString() centred in a one-line TextView.
 */
public class ArrayWheelAdapter<T> extends BaseAdapter {

    /** Height of one row, in dp. */
    public static final int ITEM_HEIGHT_DP = 45;

    /** Blank rows above and below the data; the wheel shows twice this plus one rows. */
    public static final int PADDING_ROWS = 1;

    private final Context context;
    private List<T> list = Collections.emptyList();

    public ArrayWheelAdapter(Context context) {
        this.context = context;
    }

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
        TextView textView;
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine();
        }
        T item = getItem(position);
        textView.setText(item == null ? "" : item.toString());
        int height = Math.round(ITEM_HEIGHT_DP * parent.getResources().getDisplayMetrics().density);
        textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return textView;
    }
}
