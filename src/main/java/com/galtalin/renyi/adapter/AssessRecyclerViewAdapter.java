/*
 * Shows a list of assessment entries in a RecyclerView, with one item_recycler_assess row for each
 * entry. Each holder finds its three child views once, and onBindViewHolder fills them from the
 * entry at that position. A tap on a row is turned into the holder's current adapter position and
 * passed to the listener given to setOnItemClickListener. The adapter keeps the caller's list by
 * reference and does not copy it.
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
import com.galtalin.renyi.model.AssessBean;

import java.util.List;

/**
 * Horizontal row of assessments: picture, name and date. A tap reports the adapter position.
 */
public class AssessRecyclerViewAdapter extends RecyclerView.Adapter<AssessRecyclerViewAdapter.AssessHolder> {

    /**
     * Receives the adapter position of the tapped row. The caller uses it to index its own list,
     * which is the same list object the adapter reads.
     */
    public interface OnAssessItemClickListener {
        void onAssessItemClick(int position);
    }

    private final Context context;
    /**
     * Must not be null, because getItemCount calls size on it. Because it is the caller's list,
     * changes to it only show up after the caller notifies the adapter.
     */
    private final List<AssessBean.DataBean> list;
    /**
     * Null until setOnItemClickListener is called, and taps are ignored while it is null. The
     * click handler reads this field on every tap, so the listener can be set or replaced after
     * rows already exist.
     */
    private OnAssessItemClickListener onAssessItemClickListener;

    public AssessRecyclerViewAdapter(Context context, List<AssessBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnAssessItemClickListener listener) {
        onAssessItemClickListener = listener;
    }

    @Override
    public AssessHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recycler_assess, parent, false);
        // Declared final so the anonymous click handler can reach the holder when it runs.
        final AssessHolder holder = new AssessHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not captured here. The same holder is
                // rebound to other positions as rows scroll and are recycled, so a captured value
                // would go stale.
                int position = holder.getAdapterPosition();
                // NO_POSITION appears when the row has been removed, or the data changed and
                // layout has not run yet. Without this check the listener would receive -1 and
                // index the list out of bounds.
                if (onAssessItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onAssessItemClickListener.onAssessItemClick(position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(AssessHolder holder, int position) {
        AssessBean.DataBean bean = list.get(position);
        // Loading into the same ImageView replaces any earlier Glide request for it. A recycled
        // row therefore ends up with this entry's picture and not the previous one's.
        Glide.with(context).load(bean.getThumb()).into(holder.thumbImage);
        holder.nameTv.setText(bean.getName());
        holder.timeTv.setText(bean.getDatetime());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the three child views once for each inflated row, so binding does not search the
     * view tree again.
     */
    static class AssessHolder extends RecyclerView.ViewHolder {
        final ImageView thumbImage;
        final TextView nameTv;
        final TextView timeTv;

        AssessHolder(View itemView) {
            super(itemView);
            thumbImage = (ImageView) itemView.findViewById(R.id.thumb_image);
            nameTv = (TextView) itemView.findViewById(R.id.name_tv);
            timeTv = (TextView) itemView.findViewById(R.id.time_tv);
        }
    }
}
