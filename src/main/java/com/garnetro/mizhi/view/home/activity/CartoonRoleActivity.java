/*
 * Shows the cartoon-role screen: a title bar with a back button above a TabLayout bound to a
 * ViewPager. onCreate runs initFragments, findViews and setupViews in that order. setupViews hands
 * the fragments array and the tab titles to FragmentArrayAdapter, and writes text and listeners
 * into the views found by findViews. The pager holds one CartoonRoleVoiceShowFragment set to
 * category 1. A tap on the back layout finishes the activity.
 */
package com.garnetro.mizhi.view.home.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.view.common.activity.BaseActivity;
import com.garnetro.mizhi.view.common.adapter.FragmentArrayAdapter;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;
import com.garnetro.mizhi.view.home.fragment.CartoonRoleVoiceShowFragment;

/**
 * 动漫名角
 */
public class CartoonRoleActivity extends BaseActivity implements View.OnClickListener {

    // standard fields
    private RelativeLayout backLayout; // return
    private TextView titleView; // title

    // fields to bind
    private TextView topTabView;
    private TabLayout tabLayout; // Tabs: 声演秀 名角
    private ViewPager viewPager; //  tab页面

    private BaseFragment[] fragments;
    private FragmentArrayAdapter pagerAdapter;
    private String[] tabTitles;
    private CartoonRoleVoiceShowFragment voiceShowFragment;

    private void initFragments() {
        voiceShowFragment = new CartoonRoleVoiceShowFragment();
        // FanjuNewActivity builds this same fragment class with category 2 instead of 1.
        voiceShowFragment.setCategoryId(1);

        fragments = new BaseFragment[]{voiceShowFragment};
    }

    private void findViews() {
        topTabView = (TextView) findViewById(R.id.tv_base_title_top_two_tab);
        backLayout = (RelativeLayout) findViewById(R.id.rl_base_title_two_tab_back);
        titleView = (TextView) findViewById(R.id.tv_base_title_two_tab_name);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout_cartoon_role);
        viewPager = (ViewPager) findViewById(R.id.viewPager_cartoon_role);
    }

    // bind views
    private void setupViews() {
        titleView.setText("动漫名角");

        tabTitles = new String[]{"声演秀", "名角"};

        // events
        backLayout.setOnClickListener(this);

        // adapter for viewpager
        pagerAdapter = new FragmentArrayAdapter(getSupportFragmentManager(), fragments, tabTitles);

        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager creates the tabs from the adapter's page titles, so it has to come
        // after setAdapter.
        tabLayout.setupWithViewPager(viewPager);

        // 设置Tab默认显示内容
        viewPager.setCurrentItem(1);// 名角

        // 设置Tab间隔
        ActivityUtils.setTabMargins(tabLayout,
                getResources().getDimensionPixelOffset(R.dimen.x50),
                0,
                getResources().getDimensionPixelOffset(R.dimen.x50),
                0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only backLayout is registered with this listener, so this one case handles every
            // click.
            case R.id.rl_base_title_two_tab_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.setupWindow(this);
        ActivityUtils.setupStatusBar(this);
        setContentView(R.layout.activity_cartoon_role);

        // Must come before setupViews, which passes the fragments array to the pager adapter; the
        // array would still be null otherwise.
        initFragments();// 初始化Fragment(待绑定的页面)数据
        findViews();
        setupViews();
    }

}
