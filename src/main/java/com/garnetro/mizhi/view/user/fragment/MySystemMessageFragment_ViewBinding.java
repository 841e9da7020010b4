/*
 * Fills MySystemMessageFragment's annotated fields with views from an inflated layout, wires the
 * login image's click to clickLogin, and releases all of it in unbind. The constructor needs the
 * layout already inflated, because each required-view lookup fails when its id is missing. unbind
 * may run only once.
 */
package com.garnetro.mizhi.view.user.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;

public class MySystemMessageFragment_ViewBinding implements Unbinder {
  private MySystemMessageFragment target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View noLoginView;

  @UiThread
  public MySystemMessageFragment_ViewBinding(final MySystemMessageFragment target, View source) {
    this.target = target;

    View view;
    target.mNoContentTextView = Utils.findRequiredViewAsType(source, R.id.tv_no_content_show, "field 'mNoContentTextView'", TextView.class);
    target.mNoContentRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_no_content_show, "field 'mNoContentRelativeLayout'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_system_message, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_system_message, "field 'mSwipeRefreshLayout'", MySwipeRefreshLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_system_message, "field 'mProgressBar'", ProgressBar.class);
    target.mNoLoginLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_need_login, "field 'mNoLoginLinearLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_my_message_no_login, "method 'clickLogin'");
    noLoginView = view;
    // DebouncingOnClickListener ignores quick repeat taps, so a double tap opens a single login
    // dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MySystemMessageFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of nulling fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNoContentTextView = null;
    target.mNoContentRelativeLayout = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mProgressBar = null;
    target.mNoLoginLinearLayout = null;

    // Detaching the listener stops the view's anonymous listener from keeping the fragment
    // reachable after unbinding.
    noLoginView.setOnClickListener(null);
    noLoginView = null;
  }
}
