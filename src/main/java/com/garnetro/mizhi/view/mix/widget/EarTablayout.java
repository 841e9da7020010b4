/*
 * Extends the support TabLayout so that a sliding image indicator moves behind the tabs as a
 * ViewPager scrolls. The constructor lifts the TabLayout's first child, the tab strip, into a
 * FrameLayout that sits above a SliderView. Every tab add or remove then pushes the strip's child
 * count to the slider. setupWithViewPager installs PageListener, which hands the slider the tab
 * layout and forwards each scroll position to it. The slider sizes its image to the first tab's
 * measured width and shifts it with scrollTo; it does nothing until setupWithTabLayout has given
 * it a tab layout.
 */
package com.garnetro.mizhi.view.mix.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garnetro.mizhi.R;

import java.lang.ref.SoftReference;

public class EarTablayout extends TabLayout {
    private LinearLayout tabStrip;
    private SliderView sliderView;

    public EarTablayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EarTablayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The first child of TabLayout is taken as the tab strip; it must be detached before it
        // can be re-added inside the wrapper.
        tabStrip = (LinearLayout) getChildAt(0);
        removeView(tabStrip);

        FrameLayout wrapper = new FrameLayout(context);
        addView(wrapper, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The slider is added to the FrameLayout before the strip, so it is drawn underneath the
        // tabs.
        sliderView = new SliderView(context);
        wrapper.addView(sliderView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        wrapper.addView(tabStrip, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void addTab(Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);
        // Each tab change resends the strip's child count, and refresh then re-sizes the indicator
        // against the current first tab.
        sliderView.setTotalNum(tabStrip.getChildCount());
    }

    @Override
    public void addTab(Tab tab, boolean setSelected) {
        super.addTab(tab, setSelected);
        sliderView.setTotalNum(tabStrip.getChildCount());
    }

    public LinearLayout getTabStrip() {
        return tabStrip;
    }

    @Override
    public void removeAllTabs() {
        super.removeAllTabs();
        sliderView.setTotalNum(tabStrip.getChildCount());
    }

    @Override
    public void removeTab(Tab tab) {
        super.removeTab(tab);
        sliderView.setTotalNum(tabStrip.getChildCount());
    }

    @Override
    public void removeTabAt(int position) {
        super.removeTabAt(position);
        sliderView.setTotalNum(tabStrip.getChildCount());
    }

    public void setSliderImage(@DrawableRes int drawableRes) {
        sliderView.setSliderImage(ContextCompat.getDrawable(getContext(), drawableRes));
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager) {
        super.setupWithViewPager(viewPager);
        // Clearing removes every listener on the pager, including the one super just registered,
        // so PageListener (itself a TabLayoutOnPageChangeListener) is what keeps tab selection in
        // step with the pager.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new PageListener(this, sliderView));
    }

    /**
     * Holds the slider through a SoftReference and skips scroll updates once that reference has
     * been cleared.
     */
    public static class PageListener extends TabLayoutOnPageChangeListener {
        private final SoftReference<SliderView> sliderRef;

        public PageListener(TabLayout tabLayout, SliderView sliderView) {
            super(tabLayout);
            sliderRef = new SoftReference<>(sliderView);
            // Binding here is what lets the slider find the tab strip; before this call
            // computeScrollX returns 0 and refresh does nothing.
            sliderView.setupWithTabLayout(tabLayout);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            SliderView sliderView = sliderRef.get();
            if (null != sliderView) {
                sliderView.scrollIndicator(position, positionOffset);
            }
        }
    }

    public class SliderView extends LinearLayout {
        /**
         * Mirrors the tab count; scrollIndicator ignores positions that round to an index outside
         * 0 to totalNum-1.
         */
        private int totalNum = 0;
        private ImageView indicator;
        private TabLayout tabLayout;
        private Drawable sliderImage;

        public SliderView(Context context) {
            super(context);
            initView(context);
        }

        /**
         * Needs the tab layout set and at least one tab. It re-reads the count from the strip, so
         * the value given to setTotalNum only stays when no tab layout is bound.
         */
        private void refresh() {
            LinearLayout tabStrip = getTabStrip();
            if (tabStrip != null) {
                totalNum = tabStrip.getChildCount();
                if (totalNum > 0) {
                    updateIndicator(tabStrip.getChildAt(0).getMeasuredWidth());
                }
            }
        }

        /**
         * Example: a first tab 200 px wide gives an indicator 200 px wide, with 20 px padding on
         * each side, half the slider's height, and centred vertically.
         */
        private void updateIndicator(int elementWidth) {
            LayoutParams layoutParams = (LayoutParams) indicator.getLayoutParams();
            layoutParams.width = elementWidth;
            layoutParams.height = getHeight() / 2;
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            indicator.setPadding(elementWidth / 10, 0, elementWidth / 10, 0);
            indicator.setLayoutParams(layoutParams);
        }

        private void scrollIndicator(int position, float positionOffset) {
            // Rounding picks the page nearer to the scroll point: position 2 with offset 0.6 gives
            // 3, which is skipped when there are only three tabs.
            int calculatePage = Math.round(position + positionOffset);
            if (calculatePage >= 0 && calculatePage < totalNum) {
                int targetScrollX = computeScrollX(position, positionOffset);
                scrollTo(targetScrollX, 0);
            }
        }

        private void initView(Context context) {
            sliderImage = ContextCompat.getDrawable(context, R.mipmap.icon_xuanze1);
            indicator = new ImageView(context);
            indicator.setImageDrawable(sliderImage);
            addView(indicator, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        /**
         * Moves by half the summed widths of the current and next tab times the offset, which is
         * the distance between their centres scaled by the offset. Example: left 200, widths 100
         * and 140, offset 0.5 gives 200 + 60, returned as -260, because scrollTo with a negative x
         * shifts the content right.
         */
        private int computeScrollX(int position, float positionOffset) {
            if (tabLayout != null) {
                LinearLayout tabStrip = getTabStrip();
                if (tabStrip != null) {
                    View selectedTabView = tabStrip.getChildAt(position);
                    // The last tab has no neighbour, so its next width counts as 0.
                    View nextTabView = (position + 1) < tabStrip.getChildCount() ? tabStrip.getChildAt(position + 1) : null;

                    int selectedWidth = selectedTabView != null ? selectedTabView.getWidth() : 0;
                    int nextWidth = nextTabView != null ? nextTabView.getWidth() : 0;

                    int scrollBase = selectedTabView != null ? selectedTabView.getLeft() : 0;
                    int scrollOffset = (int) ((selectedWidth + nextWidth) * positionOffset * 0.5f);
                    return -(scrollBase + scrollOffset);
                }
            }
            return 0;
        }

        private LinearLayout getTabStrip() {
            if (tabLayout != null) {
                // For any other TabLayout the first child is taken as the strip.
                return tabLayout instanceof EarTablayout ? ((EarTablayout) tabLayout).getTabStrip() : (LinearLayout) tabLayout.getChildAt(0);
            }
            return null;
        }

        public Drawable getSliderImage() {
            return sliderImage;
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            refresh();
        }

        public void setSliderImage(Drawable sliderImage) {
            this.sliderImage = sliderImage;
            indicator.setImageDrawable(this.sliderImage);
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;

            refresh();
        }

        public void setupWithTabLayout(TabLayout tabLayout) {
            this.tabLayout = tabLayout;
            refresh();
        }
    }
}
