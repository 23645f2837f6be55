/*
 * Binds course entries to item_recycler_course rows in a RecyclerView. Each CourseHolder finds its
 * picture, badge and name views once, and onBindViewHolder fills them from the entry at that
 * position. The click handler set on each row sends the holder's position at tap time to the
 * OnItemClickListener. The caller's list is held by reference, so the adapter reflects whatever
 * that list contains when it is next notified.
 */
package com.galtalin.renyi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galtalin.renyi.R;
import com.galtalin.renyi.model.CourseBean;

import java.util.List;

/**
 * Horizontal row of courses: picture, name and the "studied" badge for status "9". A tap reports
 * the adapter position.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.CourseHolder> {

    /**
     * Gets the adapter position of the tapped row, which indexes the same list this adapter was
     * given.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    /**
     * Must not be null, because getItemCount calls size on it.
     */
    private final List<CourseBean.DataBean> list;
    /**
     * Null by default, and taps are dropped while it stays null. The field is read on each tap, so
     * setting it after the rows are created still takes effect.
     */
    private OnItemClickListener onItemClickListener;

    public RecyclerViewAdapter(Context context, List<CourseBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public CourseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recycler_course, parent, false);
        final CourseHolder holder = new CourseHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is taken at tap time because recycling moves a holder to other
                // positions. A value captured at creation would point at the wrong course.
                int position = holder.getAdapterPosition();
                // Skips NO_POSITION, which a row reports after removal or before layout catches up
                // with a data change. Passing it on would mean indexing with -1.
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(CourseHolder holder, int position) {
        CourseBean.DataBean bean = list.get(position);
        // Glide replaces any pending load on this ImageView, so a reused row does not end up with
        // the prior course's picture.
        Glide.with(context).load(bean.getThumb()).into(holder.thumbImage);
        // Both branches set visibility, and that matters because holders are reused. Without the
        // GONE branch, a row that showed the badge for a status "9" course would keep it when
        // rebound to a course with status "1". Calling equals on the literal also turns a null
        // status into GONE instead of throwing.
        holder.coverImageStudy.setVisibility("9".equals(bean.getStatus()) ? View.VISIBLE : View.GONE);
        holder.nameTv.setText(bean.getName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the child views once for each inflated row, so each bind reads the fields directly.
     */
    static class CourseHolder extends RecyclerView.ViewHolder {
        final ImageView thumbImage;
        final ImageView coverImageStudy;
        final TextView nameTv;

        CourseHolder(View itemView) {
            super(itemView);
            thumbImage = (ImageView) itemView.findViewById(R.id.thumb_image);
            coverImageStudy = (ImageView) itemView.findViewById(R.id.cover_image_study);
            nameTv = (TextView) itemView.findViewById(R.id.name_tv);
        }
    }
}
