/*
 * Keeps the former name working: constructing it is the same as constructing IndicatorViewPager
 * with the given indicator and pager.
 */
package com.garnetro.mizhi.view.common.widget.indicator;

import android.support.v4.view.ViewPager;

/**
 * Older name of IndicatorViewPager.
 */
public class IndicatorPagerHelper extends IndicatorViewPager {

    public IndicatorPagerHelper(ScrollIndicatorView indicatorView, ViewPager viewPager) {
        super(indicatorView, viewPager);
    }
}
