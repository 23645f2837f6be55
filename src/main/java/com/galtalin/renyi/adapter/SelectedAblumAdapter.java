/*
 * Adapter for album photos that tracks a checked state per position in a static map shared by
 * every instance. The constructor and setShowOrHideCheck reset every position to unchecked.
 * setData("manage") shows the checkboxes, and any other value hides them. Tapping a checkbox flips
 * that position's entry and swaps its icon at once, without a redraw.
 */
package com.galtalin.renyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galtalin.renyi.R;
import com.galtalin.renyi.model.SelectedAlbum;

import java.util.HashMap;
import java.util.List;

public class SelectedAblumAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<SelectedAlbum.DataBean.ListBean> list;
    private Context context;

    /**
     * Only the exact value "manage" shows the checkboxes; the empty default hides them.
     */
    private String choose = "";
    private int uploaditem = 0;

    public SelectedAblumAdapter(List<SelectedAlbum.DataBean.ListBean> list, Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
         // The map is static, so each new adapter replaces the one all callers reach through
         // getIsSelected.
         isSelected = new HashMap<Integer,Boolean>();
        initDate();
    }

    public void setData(String s) {
        choose = s;
        notifyDataSetChanged();
    }

   /**
    * Fills keys 0 to size−1 with false; for example, 4 photos give {0:false, 1:false, 2:false,
    * 3:false}. getView and the click handler unbox these entries, so every shown position needs
    * one.
    */
   private void initDate(){
       if (isSelected!=null){
           isSelected.clear();
       }
       for(int i=0; i<list.size();i++) {
           getIsSelected().put(i,false);
       }


    }
    @Override
    public int getCount() {
        return list!=null ? list.size() : 0;
    }

    /**
     * Keyed by list position, not by photo, so the entries only line up while the list keeps its
     * order and size.
     */
    public static HashMap<Integer, Boolean> isSelected ;
    public HashMap<Integer, Boolean> getIsSelectedChoose() {
        return  getIsSelected();
    }
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder ;
        if(convertView==null) {
            convertView = inflater.inflate(R.layout.item_selected_album, null);
            holder = new ViewHolder();
            holder.imag = (ImageView) convertView.findViewById(R.id.image);
            holder.showe = (CheckBox) convertView.findViewById(R.id.choose);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The image is loaded on every bind, because a recycled row still holds the previous
        // photo.
        Glide.with(context).load(list.get(position).getImgsrc()).into(holder.imag);

        // In manage mode the checkbox is visible in both cases, and only its background shows the
        // state.
        if(choose.equals("manage")) {
            if(isSelected.get(position)){
                holder.showe.setVisibility(View.VISIBLE);
                holder.showe.setBackgroundResource(R.mipmap.ic_choose);
            }else {
                holder.showe.setVisibility(View.VISIBLE);
                holder.showe.setBackgroundResource(R.mipmap.ic_no_choose);
            }

        }else{
            holder.showe.setVisibility(View.INVISIBLE);
        }

        // The listener is set again on each bind, so it captures the current position and holder
        // rather than those of a recycled row.
        holder.showe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 if( isSelected.get(position)){//变为未选中状态

                     isSelected.put(position,false);
                     holder.showe.setVisibility(View.VISIBLE);
                     holder.showe.setBackgroundResource(R.mipmap.ic_no_choose);
                     setIsSelected(isSelected);
                 }else{//变为选中 状态
                     isSelected.put(position,true);
                      setIsSelected(isSelected);
                     holder.showe.setVisibility(View.VISIBLE);
                     holder.showe.setBackgroundResource(R.mipmap.ic_choose);

                 }
            }
        });

        return convertView;
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        SelectedAblumAdapter.isSelected = isSelected;
    }

    /**
     * Clears all choices to unchecked but does not call notifyDataSetChanged, so icons already on
     * screen keep their look until the next redraw.
     */
    public void setShowOrHideCheck() {
        initDate();
    }

    class ViewHolder{
        ImageView imag;
        CheckBox showe;
    }
}
