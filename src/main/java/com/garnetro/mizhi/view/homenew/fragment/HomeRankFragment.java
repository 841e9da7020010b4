/*
 * Shows the home ranking list in a swipe-to-refresh RecyclerView, fed by a HomeRankPresenter that
 * gets this fragment as its view. Setup is spread across the view callbacks. showEmpty creates the
 * layout manager and adapter, showLoading registers the refresh listener, and hideLoading creates
 * the permission checker. As a result, showRank depends on showEmpty having run, and onRefresh
 * depends on hideLoading having run. Visibility changes are reported under the page name
 * ranking_list.
 */
package com.garnetro.mizhi.view.homenew.fragment;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.contract.home.HomeRankSummaryContract;
import com.garnetro.mizhi.presenter.home.HomeRankPresenter;
import com.garnetro.mizhi.model.constant.StoragePaths;
import com.garnetro.mizhi.model.javabean.HomeRankBean;
import com.garnetro.mizhi.util.PermissionChecker;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.common.activity.PermissionsActivity;
import com.garnetro.mizhi.view.common.fragment.LazyBaseFragment;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.homenew.adapter.HomeRankAdapter;

/**
 * Description：首页排行榜Fragment
 */

public class HomeRankFragment extends LazyBaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        HomeRankSummaryContract.HomeRankSummaryView {

    @BindView(R.id.rcv_home_rank)
    RecyclerView recyclerView;//数据
    @BindView(R.id.refresh_home_rank)
    MySwipeRefreshLayout refreshLayout;//下拉刷新
    @BindView(R.id.view_home_rank_bottom)
    View bottom;//列表的底部View

    /**
     * Built in initData. Its onRefresh is called once straight away, and its onLoadMore is called
     * on each refresh that passes the permission branch.
     */
    HomeRankSummaryContract.HomeRankSummaryListener presenter;//排行榜的Presenter
    HomeRankAdapter adapter;
    PermissionChecker permissionChecker;

    @Override
    @LayoutRes
    public int getLayoutId() {
        return R.layout.fragment_home_rank;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter gets this fragment as its view, so its results arrive through showRank,
        // showError and the other view methods.
        presenter = new HomeRankPresenter(this);//初始化Presenter
        presenter.onRefresh();
    }

    @Override
    public void onRefresh() {
        // When the checker returns true for the storage permission, the spinner stops and the
        // permission screen opens with request code 1. Otherwise the spinner starts and the
        // presenter loads data.
        if (permissionChecker.hasPermission(activity, StoragePaths.readExternalStoragePermission)) {
            refreshLayout.setRefreshing(false);
            PermissionsActivity.requestPermission(activity, 1, StoragePaths.readExternalStoragePermission);
        } else {
            refreshLayout.setRefreshing(true);
            presenter.onLoadMore();
        }
    }

    @Override
    public void showRank(HomeRankBean rankBean) {
        // A null bean or null content only stops the spinner; the adapter contents and the footer
        // stay as they were.
        if (rankBean == null || rankBean.getContent() == null) {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
        } else {
            // adapter is the one created in showEmpty. The footer becomes visible only after data
            // has been bound.
            adapter.bindData(rankBean);
            if (bottom != null) {
                bottom.setVisibility(View.VISIBLE);
            }
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void showError(String reason, String details) {
        // Shows a fixed resource string; reason and details are not shown.
        ToastUtil.showToast(activity.getResources().getString(R.string.home_rank_string7));
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showEmpty() {
        // Installs a vertical layout manager and a new HomeRankAdapter. Each call replaces the
        // adapter, which drops any data bound earlier.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new HomeRankAdapter(activity);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showLoading() {
        // Registers this fragment for pull-to-refresh, so swipes call onRefresh.
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void hideLoading() {
        // Creates the checker that onRefresh reads.
        permissionChecker = new PermissionChecker();
    }

    @Override
    protected void onLazyLoad() {
        // A lazy load takes the same path as a manual pull-to-refresh.
        onRefresh();
    }

    /**
     * The last visibility hint, which lets onResume and onPause report only while this tab is the
     * one shown.
     */
    private boolean userVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        onVisibilityChanged(isVisibleToUser, "ranking_list");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resume and pause report visibility again only when this tab was marked visible, because
        // pages kept alive in a pager also receive these lifecycle calls.
        if (userVisible) {
            onVisibilityChanged(true, "ranking_list");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (userVisible) {
            onVisibilityChanged(false, "ranking_list");
        }
    }
}
