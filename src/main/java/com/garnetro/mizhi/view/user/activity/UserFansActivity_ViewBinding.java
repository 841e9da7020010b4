/*
 * Binds the fans screen's views by resource id into UserFansActivity's fields and releases them on
 * unbind. The base binding is set up before these fields and torn down after them. The stored
 * target marks whether the binding is live: the first unbind nulls it along with the five fields,
 * and any later call throws IllegalStateException instead of touching the activity.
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

public class UserFansActivity_ViewBinding extends NormalBaseActivity_ViewBinding {
  private UserFansActivity target;

  @UiThread
  public UserFansActivity_ViewBinding(UserFansActivity target, View source) {
    super(target, source);
    this.target = target;

    // Each view is required: a missing id, or a view that is not of the given class, fails with an
    // exception that names the field description.
    target.mNoContentTextView = Utils.findRequiredViewAsType(source, R.id.tv_no_content_show, "field 'mNoContentTextView'", TextView.class);
    target.mNoContentRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_no_content_show, "field 'mNoContentRelativeLayout'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.lv_attention_manager, "field 'mRecyclerView'", RecyclerView.class);
    target.mySwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srf_my_attention, "field 'mySwipeRefreshLayout'", MySwipeRefreshLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_attention_manager, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    UserFansActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNoContentTextView = null;
    target.mNoContentRelativeLayout = null;
    target.mRecyclerView = null;
    target.mySwipeRefreshLayout = null;
    target.mProgressBar = null;

    super.unbind();
  }
}
