package com.garnetro.mizhi.view.user.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.javabean.NewMessageBean;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;
import com.garnetro.mizhi.view.common.widget.indicator.IndicatorViewPager;
import com.garnetro.mizhi.view.user.fragment.MyCommentMessageFragment;
import com.garnetro.mizhi.view.user.fragment.MyNoticeMessageFragment;
import com.garnetro.mizhi.view.user.fragment.MySystemMessageFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的消息tab的适配器
 */
public class MyMessageTabAdapter extends IndicatorViewPager.IndicatorPagerAdapter {

    /**
     * Only the last tab view bound is kept here, so a null bean in setUnreadCounts hides just that
     * one dot directly.
     */
    private LayoutInflater inflater;
    private List<String> titles;
    private List<Fragment> fragments;
    private ImageView redDotView;
    private int commentUnread;
    private int noticeUnread;
    private int remindUnread;
    private Context context;

    public MyMessageTabAdapter(FragmentManager fragmentManager, List<String> tabNames, Context context) {
        super(fragmentManager);
        this.inflater=LayoutInflater.from(context);
        this.titles=tabNames;
        this.context=context;
        // Fixed page order: 0 comment, 1 notice, 2 system. Each index matches the unread count
        // that getTabView checks for the same position.
        fragments = new ArrayList<>(Arrays.asList(new BaseFragment[]{
                new MyCommentMessageFragment(),
                new MyNoticeMessageFragment(),
                new MySystemMessageFragment()
        }));

    }
    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }


    @Override
    public int getCount() {
        // The tab count comes from the titles, not from the fragments. Null titles give no tabs.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public View getTabView(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_find_tab, container, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tv_find_tab_category);
        textView.setText(titles.get(position));
        redDotView = (ImageView) convertView.findViewById(R.id.iv_find_tab_red_circle);
        // Each tab shows its dot only when its own count is positive. Every other case sets GONE,
        // which also clears a dot left on a recycled convertView.
        if (commentUnread > 0 && position == 0) {
            redDotView.setVisibility(View.VISIBLE);
        } else if (noticeUnread > 0 && position == 1) {
            redDotView.setVisibility(View.VISIBLE);
        } else if (remindUnread > 0 && position == 2) {
            redDotView.setVisibility(View.VISIBLE);
        } else {
            redDotView.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position outside 0..2 falls back to the second page.
        if (position < 0 || position > 2) {
            position = 1;
        }
        return fragments.get(position);
    }

    /**
     * 设置未读信息个数
     * @param mNewMessageBean 未读信息个数，为空时隐藏红点
     */
    public void setUnreadCounts(NewMessageBean.content mNewMessageBean) {
        // A null bean keeps the stored counts. The rebind below redraws every tab's dot from those
        // counts.
        if (mNewMessageBean != null) {
            // Each field must hold decimal integer text. Integer.valueOf throws
            // NumberFormatException otherwise, before any later count is stored.
            commentUnread = Integer.valueOf(mNewMessageBean.site_commentnum);
            noticeUnread = Integer.valueOf(mNewMessageBean.site_noticenum);
            remindUnread = Integer.valueOf(mNewMessageBean.site_remindnum);
        }else{
            if (redDotView != null) {
                redDotView.setVisibility(View.GONE);
            }
        }
        // Rebinding the tabs calls getTabView again, which is how the new counts reach the dots.
        getIndicatorAdapter().notifyDataSetChanged();
    }
}
