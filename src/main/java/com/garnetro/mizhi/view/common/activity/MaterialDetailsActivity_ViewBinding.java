/*
 * Links the nine view fields of MaterialDetailsActivity to the views with the matching ids under a
 * given root view, and clears those fields again on unbind. The constructor looks up each id with
 * Utils.findRequiredViewAsType, which throws when a view is missing or has a different type.
 * unbind sets every field to null and drops its target, so a second unbind throws
 * IllegalStateException.
 */
package com.garnetro.mizhi.view.common.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.widget.VideoPlayer;

public class MaterialDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards.
   */
  private MaterialDetailsActivity target;

  @UiThread
  public MaterialDetailsActivity_ViewBinding(MaterialDetailsActivity target, View source) {
    this.target = target;

    // The ids match the @BindView annotations in the activity, and the quoted field name appears
    // in the exception message when a lookup fails.
    target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.videoPlayer, "field 'mVideoPlayer'", VideoPlayer.class);
    target.tableLayout = Utils.findRequiredViewAsType(source, R.id.tableLayout, "field 'tableLayout'", TabLayout.class);
    target.rl_comment = Utils.findRequiredViewAsType(source, R.id.rl_comment, "field 'rl_comment'", RelativeLayout.class);
    target.iv_collect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'iv_collect'", ImageView.class);
    target.rl_collect = Utils.findRequiredViewAsType(source, R.id.rl_collect, "field 'rl_collect'", RelativeLayout.class);
    target.rl_share = Utils.findRequiredViewAsType(source, R.id.rl_share, "field 'rl_share'", RelativeLayout.class);
    target.rl_bottom_operate = Utils.findRequiredViewAsType(source, R.id.rl_bottom_operate, "field 'rl_bottom_operate'", RelativeLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.iv_dub = Utils.findRequiredViewAsType(source, R.id.iv_dub, "field 'iv_dub'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MaterialDetailsActivity target = this.target;
    // Example: calling unbind twice makes the second call find target null and throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoPlayer = null;
    target.tableLayout = null;
    target.rl_comment = null;
    target.iv_collect = null;
    target.rl_collect = null;
    target.rl_share = null;
    target.rl_bottom_operate = null;
    target.mViewPager = null;
    target.iv_dub = null;
  }
}
