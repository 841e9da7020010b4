/*
 * Shows drafts held as UploadOpusBean in rows inflated from item_mine_my_works, writing cover,
 * name, duration and saved time for each. A tap goes to the PositionCallback and a long press to
 * the IndexCallback, both with the adapter position read at that moment. Both must be set before
 * rows are touched, since they are called without a null check. setDrafts replaces the list and
 * removeItem drops one row once the caller has deleted the draft.
 */
package com.garnetro.mizhi.view.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.javabean.UploadOpusBean;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.view.common.callback.IndexCallback;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.util.TimeFormatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的-草稿箱: the local drafts on the opus row layout, with the time each was saved.
 */
public class MyDraftAdapter extends RecyclerView.Adapter {
    private List<UploadOpusBean> items = new ArrayList<>();
    private Context context;
    private PositionCallback clickListener;
    private IndexCallback longClickListener;

    public MyDraftAdapter(Context context) {
        this.context = context;
    }

    public void setDrafts(List<UploadOpusBean> drafts) {
        items.clear();
        items.addAll(drafts);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // Indexes outside the list, such as NO_POSITION (-1), are ignored.
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void setClickListener(PositionCallback listener) {
        clickListener = listener;
    }

    public void setLongClickListener(IndexCallback listener) {
        longClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DraftHolder(LayoutInflater.from(context).inflate(R.layout.item_mine_my_works, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        UploadOpusBean draft = items.get(position);
        DraftHolder draftHolder = (DraftHolder) holder;
        // Entries without a picture address skip the image loader.
        if (!TextUtils.isEmpty(draft.getPic())) {
            ImageLoader2.displayCover(draftHolder.cover, draft.getPic());
        }
        draftHolder.title.setText(draft.getWorksName());
        draftHolder.duration.setText(TimeFormatUtil.formatSecondsString(draft.getDuration()));
        // Unlike the server drafts list, all four fields come straight from the draft itself.
        draftHolder.time.setText(draft.getTime());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, the position tracks rows shifted by earlier removals.
                clickListener.onPositionSelected(holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longClickListener.onIndexChanged(holder.getAdapterPosition());
                // Consuming the long press keeps the click listener from firing as well.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class DraftHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView title;
        TextView duration;
        TextView time;

        DraftHolder(View view) {
            super(view);
            // Duration lands in the view named for time and the saved time in the one named for
            // love counts.
            cover = (ImageView) view.findViewById(R.id.iv_mine_my_works_fover);
            title = (TextView) view.findViewById(R.id.tv_mine_my_works_video_name);
            duration = (TextView) view.findViewById(R.id.tv_mine_my_works_time);
            time = (TextView) view.findViewById(R.id.tv_mine_my_works_love_num);
        }
    }
}
