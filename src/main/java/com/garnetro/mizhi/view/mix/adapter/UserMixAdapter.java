/*
 * Lists the user's own mix requests in MixRowHolder rows and routes three taps to a Callback: the
 * row opens the mix, the icon opens the poster's home and the delete view asks to delete. setData
 * replaces the rows, addData appends them, and removeItem drops one once a delete has gone
 * through.
 */
package com.garnetro.mizhi.view.mix.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.garnetro.mizhi.model.javabean.TeamDubBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's own mix requests, each with a delete button.
 */
public class UserMixAdapter extends RecyclerView.Adapter<MixRowHolder> {

    public interface Callback {
        void openMixDetails(String mid, String isShooting);
        void confirmDelete(String mid);
        void openUserHome(String uid);
    }

    private final List<TeamDubBean> items = new ArrayList<>();
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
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

    /**
     * Finds the first entry whose id equals mid, removes it and animates just that row out; if
     * none matches nothing changes. For example, with ids a, b, c, removeItem("b") removes index
     * 1.
     */
    public void removeItem(String mid) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).id.equals(mid)) {
                items.remove(i);
                notifyItemRemoved(i);
                return;
            }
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
    public void onBindViewHolder(MixRowHolder holder, int position) {
        final TeamDubBean item = items.get(position);
        holder.bind(item.title, item.pic, item.alias, item.spic, item.createtm);
        // The delete view is shown for every row of this list; TeamDubAdapter binds the same
        // holder without touching it.
        holder.deleteView.setVisibility(View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // is_script is handed on as the isShooting argument.
                if (callback != null) callback.openMixDetails(item.id, item.is_script);
            }
        });
        holder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.openUserHome(item.uid);
            }
        });
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.confirmDelete(item.id);
            }
        });
    }
}
