/*
 * Connects NormalBaseActivity's title-bar fields to views found under source and sends taps on the
 * back, share and clean views to clickTitleListener. rl_title_share and tv_title_clean are each
 * both a field and a click target, so each is looked up once, cast, and also kept in a private
 * field. rl_title_back is only a click target. unbind uses the kept views to detach the listeners
 * after it clears the activity's fields.
 */
package com.garnetro.mizhi.view.common.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;

public class NormalBaseActivity_ViewBinding implements Unbinder {
  private NormalBaseActivity target;

  /**
   * Kept so unbind can remove this view's listener; null after unbind.
   */
  private View shareClickView;

  private View cleanClickView;

  private View backClickView;

  @UiThread
  public NormalBaseActivity_ViewBinding(final NormalBaseActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener.
    View view;
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.common_title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.titleLeftView = Utils.findRequiredViewAsType(source, R.id.iv_title_back, "field 'titleLeftView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_title_share, "field 'titleRightLayout' and method 'clickTitleListener'");
    target.titleRightLayout = Utils.castView(view, R.id.rl_title_share, "field 'titleRightLayout'", RelativeLayout.class);
    shareClickView = view;
    // DebouncingOnClickListener ignores further clicks until its reset runs on the next
    // main-thread pass, so a fast double tap reaches clickTitleListener only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTitleListener(v);
      }
    });
    target.titleRightIv = Utils.findRequiredViewAsType(source, R.id.iv_title_share, "field 'titleRightIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_title_clean, "field 'titleRightTv' and method 'clickTitleListener'");
    target.titleRightTv = Utils.castView(view, R.id.tv_title_clean, "field 'titleRightTv'", TextView.class);
    cleanClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTitleListener(v);
      }
    });
    target.titleCenterTv = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'titleCenterTv'", TextView.class);
    // The back click target is this layout, while the field titleLeftView is the separate icon
    // iv_title_back.
    view = Utils.findRequiredView(source, R.id.rl_title_back, "method 'clickTitleListener'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTitleListener(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NormalBaseActivity target = this.target;
    // A repeat unbind throws rather than touching views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.titleLeftView = null;
    target.titleRightLayout = null;
    target.titleRightIv = null;
    target.titleRightTv = null;
    target.titleCenterTv = null;

    // Removing the listeners drops the anonymous listeners, which hold the activity through the
    // captured target.
    shareClickView.setOnClickListener(null);
    shareClickView = null;
    cleanClickView.setOnClickListener(null);
    cleanClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
