/*
 * Hosts the find screen's tabs: a ViewPager filled by FindTabPagerAdapter with one page per entry
 * of the find_category string array, and a scroll indicator bound to it. onCreateView must build
 * the indicator binder and read the categories before bindIndicatorListeners attaches the adapter,
 * because that step uses both. Becoming visible marks the app's current tab as "find", and
 * visibility changes are passed to the child page on screen so it can start its deferred load.
 * New-message data is handed to the adapter for the tab red dots.
 */
package com.garnetro.mizhi.view.find.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.javabean.NewMessageBean;
import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;
import com.garnetro.mizhi.view.common.widget.indicator.ColorBar;
import com.garnetro.mizhi.view.common.widget.indicator.IndicatorListeners;
import com.garnetro.mizhi.view.common.widget.indicator.IndicatorViewPager;
import com.garnetro.mizhi.view.common.widget.indicator.ScrollIndicatorView;
import com.garnetro.mizhi.view.find.adapter.FindTabPagerAdapter;

import java.util.Arrays;
import java.util.List;

public class FindFragment extends BaseFragment {
    private static final String TAG = FindFragment.class.getSimpleName();

    @BindView(R.id.find_indicator)
    ScrollIndicatorView indicator;
    @BindView(R.id.find_viewpager)
    ViewPager viewPager;
    /**
     * Kept from onCreateView and passed to the pager adapter.
     */
    LayoutInflater inflater;

    /**
     * Reassigned to the red-dot view of whichever tab reported the latest transition.
     */
    private ImageView redCircle;

    private FindTabPagerAdapter pagerAdapter;
    private IndicatorViewPager indicatorBinder;
    private Unbinder unbinder;

    private List<String> categories;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find, container, false);
        unbinder = ButterKnife.bind(this, view);
        this.inflater = inflater;
        // Must come first, because the indicator binder it creates is used by
        // bindIndicatorListeners.
        createIndicatorBar();
//        获取到指示器的分类词
        loadCategories();
        bindIndicatorListeners();

        return view;
    }

    private void bindIndicatorListeners() {
        indicator.setOnTransitionListener(new IndicatorListeners.TransitionListener() {
            @Override
            public void onTransition(View view, int position, float progress) {
                TextView textView = (TextView) view.findViewById(R.id.tv_find_tab_category);
                //标签红点
                redCircle = (ImageView) view.findViewById(R.id.iv_find_tab_red_circle);
                // A tab more than half-way selected is drawn in the accent color and bold;
                // otherwise it is grey and normal weight.
                if (progress > .5f) {
                    textView.setTextColor(Color.parseColor("#ff5c66"));
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    textView.setTextColor(Color.parseColor("#889296"));
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }
        });

        //vp需要设置缓存页面数量以能达到缓存的效果，达到tab切换的时候有些数据不用重新请求和加载
        viewPager.setOffscreenPageLimit(3);
        //设置所有标签的适配器
        pagerAdapter = new FindTabPagerAdapter(getChildFragmentManager(), inflater, categories, activity);
        // categories must already be loaded here, since the adapter is built from that list.
        indicatorBinder.setAdapter(pagerAdapter);
        indicatorBinder.setOnItemSelectListener(new IndicatorViewPager.OnItemSelectListener() {
            @Override
            public void onItemSelected(int i, int i1) {

            }
        });
//        监听vp滑动
        indicatorBinder.setOnPageChangeListener(new IndicatorViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }
        });
    }

    //获取到指示器的分类词
    private void loadCategories() {
        // Arrays.asList returns a fixed-size list backed by this array.
        String res[] = getResources().getStringArray(R.array.find_category);
        categories = Arrays.asList(res);
    }

    private void createIndicatorBar() {
        ColorBar colorBar = new ColorBar(activity, R.mipmap.xuanze);
        indicator.setScrollBar(colorBar);
        indicatorBinder = new IndicatorViewPager(indicator, viewPager);
    }


    /**
     * Ignored until onCreateView has created the adapter.
     */
    public void setMessage(NewMessageBean.content content) {
        //将红点消息交给适配器
        if (pagerAdapter != null) {
            pagerAdapter.setContent(content);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only becoming visible sets currentTab; being hidden leaves it unchanged.
        if (isVisibleToUser) {
            MyApplication.currentTab = "find";
        }
        //将可见状态传给当前显示的子页面
        if (pagerAdapter != null && pagerAdapter.getCurrentFragment() != null) {
            // Lets the child page run its first-visibility load when the whole find tab appears.
            pagerAdapter.getCurrentFragment().setUserVisibleHint(isVisibleToUser);
        }
    }
}
