/*
 * Connects the six view fields of HomeRankUserDetailsAdapter.MyOpusViewHolder to the matching
 * views inside an inflated row, and clears them again on unbind. ButterKnife.bind in the holder's
 * constructor creates this binding, so the ids here must match the row layout.
 */
package com.garnetro.mizhi.view.homenew.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.widget.RoundImageView;

public class HomeRankUserDetailsAdapter$MyOpusViewHolder_ViewBinding implements Unbinder {
    private HomeRankUserDetailsAdapter.MyOpusViewHolder target;

    @UiThread
    public HomeRankUserDetailsAdapter$MyOpusViewHolder_ViewBinding(HomeRankUserDetailsAdapter.MyOpusViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view has another type; the
        // quoted field name is only used in that error message.
        target.layout = Utils.findRequiredViewAsType(source, R.id.rl_home_rank_user, "field 'layout'", RelativeLayout.class);
        target.tvOrderBy = Utils.findRequiredViewAsType(source, R.id.tv_home_rank_user_orderby, "field 'tvOrderBy'", TextView.class);
        target.mIconIV = Utils.findRequiredViewAsType(source, R.id.tv_home_rank_user_icon, "field 'mIconIV'", RoundImageView.class);
        target.mNameTV = Utils.findRequiredViewAsType(source, R.id.tv_home_rank_user_name, "field 'mNameTV'", TextView.class);
        target.tvLable = Utils.findRequiredViewAsType(source, R.id.tv_home_rank_user_materials_lable, "field 'tvLable'", TextView.class);
        target.tvMaterials = Utils.findRequiredViewAsType(source, R.id.tv_home_rank_user_materials, "field 'tvMaterials'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeRankUserDetailsAdapter.MyOpusViewHolder target = this.target;
        // A second unbind call fails here, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layout = null;
        target.tvOrderBy = null;
        target.mIconIV = null;
        target.mNameTV = null;
        target.tvLable = null;
        target.tvMaterials = null;
    }
}
