/*
 * Feeds an indicator view pager from two parallel lists. The page count comes from the fragment
 * list, and each tab view shows the title at the same index, so titles needs at least as many
 * entries as fragments. The text view of the last tab is kept so callers can reach it after the
 * tabs are built.
 */
package com.garnetro.mizhi.view.common.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;
import com.garnetro.mizhi.view.common.widget.indicator.IndicatorViewPager;

import java.util.List;

public class FindTabPagerAdapter extends IndicatorViewPager.IndicatorPagerAdapter {
    private Context context;
    private List<BaseFragment> fragments;
    private List<String> titles;
    private TextView lastTabView;

    public FindTabPagerAdapter(FragmentManager fragmentManager, Context context, List<BaseFragment> fragments, List<String> titles) {
        super(fragmentManager);
        this.context = context;
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public View getTabView(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_find_tab, container, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tv_find_tab_category);
        textView.setText(titles.get(position));
        // lastTabView is set only once getTabView has run for the final position; before that,
        // getLastTabView returns null.
        if (position == fragments.size() - 1) {
            lastTabView = textView;
        }
        return convertView;
    }

    @Override
    public Fragment getItem(int position) {
        // Out-of-range positions fall back to the first fragment; an empty list still throws at
        // get(0).
        if (position < 0 || position >= fragments.size()) {
            position = 0;
        }

        return fragments.get(position);
    }

    public TextView getLastTabView() {
        return lastTabView;
    }
}
