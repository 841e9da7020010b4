/*
 * Looks up the five views VideoCacheActivity uses (a progress bar, a list, a swipe-refresh layout,
 * and the empty-state text and its container) and stores them in the activity's fields after the
 * parent binding has run. unbind nulls these fields before calling the parent's unbind, so the
 * subclass lets go of its own views first. The stored activity reference also acts as a guard: it
 * is cleared on the first unbind, so a second call throws IllegalStateException.
 */
package com.garnetro.mizhi.view.common.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;

public class VideoCacheActivity_ViewBinding extends NormalBaseActivity_ViewBinding {
  private VideoCacheActivity activity;

  @UiThread
  public VideoCacheActivity_ViewBinding(VideoCacheActivity activity, View view) {
    super(activity, view);
    this.activity = activity;

    // Each lookup is required, so a missing or wrongly typed view makes Butter Knife throw an
    // error that names the field given in the description string.
    activity.mProgressBar = Utils.findRequiredViewAsType(view, R.id.pb_my_works, "field 'mProgressBar'", ProgressBar.class);
    activity.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.rcv_mine_my_works, "field 'mRecyclerView'", RecyclerView.class);
    activity.mSwipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.srl_my_works, "field 'mSwipeRefreshLayout'", MySwipeRefreshLayout.class);
    activity.mNoContentTextView = Utils.findRequiredViewAsType(view, R.id.tv_no_content_show, "field 'mNoContentTextView'", TextView.class);
    activity.mNoContentRelativeLayout = Utils.findRequiredViewAsType(view, R.id.rl_no_content_show, "field 'mNoContentRelativeLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    VideoCacheActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.mProgressBar = null;
    activity.mRecyclerView = null;
    activity.mSwipeRefreshLayout = null;
    activity.mNoContentTextView = null;
    activity.mNoContentRelativeLayout = null;

    super.unbind();
  }
}
