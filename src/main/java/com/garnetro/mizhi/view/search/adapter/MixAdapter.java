/*
 * Shows mix search results in MixRowHolder rows and reports a tapped row's position to
 * MixItemClickListener, leaving the lookup of the entry to the caller. setData swaps in a fresh
 * copy of the results; addData appends a page and announces only the new range.
 */
package com.garnetro.mizhi.view.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.garnetro.mizhi.model.javabean.SearchMixBean;
import com.garnetro.mizhi.view.mix.adapter.MixRowHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索到的求合体列表
 */
public class MixAdapter extends RecyclerView.Adapter<MixRowHolder> {

    public interface MixItemClickListener {
        void onMixItemClick(int position);
    }

    private List<SearchMixBean.ContentEntity.ListEntity> items = new ArrayList<>();
    private MixItemClickListener listener;

    /**
     * The context is not kept; rows are built by MixRowHolder from the parent.
     */
    public MixAdapter(Context context) {
    }

    public void setOnMixItemClickListener(MixItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<SearchMixBean.ContentEntity.ListEntity> data) {
        items = new ArrayList<>(data);
        notifyDataSetChanged();
    }

    public void addData(List<SearchMixBean.ContentEntity.ListEntity> data) {
        int start = items.size();
        items.addAll(data);
        // With 20 rows shown and 10 added, rows 20 to 29 are announced as inserted and the rows
        // above are not rebound.
        notifyItemRangeInserted(start, data.size());
    }

    @Override
    public MixRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MixRowHolder(parent);
    }

    @Override
    public void onBindViewHolder(final MixRowHolder holder, int position) {
        SearchMixBean.ContentEntity.ListEntity item = items.get(position);
        holder.bind(item.getTitle(), item.getPic(), item.getAlias(), item.getSpic(), item.getCreatetm());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so it follows rows that moved since binding.
                if (listener != null) listener.onMixItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
