/*
 * Serves a caller-supplied array of fragments to a view pager: the page at a position is the
 * fragment at that array index, and the page count is the array's length.
 */
package com.garnetro.mizhi.view.user.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garnetro.mizhi.view.common.fragment.BaseFragment;

public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    private BaseFragment[] fragments;
    private String[] titles;

    public BaseFragmentPagerAdapter(FragmentManager fm, BaseFragment[] fragments,
                                    String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // The position must lie between 0 and length minus one, or the array access throws.
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

}
