/*
 * Shows the liked works of one user as a paged vertical list. onCreateView binds the views,
 * creates a LikePresenter and requests page 1 for the user set through setParams. The presenter
 * answers through showOpusList or loadFailed, and the scroll listener asks for the next page only
 * while no load is running and fewer than totalPages pages are loaded. Each valid response goes to
 * HomeOpusCache under a key fixed at the first request, and onDestroy removes that key. Tapping an
 * item opens the video detail screen. setUserVisibleHint, onResume and onPause drive
 * trackVisibility, which sends one load event when the page is shown and one stay-time event when
 * it is hidden.
 */
package com.garnetro.mizhi.view.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.mizhi.cache.HomeOpusCache;
import com.garnetro.mizhi.presenter2.HomeOpusContract;
import com.garnetro.mizhi.presenter.user.LikePresenter;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.common.activity.VideoDetailActivity;
import com.garnetro.mizhi.view.common.analytics.PageTracker;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;
import com.garnetro.mizhi.view.common.callback.IndexCallback;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.mizhi.view.listener.LoadMoreScrollListener;
import com.garnetro.mizhi.view.user.adapter.MyWorksAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人主页爱心
 */

public class UserLoveFragment extends BaseFragment implements HomeOpusContract.HomeOpusView, PositionCallback, IndexCallback {
    @BindView(R.id.tv_no_content_show)
    TextView mNoContentGoneTextView;
    /**
     * Empty-state container; it is shown while dataList has no items and hidden once any arrive.
     */
    @BindView(R.id.rl_no_content_show)
    RelativeLayout mNoContentRelativeLayout;
    @BindView(R.id.rcv_mine_user_love)
    RecyclerView mRecyclerView;

    /**
     * Set to a LikePresenter in initPresenter; every page request goes through its loadLikes.
     */
    private HomeOpusContract.HomeOpusPresenter presenter;
    private Unbinder unbinder;
    private LinearLayoutManager layoutManager;
    private MyWorksAdapter adapter;
    private LoadMoreScrollListener scrollListener;

    /**
     * Holds the same items as the adapter, in the same order, so a clicked position can be looked
     * up here; it is cleared only when a first page replaces the list.
     */
    private List<HomeOpusBean.ContentBean.ListBean> dataList = new ArrayList<>();
    /**
     * 1-based number of the latest requested page; onLoadMore raises it before requesting and a
     * failure lowers it again.
     */
    private int currentPage;
    /**
     * Page count from the last response; it stays 0 until the first page arrives, so no further
     * page is requested before then.
     */
    private int totalPages;
    private String userId;
    /**
     * Millisecond timestamp taken when page 1 is requested; it forms the cache key suffix for this
     * load cycle.
     */
    private String requestTime;
    private String fromSource;

    public UserLoveFragment() {
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_user_love, container, false);
        // Views must be bound before initViews touches them; the returned Unbinder is released in
        // onDestroy.
        unbinder = ButterKnife.bind(this, fragmentView);
        initPresenter();
        initViews();
        // The first request runs here, so userId should already have been set through setParams.
        loadFirstPage();
        return fragmentView;
    }

    private void initPresenter() {
        presenter = new LikePresenter(this);
    }

    private void initViews() {
        mNoContentGoneTextView.setText(getAppContext().getResources().getString(R.string.user_love_string1));
        layoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new MyWorksAdapter(activity);
        adapter.setOnItemClickListener(UserLoveFragment.this);
        adapter.setOnItemLongClickListener(UserLoveFragment.this);
        mRecyclerView.setAdapter(adapter);
        // Example: with totalPages 3 and currentPage 2, the flag is raised, currentPage becomes 3
        // and page 3 is requested; at currentPage 3 nothing is sent. Raising the flag first keeps
        // a second scroll event from sending the same page twice.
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
        // Page 1 lets the reply take the replace branch of showOpusList instead of being appended.
        currentPage = 1;
        requestTime = String.valueOf(System.currentTimeMillis());
        requestPage();
    }

    private void requestPage() {
        presenter.loadLikes(userId, currentPage);
    }

    /**
     * Takes the user whose likes are listed and a source code; a source of "1" tags tracking
     * events with the "recfollow" page id.
     */
    public void setParams(String target_id, String page_source) {
        userId = target_id;
        fromSource = page_source;
    }

    @Override
    public void onPositionSelected(int position) {
        // Ignores positions outside 0..size-1, for example position 5 when five items are listed.
        if (dataList.size() <= position || position < 0) {
            return;
        }
        String opus_id = dataList.get(position).getId();
        // A missing id shows a toast instead of opening the detail screen without a work.
        if (TextUtils.isEmpty(opus_id)) {
            ToastUtil.show("资源不存在");
        } else {
            Intent intent = new Intent();
            intent.setClass(activity, VideoDetailActivity.class);
            intent.putExtra("opus_id", opus_id);
            startActivity(intent);
        }
    }

    @Override
    public void showOpusList(HomeOpusBean homeOpusBeen, int requestCount) {
        // The loading flag is cleared first, so scrolling can request again even when the response
        // is discarded below.
        hideLoading();
        if (homeOpusBeen == null || homeOpusBeen.getContent().getList() == null) {
            return;
        }
        HomeOpusCache.getInstance().cachePage(ApiUrls.userLoveOpusUrl + requestTime, homeOpusBeen);

        // page_total arrives as a string, so "3" gives 3; a non-numeric value throws
        // NumberFormatException here.
        totalPages = Integer.parseInt(homeOpusBeen.getContent().getPage_total());
        // Only a first page that answers request 1 replaces the list. A later page, or a first
        // page with any other requestCount, is appended after the items already shown.
        if (1 == requestCount && 1 == currentPage) {
            dataList.clear();
            dataList.addAll(homeOpusBeen.getContent().getList());
            adapter.replaceAll(dataList);
        } else {
            dataList.addAll(homeOpusBeen.getContent().getList());
            adapter.addAll(homeOpusBeen.getContent().getList());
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
    public void loadFailed() {
        // A failure shows the empty view only while nothing is listed.
        hideLoading();
        if (currentPage > 1) {
            currentPage--;
        }
        if (mNoContentRelativeLayout != null && dataList.isEmpty()) {
            mNoContentRelativeLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onLoginExpired(String response) {

    }

    @Override
    public void onCancelLikeSuccess(String responseTime) {

    }

    @Override
    public void onCancelLikeFailed(String opusId, String catgory) {

    }

    /**
     * Clears the load-more flag so onLoadMore can fire again; the null check covers a callback
     * that arrives before initViews.
     */
    private void hideLoading() {
        if (scrollListener != null) {
            scrollListener.stopLoading();
        }
    }


    @Override
    public void onIndexChanged(int index) {
    }

    /**
     * Stores visibility for onResume and starts or ends tracking at once.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        trackVisibility(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracking restarts on resume only while this page is the visible one, so a hidden tab
        // sends no load event.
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
        // The cache key is built exactly as in showOpusList, so this removes the entry stored for
        // the current load cycle.
        unbinder.unbind();
        HomeOpusCache.getInstance().removePage(ApiUrls.userLoveOpusUrl + requestTime);
    }

    /**
     * True from a show until the next hide.
     */
    private boolean pageShown;
    /**
     * Stops a second load event when both setUserVisibleHint(true) and onResume report the page as
     * shown.
     */
    private boolean statsTracking = false;
    /**
     * Uptime at the start of tracking, used as the base for the stay time.
     */
    private long startTime;
    private boolean userVisible = false;

    /**
     * A show opens a tracking session only if none is open: it sets the current page name, the
     * optional page id and sends the load event. A hide closes an open session and reports the
     * elapsed uptime; for example, shown at 10000 ms and hidden at 25000 ms sends 15000.
     */
    private void trackVisibility(boolean active) {
        if (active) {
            pageShown = true;
            if (!statsTracking) {
                statsTracking = true;
                startTime = SystemClock.uptimeMillis();
                PageTracker.getInstance().setCurrentPage("profile_love");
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
                // Clearing the page id keeps the "recfollow" tag off events sent after this page
                // is left.
                pageId = "";
            }
        }
    }

}
