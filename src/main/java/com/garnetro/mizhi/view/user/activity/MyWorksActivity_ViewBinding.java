/*
 * Binds MyWorksActivity's five @BindView fields to views in the inflated layout and clears them
 * again. The constructor lets the superclass bind its views first, then looks up each id with
 * Utils.findRequiredViewAsType, which throws if a view is missing or of another type; unbind nulls
 * the same fields and finishes with super.unbind.
 */
package com.garnetro.mizhi.view.user.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.activity.NormalBaseActivity_ViewBinding;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;

public class MyWorksActivity_ViewBinding extends NormalBaseActivity_ViewBinding {
  /**
   * Kept only for unbind; set to null there, so a second unbind throws IllegalStateException.
   */
  private MyWorksActivity target13;

  @UiThread
  public MyWorksActivity_ViewBinding(MyWorksActivity target13, View source) {
    super(target13, source);

    this.target13 = target13;

    target13.mNoContentTextView = Utils.findRequiredViewAsType(source, R.id.tv_no_content_show, "field 'mNoContentTextView'", TextView.class);
    target13.mNoContentRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_no_content_show, "field 'mNoContentRelativeLayout'", RelativeLayout.class);
    target13.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_mine_my_works, "field 'mRecyclerView'", RecyclerView.class);
    target13.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_my_works, "field 'mSwipeRefreshLayout'", MySwipeRefreshLayout.class);
    target13.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_my_works, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    MyWorksActivity target13 = this.target13;
    if (target13 == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated call stops at the check above.
    this.target13 = null;

    target13.mNoContentTextView = null;
    target13.mNoContentRelativeLayout = null;
    target13.mRecyclerView = null;
    target13.mSwipeRefreshLayout = null;
    target13.mProgressBar = null;

    super.unbind();
  }
}
