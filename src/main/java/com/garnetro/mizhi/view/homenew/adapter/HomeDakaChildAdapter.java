/*
 * Shows the works of one daka entry as grid cells with a cover, a like count, a play count and a
 * title. HomeDakaAdapter creates one adapter per row, sets its click listener and then calls
 * setItems. onBindViewHolder reads items by position. A tap on a cell's container is reported
 * through OnChildClickListener with the cell position and the work id.
 */
package com.garnetro.mizhi.view.homenew.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.ktvlibrary.util.TimeUtils;
import com.garnetro.mizhi.model.javabean.HomeOpusBean;

import java.util.ArrayList;
import java.util.List;

public class HomeDakaChildAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Starts empty, so the grid shows no cells until setItems is called.
     */
    private List<HomeOpusBean.ContentBean.ListBean> items = new ArrayList<>();
    private OnChildClickListener listener;

    public HomeDakaChildAdapter(Context context) {
        this.context = context;
    }


    /**
     * Replaces the whole list instead of appending to it. Elements are added into this adapter's
     * own ArrayList, so later changes to the caller's list do not change items. list must not be
     * null.
     */
    public void setItems(List<HomeOpusBean.ContentBean.ListBean> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_daka_child, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            if (position < items.size()) {
                ViewHolder viewHolder = (ViewHolder) holder;
                final HomeOpusBean.ContentBean.ListBean itemData = items.get(position);
                // A null entry is not bound.
                if (itemData != null) {
                    // The placeholder cover is set first, so a recycled cell does not show the
                    // earlier work's cover while the new one loads or when pic is empty.
                    viewHolder.iv_cover.setImageResource(R.drawable.default_image_bg);
                    if (!TextUtils.isEmpty(itemData.getPic())) {
                        ImageLoader2.loadCover(viewHolder.iv_cover, itemData.getPic());
                    }
                    // The texts are cleared first, so a recycled cell does not keep the earlier
                    // work's text when a value is empty. Only the play count goes through TimeUtils.
                    viewHolder.tv_zan_num.setText("");
                    if (!TextUtils.isEmpty(itemData.getLove_num())) {
                        viewHolder.tv_zan_num.setText(itemData.getLove_num());
                    }
                    viewHolder.tv_play_num.setText("");
                    if (!TextUtils.isEmpty(itemData.getPlay_num())) {
                        viewHolder.tv_play_num.setText(TimeUtils.formatCount(itemData.getPlay_num()));
                    }
                    viewHolder.tv_opus_name.setText("");
                    if (!TextUtils.isEmpty(itemData.getTitle())) {
                        viewHolder.tv_opus_name.setText(itemData.getTitle());
                    }
                    // position and itemData are fixed at bind time, while the listener field is
                    // read at tap time.
                    viewHolder.rl_container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.onItemClick(position, itemData.getId());
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The fields are filled by ButterKnife.bind in the constructor, and the binding throws if any
     * of the five ids is missing from item_home_daka_child.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_cover)
        ImageView iv_cover;
        @BindView(R.id.meiri_opus_zan_num)
        TextView tv_zan_num;
        @BindView(R.id.tv_daka_play_num)
        TextView tv_play_num;
        @BindView(R.id.meiri_opus_name)
        TextView tv_opus_name;
        @BindView(R.id.rl_container)
        RelativeLayout rl_container;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        this.listener = listener;
    }


    /**
     * position is the cell's index within this grid only; HomeDakaAdapter adds its own row
     * position before passing the tap on.
     */
    public interface OnChildClickListener {
        void onItemClick(int position,String id);
    }

}
