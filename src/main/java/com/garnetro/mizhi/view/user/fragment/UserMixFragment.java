/*
 * Lists the mixes of one user as a paged vertical list. onCreateView binds the views, creates a
 * MixPresenter and requests page 1 for the user set through setParams. Replies come through
 * showMixList or showError, and the scroll listener asks for the next page only while no load is
 * running and fewer than totalPages pages are loaded. Tapping an item opens the mix player details
 * screen with that item's id. Visibility changes drive trackVisibility, which sends a load event
 * on show and a stay-time event on hide.
 */
package com.garnetro.mizhi.view.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.javabean.MixBean;
import com.garnetro.mizhi.cache.HomeOpusCache;
import com.garnetro.mizhi.presenter2.MixContract;
import com.garnetro.mizhi.presenter.user.MixPresenter;
import com.garnetro.mizhi.view.common.activity.MixPlayerDetailsActivity;
import com.garnetro.mizhi.view.common.analytics.PageTracker;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.mizhi.view.listener.LoadMoreScrollListener;
import com.garnetro.mizhi.view.user.adapter.UserMixAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户合辑
 */

public class UserMixFragment extends BaseFragment implements MixContract.MixView, PositionCallback {
    @BindView(R.id.tv_no_content_show)
    TextView mNoContentGoneTextView;
    @BindView(R.id.rl_no_content_show)
    RelativeLayout mNoContentRelativeLayout;
    @BindView(R.id.rcv_mine_user_mix)
    RecyclerView mRecyclerView;

    /**
     * Set to a MixPresenter in initPresenter; every page goes through its loadMix.
     */
    private MixContract.MixPresenter presenter;
    private Unbinder unbinder;
    private LinearLayoutManager layoutManager;
    private UserMixAdapter adapter;
    private LoadMoreScrollListener scrollListener;

    /**
     * Holds the same items as the adapter, in the same order, so clicks index into it.
     */
    private List<MixBean.ContentEntity.ListEntity> dataList = new ArrayList<>();
    /**
     * 1-based number of the latest requested page; onLoadMore raises it and showError lowers it
     * again.
     */
    private int currentPage;
    /**
     * Page count from the last reply; it stays 0 until then, so no further page is requested
     * before the first reply.
     */
    private int totalPages;
    private String userId;
    /**
     * Timestamp taken on each first-page load; onDestroy builds a cache key from it.
     */
    private String requestTime;
    private String fromSource;

    public UserMixFragment() {
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_user_mix, container, false);
        // Views must be bound before initViews uses them; onDestroy releases the returned
        // Unbinder.
        unbinder = ButterKnife.bind(this, fragmentView);
        initPresenter();
        initViews();
        loadFirstPage();
        return fragmentView;
    }

    private void initPresenter() {
        presenter = new MixPresenter(this);
    }

    private void initViews() {
        mNoContentGoneTextView.setText(getAppContext().getResources().getString(R.string.user_love_string1));
        layoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new UserMixAdapter(activity);
        adapter.setItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
        // Example: with totalPages 2 and currentPage 1, the flag is raised, currentPage becomes 2
        // and page 2 is requested; after that nothing more is sent.
        scrollListener = new LoadMoreScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                if (!scrollListener.isLoading() && currentPage < totalPages) {
                    startLoading();
                    currentPage++;
                    requestPage();
                }
            }
        };
        mRecyclerView.addOnScrollListener(scrollListener);
    }

    private void loadFirstPage() {
        // Page 1 lets the reply take the replace branch of showMixList.
        currentPage = 1;
        requestTime = String.valueOf(System.currentTimeMillis());
        requestPage();
    }

    private void requestPage() {
        presenter.loadMix(userId, currentPage);
    }

    /**
     * Should run before onCreateView, since the first request reads userId there.
     */
    public void setParams(String target_id, String page_source) {
        userId = target_id;
        fromSource = page_source;
    }

    @Override
    public void onPositionSelected(int position) {
        // Positions outside 0..size-1 are ignored; the item id is passed as "mixId" without an
        // emptiness check.
        if (dataList.size() <= position || position < 0) {
            return;
        }
        Intent intent = new Intent(activity, MixPlayerDetailsActivity.class);
        intent.putExtra("mixId", dataList.get(position).getId());
        startActivity(intent);
    }

    @Override
    public void showMixList(MixBean mixBean, int requestCount) {
        // Cleared before the checks, so a discarded reply still lets scrolling request again.
        hideLoading();
        // A missing bean, content or list leaves the shown items untouched.
        if (mixBean == null || mixBean.getContent() == null || mixBean.getContent().getList() == null) {
            return;
        }
        // page_total arrives as a string; a non-numeric value throws NumberFormatException.
        totalPages = Integer.parseInt(mixBean.getContent().getPage_total());
        // Only page 1 answering request 1 replaces the list; other replies are appended.
        if (1 == requestCount && 1 == currentPage) {
            dataList.clear();
            dataList.addAll(mixBean.getContent().getList());
            adapter.replaceItems(dataList);
        } else {
            dataList.addAll(mixBean.getContent().getList());
            adapter.appendItems(mixBean.getContent().getList());
        }

        // After merging, zero items shows the empty view and any item hides it.
        if (dataList.size() == 0) {
            mNoContentRelativeLayout.setVisibility(View.VISIBLE);
        }
        if (adapter != null && dataList.size() > 0) {
            mNoContentRelativeLayout.setVisibility(View.GONE);
        }


    }

    @Override
    public void showError(String message) {
        // An error shows the empty view only while nothing is listed.
        hideLoading();
        if (currentPage > 1) {
            currentPage--;
        }
        if (mNoContentRelativeLayout != null && dataList.isEmpty()) {
            mNoContentRelativeLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The null check covers a reply that arrives before initViews.
     */
    private void hideLoading() {
        if (scrollListener != null) {
            scrollListener.stopLoading();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        trackVisibility(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts tracking on resume only while this page is the visible one.
        if (userVisible) {
            trackVisibility(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        trackVisibility(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        HomeOpusCache.getInstance().removePage(ApiUrls.userLoveOpusUrl + requestTime);
    }

    private boolean pageShown;
    private boolean statsTracking = false;
    private long startTime;
    private boolean userVisible = false;

    /**
     * A show opens one session named "profile_cooplist" and sends a load event; a hide closes an
     * open session, sends the elapsed uptime and clears the page id. For example, shown at 5000 ms
     * and hidden at 8000 ms sends 3000.
     */
    private void trackVisibility(boolean active) {
        if (active) {
            pageShown = true;
            if (!statsTracking) {
                statsTracking = true;
                startTime = SystemClock.uptimeMillis();
                PageTracker.getInstance().setCurrentPage("profile_cooplist");
                if ("1".equals(fromSource)) {
                    pageId = "recfollow";
                }
                sendLoadEvent();
            }
        } else {
            if (pageShown && statsTracking) {
                pageShown = false;
                statsTracking = false;
                long stayTime = SystemClock.uptimeMillis() - startTime;
                // A hide within the same millisecond gives 0 and sends nothing.
                if (stayTime > 0) {
                    sendStayEvent(stayTime);
                }
                pageId = "";
            }
        }
    }

}
