/*
 * Links the app's ScrollIndicatorView to a ViewPager through the library class.
 * IndicatorPagerAdapter turns the library's two callbacks into getTabView and getItem, so a
 * subclass gives the tab view and fragment of each position under those names.
 */
package com.garnetro.mizhi.view.common.widget.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * The app's indicator-to-pager link: the library's IndicatorViewPager, with an adapter that
 * gives tabs by getTabView and pages by getItem.
 */
public class IndicatorViewPager extends com.garnetro.ktvlibrary.widget.indicator.IndicatorViewPager {

    public abstract static class IndicatorPagerAdapter extends IndicatorFragmentPagerAdapter {

        public IndicatorPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public abstract View getTabView(int position, View convertView, ViewGroup container);

        public abstract Fragment getItem(int position);

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            return getTabView(position, convertView, container);
        }

        /**
         * The library asks for a page's fragment here, and the subclass answers through getItem
         * with the same position.
         */
        @Override
        public Fragment getFragmentForPage(int position) {
            return getItem(position);
        }
    }

    public IndicatorViewPager(ScrollIndicatorView indicatorView, ViewPager viewPager) {
        super(indicatorView, viewPager);
    }
}
