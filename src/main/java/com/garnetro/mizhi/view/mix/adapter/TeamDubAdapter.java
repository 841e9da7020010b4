/*
 * Shows team dub entries as MixRowHolder rows and reports the tapped entry's id to a Listener. The
 * adapter owns its list: setData empties it and copies the given entries in, addData appends, and
 * both redraw every row; notifyDataChanged only redraws, for entries changed in place.
 */
package com.garnetro.mizhi.view.mix.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.garnetro.mizhi.model.javabean.TeamDubBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The team dub list (团队配音); a tap opens the mix.
 */
public class TeamDubAdapter extends RecyclerView.Adapter<MixRowHolder> {

    public interface Listener {
        void openDetails(String id);
    }

    private final List<TeamDubBean> items = new ArrayList<>();
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setData(List<TeamDubBean> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void addData(List<TeamDubBean> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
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
    public void onBindViewHolder(MixRowHolder holder, int position) {
        final TeamDubBean item = items.get(position);
        holder.bind(item.title, item.pic, item.alias, item.spic, item.todorolename);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id comes from the entry captured at bind time; with no listener set the tap
                // is ignored.
                if (listener != null) listener.openDetails(item.id);
            }
        });
    }
}
