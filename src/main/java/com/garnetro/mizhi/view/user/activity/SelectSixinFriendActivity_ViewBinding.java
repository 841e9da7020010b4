/*
 * Binds SelectSixinFriendActivity's four @BindView fields after the superclass binding has run,
 * using Utils.findRequiredViewAsType, which throws when a view is absent or of another type.
 * unbind reverses this: it nulls the same fields, then lets the superclass clear its own.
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

public class SelectSixinFriendActivity_ViewBinding extends NormalBaseActivity_ViewBinding {
  /**
   * Set to null by unbind, so calling unbind twice throws IllegalStateException.
   */
  private SelectSixinFriendActivity target14;

  @UiThread
  public SelectSixinFriendActivity_ViewBinding(SelectSixinFriendActivity target14, View source) {
    super(target14, source);

    this.target14 = target14;

    target14.mNoContentTextView = Utils.findRequiredViewAsType(source, R.id.tv_no_content_show, "field 'mNoContentTextView'", TextView.class);
    target14.mNoContentRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_no_content_show, "field 'mNoContentRelativeLayout'", RelativeLayout.class);
    target14.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.lv_attention_manager, "field 'mRecyclerView'", RecyclerView.class);
    target14.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_attention_manager, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SelectSixinFriendActivity target14 = this.target14;
    if (target14 == null) throw new IllegalStateException("Bindings already cleared.");
    this.target14 = null;

    target14.mNoContentTextView = null;
    target14.mNoContentRelativeLayout = null;
    target14.mRecyclerView = null;
    target14.mProgressBar = null;

    // Called last, after this class's fields are cleared.
    super.unbind();
  }
}
