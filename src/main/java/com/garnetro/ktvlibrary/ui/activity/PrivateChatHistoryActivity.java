/*
 * Shows a room's private chat history as a paged list with pull-to-refresh and
 * scroll-to-load-more. init reads the room id and background from the intent, sets up the
 * RecyclerView and scroll listener, then requests page 1. Refresh and load-more both call the
 * presenter with pageIndex, which is shared state. The success callback records the total page
 * count and hands the page to the adapter, while the error callback rolls pageIndex back.
 */
package com.garnetro.ktvlibrary.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.garnetro.ktvlibrary.bean.PrivateChatHistoryBean;
import com.garnetro.ktvlibrary.iInterface.PrivateChatHistoryInterface;
import com.garnetro.ktvlibrary.presenter.PrivateChatHistoryPresenter;
import com.garnetro.ktvlibrary.ui.adapter.PrivateChatHistoryAdapter;
import com.garnetro.ktvlibrary.util.ToastUtils;
import com.garnetro.ktvlibrary.widget.MySwipeRefreshLayout;
import com.garnetro.ktvlibrary.widget.RecyclerOnScrollListener;
import com.garnetro.ktvlibrary.widget.SafeNumberSwitchUtils;
import com.garnetro.mizhi.R;

public class PrivateChatHistoryActivity extends CommonTitleActivity implements SwipeRefreshLayout.OnRefreshListener, PrivateChatHistoryInterface.IPrivateChatHistoryView {
    @BindView(R.mipmap.kongling_on)
    MySwipeRefreshLayout mySwipeRefreshLayout;
    @BindView(R.mipmap.icon_tips3)
    RecyclerView mRecyclerView;

    /**
     * One-based number of the last page requested; the callbacks pass it on or roll it back.
     */
    private int pageIndex = 1;
    /**
     * Zero until the first response, so load-more stops at once before then because pageIndex 1 is
     * already at or past it.
     */
    private int page_totle;
    private RecyclerOnScrollListener listener;
    private LinearLayoutManager linearLayoutManager;
    private PrivateChatHistoryInterface.IPrivateChatHistoryPresenter mPresenter;
    private PrivateChatHistoryAdapter adapter;
    private String rid;

    @Override
    protected View initChildContainerView() {
        isSvTransparent = true;
        isTvTransparent = true;
        return getContainerView(com.garnetro.ktvlibrary.R.layout.activity_private_chat_history_sdk_ktv);
    }

    @Override
    protected void init() {
        // initview must run before initData so that listener exists when the first response calls
        // loadfinish.
        getIntentData();
        initview();
        initData();
    }

    private void getIntentData() {
        String background = getIntent().getStringExtra("room_bg");
        rid = getIntent().getStringExtra("rid");
        setRootViewBackground(background);
    }

    private void initData() {
        setTitleCenterTvText(com.garnetro.ktvlibrary.R.string.private_chat_history);
        setTitleRightVisibility(2);
        mPresenter = new PrivateChatHistoryPresenter(this);
        mPresenter.getPriavateChatHistory(rid, pageIndex);
    }

    private void initview() {
        mySwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new PrivateChatHistoryAdapter(this);
        mRecyclerView.setAdapter(adapter);

        listener = new RecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                // isLoading blocks a second request while one is in flight.
                if (!listener.isLoading()) {
                    // Example: with 3 pages total and pageIndex 3, no more requests are sent.
                    if (pageIndex >= page_totle) {
                        return;
                    }
                    loadingStart();
                    // Pre-increment makes the requested page equal pageIndex, which the success
                    // callback then gives to the adapter.
                    mPresenter.getPriavateChatHistory(rid, ++pageIndex);
                }
            }
        };
        mRecyclerView.addOnScrollListener(listener);
    }

    @Override
    public void onRefresh() {
        mySwipeRefreshLayout.setRefreshing(true);
        // Refresh restarts from page 1, so the adapter receives index 1 for the new data.
        pageIndex = 1;
        mPresenter.getPriavateChatHistory(rid, pageIndex);
    }

    @Override
    public void getPriavateChatHistoryOK(PrivateChatHistoryBean bean) {
        loadfinish();
        page_totle = SafeNumberSwitchUtils.switchIntValue(bean.getContent().getPage_total());

        adapter.setData(pageIndex, bean.getContent().getList());
    }

    @Override
    public void getPriavateChatHistoryError(String msg) {
        // Example: if loading page 3 fails, pageIndex returns to 2 and the next scroll retries
        // page 3; a failed page 1 stays at 1.
        if (pageIndex > 1) {
            pageIndex--;
        }
        loadfinish();
        ToastUtils.showToast(msg);
    }

    /**
     * Ends both the refresh spinner and the scroll listener's loading state, so one call serves
     * both success and error.
     */
    private void loadfinish() {
        mySwipeRefreshLayout.setRefreshing(false);
        listener.loadingComplete();
    }
}
