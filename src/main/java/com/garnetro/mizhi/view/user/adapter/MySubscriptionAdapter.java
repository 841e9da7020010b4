/*
 * Lists subscribed labels in rows inflated from item_mine_my_works, filling only the name and the
 * new-video count. A tap goes to the ItemClickListener and a long press to the
 * OnItemDeleteListener's confirmDelete, both with the adapter position read at that moment. Both
 * are called without a null check, so they must be set first. setData replaces the list, addData
 * appends a page and announces only the new range, and removeItem drops one row.
 */
package com.garnetro.mizhi.view.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.javabean.MySuvscriptionBean;
import com.garnetro.mizhi.view.common.listener.ItemClickListener;
import com.garnetro.mizhi.view.common.listener.OnItemDeleteListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的标签: each subscribed label with its count of new videos; a tap opens the label and a long
 * press asks to unsubscribe.
 */
public class MySubscriptionAdapter extends RecyclerView.Adapter {
    private List<MySuvscriptionBean.ContentEntity.ListEntity> items = new ArrayList<>();
    private Context context;
    private ItemClickListener clickListener;
    private OnItemDeleteListener deleteListener;

    public MySubscriptionAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<MySuvscriptionBean.ContentEntity.ListEntity> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(List<MySuvscriptionBean.ContentEntity.ListEntity> data) {
        int start = items.size();
        items.addAll(data);
        // With 15 labels shown and 5 added, rows 15 to 19 are announced as inserted.
        notifyItemRangeInserted(start, data.size());
    }

    public void removeItem(int position) {
        // Out-of-range indexes, NO_POSITION (-1) among them, are ignored.
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        clickListener = listener;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        deleteListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LabelHolder(LayoutInflater.from(context).inflate(R.layout.item_mine_my_works, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        LabelHolder labelHolder = (LabelHolder) holder;
        // The name goes into the view named for a video name and the count into the one named for
        // status; the row's other views are not set here.
        labelHolder.name.setText(items.get(position).getName());
        labelHolder.newCount.setText(items.get(position).getNewnum());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                deleteListener.confirmDelete(holder.getAdapterPosition());
                // Returning true keeps the long press from also counting as a tap.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class LabelHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView newCount;

        LabelHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tv_mine_my_works_video_name);
            newCount = (TextView) view.findViewById(R.id.tv_myworks_status_cover);
        }
    }
}
