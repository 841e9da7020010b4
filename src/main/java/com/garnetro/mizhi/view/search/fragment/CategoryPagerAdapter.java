/*
 * Supplies an indicator-backed pager with one tab and one page per title. Each tab is an inflated
 * TextView showing the title, and each page is the fragment at the same index in the array. The
 * count comes only from the titles, so the fragment array needs at least as many entries as there
 * are titles. Returning POSITION_NONE makes the pager treat every page as changed when the data
 * set changes.
 */
package com.garnetro.mizhi.view.search.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.v6.garnetro.encode.Logger2;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;
import com.garnetro.mizhi.view.common.widget.indicator.IndicatorViewPager;

import java.util.List;

public class CategoryPagerAdapter extends IndicatorViewPager.IndicatorPagerAdapter {

	private final static String TAG = CategoryPagerAdapter.class.getSimpleName();

	private BaseFragment[] fragments;
	private LayoutInflater inflater;
	private List<String> titles;

	public CategoryPagerAdapter(FragmentManager fragmentManager, LayoutInflater inflater, List<String> titles, BaseFragment[] fragments) {
		super(fragmentManager);
		this.inflater = inflater;
		this.titles = titles;
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		// A null title list yields zero pages, so neither getTabView nor getItem is reached.
		return titles == null ? 0 : titles.size();
	}

	@Override
	public View getTabView(int position, View convertView, ViewGroup container) {
		View view = convertView;
		if (view == null) {
			// The view is inflated with attachToRoot false, and the next line casts it to
			// TextView, so the layout's root must be a TextView.
			view = inflater.inflate(R.layout.item_find_category, container, false);
		}
		((TextView)view).setText(titles.get(position));
		return view;
	}

	@Override
	public Fragment getItem(int position) {
		String cateId = titles.get(position);
		// The title at this position is logged before the matching fragment is returned.
		Logger2.logInfo(TAG, "getFragmentForPage_____position = " + position + ", mCategoryList = " + cateId.toString());
		return fragments[position];
	}

	@Override
	public int getItemPosition(Object object) {
		return PagerAdapter.POSITION_NONE;
	}
}
