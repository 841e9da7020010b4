/*
 * Binds the three views of NewMaterialDetailsActivity's layout into its fields and clears them
 * again on unbind. The constructor looks each view up by id under source.
 * Utils.findRequiredViewAsType throws IllegalStateException when an id is missing or the view has
 * another class, so the layout must contain all three with these types.
 */
package com.garnetro.mizhi.view.common.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.widget.VideoPlayer;
import com.garnetro.mizhi.view.common.widget.indicator.ScrollIndicatorView;

public class NewMaterialDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only until unbind; null afterwards marks this binding as spent.
   */
  private NewMaterialDetailsActivity target;

  @UiThread
  public NewMaterialDetailsActivity_ViewBinding(NewMaterialDetailsActivity target, View source) {
    this.target = target;

    target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.material_videoPlayer, "field 'mVideoPlayer'", VideoPlayer.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.material_indicator, "field 'mIndicator'", ScrollIndicatorView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.material_viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewMaterialDetailsActivity target = this.target;
    // A second unbind call fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoPlayer = null;
    target.mIndicator = null;
    target.mViewPager = null;
  }
}
