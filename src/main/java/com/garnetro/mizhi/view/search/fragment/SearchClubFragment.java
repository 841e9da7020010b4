/*
 * Shows paged club search results for one keyword in a pull-to-refresh list. search(),
 * pull-to-refresh and scrolling near the end each ask the presenter for a page. The answer comes
 * back through onSearchResult or onSearchError, which update currentPage, totalPage, the adapter
 * and the empty-state layout. Those callbacks stop the loading indicators only by posting message
 * 1 or 2 to the handler, which acts once the views are bound. setUserVisibleHint times how long
 * the page stays visible and passes that time to sendStayEvent when the page is hidden.
 */
package com.garnetro.mizhi.view.search.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter.club.ClubListContract;
import com.garnetro.mizhi.presenter.club.impl.ClubListPresenter;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.javabean.SearchClubBean;
import com.garnetro.mizhi.view.listener.EndlessScrollListener;
import com.garnetro.mizhi.view.club.activity.ClubHomePageActivity;
import com.garnetro.mizhi.view.club.adapter.MyClubAdapter;
import com.garnetro.mizhi.view.club.adapter.SearchClubAdapter;
import com.garnetro.mizhi.view.common.analytics.PageTracker;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself both as the presenter's result callback and as the adapter's click listener;
 * the presenter is created in a field initializer, before any view exists.
 */
public class SearchClubFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener ,ClubListContract.View2, MyClubAdapter.OnClubActionListener {

    /**
     * 没有内容的布局
     */
    @BindView(R.id.rl_no_content_show)
    RelativeLayout mNoContentRelativeLayout;

    @BindView(R.id.lv_search_club_result)
    RecyclerView mRecyclerView;
    @BindView(R.id.srl_search_club)
    MySwipeRefreshLayout mSwipeRefreshLayout;
    private SearchClubAdapter adapter;

    @BindView(R.id.pb_search_club)
    ProgressBar mProgressBar;

    /**
     * recyclerview的布局管理
     */
    private LinearLayoutManager layoutManager;
    /**
     * Set in initViews; the handler treats a non-null listener plus a bound swipe layout as the
     * sign that message 1 can be handled.
     */
    private EndlessScrollListener loadMoreListener;
    /**
     * Starts at 0, as does totalPage, so onLoadMore does nothing until a response sets totalPage;
     * after search() it is 1, and 1 >= 0 still blocks paging.
     */
    private int currentPage;
    private int totalPage;

    private ClubListContract.Presenter presenter = new ClubListPresenter(mContext, this);
    /**
     * Kept so refresh and load-more repeat the last query; a refresh before any search sends this
     * initial value.
     */
    private String keyword = "";
    private List<SearchClubBean.ContentEntity.ListEntity> clubList = new ArrayList<>();
    /**
     * Stays null until the first onCreateView, and that is the only case in which the handler
     * re-posts a message instead of dropping it.
     */
    Unbinder binder;

    // what 1: loading finished, what 2: loading failed; retried every 50 ms until the views are bound
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (mSwipeRefreshLayout != null && loadMoreListener != null) {
                    loadMoreListener.finishLoading();
                    mSwipeRefreshLayout.setRefreshing(false);
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                } else if (binder == null) {
                    sendDelayedMessage(1, 50);
                }
            } else if (msg.what == 2) {
                // Readiness here is judged by the empty-state view alone, and a failed load ends
                // with the empty-state layout visible.
                if (mNoContentRelativeLayout != null) {
                    loadMoreListener.finishLoading();
                    mSwipeRefreshLayout.setRefreshing(false);
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                    mNoContentRelativeLayout.setVisibility(View.VISIBLE);
                } else if (binder == null) {
                    sendDelayedMessage(2, 50);
                }
            }

        }
    };
    boolean isVisibleToUser = false;
    long visibleStartTime = 0;
    String statPageName = "";
    String statPageRef = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(mContext, R.layout.fragment_search_club, null);
        // Binding must come before initViews, which dereferences every bound view.
        binder = ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    private void initViews() {
        layoutManager = new LinearLayoutManager(mContext);

        adapter = new SearchClubAdapter(mContext);

        mProgressBar.setVisibility(View.GONE);
        mNoContentRelativeLayout.setVisibility(View.VISIBLE);
        mRecyclerView.setLayoutManager(layoutManager);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mRecyclerView.setAdapter(adapter);
        adapter.setClickListener(this);

        loadMoreListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // Skips while a request is in flight or when the last reported page is the final
                // one, e.g. page 5 of 5.
                if (loadMoreListener.isLoading() || currentPage >= totalPage) {
                    return;
                }
                startLoading();
                // The page is advanced before the request is sent. The response then sets
                // currentPage from the page number the server returns; an error steps it back.
                currentPage++;
                presenter.searchClub(keyword, currentPage);
            }
        };
        mRecyclerView.addOnScrollListener(loadMoreListener);
    }

    /**
     * Stores the keyword for refresh and paging and always requests page 1, so the adapter is
     * replaced when that page answers.
     */
    public void search(String keyword) {
        this.keyword = keyword;
        currentPage = 1;
        presenter.searchClub(this.keyword, currentPage);
    }

    @Override
    public void onSearchResult(SearchClubBean bean) {

        // Posted before the checks, so the spinner and refresh indicator are cleared even for an
        // empty or malformed response.
        sendDelayedMessage(1, 0);
        if (bean == null || bean.getContent() == null || bean.getContent().getList() == null) {
            return;
        }
        // Both counts arrive as strings; Integer.valueOf throws NumberFormatException if one is
        // not numeric.
        currentPage = Integer.valueOf(bean.getContent().getPage());
        totalPage = Integer.valueOf(bean.getContent().getPage_total());

        // Page 1 replaces the list and later pages append: with page 3 of 5, the new items go
        // after the existing ones.
        if (currentPage == 1) {
            clubList.clear();
            adapter.setItems(bean.getContent().getList());
        } else {
            adapter.addItems(bean.getContent().getList());
        }
        clubList.addAll(bean.getContent().getList());
        if (mNoContentRelativeLayout == null) {
            return;
        }
        if (clubList.size() == 0) {
            mNoContentRelativeLayout.setVisibility(View.VISIBLE);
        } else {
            mNoContentRelativeLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onSearchError(String error) {
        // Undoes the advance made by onLoadMore: a failed request for page 3 sets currentPage back
        // to 2, and page 1 is never lowered.
        if (currentPage > 1) {
            currentPage--;
        }
        sendDelayedMessage(2, 0);
    }

    @Override
    public void onRefresh() {
        // Reloads page 1 for the current keyword; the indicator is turned off again by handler
        // message 1 or 2.
        mSwipeRefreshLayout.setRefreshing(true);
        currentPage = 1;
        presenter.searchClub(keyword, currentPage);
    }

    @Override
    public void onClubClick(String clubCode) {
        // The code travels as the "clubId" extra; an empty or null code shows a toast instead.
        if (!TextUtils.isEmpty(clubCode)) {
            Intent intent = new Intent(mContext, ClubHomePageActivity.class);
            intent.putExtra("clubId", clubCode);
            startActivity(intent);
        } else {
            ToastUtil.show("社团不存在");
        }
    }

    @Override
    public void onFollowClick(String clubCode, boolean isFollow, int position) {

    }

    /**
     * Removing pending messages of the same kind first keeps at most one queued per kind, so a new
     * post replaces an older delayed one.
     */
    private void sendDelayedMessage(int what, int delay) {
        if (handler != null) {
            handler.removeMessages(what);
            handler.sendEmptyMessageDelayed(what, delay);
        }
    }

    public void showLoading() {
        if (mProgressBar != null && mProgressBar.getVisibility() == View.GONE) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        if (mNoContentRelativeLayout != null) {
            mNoContentRelativeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible opens a timing period and records the tracker's current and previous
        // page names.
        if (isVisibleToUser) {
            this.isVisibleToUser = true;
            this.visibleStartTime = SystemClock.uptimeMillis();
            PageTracker.getInstance().setCurrentPage("search_club");
            this.statPageName = PageTracker.getInstance().getCurrentPage();
            this.statPageRef = PageTracker.getInstance().getPreviousPage();
            sendLoadEvent();
        } else if (this.isVisibleToUser) {
            this.isVisibleToUser = false;
            long duration = SystemClock.uptimeMillis() - visibleStartTime;
            sendStayEvent(duration);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound view fields. The handler then drops messages until the views
        // are bound again.
        binder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing every handler message here stops any pending 50 ms retry from running after the
        // fragment is gone.
        presenter.destroy();
        handler.removeCallbacksAndMessages(null);
    }
}
