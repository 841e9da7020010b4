/*
 * Connects ThemeDetailsActivity's annotated fields and its onClick handler to the views of the
 * inflated layout, and takes that apart again in unbind. The constructor looks up each required
 * view by id, casts it to the field's type and fails with a message naming the field or method
 * when it is missing. The share and back views get debouncing click listeners that forward to
 * target.onClick. unbind nulls the target first, so a second call throws.
 */
package com.garnetro.mizhi.view.find.activity;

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

public class ThemeDetailsActivity_ViewBinding implements Unbinder {
  private ThemeDetailsActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View titleBackView;

  private View titleCleanView;

  @UiThread
  public ThemeDetailsActivity_ViewBinding(final ThemeDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.mTitileTextView = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitileTextView'", TextView.class);
    // One lookup serves both the field and the click method, which is why the message names both.
    view = Utils.findRequiredView(source, R.id.tv_title_clean, "field 'mShareTextView' and method 'onClick'");
    target.mShareTextView = Utils.castView(view, R.id.tv_title_clean, "field 'mShareTextView'", TextView.class);
    titleCleanView = view;
    // The debouncing listener drops a repeat click that arrives before the first has been handled,
    // so one tap cannot share or close twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.msrl_find_theme_details, "field 'mSwipeRefreshLayout'", MySwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mrcy_find_theme_details, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_title_back, "method 'onClick'");
    titleBackView = view;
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
    ThemeDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitileTextView = null;
    target.mShareTextView = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;

    // Removing the listeners stops the views from calling into a destroyed activity.
    titleCleanView.setOnClickListener(null);
    titleCleanView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
