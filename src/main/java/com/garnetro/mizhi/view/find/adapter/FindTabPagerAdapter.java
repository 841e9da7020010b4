/*
 * Supplies the pages and tab headers of a tabbed pager. Each position maps to a category string:
 * getItem builds that page's fragment through FindFragmentFactory, and getTabView inflates or
 * reuses a tab header that shows the category and a red dot. setContent turns the event and
 * community counters of a new-message payload into two flags, then asks the indicator adapter to
 * redraw the tabs. That redraw re-runs getTabView, so the dots follow the flags. setContent has no
 * effect until tab headers have been drawn at least once.
 */
package com.garnetro.mizhi.view.find.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.v6.garnetro.encode.Logger2;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.javabean.NewMessageBean;
import com.garnetro.mizhi.view.common.widget.indicator.IndicatorViewPager;
import com.garnetro.mizhi.view.find.fragment.FindFragmentFactory;

import java.util.List;

public class FindTabPagerAdapter extends IndicatorViewPager.IndicatorPagerAdapter {
    private static final String TAG = FindTabPagerAdapter.class.getSimpleName();

    private Context context;
    private LayoutInflater inflater;
    private List<String> categories;
    /**
     * Holds the dot of whichever tab view getTabView handled last. setContent uses it only as a
     * sign that tabs exist, and to hide that one dot when content is null.
     */
    private ImageView redCircleIV;
    private boolean hasEventDot = false;
    private boolean hasCommunityDot = false;
    private NewMessageBean.content content;

    public FindTabPagerAdapter(FragmentManager fragmentManager, LayoutInflater inflater, List<String> categories, Context context) {
        super(fragmentManager);
        this.inflater = inflater;
        this.categories = categories;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null category list gives an empty pager instead of failing.
        return categories == null ? 0 : categories.size();
    }

    @Override
    public View getTabView(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_find_tab, container, false);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.tv_find_tab_category);
        redCircleIV = (ImageView) convertView.findViewById(R.id.iv_find_tab_red_circle);
        tv.setText(categories.get(position));

        // Dot rules: with both flags on, every tab lights except 2 and 3; with only the event
        // flag, only tab 0 lights; with only the community flag, only tab 1 lights. For example,
        // event on and community off gives tab 0 visible and tab 1 hidden.
        redCircleIV.setVisibility(View.GONE);
        if (hasCommunityDot && hasEventDot) {
            redCircleIV.setVisibility(View.VISIBLE);
        } else {
            redCircleIV.setVisibility(View.GONE);
        }

            //只有活动有新消息时点亮第一个，只有社区有新消息时点亮第二个
            if (hasEventDot && !hasCommunityDot && position == 0) {
                redCircleIV.setVisibility(View.VISIBLE);
            }

            if (!hasEventDot && hasCommunityDot && position == 1) {
                redCircleIV.setVisibility(View.VISIBLE);
            }

        // Positions 2 and 3 never show the dot, whatever the rules above decided.
        if (position == 2 || position == 3) {
            redCircleIV.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public Fragment getItem(int position) {
        String category = categories.get(position);

        Logger2.logInfo(TAG, "getFragmentForPage_____position = " + position + ", mCategoryList = " + categories.get(position));
        return FindFragmentFactory.create(position, category);

    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager drop and recreate every page on each
        // notifyDataSetChanged, so pages are rebuilt through getItem instead of being kept.
        return PagerAdapter.POSITION_NONE;
    }

    public void setContent(NewMessageBean.content content) {
        this.content = content;
        if (redCircleIV != null) {
            if (content == null) {
                redCircleIV.setVisibility(View.GONE);
            } else {

                // Only the exact string "1" sets a flag; any other value, null included, clears
                // it.
                if ("1".equals(content.event_num)) {
                    hasEventDot = true;
                } else {
                    hasEventDot = false;
                }

                if ("1".equals(content.community_num)) {
                    hasCommunityDot = true;
                } else {
                    hasCommunityDot = false;
                }
                // Redrawing the indicator calls getTabView again for each tab, so the new flags
                // take effect.
                getIndicatorAdapter().notifyDataSetChanged();
            }
        }
    }
}
