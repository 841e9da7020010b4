/*
 * Shows a horizontally scrollable row of tab views with a slider under the selected one.
 * IndicatorViewPager fills the row through setTabs and sends pager movement to onPageScrolled.
 * That method stores the position and offset, gives each tab its selection share through the
 * transition listener, scrolls the row to centre the tab and redraws. dispatchDraw then places the
 * DrawableBar between the current tab and the next by the same offset.
 */
package com.garnetro.ktvlibrary.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Row of tabs above a ViewPager. Tabs come from an IndicatorViewPager's adapter; the slider
 * follows the pager's scroll and each tab is told how far it is selected (0 to 1).
 */
public class ScrollIndicatorView extends HorizontalScrollView {

    public interface OnTransitionListener {
        void onTransition(View view, int position, float selectPercent);
    }

    interface OnTabClickListener {
        void onTabClick(int position);
    }

    /**
     * The scroll view's only child; every tab lives in it, and setFillViewport(true) stretches it
     * to the view's width.
     */
    private final LinearLayout tabLayout;
    private DrawableBar scrollBar;
    private OnTransitionListener transitionListener;
    private OnTabClickListener tabClickListener;
    /**
     * Last reported page index and its scroll fraction (0 to 1); getSelectPercent and dispatchDraw
     * both read them.
     */
    private int position;
    private float positionOffset;

    public ScrollIndicatorView(Context context) {
        this(context, null);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setScrollBar(DrawableBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    public void setOnTransitionListener(OnTransitionListener listener) {
        this.transitionListener = listener;
        updateTransition();
    }

    void setOnTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    /** Rebuilds the tabs, each one as wide as its share of the row. */
    void setTabs(IndicatorViewPager.IndicatorFragmentPagerAdapter adapter) {
        int count = adapter.getCount();
        // Old tabs are kept before clearing so the adapter can reuse them as convertView at the
        // same index; surplus old views are dropped.
        View[] old = new View[tabLayout.getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = tabLayout.getChildAt(i);
        }
        tabLayout.removeAllViews();
        for (int i = 0; i < count; i++) {
            View tab = adapter.getViewForTab(i, i < old.length ? old[i] : null, tabLayout);
            final int index = i;
            // Each rebuild makes new listeners that capture their index; taps do nothing until
            // IndicatorViewPager sets tabClickListener.
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tabClickListener != null) {
                        tabClickListener.onTabClick(index);
                    }
                }
            });
            // Width 0 with weight 1 splits the row equally, e.g. 4 tabs in a 400 px row get 100 px
            // each.
            tabLayout.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // Pulls a position left past the end back onto the last tab, e.g. 5 with 3 tabs becomes 2,
        // and 0 when there are no tabs.
        if (position >= count) {
            position = Math.max(count - 1, 0);
            positionOffset = 0;
        }
        updateTransition();
    }

    void onPageScrolled(int position, float positionOffset) {
        this.position = position;
        this.positionOffset = positionOffset;
        updateTransition();
        View tab = tabLayout.getChildAt(position);
        if (tab != null) {
            // Scrolls so the tab's centre meets the view's centre: a tab at left 300, 100 px wide,
            // in a 400 px view gives scroll x 150.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    /** How far the tab at index is selected: 1 for the page shown, shared during a swipe. */
    float getSelectPercent(int index) {
        // During a swipe the share passes from the current tab to the next: offset 0.3 gives 0.7
        // to position, 0.3 to position + 1, and 0 to every other tab.
        if (index == position) {
            return 1 - positionOffset;
        }
        if (index == position + 1) {
            return positionOffset;
        }
        return 0;
    }

    private void updateTransition() {
        if (transitionListener == null) {
            return;
        }
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            transitionListener.onTransition(tabLayout.getChildAt(i), i, getSelectPercent(i));
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Tabs are drawn first, so the bar lies on top of them.
        super.dispatchDraw(canvas);
        View tab = tabLayout.getChildAt(position);
        if (scrollBar == null || tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        // Moves each edge toward the next tab: a tab at 0..100 with the next at 100..200 and
        // offset 0.5 puts the bar over 50..150; on the last tab there is no next, so the bar stays
        // put.
        View next = tabLayout.getChildAt(position + 1);
        if (next != null) {
            left += (next.getLeft() - left) * positionOffset;
            right += (next.getRight() - right) * positionOffset;
        }
        scrollBar.draw(canvas, left, right, getHeight());
    }
}
