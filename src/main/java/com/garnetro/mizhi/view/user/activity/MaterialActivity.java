/*
 * Shows the user's materials as two tabs, video and picture-text, each backed by its own fragment
 * in a ViewPager. onCreate applies the window styles, sets the layout and binds the views before
 * initFragments and initViews run, since initViews needs both the bound views and the fragment
 * array. It sets its own title text and handles its own back row.
 */
package com.garnetro.mizhi.view.user.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.view.common.activity.BaseActivity;
import com.garnetro.mizhi.view.common.adapter.FragmentArrayAdapter;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;
import com.garnetro.mizhi.view.user.fragment.MyCartoonMaterialFragment;
import com.garnetro.mizhi.view.user.fragment.MyVideoMaterialFragment;

//我的素材
public class MaterialActivity extends BaseActivity {

    @BindView(R.id.tabLayout_my_material)
    TabLayout mTabLayout;
    @BindView(R.id.viewPager_my_material)
    ViewPager mViewPager;
    @BindView(R.id.tv_title_name)
    TextView tv_title;

    private FragmentArrayAdapter pagerAdapter;

    private String[] titles;
    private BaseFragment[] fragments;

    private MyVideoMaterialFragment videoFragment;
    private MyCartoonMaterialFragment cartoonFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyStatusBarStyle(this);
        ActivityUtils.applyWindowStyle(this);
        setContentView(R.layout.activity_my_material);
        // Binding has to happen before initViews uses tv_title, mTabLayout and mViewPager.
        ButterKnife.bind(this);

        initFragments();
        initViews();
    }

    private void initFragments() {
        videoFragment = new MyVideoMaterialFragment();
        cartoonFragment = new MyCartoonMaterialFragment();
        // Array order sets the tab order and matches titles index by index in initViews: video
        // first, then picture-text.
        fragments = new BaseFragment[]{videoFragment, cartoonFragment};
    }

    //初始化控件
    private void initViews() {
        tv_title.setText("我的素材");
        titles = new String[]{"视频", "图文"};
        pagerAdapter = new FragmentArrayAdapter(getSupportFragmentManager(), fragments,titles);
        mViewPager.setAdapter(pagerAdapter);
        // setupWithViewPager builds the tabs from the adapter's page titles, so the titles array
        // supplies the tab labels.
        mTabLayout.setupWithViewPager(mViewPager);//将TabLayout和ViewPager关联起来。
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);//tab标签填满TabLayout
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Each tab gets left and right margins of dimension x50.
        ActivityUtils.setTabMargins(mTabLayout, getResources().getDimensionPixelOffset(R.dimen.x50), 0,
                getResources().getDimensionPixelOffset(R.dimen.x50), 0);
    }

    @OnClick(R.id.rl_title_back)
    protected void onClickBack(){
        finish();
    }
}
