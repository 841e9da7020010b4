/*
 * Looks up the back button, the list and the refresh layout in the given root view and assigns
 * them to SrtListActivity's fields; unbind sets those fields back to null.
 */
package com.garnetro.mizhi.view.dub.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;

public class SrtListActivity_ViewBinding implements Unbinder {
    private SrtListActivity target;

    @UiThread
    public SrtListActivity_ViewBinding(SrtListActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted field name is used in that error message.
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.srt_list_back, "field 'iv_back'", ImageView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.srt_list_recycler, "field 'recyclerView'", RecyclerView.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.srt_list_refresh, "field 'refresh'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SrtListActivity target = this.target;
        // A second unbind is rejected; target is cleared first so the binding stops holding the
        // activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_back = null;
        target.recyclerView = null;
        target.refresh = null;
    }
}
