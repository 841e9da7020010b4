/*
 * Fills LookHistoryActivity's five view fields from its layout when constructed, and sets them
 * back to null on unbind. Each lookup requires the view to exist with the field's type. No click
 * listeners are attached here, so unbind only has fields to clear before handing over to the base
 * binding.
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

public class LookHistoryActivity_ViewBinding extends NormalBaseActivity_ViewBinding {
  private LookHistoryActivity target;

  @UiThread
  public LookHistoryActivity_ViewBinding(LookHistoryActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mNoContentTextView = Utils.findRequiredViewAsType(source, R.id.tv_no_content_show, "field 'mNoContentTextView'", TextView.class);
    target.mNoContentRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_no_content_show, "field 'mNoContentRelativeLayout'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.lv_look_history, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_my_lookhistory, "field 'mSwipeRefreshLayout'", MySwipeRefreshLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_look_history, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    LookHistoryActivity target = this.target;
    // Setting target to null marks the bindings as cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNoContentTextView = null;
    target.mNoContentRelativeLayout = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mProgressBar = null;

    // The base bindings are released after this class's own fields.
    super.unbind();
  }
}
