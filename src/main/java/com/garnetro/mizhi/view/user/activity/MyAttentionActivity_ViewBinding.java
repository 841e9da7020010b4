/*
 * Binds the five views that MyAttentionActivity needs and clears them again on unbind. The
 * constructor first lets the base binding do its own lookups. It then finds each view in source by
 * resource id with Utils.findRequiredViewAsType, which throws if a view is missing or has the
 * wrong type. unbind nulls the same fields and then hands off to the base class. It may be called
 * only once.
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

public class MyAttentionActivity_ViewBinding extends NormalBaseActivity_ViewBinding {
  private MyAttentionActivity target;

  @UiThread
  public MyAttentionActivity_ViewBinding(MyAttentionActivity target, View source) {
    // The base binding has to run first so that the fields it owns are set before this subclass
    // adds its own.
    super(target, source);
    this.target = target;

    target.mNoContentTextView = Utils.findRequiredViewAsType(source, R.id.tv_no_content_show, "field 'mNoContentTextView'", TextView.class);
    target.mNoContentRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_no_content_show, "field 'mNoContentRelativeLayout'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.lv_attention_manager, "field 'mRecyclerView'", RecyclerView.class);
    target.mySwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srf_my_attention, "field 'mySwipeRefreshLayout'", MySwipeRefreshLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_attention_manager, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    MyAttentionActivity target = this.target;
    // this.target is nulled just below, so a second unbind call fails here instead of nulling
    // fields on an activity whose bindings are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNoContentTextView = null;
    target.mNoContentRelativeLayout = null;
    target.mRecyclerView = null;
    target.mySwipeRefreshLayout = null;
    target.mProgressBar = null;

    // The subclass fields are cleared before the base class clears its own, which is the reverse
    // of the order in the constructor.
    super.unbind();
  }
}
