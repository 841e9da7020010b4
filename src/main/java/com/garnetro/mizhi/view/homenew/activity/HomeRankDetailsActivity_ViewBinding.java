/*
 * Binds and unbinds the RecyclerView field of HomeRankDetailsActivity, looking it up by id in the
 * given source view.
 */
package com.garnetro.mizhi.view.homenew.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;

public class HomeRankDetailsActivity_ViewBinding implements Unbinder {
    private HomeRankDetailsActivity target;

    @UiThread
    public HomeRankDetailsActivity_ViewBinding(HomeRankDetailsActivity target, View source) {
        this.target = target;

        // Throws if the id is missing from the source or the view is not a RecyclerView, so the
        // layout must contain it.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.mrcy_home_rank_details, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeRankDetailsActivity target = this.target;
        // A second unbind call fails here because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
