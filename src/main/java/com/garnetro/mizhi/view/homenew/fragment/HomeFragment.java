/*
 * Hosts two tabs, attention at index 0 and wonderful at index 1, as child fragments added to the
 * activity's fragment manager and switched by hiding and showing rather than replacing.
 * onCreateView binds the views, adds both fragments with the wonderful tab shown, and registers
 * itself as the attention fragment's LoginCallback. A tab click restyles the labels and swaps the
 * shown fragment only when the other tab is current. The red dot on the attention tab is hidden
 * when logged out, or when the attention fragment calls onNeedLogin while the dot is showing.
 */
package com.garnetro.mizhi.view.homenew.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;

import java.util.ArrayList;

/**
 * 首页 = 关注/精选
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, HomeAttentionFragment.LoginCallback{

    @BindView(R.id.tv_attention)
    TextView tv_attention;
    @BindView(R.id.tv_wonderful)
    TextView tv_wonderful;
    @BindView(R.id.iv_attention)
    ImageView iv_attention;
    @BindView(R.id.iv_wonderful)
    ImageView iv_wonderful;
    @BindView(R.id.attention_red_circle)
    ImageView attention_red_circle;
    private HomeAttentionFragment attentionFragment;
    private HomeWonderfulFragment wonderfulFragment;

    /**
     * Index 0 is attention and 1 is wonderful, matching the positions used by updateTabStyle,
     * switchFragment and currentIndex.
     */
    private ArrayList<BaseFragment> fragments;

    /**
     * The fragment that the next switch hides.
     */
    private Fragment currentFragment;
    private Unbinder unbinder;
    String TAG = "HomeFragment";

    /**
     * -1 until initFragments sets it to 1. Tab clicks compare against it to ignore taps on the tab
     * already selected.
     */
    private int currentIndex = -1;
    private boolean viewCreated = false;

    private int selectedColor = Color.parseColor("#ff5c66");
    private int normalColor = Color.parseColor("#889296");

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_new, container,
                false);

        unbinder = ButterKnife.bind(this, rootView);
        initFragments();
        bindListeners();
        // Styles tab 1 to match initFragments, which shows the wonderful fragment first.
        updateTabStyle(1);
        viewCreated = true;
        return rootView;
    }

    public void initFragments() {
        fragments = new ArrayList<>(2);
        attentionFragment = new HomeAttentionFragment();
        wonderfulFragment = new HomeWonderfulFragment();
        fragments.add(attentionFragment);
        fragments.add(wonderfulFragment);

        // The children go into the activity's fragment manager, tagged with their class name, so
        // that switchFragment can find them by tag. Each onCreateView replaces the previous pair.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            Fragment oldFragment = getActivity().getSupportFragmentManager().findFragmentByTag(fragment.getClass().getName());
            if (oldFragment != null) {
                ft.remove(oldFragment);
            }
            ft.add(R.id.fragment, fragment, fragment.getClass().getName());
        }
        // The attention fragment starts hidden, so its onHiddenChanged(false) fires when the user
        // first switches to it.
        ft.hide(fragments.get(0));
        ft.show(fragments.get(1));
        // commitAllowingStateLoss does not throw if the activity has already saved its state; this
        // transaction may then be lost on restore.
        ft.commitAllowingStateLoss();
        currentIndex = 1;
        currentFragment = fragments.get(1);
    }

    private void bindListeners() {
        tv_attention.setOnClickListener(this);
        tv_wonderful.setOnClickListener(this);
        attentionFragment.setLoginCallback(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_attention:
                // A tap on the attention tab acts only while wonderful is current, and the reverse
                // holds for the other tab.
                if (currentIndex == 1) {
                    updateTabStyle(0);
                    switchFragment(0);
                }
                break;
            case R.id.tv_wonderful:
                if (currentIndex == 0) {
                    updateTabStyle(1);
                    switchFragment(1);
                }
                break;
        }
    }

    /**
     * Only positions 0 and 1 change anything; any other value leaves both labels as they are.
     */
    public void updateTabStyle(int position) {
        if (position == 0) {
            //字体颜色
            tv_attention.setTextColor(selectedColor);
            tv_attention.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            //下划线
            iv_attention.setVisibility(View.VISIBLE);

            tv_wonderful.setTextColor(normalColor);
            tv_wonderful.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            iv_wonderful.setVisibility(View.GONE);

        } else if (1 == position) {
            //字体颜色
            tv_attention.setTextColor(normalColor);
            tv_attention.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            //下划线
            iv_attention.setVisibility(View.GONE);

            tv_wonderful.setTextColor(selectedColor);
            tv_wonderful.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            iv_wonderful.setVisibility(View.VISIBLE);
        }
    }

    private void switchFragment(int position) {
        if (getActivity() != null) {
            currentIndex = position;
            // 把当前显示的fragment隐藏,同时显示需要显示的fragment
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            if (currentFragment != null) {
                ft.hide(currentFragment);
            }
            // The tag lookup returns the instance the fragment manager actually holds. The list
            // entry is used only if that lookup finds nothing.
            Fragment willShowFragment = getActivity().getSupportFragmentManager().findFragmentByTag(fragments.get(currentIndex).getClass().getName());
            if (willShowFragment == null) {
                willShowFragment = fragments.get(position);
            }
            currentFragment = willShowFragment;
            ft.show(willShowFragment);
            ft.commit();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && viewCreated || !viewCreated) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound view fields to null, which is why onNeedLogin checks the red
        // dot for null.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the attention tab's red dot on every resume while logged out.
        if (!UserSession.isLoggedIn()) {
            attention_red_circle.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNeedLogin() {
        // Acts only while the dot is visible. It then hides the dot and turns off autoRefresh, so
        // the attention fragment stops calling back on later refreshes.
        if(null != attention_red_circle && attention_red_circle.getVisibility() ==View.VISIBLE){
            attention_red_circle.setVisibility(View.GONE);
            attentionFragment.setAutoRefresh(false);
        }

    }
}
