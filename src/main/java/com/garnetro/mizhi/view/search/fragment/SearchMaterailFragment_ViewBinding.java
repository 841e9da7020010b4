/*
 * Finds the fragment's four bound views by id in the inflated layout and assigns them to its
 * fields, then clears them again on unbind. ButterKnife.bind runs the constructor, and the
 * fragment keeps this object as its Unbinder.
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

public class SearchMaterailFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks a finished binding.
   */
  private SearchMaterailFragment target;

  @UiThread
  public SearchMaterailFragment_ViewBinding(SearchMaterailFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type; the quoted text names
    // the field in that error.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_search_material, "field 'mProgressBar'", ProgressBar.class);
    target.mNoContentRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_no_content_show, "field 'mNoContentRelativeLayout'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.lv_search_fodder_result, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_search_material, "field 'mSwipeRefreshLayout'", MySwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchMaterailFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mNoContentRelativeLayout = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
  }
}
