/*
 * Builds the home screen's tabbed pager: a scroll indicator bound to a non-scrolling view pager,
 * with one tab per string in the home_category array. initData wires the parts in a fixed order.
 * The view-pager step needs the IndicatorViewPager made by the indicator step and the category
 * list read before it. Once built, the pager adapter is the shared state that setPageVisible and
 * setUserVisibleHint use to pass visibility on to the child pages.
 */
package com.garnetro.mizhi.view.homenew.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.mizhi.view.common.fragment.LazyBaseFragment;
import com.garnetro.mizhi.view.common.widget.NoScrollViewPager;
import com.garnetro.mizhi.view.common.widget.indicator.ColorBar;
import com.garnetro.mizhi.view.common.widget.indicator.IndicatorListeners;
import com.garnetro.mizhi.view.common.widget.indicator.IndicatorViewPager;
import com.garnetro.mizhi.view.common.widget.indicator.ScrollIndicatorView;
import com.garnetro.mizhi.view.homenew.adapter.HomeTabAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * 首页
 */

public class HomeFragmentNew extends LazyBaseFragment {

    @BindView(R.id.fg_home_new_indicator)
    ScrollIndicatorView mIndicator;
    @BindView(R.id.fg_home_new_viewpager)
    NoScrollViewPager mViewPager;
    /**
     * Couples mIndicator with mViewPager. It is null until initIndicator runs, so initViewPager
     * must be called after it.
     */
    private IndicatorViewPager indicatorHelper;

    /**
     * Tab titles read from resources and handed to HomeTabAdapter, which receives one entry per
     * tab.
     */
    private List<String> categories;

    private HomeTabAdapter pagerAdapter;

    @Override
    @LayoutRes
    public int getLayoutId() {
        return R.layout.fg_home_new;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initIndicator();
        initCategories();
        initViewPager();
    }

    /**
     * 初始化滚动导航
     */
    public void initIndicator() {
        // Uses the xuanze drawable as the sliding bar under the selected tab.
        ColorBar indicatorColorLine = new ColorBar(activity, R.mipmap.xuanze);
        mIndicator.setScrollBar(indicatorColorLine);
        indicatorHelper = new IndicatorViewPager(mIndicator, mViewPager);
    }

    /**
     * 初始化分类
     */
    public void initCategories() {
        // Arrays.asList returns a fixed-size list backed by the resource array, so entries cannot
        // be added or removed later.
        categories = Arrays.asList(getResources().getStringArray(R.array.home_category));
    }

    /**
     * 初始化分页
     */
    public void initViewPager() {
        mIndicator.setOnTransitionListener(new IndicatorListeners.TransitionListener() {
            @Override
            public void onTransition(View view, int position, float v) {
                TextView selectText = (TextView) view.findViewById(R.id.tv_find_tab_category);
                // v is this tab's transition fraction. Above 0.5 the tab is drawn as selected
                // (red, bold), otherwise as unselected (grey, normal), so the style flips at the
                // midpoint of a swipe.
                if (v > 0.5) {
                    selectText.setTextColor(Color.parseColor("#ff5c66"));
                    selectText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    selectText.setTextColor(Color.parseColor("#889296"));
                    selectText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }
        });
        // ViewPager keeps this many pages alive on each side of the current one instead of
        // recreating them.
        mViewPager.setOffscreenPageLimit(4);//设置预加载的页面数量为4
        pagerAdapter = new HomeTabAdapter(getChildFragmentManager(), categories, activity);
        indicatorHelper.setAdapter(pagerAdapter);
        indicatorHelper.setOnItemSelectListener(new IndicatorViewPager.OnItemSelectListener() {
            @Override
            public void onItemSelected(int selectItem, int preItem) {

            }
        });

        indicatorHelper.setOnPageChangeListener(new IndicatorViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {

            }
        });
        // Opens on the second tab (index 1) without a scroll animation. It comes after setAdapter
        // so that the index exists.
        indicatorHelper.setCurrentItem(1, false);
    }

    /**
     * Turns auto refresh on or off for the first page only when that page is a
     * HomeAttentionFragment, then shows or hides the adapter's red circle. pagerAdapter is used
     * without a null check, so initViewPager must have run first.
     */
    public void setPageVisible(boolean visible) {
        if (pagerAdapter.getItem(0) instanceof HomeAttentionFragment) {
            HomeAttentionFragment fragment = (HomeAttentionFragment) pagerAdapter.getItem(0);
            if (fragment != null) {
                if (visible) {
                    fragment.setAutoRefresh(true);
                } else {
                    fragment.setAutoRefresh(false);
                }
            }
        }
        pagerAdapter.setRedCircleVisible(visible);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Sets the app-wide MyApplication.currentTab only when the page becomes visible; hiding it
        // leaves the value unchanged.
        if (isVisibleToUser) {
            MyApplication.currentTab = "home";
        }
        // The hint can arrive before initData has created the adapter, hence the null check. When
        // an adapter exists, the current child page gets the same hint so its own visibility
        // tracking follows this fragment.
        if (pagerAdapter != null && pagerAdapter.getCurrentFragment() != null) {
            pagerAdapter.getCurrentFragment().setUserVisibleHint(isVisibleToUser);
        }
    }

}
