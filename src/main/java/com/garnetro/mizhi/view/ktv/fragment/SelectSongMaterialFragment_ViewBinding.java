/*
 * Binds the three views of SelectSongMaterialFragment from the inflated layout into its fields,
 * and clears them again on unbind. Each lookup is required, so a layout missing one of these ids
 * fails at bind time rather than later.
 */
package com.garnetro.mizhi.view.ktv.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;

public class SelectSongMaterialFragment_ViewBinding implements Unbinder {
  private SelectSongMaterialFragment target;

  /**
   * Runs inside ButterKnife.bind in onCreateView, so the fields are set before initObjects and
   * setupRecyclerView use them.
   */
  @UiThread
  public SelectSongMaterialFragment_ViewBinding(SelectSongMaterialFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.ktv_refreshlayout, "field 'refreshLayout'", MySwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.ktv_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.mNoContentRLView = Utils.findRequiredViewAsType(source, R.id.rl_no_content_show, "field 'mNoContentRLView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectSongMaterialFragment target = this.target;
    // A second unbind throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.mNoContentRLView = null;
  }
}
