/*
 * Finds the fragment's four bound views in the inflated layout and stores them in its fields, then
 * sets those fields back to null on unbind.
 */
package com.garnetro.mizhi.view.search.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;

public class SearchClubFragment_ViewBinding implements Unbinder {
    private SearchClubFragment target;

    @UiThread
    public SearchClubFragment_ViewBinding(SearchClubFragment target, View source) {
        this.target = target;

        // Each lookup fails at bind time if the id is missing from the layout or the view has a
        // different type.
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_search_club, "field 'mProgressBar'", ProgressBar.class);
        target.mNoContentRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_no_content_show, "field 'mNoContentRelativeLayout'", RelativeLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.lv_search_club_result, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_search_club, "field 'mSwipeRefreshLayout'", MySwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchClubFragment target = this.target;
        // A second unbind throws, so each bind may be undone only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // These nulls are what the fragment's null checks detect once its view is destroyed.
        target.mProgressBar = null;
        target.mNoContentRelativeLayout = null;
        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
    }
}
