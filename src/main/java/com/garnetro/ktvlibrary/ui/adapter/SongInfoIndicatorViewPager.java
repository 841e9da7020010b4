/*
 * Supplies the titles and pages of a tab pager. Each tab shows a title from items, and each page
 * is a fragment chosen by position and created on first request. Pages 0, 1 and 2 are built from
 * rid, and the first two also from isShowType. Fragments are kept in fragmentMap, so later
 * requests for a position return the same instance.
 */
package com.garnetro.ktvlibrary.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnetro.ktvlibrary.R;
import com.garnetro.ktvlibrary.ui.fragment.SongCollectFragment;
import com.garnetro.ktvlibrary.ui.fragment.SongHotFragment;
import com.garnetro.ktvlibrary.ui.fragment.SongSingerFragment;
import com.garnetro.ktvlibrary.widget.indicator.IndicatorViewPager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SongInfoIndicatorViewPager extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    private List<String> items;
    private Context context;
    private String rid;
    private boolean isShowType = true;
    private Map<Integer, Fragment> fragmentMap = new HashMap<>();

    public SongInfoIndicatorViewPager(FragmentManager fragmentManager, List<String> items, Context context, String rid) {
        super(fragmentManager);
        this.context = context;
        this.items = items;
        this.rid = rid;
        fragmentMap.clear();
    }

    public SongInfoIndicatorViewPager(FragmentManager fragmentManager, List<String> items, Context context, String rid, boolean isShowType) {
        super(fragmentManager);
        this.context = context;
        this.items = items;
        this.rid = rid;
        this.isShowType = isShowType;
        fragmentMap.clear();
    }

    @Override
    public int getCount() {
        // A null title list counts as no tabs.
        return items == null ? 0 : items.size();
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        // Reuses the recycled tab view when one is given and inflates only otherwise; the title is
        // set either way.
        View result = convertView;
        if (result == null)
            result = LayoutInflater.from(context).inflate(R.layout.item_indicator_tab_sdk_ktv, container, false);
        TextView tvTitle = (TextView) result.findViewById(R.id.tv_tab_category);
        tvTitle.setText(items.get(position));
        return result;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        // A position other than 0, 1 or 2 yields null. That null is stored too, but since get then
        // returns null again, a later call takes the same path.
        Fragment fragment = fragmentMap.get(position);
        if (fragment != null) return fragment;
        switch (position) {
            case 0:
                fragment = SongHotFragment.newFragment(rid, isShowType);
                break;
            case 1:
                fragment = SongSingerFragment.newFragment(rid, isShowType);
                break;
            case 2:
                fragment = SongCollectFragment.newFragment(rid);
                break;
        }
        fragmentMap.put(position, fragment);
        return fragment;
    }
}
