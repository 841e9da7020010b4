/*
 * Shows paged search results for a keyword in a pull-to-refresh list and opens a detail screen
 * when an item is tapped. search and onRefresh reset page to 1 and request the first page, while
 * the scroll listener requests later pages up to totalPage. Results come back through
 * onSearchResult, which updates the shared works list and the adapter together. Hiding the spinner
 * and ending the loading state after a result go through Handler messages, so they can be retried
 * until the views exist.
 */
package com.garnetro.mizhi.view.common.fragment;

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
import com.garnetro.mizhi.presenter.common.impl.SearchWorksApiImpl;
import com.garnetro.mizhi.presenter.common.SearchWorksApi;
import com.garnetro.mizhi.view.common.widget.DividerItemDecoration;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.javabean.SearchWorksBean;
import com.garnetro.mizhi.view.listener.EndlessScrollListener;
import com.garnetro.mizhi.view.common.adapter.SearchWorksAdapter;
import com.garnetro.mizhi.view.common.activity.VideoDetailActivity;
import com.garnetro.mizhi.view.common.listener.OnLoadMoreListener;
import com.garnetro.mizhi.view.common.listener.OnItemClickListener;
import com.garnetro.mizhi.view.common.listener.OnSearchResultListener;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 作品搜索的结果
 */

public class SearchWorksFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener, OnItemClickListener, OnSearchResultListener {
    //列表的ui
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private MySwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout noContentLayout;
    //适配器
    private SearchWorksAdapter adapter;
    private boolean needReload = true; //代表需要重新加载提示
    //搜索结果实体类
    public List<SearchWorksBean.ContentEntity.ListEntity> works = new ArrayList<>();
    //关键字
    private String keyword;
    //分页相关
    private int page; //页码 从1开始
    private EndlessScrollListener scrollListener; //控制分页加载
    private int totalPage; //总页数

    //1: 数据加载完成  2: 显示无内容; 控件未初始化时延迟重试
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (swipeRefreshLayout != null && scrollListener != null) {
                    scrollListener.finishLoading();
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                } else {
                    postDelayedMessage(1, 50);
                }
            } else if (msg.what == 2) {
                if (noContentLayout != null) {
                    scrollListener.finishLoading();
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    noContentLayout.setVisibility(View.VISIBLE);
                } else {
                    postDelayedMessage(2, 50);
                }
            }
        }
    };
    private SearchWorksApi searchApi = new SearchWorksApiImpl(this);

    /**
     * Removing pending messages with the same code first keeps at most one queued per code, so
     * repeated posts collapse into one and each new post restarts the delay.
     */
    private void postDelayedMessage(int what, int delay) {
        if (handler != null) {
            handler.removeMessages(what);
            handler.sendEmptyMessageDelayed(what, delay);
        }
    }

    /**
     * Assigns the view fields that the handler checks for null, so queued messages only take
     * effect after this has run.
     */
    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.lv_search_works_result);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_search_works);
        swipeRefreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.srl_search_works);
        noContentLayout = (RelativeLayout) view.findViewById(R.id.rl_no_content_show);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, 0));
        adapter = new SearchWorksAdapter(context);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The fragment implements both listener interfaces, and the casts pick which one each
        // setter receives.
        adapter.setOnSearchResultListener((OnSearchResultListener) this);
        adapter.setOnItemClickListener((OnItemClickListener) this);
        recyclerView.setAdapter(adapter);
        scrollListener = new EndlessScrollListener(manager) {
            @Override
            public void onLoadMore() {
                // Only one next-page request can be in flight, and none is sent once page reaches
                // totalPage.
                if (scrollListener.isLoading()) {
                } else {
                    // page is incremented before the request is sent so that onSearchResult's
                    // check against this.page accepts that response; e.g. with page 1 and
                    // totalPage 3, scrolling requests page 2, its response is appended, and a late
                    // page-1 response is then ignored.
                    if (page < totalPage) {
                        startLoading();
                        page++;
                        searchApi.search(keyword, page, "20");
                    }
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onLoadMore() {
        // Unlike the scroll listener's onLoadMore, this posts message 2 at once, ending loading
        // and showing the no-content layout.
        postDelayedMessage(2, 0);
    }

    @Override
    public void onItemClick(int position) {
        // Positions outside 0 to works.size()-1 are ignored without any message.
        if (works.size() > position && position >= 0) {
            String id = works.get(position).getId();
            if (TextUtils.isEmpty(id)) {
                ToastUtil.show("资源不存在");
            } else {
                Intent intent = new Intent(context, VideoDetailActivity.class);
                intent.putExtra("opus_id", id);
                // Request code 0 is the one onActivityResult matches when the detail screen
                // returns.
                startActivityForResult(intent, 0);
            }
        }
    }

    @Override
    public void onItemLongClick(int position) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // Returning from the detail screen clears needReload, which search sets again.
                needReload = false;
                break;
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(context, R.layout.fragment_search_works, null);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The API object is released only when the fragment is destroyed, not when its view is.
        searchApi.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SearchWorksFragment");
    }

    @Override
    public void onRefresh() {
        // Refresh reuses the last keyword; totalPage keeps its old value until the page-1 response
        // arrives.
        swipeRefreshLayout.setRefreshing(true);
        page = 1;
        searchApi.search(keyword, page, "20");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SearchWorksFragment");
    }

    @Override
    public void onSearchResult(SearchWorksBean result, int page) {
        // Posted before the null checks, so loading indicators are cleared even when the result or
        // its list is null.
        postDelayedMessage(1, 0);
        if (result != null && result.getContent().getList() != null) {
            // page_total must be a decimal string, otherwise parseInt throws
            // NumberFormatException.
            totalPage = Integer.parseInt(result.getContent().getPage_total());
            // The list is replaced only when this response is page 1 and the current page is still
            // 1. A response for the current page is appended; responses for other pages are ignored.
            if (page == 1 && this.page == 1) {
                // Clearing first makes a refresh or new search replace the old rows instead of
                // adding to them.
                works.clear();
                works.addAll(result.getContent().getList());
                adapter.setData(works);
            } else if (page == this.page) {
                // works and the adapter receive the same items, so positions reported by the
                // adapter can index works in onItemClick.
                works.addAll(result.getContent().getList());
                adapter.addData(result.getContent().getList());
            }
            // Visibility is set here directly rather than through the handler; an empty page-1
            // result shows the no-content layout, and any non-empty list hides it.
            if (works.size() == 0) {
                noContentLayout.setVisibility(View.VISIBLE);
            } else {
                noContentLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Resets paging for a new keyword; the list keeps its old rows until the page-1 response
     * replaces them.
     */
    public void search(String keyword) {
        needReload = true;
        this.keyword = keyword;
        page = 1;
        searchApi.search(this.keyword, page, "20");
    }
}
