/*
 * Inflates one item_mix_request row, with cover, owner icon, title, owner name, time and a delete
 * label. bind fills it from plain strings.
 */
package com.garnetro.mizhi.view.mix.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.util.ImageLoader2;

/**
 * One row of the mix lists (item_mix_request): cover, title, owner and time.
 */
public class MixRowHolder extends RecyclerView.ViewHolder {
    public final ImageView coverView;
    public final ImageView iconView;
    public final TextView titleView;
    public final TextView nameView;
    public final TextView timeView;
    /**
     * bind always hides it.
     */
    public final TextView deleteView;

    public MixRowHolder(ViewGroup parent) {
        // Inflates against the parent with attachToRoot false, because RecyclerView attaches the
        // row itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mix_request, parent, false));
        coverView = (ImageView) itemView.findViewById(R.id.iv_cover);
        iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        nameView = (TextView) itemView.findViewById(R.id.tv_name);
        timeView = (TextView) itemView.findViewById(R.id.tv_time);
        deleteView = (TextView) itemView.findViewById(R.id.tv_delete);
    }

    /**
     * The alias fills the name view, and pic and spic load the cover and the small icon
     * respectively.
     */
    public void bind(String title, String pic, String alias, String spic, String time) {
        titleView.setText(title);
        nameView.setText(alias);
        timeView.setText(time);
        ImageLoader2.loadImage(coverView, pic);
        ImageLoader2.loadImage(iconView, spic);
        // Reset on every bind, so a recycled row never keeps a delete label shown elsewhere.
        deleteView.setVisibility(View.GONE);
    }
}
