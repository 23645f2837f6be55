/*
 * Describes one row type: its layout id, which items it matches, and how it binds.
 */
package com.galtalin.renyi.adapter.common;

public interface ItemViewDelegate<T>
{

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);

}
