/*
 * Shows subscribed-label videos as a flat list with no header rows, so adapter position equals
 * list index. setData fills the list, and each bind sets title and alias and, when loadImage
 * allows, the cover.
 */
package com.garnetro.mizhi.view.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.javabean.SubscribeItemBean;
import com.garnetro.mizhi.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos under the subscribed labels.
 */
public class SubscribeAdapter extends RecyclerView.Adapter<SubscribeAdapter.Holder> {
    private Context context;
    /**
     * Starts empty, so the list shows no rows until setData runs.
     */
    private List<SubscribeItemBean.content.VideoItemBean> data = new ArrayList<>();
    /**
     * When false, binding leaves the recycled cover ImageView untouched instead of requesting an
     * image.
     */
    private boolean loadImage = true;

    public SubscribeAdapter(Context context) {
        this.context = context;
    }

    public void setLoadImage(boolean loadImage) {
        this.loadImage = loadImage;
    }

    /**
     * A refresh replaces the list (null empties it); otherwise the videos are appended.
     */
    public void setData(List<SubscribeItemBean.content.VideoItemBean> list, boolean isRefresh) {
        if (isRefresh) {
            // A fresh list is made rather than clearing the old one, so the earlier list object is
            // dropped.
            data = new ArrayList<>();
        }
        if (list != null) {
            data.addAll(list);
        }
        // Runs even when list is null, so a null refresh still redraws the emptied list.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_subscribe_video, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // No offset applies, because this adapter has no header rows.
        SubscribeItemBean.content.VideoItemBean item = data.get(position);
        holder.title.setText(item.title);
        holder.alias.setText(item.alias);
        if (loadImage) {
            ImageLoader2.loadCover(holder.cover, item.pic);
        }
    }

    /**
     * Caches the cover, title and alias views once per inflated row so binding does no lookups.
     */
    static class Holder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView title, alias;

        Holder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.iv_subscribe_video_cover);
            title = (TextView) itemView.findViewById(R.id.tv_subscribe_video_title);
            alias = (TextView) itemView.findViewById(R.id.tv_subscribe_video_alias);
        }
    }
}
