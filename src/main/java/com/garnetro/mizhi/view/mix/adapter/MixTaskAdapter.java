/*
 * Lists mix requests under an optional horizontal strip of users. The strip occupies position 0
 * only while users is non-empty, and headerCount supplies that offset to every position lookup.
 * Both setters and addMixes redraw the whole list. Taps on rows, row icons and strip users are
 * passed to the Callback, and are ignored while it is null.
 */
package com.garnetro.mizhi.view.mix.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.javabean.TeamDubBean;
import com.garnetro.mizhi.model.javabean.UserInfoBean;
import com.garnetro.mizhi.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * The mix tab's list: a strip of users on top (when there are any), then the mix requests.
 */
public class MixTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_USERS = 0;
    private static final int TYPE_MIX = 1;

    public interface Callback {
        void openMixDetails(String mid, String isShooting);
        void openUserHome(String uid);
        void openUserHomeFromActivity(String uid);
    }

    /**
     * An empty list removes the user strip row entirely.
     */
    private final List<UserInfoBean> users = new ArrayList<>();
    private final List<TeamDubBean> mixes = new ArrayList<>();
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setUsers(List<UserInfoBean> users) {
        this.users.clear();
        // A null list just clears the users, which drops the strip.
        if (users != null) this.users.addAll(users);
        notifyDataSetChanged();
    }

    public void setMixes(List<TeamDubBean> mixes) {
        this.mixes.clear();
        // Replaces the previous mixes, and unlike setUsers no null check is made.
        this.mixes.addAll(mixes);
        notifyDataSetChanged();
    }

    public void addMixes(List<TeamDubBean> mixes) {
        this.mixes.addAll(mixes);
        notifyDataSetChanged();
    }

    private int headerCount() {
        // Either 0 or 1, e.g. 3 users and 5 mixes give 1 + 5 = 6 rows.
        return users.isEmpty() ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? TYPE_USERS : TYPE_MIX;
    }

    @Override
    public int getItemCount() {
        return headerCount() + mixes.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_MIX) return new MixRowHolder(parent);
        // The strip is built in code, with one LinearLayout child in its default horizontal
        // orientation that onBindViewHolder fills later.
        HorizontalScrollView scroll = new HorizontalScrollView(parent.getContext());
        scroll.addView(new LinearLayout(parent.getContext()));
        return new RecyclerView.ViewHolder(scroll) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MixRowHolder) {
            // Subtracts the strip row: with users present, position 1 reads mixes[0].
            final TeamDubBean mix = mixes.get(position - headerCount());
            MixRowHolder row = (MixRowHolder) holder;
            row.bind(mix.title, mix.pic, mix.alias, mix.spic, mix.todorolename);
            row.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The mix's is_script value is passed as isShooting.
                    if (callback != null) callback.openMixDetails(mix.id, mix.is_script);
                }
            });
            row.iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) callback.openUserHomeFromActivity(mix.uid);
                }
            });
            return;
        }
        LinearLayout strip = (LinearLayout) ((ViewGroup) holder.itemView).getChildAt(0);
        // Clears the strip first, so rebinding rebuilds it from the current users without
        // duplicates.
        strip.removeAllViews();
        for (final UserInfoBean user : users) {
            View item = LayoutInflater.from(strip.getContext()).inflate(R.layout.item_mix_user, strip, false);
            ((TextView) item.findViewById(R.id.tv_name)).setText(user.alias);
            ImageLoader2.loadAvatar((ImageView) item.findViewById(R.id.iv_icon), user.spic);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) callback.openUserHome(user.uid);
                }
            });
            strip.addView(item);
        }
    }
}
