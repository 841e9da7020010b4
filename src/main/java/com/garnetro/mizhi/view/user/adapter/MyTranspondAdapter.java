/*
 * Lists the user's forwards in rows inflated from item_mine_my_works, writing cover, title,
 * forward text and time for each. Taps and long presses are reported by adapter position to an
 * ItemClickListener and to an OnItemDeleteListener's confirmDelete. Both are called without a null
 * check and must be set before rows are touched. setData replaces the list, addData appends a page
 * and announces only the new rows, and removeItem drops one row after a delete.
 */
package com.garnetro.mizhi.view.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.javabean.MyTranspondBean;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.view.common.listener.ItemClickListener;
import com.garnetro.mizhi.view.common.listener.OnItemDeleteListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的转发: the forwarded material, opus or mix with its text and time; a tap opens it and a long
 * press asks to delete the forward.
 */
public class MyTranspondAdapter extends RecyclerView.Adapter {
    private List<MyTranspondBean.ContentEntity.ListEntity> items = new ArrayList<>();
    private Context context;
    private ItemClickListener clickListener;
    private OnItemDeleteListener deleteListener;

    public MyTranspondAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<MyTranspondBean.ContentEntity.ListEntity> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(List<MyTranspondBean.ContentEntity.ListEntity> data) {
        int start = items.size();
        items.addAll(data);
        // Appending 10 entries to 30 announces rows 30 to 39 as inserted, leaving rows 0 to 29
        // bound as they are.
        notifyItemRangeInserted(start, data.size());
    }

    public void removeItem(int position) {
        // Indexes outside the list, including NO_POSITION (-1), leave it unchanged.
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
        return new TranspondHolder(LayoutInflater.from(context).inflate(R.layout.item_mine_my_works, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        MyTranspondBean.ContentEntity.ListEntity item = items.get(position);
        TranspondHolder transpondHolder = (TranspondHolder) holder;
        // An empty address also goes to the loader, which then drops the row's earlier load and
        // clears the cover.
        ImageLoader2.displayCover(transpondHolder.cover, item.getPic());
        transpondHolder.title.setText(item.getTitle());
        // The forward's text shows in the view named for status.
        transpondHolder.content.setText(item.getContent());
        transpondHolder.time.setText(item.getTm());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is taken at tap time, so removals above this row do not shift it
                // off its entry.
                clickListener.onItemClick(holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                deleteListener.confirmDelete(holder.getAdapterPosition());
                // Consuming the long press stops a tap from firing too.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class TranspondHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView title;
        TextView content;
        TextView time;

        TranspondHolder(View view) {
            super(view);
            cover = (ImageView) view.findViewById(R.id.iv_mine_my_works_fover);
            title = (TextView) view.findViewById(R.id.tv_mine_my_works_video_name);
            // This holder maps the time to tv_mine_my_works_time, whereas the draft holders put
            // the duration there.
            content = (TextView) view.findViewById(R.id.tv_myworks_status_cover);
            time = (TextView) view.findViewById(R.id.tv_mine_my_works_time);
        }
    }
}
