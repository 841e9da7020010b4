/*
 * Extends the base activity binding with the indicator and view pager of PublishActivity. The base
 * constructor binds its own views first, and unbind clears this class's fields before passing
 * control to the base.
 */
package com.garnetro.mizhi.view.publish.activity;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.activity.NormalBaseActivity_ViewBinding;
import com.garnetro.mizhi.view.common.widget.indicator.ScrollIndicatorView;

public class PublishActivity_ViewBinding extends NormalBaseActivity_ViewBinding {
  private PublishActivity target;

  @UiThread
  public PublishActivity_ViewBinding(PublishActivity target, View source) {
    super(target, source);

    this.target = target;

    target.indicator = Utils.findRequiredViewAsType(source, R.id.publish_indicator, "field 'indicator'", ScrollIndicatorView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.publish_viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    PublishActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indicator = null;
    target.viewPager = null;

    // Called last, so a repeat unbind fails on this class's own guard before it reaches the base.
    super.unbind();
  }
}
