/*
 * Shows the series-update screen using activity_fanju, the layout FanjuActivity uses, but with a
 * single voice-show tab. onCreate builds a one-element fragment array holding
 * CartoonRoleVoiceShowFragment with category 2. It then looks up the title-bar and tab views and
 * hands the fragments and titles to a FragmentArrayAdapter, and TabLayout takes its tab from that
 * pager. Only the back button is wired, and it finishes the activity.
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
 * 番剧更新
 */
public class FanjuNewActivity extends BaseActivity implements View.OnClickListener {

    // standard fields
    private RelativeLayout backLayout; // return
    private TextView titleView; // title

    // fields to bind
    private TextView topTabView;
    private TabLayout tabLayout; // Tabs: 声演秀
    private ViewPager viewPager; //  tab页面

    private BaseFragment[] fragments;
    private FragmentArrayAdapter pagerAdapter;
    private String[] tabTitles;
    private CartoonRoleVoiceShowFragment voiceShowFragment;

    private void initFragments() {
        voiceShowFragment = new CartoonRoleVoiceShowFragment();
        // CartoonRoleActivity passes 1 to this same fragment class; this screen passes 2.
        voiceShowFragment.setCategoryId(2);
        fragments = new BaseFragment[]{voiceShowFragment};
    }

    private void findViews() {
        topTabView = (TextView) findViewById(R.id.tv_base_title_top_two_tab);
        backLayout = (RelativeLayout) findViewById(R.id.rl_base_title_two_tab_back);
        titleView = (TextView) findViewById(R.id.tv_base_title_two_tab_name);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout_fanju);
        viewPager = (ViewPager) findViewById(R.id.viewPager_fanju);
    }

    // bind views
    private void setupViews() {
        titleView.setText("番剧热更");

        // One title for the one fragment; FragmentArrayAdapter receives both arrays together and
        // pairs them by index.
        tabTitles = new String[]{"声演秀"};

        // events
        backLayout.setOnClickListener(this);

        // adapter for viewpager
        pagerAdapter = new FragmentArrayAdapter(getSupportFragmentManager(), fragments, tabTitles);

        viewPager.setAdapter(pagerAdapter);
        // Must follow setAdapter, because the TabLayout builds its tabs from the adapter's titles.
        tabLayout.setupWithViewPager(viewPager);

        // 设置Tab默认显示内容
        viewPager.setCurrentItem(1);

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
        setContentView(R.layout.activity_fanju);

        // initFragments comes before setupViews so the fragments array exists when the adapter is
        // built.
        initFragments();
        findViews();
        setupViews();
    }

}
