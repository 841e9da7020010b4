/*
 * Binds the six views of the first super spot card layout, the one without a nested message list,
 * into a SuperSpotViewHolder and releases them in unbind. All ids belong to the "one" layout, so
 * this binding only works on views inflated from that layout.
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
import com.garnetro.mizhi.view.common.widget.RectangleImageView;

public class HomeSuperSpotAdapter$SuperSpotViewHolder_ViewBinding implements Unbinder {
    private HomeSuperSpotAdapter.SuperSpotViewHolder target;

    @UiThread
    public HomeSuperSpotAdapter$SuperSpotViewHolder_ViewBinding(HomeSuperSpotAdapter.SuperSpotViewHolder target, View source) {
        this.target = target;

        // Every lookup is required: a missing id or a wrong view class throws while the holder is
        // being built.
        target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_super_spot_one_bg, "field 'ivBg'", ImageView.class);
        target.rIvShadow = Utils.findRequiredViewAsType(source, R.id.iv_super_spot_one_shadow, "field 'rIvShadow'", RectangleImageView.class);
        target.itemIv = Utils.findRequiredViewAsType(source, R.id.tv_super_spot_one_icon, "field 'itemIv'", CircleImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_super_spot_one_title, "field 'tvTitle'", TextView.class);
        target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_super_spot_one_author, "field 'tvAuthor'", TextView.class);
        target.tvPlays = Utils.findRequiredViewAsType(source, R.id.tv_super_spot_one_plays, "field 'tvPlays'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeSuperSpotAdapter.SuperSpotViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the stored target before the fields makes a repeated unbind hit the exception
        // above.
        this.target = null;

        target.ivBg = null;
        target.rIvShadow = null;
        target.itemIv = null;
        target.tvTitle = null;
        target.tvAuthor = null;
        target.tvPlays = null;
    }
}
