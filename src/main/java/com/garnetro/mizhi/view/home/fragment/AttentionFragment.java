/*
 * Hosts the follow screen's two child pages in a ViewPager: index 0 is the dynamic page and index
 * 1 is the subscribe page. Each tab carries a custom view with an unread dot. The fragment
 * forwards visibility, login and refresh events to the child that needs them. onCreateView runs
 * bindViews, setupViewPager and bindListeners in that order, and only then sets fragmentsReady.
 * The visibility, login and refresh handlers check that flag before touching the children. From
 * bindListeners until onDestroyView, the fragment is registered as a listener with LoadingDialog,
 * EventRegistry and LoginHelper.
 */
package com.garnetro.mizhi.view.home.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnetro.util.L;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.model.javabean.NewMessageBean;
import com.garnetro.mizhi.view.helper.EventRegistry;
import com.garnetro.mizhi.view.helper.LoadingDialog;
import com.garnetro.mizhi.view.helper.LoginHelper;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;
import com.garnetro.mizhi.view.common.adapter.FragmentListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注主界面
 */
public class AttentionFragment extends BaseFragment implements LoginHelper.Listener, LoadingDialog.Listener, EventRegistry.ReselectListener {
    private static final String TAG = AttentionFragment.class.getSimpleName();
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * 动态tab 未读小点
     */
    private View dynamicDot;
    /**
     * 订阅tab 未读小点
     */
    private View subscribeDot;
    /**
     * 顶部占位View，SDK<=21时隐藏
     */
    private View topView;
    /**
     * Set only at the end of onCreateView. Until then dynamicFragment and subscribeFragment are
     * null, so setUserVisibleHint, refreshCurrentPage and onNeedLogin do nothing while it is
     * false.
     */
    private boolean fragmentsReady = false;
    private AttentionDynamicFragment dynamicFragment;
    private AttentionSubscribeFragment subscribeFragment;

    /**
     * Pages are added as index 0 dynamic and index 1 subscribe. onNeedLogin and refreshCurrentPage
     * choose a child by these indices, so the two lists must keep this order.
     */
    private void setupViewPager() {
        List<BaseFragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        dynamicFragment = new AttentionDynamicFragment();
        subscribeFragment = new AttentionSubscribeFragment();
        titles.add("动态");
        titles.add("订阅");
        fragments.add(dynamicFragment);
        fragments.add(subscribeFragment);
        viewPager.setAdapter(new FragmentListAdapter(getChildFragmentManager(), fragments, titles));
        // setupWithViewPager builds the tabs from the pager's adapter, so getTabAt(0) and
        // getTabAt(1) only exist after this call and the custom views must be set after it.
        tabLayout.setupWithViewPager(viewPager);
        View view1 = LayoutInflater.from(context).inflate(R.layout.textview_table, null);
        dynamicDot = view1.findViewById(R.id.v_tab);
        tabLayout.getTabAt(0).setCustomView(view1);
        // Only the second tab's text is set in code; the first tab keeps the text its inflated
        // layout holds.
        View view2 = LayoutInflater.from(context).inflate(R.layout.textview_table, null);
        TextView tvTab = view2.findViewById(R.id.tv_tab);
        tvTab.setText("订阅");
        subscribeDot = view2.findViewById(R.id.v_tab);
        tabLayout.getTabAt(1).setCustomView(view2);
        ActivityUtils.setTabIndicator(tabLayout, getResources().getDimensionPixelOffset(R.dimen.x50), 0, getResources().getDimensionPixelOffset(R.dimen.x50), 0, (int) getResources().getDimension(R.dimen.x90));
        // LOLLIPOP is API 21, so the placeholder is hidden on API 21 and below.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            topView.setVisibility(View.GONE);
        }
        // Both dots start hidden until updateMessageBadge reports unread counts.
        setDynamicDotVisibility(View.GONE);
        setSubscribeDotVisibility(View.GONE);
    }

    private void bindViews(View rootView) {
        topView = rootView.findViewById(R.id.tv_top);
        tabLayout = rootView.findViewById(R.id.tableLayout);
        viewPager = rootView.findViewById(R.id.viewPager);
    }

    /**
     * 注册回调并监听tab和页面切换
     */
    private void bindListeners() {
        // Each registration here is undone in onDestroyView, so the helpers stop calling back into
        // a destroyed view.
        LoadingDialog.register(this);
        EventRegistry.register(this);
        LoginHelper.register(this);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Sending true again while this fragment is visible makes setUserVisibleHint tell
                // both children they are visible after a tab switch.
                if (getUserVisibleHint()) {
                    setUserVisibleHint(true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                refreshCurrentPage();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if (getUserVisibleHint()) {
                    setUserVisibleHint(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    public void setDynamicDotVisibility(int visibility) {
        dynamicDot.setVisibility(visibility);
    }

    @Override
    public void updateMessageBadge(NewMessageBean.content messagetip) {
        // A null tip leaves both dots as they are. Each count must be a decimal integer string:
        // empty, zero or negative hides the dot, a positive value shows it, and non-numeric text
        // makes Integer.parseInt throw NumberFormatException.
        if (messagetip != null) {
            if (!TextUtils.isEmpty(messagetip.newnum) && Integer.parseInt(messagetip.newnum) > 0) {
                setDynamicDotVisibility(View.VISIBLE);
            } else {
                setDynamicDotVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(messagetip.labelnum) && Integer.parseInt(messagetip.labelnum) > 0) {
                setSubscribeDotVisibility(View.VISIBLE);
            } else {
                setSubscribeDotVisibility(View.GONE);
            }
        }
    }

    public void setSubscribeDotVisibility(int visibility) {
        subscribeDot.setVisibility(visibility);
    }

    @Override
    public void onNeedLogin() {
        L.d(TAG," needLogin");
        // The session is cleared first. Then only the page that is showing gets the login prompt;
        // the other child is not told.
        UserSession.logout();
        if (fragmentsReady) {
            if (viewPager.getCurrentItem() == 0) {
                if (dynamicFragment != null) {
                    dynamicFragment.showNeedLogin();
                }
            } else if (viewPager.getCurrentItem() == 1) {
                if (subscribeFragment != null) {
                    subscribeFragment.onNeedLogin();
                }
            }
        }
    }

    @Override
    public void refreshCurrentPage() {
        // Runs only while this fragment is visible and its children exist. A reselected tab 0
        // calls loadMoreIfVisible, and tab 1 calls refreshIfVisible.
        if (getUserVisibleHint() && fragmentsReady) {
            if (viewPager.getCurrentItem() == 0) {
                dynamicFragment.loadMoreIfVisible();
            } else if (viewPager.getCurrentItem() == 1) {
                subscribeFragment.refreshIfVisible();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_attention, container, false);
        bindViews(rootView);
        setupViewPager();
        bindListeners();
        // Set last, so the guarded handlers never reach the children before they are created and
        // wired.
        fragmentsReady = true;
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LoadingDialog.unregister(this);
        EventRegistry.unregister(this);
        LoginHelper.unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Both children get the same state. It is true only when this fragment becomes visible
        // after setup; any other call after setup sends false.
        if (isVisibleToUser && fragmentsReady) {
            dynamicFragment.onVisibilityChanged(true);
            subscribeFragment.onUserVisibleChanged(true);
        } else if (fragmentsReady) {
            subscribeFragment.onUserVisibleChanged(false);
            dynamicFragment.onVisibilityChanged(false);
        }
    }
}
