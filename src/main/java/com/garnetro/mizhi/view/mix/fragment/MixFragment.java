/*
 * Hosts a two-page ViewPager with the task fragment at index 0 and the user fragment at index 1,
 * linked to a MixIndicator tab strip. Views are inflated in onCreateView, and the pager, indicator
 * and listeners are set up in onActivityCreated. Page 1 is open only while UserSession reports a
 * login: selecting it or showing this fragment on it while logged out sends the pager back to page
 * 0 and calls LoginGuard.show(). The send button opens MixLibraryActivity, and this fragment's
 * visibility hint is passed on to the task fragment while page 0 is showing.
 */
package com.garnetro.mizhi.view.mix.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnetro.util.L;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.view.helper.LoginGuard;
import com.garnetro.mizhi.view.common.activity.MixLibraryActivity;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;
import com.garnetro.mizhi.view.common.widget.MixIndicator;

/**
 * 月拍Fragment。包含月拍任务Fragment和月拍用户Fragment
 */
public class MixFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private View rootView;
    private String logTag = MixFragment.class.getSimpleName();
    private ViewPager pager;
    private TextView sendButton;
    private TextView topView;
    private MixIndicator indicator;
    private MixTaskFragment taskFragment;
    private MixUserFragment userFragment;

    /**
     * Reads rootView, which is set in onCreateView, so this must run before initPager and
     * bindListeners, which use the fields it fills.
     */
    private void initViews() {
        indicator = (MixIndicator) rootView.findViewById(R.id.mixIndicator);
        pager = (ViewPager) rootView.findViewById(R.id.mix_pager);
        sendButton = (TextView) rootView.findViewById(R.id.mix_send);
        topView = (TextView) rootView.findViewById(R.id.tv_top);
    }

    /**
     * Both child fragments are built once here and the adapter hands back these same instances, so
     * setUserVisibleHint can reach the task fragment through its field.
     */
    private void initPager() {
        taskFragment = new MixTaskFragment();
        userFragment = new MixUserFragment();
        //5.0以下隐藏顶部占位视图
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            topView.setVisibility(View.GONE);
        }
        // getChildFragmentManager() makes the two pages nested children of this fragment rather
        // than of the activity.
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                // Fixed at two, matching the cases handled in getItem.
                return 2;
            }

            @Override
            public Fragment getItem(int position) {
                BaseFragment fragment;
                switch (position) {
                    case 0:
                        fragment = taskFragment;
                        break;
                    case 1:
                        fragment = userFragment;
                        break;
                    // With a count of two the pager asks only for positions 0 and 1, so this
                    // branch covers only other values and falls back to the task page.
                    default:
                        fragment = taskFragment;
                        break;
                }
                return fragment;
            }
        });
        // The indicator is linked after the adapter is set, and tab 0 is selected to match the
        // pager's first page.
        indicator.setUpWithViewPager(pager);
        indicator.selectTab(0);
    }

    private void bindListeners() {
        sendButton.setOnClickListener(this);
        pager.addOnPageChangeListener(this);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        L.log(logTag, "onActivityCreated");
        // Order matters: views are found first, then the pager uses them, then listeners are
        // attached to the already configured pager and button.
        initViews();
        initPager();
        bindListeners();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the send button registers this click listener, so it is the only id handled.
            case R.id.mix_send:
                startActivity(new Intent(getActivity(), MixLibraryActivity.class));
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mix, container, false);
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Swiping to the user page while logged out snaps back to page 0; the onPageSelected(0)
        // call this triggers passes the check.
        if (position == 1 && !UserSession.isLoggedIn()) {
            pager.setCurrentItem(0);
            LoginGuard.show();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // May run before onActivityCreated, when pager is still null, so the null check comes
        // before getCurrentItem().
        if (isVisibleToUser && !UserSession.isLoggedIn() && pager != null && pager.getCurrentItem() == 1) {
            pager.setCurrentItem(0);
            LoginGuard.show();
        }
        // taskFragment is also null until initPager has run.
        if (pager == null || taskFragment == null) {
            return;
        }
        // The hint is passed on only while the task page is current; the user fragment is not told
        // here.
        if (pager.getCurrentItem() == 0)

            taskFragment.setUserVisibleHint(isVisibleToUser);

    }
}
