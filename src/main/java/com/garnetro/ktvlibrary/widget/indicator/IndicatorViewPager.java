/*
 * Keeps a ScrollIndicatorView and a ViewPager in step. The nested adapter wraps a
 * FragmentPagerAdapter whose pages come from the subclass, and the same subclass supplies the tab
 * views that the indicator builds in setTabs. A tab tap goes to the pager as a smooth scroll.
 * Pager scroll and selection events return to the indicator as a position and offset, and a
 * selection also updates currentItem and reaches the two optional listeners. setAdapter links
 * everything and snaps the indicator to the pager's page.
 */
package com.garnetro.ktvlibrary.widget.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Joins a ScrollIndicatorView to a ViewPager: one adapter gives both the tab views and the pages,
 * a tab tap shows its page, and a swipe moves the indicator.
 */
public class IndicatorViewPager {

    public interface OnItemSelectListener {
        void onItemSelected(int select, int preSelect);
    }

    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    /** Tabs and fragment pages of an IndicatorViewPager. */
    public abstract static class IndicatorFragmentPagerAdapter {

        /**
         * Made once in the constructor; getCount, getItem and getItemPosition all defer to this
         * class, so the pager and the tabs read the same count.
         */
        private final FragmentPagerAdapter pagerAdapter;
        /**
         * Set by setAdapter; until then notifyDataSetChanged refreshes only the pages.
         */
        private IndicatorViewPager host;
        private Fragment currentFragment;

        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
            pagerAdapter = new FragmentPagerAdapter(fragmentManager) {
                @Override
                public Fragment getItem(int position) {
                    return getFragmentForPage(position);
                }

                @Override
                public int getCount() {
                    return IndicatorFragmentPagerAdapter.this.getCount();
                }

                @Override
                public int getItemPosition(Object object) {
                    return IndicatorFragmentPagerAdapter.this.getItemPosition(object);
                }

                @Override
                public void setPrimaryItem(ViewGroup container, int position, Object object) {
                    super.setPrimaryItem(container, position, object);
                    // The pager reports its primary page through setPrimaryItem; the object cached
                    // here is what getCurrentFragment returns.
                    currentFragment = (Fragment) object;
                }
            };
        }

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract Fragment getFragmentForPage(int position);

        public int getItemPosition(Object object) {
            // POSITION_UNCHANGED leaves existing pages in place on notifyDataSetChanged; override
            // it to let the pager drop or move pages.
            return PagerAdapter.POSITION_UNCHANGED;
        }

        public PagerAdapter getPagerAdapter() {
            return pagerAdapter;
        }

        /** The page shown now, null before the pager has shown one. */
        public Fragment getCurrentFragment() {
            return currentFragment;
        }

        public IndicatorFragmentPagerAdapter getIndicatorAdapter() {
            return this;
        }

        /** Rebuilds the tabs and the pages after the data changed. */
        public void notifyDataSetChanged() {
            // Both the pages and the tabs are rebuilt from getCount, so afterwards their counts
            // agree.
            pagerAdapter.notifyDataSetChanged();
            if (host != null) {
                host.indicatorView.setTabs(this);
            }
        }
    }

    private final ScrollIndicatorView indicatorView;
    private final ViewPager viewPager;
    private OnItemSelectListener onItemSelectListener;
    private OnPageChangeListener onPageChangeListener;
    private int currentItem;

    public IndicatorViewPager(ScrollIndicatorView indicatorView, ViewPager viewPager) {
        this.indicatorView = indicatorView;
        this.viewPager = viewPager;
        indicatorView.setOnTabClickListener(new ScrollIndicatorView.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                // The pager's resulting scroll and selection callbacks move the indicator, so the
                // tap does not touch it directly.
                IndicatorViewPager.this.viewPager.setCurrentItem(position, true);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the leftmost visible page and positionOffset the fraction it has
                // scrolled away, e.g. halfway from page 1 to page 2 gives (1, 0.5).
                IndicatorViewPager.this.indicatorView.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // Snaps the indicator to the selected page with offset 0; later scroll frames can
                // still move it.
                IndicatorViewPager.this.indicatorView.onPageScrolled(position, 0);
                // currentItem holds the previous selection, so moving from page 0 to page 2
                // reports (2, 0).
                int preSelect = currentItem;
                currentItem = position;
                if (onItemSelectListener != null) {
                    onItemSelectListener.onItemSelected(position, preSelect);
                }
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(position);
                }
            }
        });
    }

    public void setAdapter(IndicatorFragmentPagerAdapter adapter) {
        // This back-link lets the adapter's notifyDataSetChanged rebuild these tabs.
        adapter.host = this;
        viewPager.setAdapter(adapter.getPagerAdapter());
        indicatorView.setTabs(adapter);
        // Read after the adapter is set, so the pager's starting page is used; the indicator is
        // snapped there because no page-selected event is delivered for it.
        currentItem = viewPager.getCurrentItem();
        indicatorView.onPageScrolled(currentItem, 0);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        viewPager.setCurrentItem(item, smoothScroll);
        // Reads the page back from the pager instead of using item, because the pager clamps it;
        // item 9 with 3 pages puts the indicator on 2.
        indicatorView.onPageScrolled(viewPager.getCurrentItem(), 0);
    }

    public void setPageOffscreenLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.onItemSelectListener = listener;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }
}
