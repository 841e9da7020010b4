/*
 * Connects HomeFragmentNew to its layout. The constructor finds the indicator and the view pager
 * by id and stores them in the fragment's fields, and unbind clears them again.
 */
package com.garnetro.mizhi.view.homenew.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.widget.NoScrollViewPager;
import com.garnetro.mizhi.view.common.widget.indicator.ScrollIndicatorView;

public class HomeFragmentNew_ViewBinding implements Unbinder {
    private HomeFragmentNew target;

    @UiThread
    public HomeFragmentNew_ViewBinding(HomeFragmentNew target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another class, so a
        // mismatched layout fails at bind time.
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.fg_home_new_indicator, "field 'mIndicator'", ScrollIndicatorView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.fg_home_new_viewpager, "field 'mViewPager'", NoScrollViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFragmentNew target = this.target;
        // A second unbind fails here, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIndicator = null;
        target.mViewPager = null;
    }
}
