package com.galtalin.renyi.adapter.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter for ListView and GridView with one row type: every row is inflated from layoutId and
 * bound by convert. It keeps the caller's list, so rows added to it show after
 * notifyDataSetChanged.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    private final Context context;
    private final List<T> datas;
    private final ItemViewDelegate<T> delegate;

    public CommonAdapter(Context context, final int layoutId, List<T> datas) {
        this.context = context;
        this.datas = datas;
        delegate = new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                CommonAdapter.this.convert(holder, t, position);
            }
        };
    }

    protected abstract void convert(ViewHolder viewHolder, T item, int position);

    /**
     * Called once for each row, right after its holder is created and before its first convert.
     */
    public void onViewHolderCreated(ViewHolder holder, View itemView) {
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            View itemView = LayoutInflater.from(context).inflate(delegate.getItemViewLayoutId(), parent, false);
            holder = new ViewHolder(context, itemView);
            onViewHolderCreated(holder, itemView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        delegate.convert(holder, getItem(position), position);
        return holder.getConvertView();
    }
}
