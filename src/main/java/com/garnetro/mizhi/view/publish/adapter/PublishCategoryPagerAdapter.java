/*
 * Supplies one tab label and one PublishFragment page per category for an IndicatorViewPager.
 * getCount, getTabView and getItem all index into the same categories list, so each tab stays
 * aligned with its page. The type and source given to the constructor are passed unchanged to
 * every fragment.
 */
package com.garnetro.mizhi.view.publish.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.v6.garnetro.encode.Logger2;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.javabean.PublishCategoryBean;
import com.garnetro.mizhi.util.PageUtils;
import com.garnetro.mizhi.view.common.widget.indicator.IndicatorViewPager;
import com.garnetro.mizhi.view.publish.fragment.PublishFragment;

import java.util.List;

public class PublishCategoryPagerAdapter extends IndicatorViewPager.IndicatorPagerAdapter {
    private static final String TAG = PublishCategoryPagerAdapter.class.getSimpleName();
    private LayoutInflater inflater;
    private List<PublishCategoryBean> categories;
    private String type;
    private String source;

    public PublishCategoryPagerAdapter(FragmentManager fragmentManager,LayoutInflater layoutInflater, List<PublishCategoryBean> categories,String type,String source) {
        super(fragmentManager);
        this.inflater = layoutInflater;
        this.categories = categories;
        this.type = type;
        this.source =source;
    }
    @Override
    public int getItemPosition(Object object){
        // Returning POSITION_NONE marks every existing page as stale when the pager's data
        // changes, so pages are rebuilt rather than kept.
        return PagerAdapter.POSITION_NONE;
    }
    @Override
    public int getCount() {
        // A null category list yields zero tabs and pages instead of failing.
        return categories == null ? 0 : categories.size();
    }

    //分类
    @Override
    public View getTabView(int index, View convertView, ViewGroup container) {
        if (convertView == null) {
            // A recycled tab view is reused as it is and only its text is reset; the cast below
            // needs the inflated layout's root to be a TextView.
            convertView = inflater.inflate(R.layout.item_publish_material_category, container, false);
        }
        TextView textView = (TextView) convertView;
        textView.setText(categories.get(index).getName());

        return textView;
    }

    @Override
    public Fragment getItem(int index) {
        String cateName =categories.get(index).getName();
        // The log line records the index and category of the page being built and has no effect on
        // the fragment returned.
        Logger2.logInfo(TAG, "getFragmentForPage_____position = " + index + ", mCategoryList = " + categories.get(index).toString());
        // The raw category id goes through PageUtils.formatCategoryId before it reaches the
        // fragment.
        return PublishFragment.newInstance(PageUtils.formatCategoryId(categories.get(index).getId()), cateName,type,source);
    }

}
