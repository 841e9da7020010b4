/*
 * Backs a fragment pager with two parallel arrays. The fragment array sets the page count and
 * supplies each page, and the title array gives the title at the same index, so it needs at least
 * as many entries.
 */
package com.garnetro.mizhi.view.common.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garnetro.mizhi.view.common.fragment.BaseFragment;

public class FragmentArrayAdapter extends FragmentPagerAdapter {
    private BaseFragment[] fragments;
    private String[] titles;

    public FragmentArrayAdapter(FragmentManager fragmentManager, BaseFragment[] fragments, String[] titles) {
        super(fragmentManager);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
