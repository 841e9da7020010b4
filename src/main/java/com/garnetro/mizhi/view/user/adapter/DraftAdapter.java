/*
 * Shows server-side drafts in rows inflated from item_mine_my_works and reports taps by adapter
 * position: a tap to the ItemClickListener, a long press to the OnItemDeleteListener's
 * confirmDelete. setData replaces the whole list; once the delete is done, removeItem takes the
 * row out with an animation. Both listeners must be set before the rows can be touched, since they
 * are called without a null check.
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
import com.garnetro.mizhi.model.javabean.DraftVideoInfoBean;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.view.common.listener.ItemClickListener;
import com.garnetro.mizhi.view.common.listener.OnItemDeleteListener;
import com.garnetro.util.TimeFormatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 草稿箱 (server): the drafts on the opus row layout. A tap previews, a long press asks what to do.
 */
public class DraftAdapter extends RecyclerView.Adapter {
    private List<DraftVideoInfoBean.ContentEntity.ListEntity> items = new ArrayList<>();
    private Context context;
    private ItemClickListener itemClickListener;
    private OnItemDeleteListener deleteListener;

    public DraftAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<DraftVideoInfoBean.ContentEntity.ListEntity> drafts) {
        items.clear();
        items.addAll(drafts);
        notifyDataSetChanged();
    }

    /**
     * Positions outside 0 to size minus one are ignored, so a stale or NO_POSITION (-1) index from
     * a callback changes nothing.
     */
    public void removeItem(int position) {
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        deleteListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DraftHolder(LayoutInflater.from(context).inflate(R.layout.item_mine_my_works, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        DraftVideoInfoBean.ContentEntity.ListEntity.VideoEntity video = items.get(position).getVideo();
        DraftHolder draftHolder = (DraftHolder) holder;
        // Cover, title and duration come from the nested video, which may be absent; the creation
        // time comes from the entry itself.
        if (video != null) {
            // An empty picture address skips the loader call.
            if (!TextUtils.isEmpty(video.getPic())) {
                ImageLoader2.displayCover(draftHolder.cover, video.getPic());
            }
            draftHolder.title.setText(video.getTitle());
            draftHolder.duration.setText(TimeFormatUtil.formatSecondsString(video.getDuration()));
        }
        draftHolder.time.setText(items.get(position).getCreatetm());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter position is read at tap time, so it stays right after earlier rows
                // were removed; it can be NO_POSITION (-1) while the row is being taken out.
                itemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                deleteListener.confirmDelete(holder.getAdapterPosition());
                // Returning true consumes the long press, so no tap follows it.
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
            // The fields map onto the opus row's views: the creation time goes into the view named
            // for love counts and the duration into the one named for time.
            cover = (ImageView) view.findViewById(R.id.iv_mine_my_works_fover);
            title = (TextView) view.findViewById(R.id.tv_mine_my_works_video_name);
            duration = (TextView) view.findViewById(R.id.tv_mine_my_works_time);
            time = (TextView) view.findViewById(R.id.tv_mine_my_works_love_num);
        }
    }
}
