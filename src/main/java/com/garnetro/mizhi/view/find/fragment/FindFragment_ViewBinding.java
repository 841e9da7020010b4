/*
 * Fills FindFragment's indicator and viewPager fields from the layout root and clears them in
 * unbind; a second unbind throws IllegalStateException.
 */
package com.garnetro.mizhi.view.find.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.widget.indicator.ScrollIndicatorView;

public class FindFragment_ViewBinding implements Unbinder {
    private FindFragment target;

  @UiThread
  public FindFragment_ViewBinding(FindFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type.
    target.indicator = Utils.findRequiredViewAsType(source, R.id.find_indicator, "field 'indicator'", ScrollIndicatorView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.find_viewpager, "field 'viewPager'", ViewPager.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    FindFragment target = this.target;
    // Clearing target first makes a repeated unbind fail at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indicator = null;
    target.viewPager = null;
  }
}
