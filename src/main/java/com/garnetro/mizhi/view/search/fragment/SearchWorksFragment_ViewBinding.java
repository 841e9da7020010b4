/*
 * Fills and clears the four view fields of SearchWorksFragment. The constructor looks up each view
 * by id in the inflated layout and casts it to the field's type. unbind sets them back to null,
 * and calling it a second time throws.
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

public class SearchWorksFragment_ViewBinding implements Unbinder {
    private SearchWorksFragment target;

    @UiThread
    public SearchWorksFragment_ViewBinding(SearchWorksFragment target, View source) {
        this.target = target;

        // Each lookup fails if the id is missing or the view has another type. The quoted text
        // names the field in that error.
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_search_works, "field 'mProgressBar'", ProgressBar.class);
        target.mNoContentRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_no_content_show, "field 'mNoContentRelativeLayout'", RelativeLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.lv_search_works_result, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_search_works, "field 'mSwipeRefreshLayout'", MySwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchWorksFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before nulling the fields makes any second unbind throw.
        this.target = null;

        // Nulling these lets the fragment's null checks detect the unbound state.
        target.mProgressBar = null;
        target.mNoContentRelativeLayout = null;
        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
    }
}
