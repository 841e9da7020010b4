/*
 * Connects HomeSuperSpot's grid, empty layout and refresh layout fields to the views with matching
 * ids under the given root, and clears those fields again on unbind.
 */
package com.garnetro.mizhi.view.homenew.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;

public class HomeSuperSpot_ViewBinding implements Unbinder {
    private HomeSuperSpot target;

    @UiThread
    public HomeSuperSpot_ViewBinding(HomeSuperSpot target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type, so a
        // layout change fails here rather than later.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_home_super_spot, "field 'recyclerView'", RecyclerView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'tvEmpty'", RelativeLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_home_super_spot, "field 'refreshLayout'", MySwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeSuperSpot target = this.target;
        // Bindings can be cleared only once; a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.tvEmpty = null;
        target.refreshLayout = null;
    }
}
