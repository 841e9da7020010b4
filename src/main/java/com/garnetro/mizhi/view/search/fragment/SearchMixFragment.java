/*
 * Shows paged mixed search results in a pull-to-refresh list and opens a mix detail screen when an
 * item is tapped. search() stores the keyword and asks the presenter for page 1. The presenter
 * answers through onMixListLoaded or onLoadFailed; these merge the page into items and post
 * handler messages that end the loading state once the views exist. Pull-to-refresh restarts at
 * page 1, and scrolling near the end requests the next page while page is below totalPages.
 */
package com.garnetro.mizhi.view.search.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter.contract.impl.SearchMixPresenterImpl;
import com.garnetro.mizhi.presenter.contract.SearchMixContract;
import com.garnetro.mizhi.view.common.widget.DividerItemDecoration;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.javabean.PublishMaterialListBean;
import com.garnetro.mizhi.model.javabean.SearchMixBean;
import com.garnetro.mizhi.view.listener.LoadMoreScrollListener;
import com.garnetro.mizhi.view.common.activity.MixDetailsActivity;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.search.adapter.MixAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as refresh listener, presenter view and item click listener at once, so every route reads
 * and writes the same keyword, page and items fields.
 */
public class SearchMixFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, SearchMixContract.IView, MixAdapter.MixItemClickListener {
    private RecyclerView recyclerView;

    private String keyword;

    private MySwipeRefreshLayout refreshLayout;

    /**
     * Last page requested. It is raised by onLoadMore before the request and lowered by
     * onLoadFailed, so the failed page is asked for again.
     */
    private int page;

    private ProgressBar progressBar;

    private LoadMoreScrollListener scrollListener;

    private RelativeLayout emptyView;

    /**
     * Zero until the first response arrives, which keeps load-more idle before then.
     */
    private int totalPages;

    private MixAdapter adapter;

    /**
     * The same list object goes to each adapter built in initViews, so results survive view
     * recreation.
     */
    private List<SearchMixBean.ContentEntity.ListEntity> items = new ArrayList<>();


    /**
     * Message 1 closes a successful load. Message 2 closes a failed one and also shows the empty
     * view. Message 1 re-posts itself at 50 ms intervals while the refresh layout or scroll
     * listener is null; message 2 does so while the empty view is null.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (refreshLayout != null && scrollListener != null) {
                    scrollListener.finishLoading();
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                } else {
                    sendDelayedMessage(1, 50);
                }
            } else if (msg.what == 2) {
                if (emptyView != null) {
                    scrollListener.finishLoading();
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    sendDelayedMessage(2, 50);
                }
            }
        }
    };

    /**
     * Dropping a pending message of the same kind first leaves at most one queued per kind. After
     * onDestroy nulls the handler, this does nothing.
     */
    private void sendDelayedMessage(int what, int delay) {
        if (handler != null) {
            handler.removeMessages(what);
            handler.sendEmptyMessageDelayed(what, delay);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so container's layout parameters play no part.
        View view = View.inflate(mActivity, R.layout.fragment_search_mix, null);
        initViews(view);
        return view;
    }


    private void initViews(View view) {

        recyclerView = (RecyclerView) view.findViewById(R.id.lv_search_mix_result);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_search_mix);
        refreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.srl_search_mix);
        emptyView = (RelativeLayout) view.findViewById(R.id.rl_no_content_show);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(mActivity, 0));

        refreshLayout.setOnRefreshListener(this);

        // Visibility follows items at creation time, so kept results hide the empty view after
        // recreation.
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        adapter = new MixAdapter(mActivity);
        adapter.setData(items);
        adapter.setOnMixItemClickListener(this);
        recyclerView.setAdapter(adapter);

        //设置滑动监听
        scrollListener = new LoadMoreScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                if (!scrollListener.isLoading()) {
                    if (page < totalPages) {
                        startLoading();
                        page++;
                        presenter.search(keyword, page, "20");
                    }
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Built in a field initializer, so the presenter exists from construction, before any
     * lifecycle callback uses it.
     */
    private SearchMixContract.IPresenter presenter = new SearchMixPresenterImpl(this);

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed first, then every queued message is removed and the handler
        // is nulled, so later callbacks post nothing.
        presenter.destroy();
        handler.removeCallbacksAndMessages(null);
        handler = null;

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SearchWorksFragment");
    }

    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        // Refresh reuses the stored keyword from page 1, so its response replaces items.
        page = 1;
        presenter.search(keyword, page, "20");

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SearchWorksFragment");
    }

    /**
     * New keyword: kept for refresh and load-more, and paging restarts at 1.
     */
    public void search(String keyword) {
        this.keyword = keyword;
        this.page = 1;
        presenter.search(this.keyword, this.page, "20");
    }

    @Override
    public void onMixItemClick(int position) {
        // Positions outside items are ignored.
        if (items.size() > position && position >= 0) {
            String mid = items.get(position).getId();
            String is_script = items.get(position).getIs_script();
            if (TextUtils.isEmpty(mid)) {
                ToastUtil.show("资源不存在");
            } else {
                // is_script is forwarded unchanged under "is_script_mix", including when null. The
                // screen is started without a request code, so no result comes back here.
                Intent intent = new Intent(mActivity, MixDetailsActivity.class);
                intent.putExtra("mid", mid);
                intent.putExtra("is_script_mix", is_script);
                startActivity(intent);
            }
        }
    }


    /**
     * Only onMixListLoaded and onLoadFailed change the list or loading state; this method and
     * onMaterialListLoaded leave everything as it is.
     */
    @Override
    public void onLoadSucceeded(String str1, String str2) {
    }

    @Override
    public void onLoadFailed(String str1, String str2) {
        // Page 1 stays 1. A higher page steps back, so the next scroll retries the same page.
        if (page > 1) {
            page--;
        }
        sendDelayedMessage(2, 0);
    }


    @Override
    public void onMaterialListLoaded(PublishMaterialListBean originalMaterialListInfo, int page) {

    }

    @Override
    public void onMixListLoaded(SearchMixBean originalMaterialListInfo, int page) {
        // Loading ends before the null check, so a response without a list still stops the spinner
        // and refresh indicator.
        sendDelayedMessage(1, 0);
        if (null != originalMaterialListInfo && null != originalMaterialListInfo.getContent().getList()) {
            // Integer.parseInt throws NumberFormatException if page_total is not a decimal
            // integer.
            totalPages = Integer.parseInt(originalMaterialListInfo.getContent().getPage_total());
            // Replace only when the response and the current page are both 1; a response for the
            // current page is appended to items and the adapter together, one for another page is
            // dropped.
            if (page == 1 && this.page == 1) {
                //第一次加载数据
                items.clear();
                items.addAll(originalMaterialListInfo.getContent().getList());
                if (adapter != null) adapter.setData(items);
            } else if (page == this.page) {
                //向集合中追加数据
                items.addAll(originalMaterialListInfo.getContent().getList());
                //刷新适配器
                if (adapter != null) adapter.addData(originalMaterialListInfo.getContent().getList());
            }
            // The empty view is recomputed after each merge, so a page-1 reply with no items shows
            // it.
            if (items.size() == 0) {
                if (emptyView != null) emptyView.setVisibility(View.VISIBLE);
            } else {
                if (emptyView != null) emptyView.setVisibility(View.GONE);
            }
        }
    }



}
