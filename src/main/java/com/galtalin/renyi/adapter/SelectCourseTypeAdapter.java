/*
 * List adapter for course categories that marks one row as chosen. setData replaces the list and
 * setClickNum moves the marker. Both call notifyDataSetChanged so the list redraws. Each row shows
 * the category name and shows the change icon only at the marked position.
 */
package com.galtalin.renyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtalin.renyi.R;
import com.galtalin.renyi.model.CourseBean;

import java.util.List;

public class SelectCourseTypeAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Starts at 0, so the first row is marked before any click.
     */
    private int clickPosition = 0;
    List<CourseBean.DataBean> list;
    private Context context;
    public SelectCourseTypeAdapter(Context context){
            inflater = LayoutInflater.from(context);
            this.context = context;

    }
    public void setData(List<CourseBean.DataBean> list){
        this.list = list;
        notifyDataSetChanged();
    }

    public void setClickNum(int position) {
        clickPosition = position;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // Before setData is called, the list is null and the adapter reports no rows.
        return  list!=null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return  list.get(position) ;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so the holder set as the
        // tag is never read back.
        convertView = inflater.inflate(R.layout.item_select_type_course,null);
        ViewHolder holder = new ViewHolder();
        holder.type = (TextView) convertView.findViewById(R.id.type);
        holder.change = (ImageView) convertView.findViewById(R.id.change);
        convertView.setTag(holder);
        if(clickPosition == position){
            holder.change.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the icon's space, so row text lines up whether
            // marked or not.
            holder.change.setVisibility(View.INVISIBLE);
        }
        holder.type.setText(list.get(position).getCatename());
        return convertView;
    }

    class ViewHolder{
        TextView type;
        ImageView change;
    }


}
