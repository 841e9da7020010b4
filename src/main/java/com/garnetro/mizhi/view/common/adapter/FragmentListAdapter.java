/*
 * Backs a fragment pager with a fragment list and a title list. The page count comes from the
 * titles, not the fragments, so the fragment list needs at least as many entries as there are
 * titles.
 */
package com.garnetro.mizhi.view.common.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garnetro.mizhi.view.common.fragment.BaseFragment;

import java.util.List;

public class FragmentListAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragments;
    private List<String> titles;

    public FragmentListAdapter(FragmentManager fm, List<BaseFragment> fragemnts, List<String> titles) {
        super(fm);
        this.fragments = fragemnts;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps the index inside the titles list; with 3 titles, position 4 gives title
        // 1.
        return titles.get(position % titles.size());
    }
}
