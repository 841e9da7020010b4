/*
 * Binds OpusShowActivity's back layout and title text, and wires a debounced click on
 * rl_title_back to onClickBack, which finishes the activity. unbind clears both fields and
 * detaches the listener.
 */
package com.garnetro.mizhi.view.common.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;

public class OpusShowActivity_ViewBinding implements Unbinder {
  private OpusShowActivity target;

  /**
   * Kept separately so unbind can still remove the listener after the field rl_title_back is set
   * to null.
   */
  private View backClickView;

  @UiThread
  public OpusShowActivity_ViewBinding(final OpusShowActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_title_back, "field 'rl_title_back' and method 'onClickBack'");
    target.rl_title_back = Utils.castView(view, R.id.rl_title_back, "field 'rl_title_back'", RelativeLayout.class);
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
    target.tv_title_name = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tv_title_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpusShowActivity target = this.target;
    // Calling unbind twice throws here instead of reaching the null backClickView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_title_back = null;
    target.tv_title_name = null;

    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
