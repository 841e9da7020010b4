/*
 * Drives the home screen's tab pager. Tab labels and the page count come from categories, and the
 * four pages are fixed fragment instances created once in the constructor. getTabView inflates
 * each tab or reuses its convertView. While building the first tab, it keeps that tab's red-dot
 * ImageView so that setRedCircleVisible can show or hide the dot later.
 */
package com.garnetro.mizhi.view.homenew.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.widget.indicator.IndicatorViewPager;
import com.garnetro.mizhi.view.homenew.fragment.HomeAttentionFragment;
import com.garnetro.mizhi.view.homenew.fragment.HomeDaKaFragment;
import com.garnetro.mizhi.view.homenew.fragment.HomeRankFragment;
import com.garnetro.mizhi.view.homenew.fragment.HomeRecommendFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 首页tab 适配器
 *
 */
public class HomeTabAdapter extends IndicatorViewPager.IndicatorPagerAdapter {
    private LayoutInflater inflater;
    private List<String> categories;
    /**
     * Set only when tab 0's view is built; until then it is null and setRedCircleVisible does
     * nothing.
     */
    private ImageView redCircleView;
    private Context context;
    /**
     * The same fragment instances are returned on every getItem call rather than new ones.
     */
    private List<Fragment> fragments;

    public HomeTabAdapter(FragmentManager fragmentManager, List<String> categories, Context context) {
        super(fragmentManager);
        this.inflater = LayoutInflater.from(context);
        this.categories = categories;
        this.context = context;
        // 顺序不可改变，和条目的顺序一致
        fragments = new ArrayList<>(Arrays.asList(
                new HomeAttentionFragment(),
                new HomeRecommendFragment(),
                new HomeRankFragment(),
                new HomeDaKaFragment()
        ));
    }


    @Override
    public int getCount() {
        // The count follows categories, not fragments; a list longer than four gives extra tabs
        // whose pages fall back as getItem shows.
        return categories == null ? 0 : categories.size();
    }

    @Override
    public View getTabView(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_find_tab, container, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_find_tab_category)).setText(categories.get(position));
        // Only the first tab's red dot is kept, so rebuilding tab 0 with a new view replaces the
        // stored reference.
        if (position == 0) {
            redCircleView = (ImageView) convertView.findViewById(R.id.iv_find_tab_red_circle);
        }
        return convertView;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position outside 0 to 3 maps to index 1; for example, a fifth category at position 4
        // shows HomeRecommendFragment.
        if (position < 0 || position > 3) {
            position = 1;
        }
        return fragments.get(position);
    }

    /**
     * 关注页是否显示红点
     */
    public void setRedCircleVisible(boolean visible) {
        // When the first tab has not been built yet, the call is ignored and the visibility is not
        // remembered for later.
        if (redCircleView != null) {
            if (visible) {
                redCircleView.setVisibility(View.VISIBLE);
            } else {
                redCircleView.setVisibility(View.GONE);
            }
        }
    }
}
