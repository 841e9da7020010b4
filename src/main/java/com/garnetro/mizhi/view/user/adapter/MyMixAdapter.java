/*
 * Lists the user's mixes in MixRowHolder rows and reports row positions to two callbacks: a tap to
 * the PositionCallback, a long press to the IndexCallback. Either may be left unset; the gesture
 * is then ignored, though a long press is still consumed. setData replaces the entries, addData
 * appends and redraws every row, and removeItem drops one row once the mix is deleted.
 */
package com.garnetro.mizhi.view.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.garnetro.mizhi.model.javabean.MyMixBean;
import com.garnetro.mizhi.view.common.callback.IndexCallback;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.mizhi.view.mix.adapter.MixRowHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * My mixes (我的合配): a tap opens the mix's works, a long press asks to delete it.
 */
public class MyMixAdapter extends RecyclerView.Adapter<MixRowHolder> {

    private final List<MyMixBean.ContentEntity.ListEntity> items = new ArrayList<>();
    private PositionCallback itemClickListener;
    private IndexCallback itemLongClickListener;

    /**
     * The context is not kept.
     */
    public MyMixAdapter(Context context) {
    }

    public void setOnItemClickListener(PositionCallback listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(IndexCallback listener) {
        itemLongClickListener = listener;
    }

    public void setData(List<MyMixBean.ContentEntity.ListEntity> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void addData(List<MyMixBean.ContentEntity.ListEntity> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // An index outside the list, such as NO_POSITION (-1), leaves it unchanged.
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public MixRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MixRowHolder(parent);
    }

    @Override
    public void onBindViewHolder(final MixRowHolder holder, int position) {
        MyMixBean.ContentEntity.ListEntity item = items.get(position);
        // The third slot shows the work count instead of an alias: an opus_num of 3 gives "3 个作品".
        // No second picture is passed.
        holder.bind(item.getTitle(), item.getPic(), item.getOpus_num() + " 个作品", null, item.getCreatetm());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Positions are read at tap time, so they stay right after rows above were
                // removed.
                if (itemClickListener != null) itemClickListener.onPositionSelected(holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemLongClickListener != null) itemLongClickListener.onIndexChanged(holder.getAdapterPosition());
                return true;
            }
        });
    }
}
