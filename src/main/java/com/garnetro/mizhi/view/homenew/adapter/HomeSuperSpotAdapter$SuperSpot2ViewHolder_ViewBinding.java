/*
 * Binds the seven views of the second super spot card layout, including the nested auto-polling
 * message list, into a SuperSpot2ViewHolder when that holder calls ButterKnife.bind. unbind clears
 * the same fields again.
 */
package com.garnetro.mizhi.view.homenew.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.ktvlibrary.widget.CircleImageView;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.widget.AutoPollRecyclerView;
import com.garnetro.mizhi.view.common.widget.RectangleImageView;

public class HomeSuperSpotAdapter$SuperSpot2ViewHolder_ViewBinding implements Unbinder {
    /**
     * Set only between construction and unbind; a null value marks the bindings as already
     * cleared.
     */
    private HomeSuperSpotAdapter.SuperSpot2ViewHolder target;

    @UiThread
    public HomeSuperSpotAdapter$SuperSpot2ViewHolder_ViewBinding(HomeSuperSpotAdapter.SuperSpot2ViewHolder target, View source) {
        this.target = target;

        target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_super_spot_two_bg, "field 'ivBg'", ImageView.class);
        target.rIvShadow = Utils.findRequiredViewAsType(source, R.id.iv_super_spot_two_shadow, "field 'rIvShadow'", RectangleImageView.class);
        target.itemIv = Utils.findRequiredViewAsType(source, R.id.tv_super_spot_two_icon, "field 'itemIv'", CircleImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_super_spot_two_title, "field 'tvTitle'", TextView.class);
        target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_super_spot_two_author, "field 'tvAuthor'", TextView.class);
        target.tvPlays = Utils.findRequiredViewAsType(source, R.id.tv_super_spot_two_plays, "field 'tvPlays'", TextView.class);
        // This nested list is the one the spot adapter later wires to a HomeRoomMessageAdapter. A
        // layout without this id fails here, when the row is created, rather than later at bind
        // time.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_two, "field 'recyclerView'", AutoPollRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeSuperSpotAdapter.SuperSpot2ViewHolder target = this.target;
        // Because target is cleared just below, a second unbind call throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBg = null;
        target.rIvShadow = null;
        target.itemIv = null;
        target.tvTitle = null;
        target.tvAuthor = null;
        target.tvPlays = null;
        target.recyclerView = null;
    }
}
