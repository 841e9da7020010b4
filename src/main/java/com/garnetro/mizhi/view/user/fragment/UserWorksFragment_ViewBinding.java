/*
 * Wires the fragment's view fields. The constructor looks up each id in the inflated view and
 * assigns it to the matching package-visible field of the fragment; unbind nulls those fields
 * again.
 */
package com.garnetro.mizhi.view.user.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;

public class UserWorksFragment_ViewBinding implements Unbinder {
  private UserWorksFragment target;

  @UiThread
  public UserWorksFragment_ViewBinding(UserWorksFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has another view type; the quoted
    // field name appears in that error message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rlv_user_homepager_works, "field 'mRecyclerView'", RecyclerView.class);
    target.mNoContentGoneTextView = Utils.findRequiredViewAsType(source, R.id.tv_no_content_show, "field 'mNoContentGoneTextView'", TextView.class);
    target.mNoContentRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_no_content_show, "field 'mNoContentRelativeLayout'", RelativeLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_user_works, "field 'mProgressBar'", ProgressBar.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_user_works, "field 'mSwipeRefreshLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserWorksFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mNoContentGoneTextView = null;
    target.mNoContentRelativeLayout = null;
    target.mProgressBar = null;
    target.mSwipeRefreshLayout = null;
  }
}
