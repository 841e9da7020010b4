/*
 * Two-tab publish screen in which a ViewPager holds a cover fragment at index 0 and a dub fragment
 * at index 1. Both are PublishCommonFragment instances built with their type string. The headers
 * and the pager stay in step both ways. A swipe fires onPageSelected, which restyles the headers
 * through selectTab. A header tap calls selectTab and then moves the pager. currentTab stores the
 * selected index, so tapping the header that is already selected does nothing. Views are bound in
 * onCreate before initViews and initListeners run, because both use bound fields.
 */
package com.garnetro.mizhi.view.publish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.view.common.activity.BaseActivity;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;
import com.garnetro.mizhi.view.publish.fragment.PublishCommonFragment;
import com.garnetro.mizhi.view.search.activity.SearchActicity;

import java.util.ArrayList;

/**
 * 翻唱/配音
 */
public class PublishNewActivity extends BaseActivity {
    @BindView(R.id.viewpager_publish)
    ViewPager mViewPager;
    @BindView(R.id.tv_publish_sound)
    TextView mSingTextView;
    @BindView(R.id.tv_publish_dub)
    TextView mDubTextView;
    @BindView(R.id.view_publish_sing)
    View mSingLineView;
    @BindView(R.id.view_publish_dub)
    View mDubgLineView;

    /**
     * -1 until initViews selects tab 0; after that, 0 for the cover tab or 1 for the dub tab.
     */
    private int currentTab = -1;

    private Fragment currentFragment;
    private PublishCommonFragment dubFragment;
    private PublishCommonFragment coverFragment;

    private ArrayList<BaseFragment> fragments;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.init(this);
        keepScreenOn();
        setContentView(R.layout.activity_publish_new);
        ButterKnife.bind(this);
        initViews();
        initListeners();
    }

    private void initViews() {
        statsEnabled = false;
        dubFragment = PublishCommonFragment.newInstance("dub");
        coverFragment = PublishCommonFragment.newInstance("cover");
        // List order sets the page index: cover must stay at 0 and dub at 1 to match the headers
        // styled in selectTab.
        fragments = new ArrayList<>(2);
        fragments.add(coverFragment);
        fragments.add(dubFragment);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });
        // The page listener is not attached yet at this point, so the first tab is styled by
        // calling selectTab directly.
        mViewPager.setCurrentItem(0);
        selectTab(0);
        currentTab = 0;
        currentFragment = fragments.get(0);
    }

    private void initListeners() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 选中标签
     */
    private void selectTab(int position) {
        // The labels are reset on every call. A position other than 0 or 1 changes only the labels
        // and leaves currentTab as it was.
        updateTabText();
        if (position == 0) {
            currentTab = 0;
            mSingTextView.getPaint().setFakeBoldText(true);
            mDubTextView.getPaint().setFakeBoldText(false);
            mSingLineView.setVisibility(View.VISIBLE);
            mDubgLineView.setVisibility(View.GONE);
        } else if (position == 1) {
            currentTab = 1;
            mSingTextView.getPaint().setFakeBoldText(false);
            mDubTextView.getPaint().setFakeBoldText(true);
            mSingLineView.setVisibility(View.GONE);
            mDubgLineView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新标签文字
     */
    private void updateTabText() {
        mSingTextView.setText("翻唱");
        mDubTextView.setText("配音");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // The fade pair replaces the default exit transition and is applied right after finish so
        // it takes effect.
        overridePendingTransition(R.anim.alpha_anim_show, R.anim.alpha_anim_hide);
    }

    @OnClick(R.id.rl_publish_sound)
    public void clickTabSound() {
        if (currentTab == 1) {
            selectTab(0);
            // Moving the pager also fires onPageSelected, which runs selectTab(0) again with the
            // same result.
            mViewPager.setCurrentItem(0);
        }
    }

    @OnClick(R.id.rl_publish_dub)
    public void clickTabDub() {
        // Acts only while the cover tab is selected; a tap while dub is already shown is ignored.
        if (currentTab == 0) {
            selectTab(1);
            mViewPager.setCurrentItem(1);
        }
    }

    @OnClick(R.id.iv_publish_close)
    public void clickBack() {
        onBackPressed();
    }

    @OnClick(R.id.iv_publish_search)
    public void clickSearch() {
        startActivity(new Intent(this, SearchActicity.class));
    }
}
