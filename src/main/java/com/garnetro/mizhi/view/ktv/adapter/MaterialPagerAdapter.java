/*
 * Backs the KTV material picker's indicator pager with one tab label and one
 * KtvAllMaterialFragment per category. The tab and page at one index both read the same list
 * entry, so tabs and pages stay in step. Every page gets the same type, hot activity id and room
 * rid.
 */
package com.garnetro.mizhi.view.ktv.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.javabean.PublishCategoryBean;
import com.garnetro.mizhi.util.PageUtils;
import com.garnetro.mizhi.view.common.widget.indicator.IndicatorViewPager;
import com.garnetro.mizhi.view.ktv.fragment.KtvAllMaterialFragment;

import java.util.List;

/**
 * One tab and one KtvAllMaterialFragment per material category, for room rid (as
 * PublishCategoryPagerAdapter does for the publish screen).
 */
public class MaterialPagerAdapter extends IndicatorViewPager.IndicatorPagerAdapter {
    private LayoutInflater inflater;
    /**
     * Held as given, not copied, and null means zero tabs.
     */
    private List<PublishCategoryBean> categories;
    private String type;
    private String hotActivityId;
    private String rid;

    public MaterialPagerAdapter(FragmentManager fragmentManager, LayoutInflater layoutInflater, List<PublishCategoryBean> categories, String type, String hotActivityId, String rid) {
        super(fragmentManager);
        this.inflater = layoutInflater;
        this.categories = categories;
        this.type = type;
        this.hotActivityId = hotActivityId;
        this.rid = rid;
    }

    @Override
    public int getCount() {
        // A null category list yields no tabs and no pages rather than failing.
        return categories == null ? 0 : categories.size();
    }

    @Override
    public View getTabView(int index, View convertView, ViewGroup container) {
        if (convertView == null) {
            // Reuses the old tab view when one is passed in, and inflates only when none is.
            convertView = inflater.inflate(R.layout.item_publish_material_category, container, false);
        }
        // The cast requires item_publish_material_category's root view to be a TextView.
        TextView textView = (TextView) convertView;
        textView.setText(categories.get(index).getName());
        return textView;
    }

    @Override
    public Fragment getItem(int index) {
        // Builds a new fragment on each call, passing the id through PageUtils.formatCategoryId
        // and null in the fourth argument.
        return KtvAllMaterialFragment.newInstance(PageUtils.formatCategoryId(categories.get(index).getId()), type, hotActivityId, null, rid);
    }
}
