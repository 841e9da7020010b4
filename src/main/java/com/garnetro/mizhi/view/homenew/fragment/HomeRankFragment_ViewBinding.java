/*
 * Connects HomeRankFragment to its layout. The list and the refresh layout are looked up with a
 * class check, the footer as a plain View, and unbind nulls all three fields.
 */
package com.garnetro.mizhi.view.homenew.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;

public class HomeRankFragment_ViewBinding implements Unbinder {
    private HomeRankFragment target;

    @UiThread
    public HomeRankFragment_ViewBinding(HomeRankFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_home_rank, "field \'recyclerView\'",
                RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_home_rank, "field \'refreshLayout\'",
                MySwipeRefreshLayout.class);
        // findRequiredView only checks that the id exists, because the field is a plain View.
        target.bottom = Utils.findRequiredView(source, R.id.view_home_rank_bottom, "field \'bottom\'");//拿到底部的View
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeRankFragment target = this.target;
        // Fails on a second unbind, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.refreshLayout = null;
        target.bottom = null;
    }
}
