/*
 * Binds the indicator and ViewPager fields of SelectAllSongMaterilaFragment to views under the
 * root view by id. unbind nulls both fields.
 */
package com.garnetro.mizhi.view.ktv.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.widget.indicator.ScrollIndicatorView;

public class SelectAllSongMaterilaFragment_ViewBinding implements Unbinder {
  private SelectAllSongMaterilaFragment target;

  @UiThread
  public SelectAllSongMaterilaFragment_ViewBinding(SelectAllSongMaterilaFragment target,
      View source) {
    this.target = target;

    target.indicator = Utils.findRequiredViewAsType(source, R.id.publish_indicator, "field 'indicator'", ScrollIndicatorView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.publish_viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectAllSongMaterilaFragment target = this.target;
    // A second unbind call throws once the target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indicator = null;
    target.viewPager = null;
  }
}
