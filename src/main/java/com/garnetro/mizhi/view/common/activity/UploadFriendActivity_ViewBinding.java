/*
 * Binds UploadFriendActivity's swipe layout, list and title views by id into its fields and routes
 * clicks on the confirm and back views to its onClick. The constructor looks up each required view
 * in source and throws if one is missing or has the wrong type. unbind clears the fields and
 * detaches both click listeners, and it may run only once.
 */
package com.garnetro.mizhi.view.common.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;

public class UploadFriendActivity_ViewBinding implements Unbinder {
  private UploadFriendActivity target;

  /**
   * The clicked views are kept here only so unbind can detach their listeners.
   */
  private View viewTitleBack;

  private View viewTitleClean;

  @UiThread
  public UploadFriendActivity_ViewBinding(final UploadFriendActivity target, View source) {
    this.target = target;

    View view;
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", MySwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_title_clean, "field 'tv_title_clean' and method 'onClick'");
    target.tv_title_clean = Utils.castView(view, R.id.tv_title_clean, "field 'tv_title_clean'", TextView.class);
    viewTitleClean = view;
    // ButterKnife's DebouncingOnClickListener filters out rapid repeat clicks before forwarding to
    // target.onClick, so a double tap on confirm returns the result once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_title_name = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tv_title_name'", TextView.class);
    // The back view is not kept in a field of the activity, so it is looked up only to attach the
    // click handler.
    view = Utils.findRequiredView(source, R.id.rl_title_back, "method 'onClick'");
    viewTitleBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadFriendActivity target = this.target;
    // A second call throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.tv_title_clean = null;
    target.tv_title_name = null;

    // Removing the listeners drops the anonymous classes that capture target.
    viewTitleClean.setOnClickListener(null);
    viewTitleClean = null;
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
  }
}
