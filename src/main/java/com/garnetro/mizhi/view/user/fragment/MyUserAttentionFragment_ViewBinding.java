/*
 * Binds five view fields of a MyUserAttentionFragment to views found by id in an inflated layout,
 * and clears them again in unbind. The constructor must run after the layout exists, because every
 * lookup is required and Utils.findRequiredViewAsType throws when a view is missing or has the
 * wrong type. The quoted field names only serve in that error message. Each binding can be unbound
 * once.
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
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;

/**
 * Fills the fragment's view fields from the inflated layout.
 */
public class MyUserAttentionFragment_ViewBinding implements Unbinder {
  /**
   * Kept only until unbind; null afterwards marks this binding as spent.
   */
  private MyUserAttentionFragment target;

  @UiThread
  public MyUserAttentionFragment_ViewBinding(MyUserAttentionFragment target, View source) {
    this.target = target;

    target.mNoContentTextView = Utils.findRequiredViewAsType(source, R.id.tv_no_content_show, "field 'mNoContentTextView'", TextView.class);
    target.mNoContentRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_no_content_show, "field 'mNoContentRelativeLayout'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.lv_attention_manager, "field 'mRecyclerView'", RecyclerView.class);
    target.mySwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srf_my_attention, "field 'mySwipeRefreshLayout'", MySwipeRefreshLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_attention_manager, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyUserAttentionFragment target = this.target;
    // A second unbind fails loudly here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references keeps the fragment from holding the old view tree after its view is
    // destroyed.
    target.mNoContentTextView = null;
    target.mNoContentRelativeLayout = null;
    target.mRecyclerView = null;
    target.mySwipeRefreshLayout = null;
    target.mProgressBar = null;
  }
}
