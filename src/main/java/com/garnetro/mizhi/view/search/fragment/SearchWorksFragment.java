/*
 * Shows a search for works in a two-column grid, with doujin entries before opus entries. search()
 * stores the keyword and asks the presenter for page 1. Scrolling to the end asks for the next
 * page until pageTotal is reached, and pull-to-refresh asks for page 1 again. The presenter
 * answers through onSearchWorksLoaded and onSearchWorksStart, which post handler messages that
 * reset the loading UI once views are bound. The lists kept here mirror the adapter and map click
 * positions back to entries, while visibility changes send page-load and stay-time analytics
 * events.
 */
package com.garnetro.mizhi.view.search.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.mizhi.model.javabean.SearchWorksBean;
import com.garnetro.mizhi.cache.HomeOpusCache;
import com.garnetro.mizhi.cache.MessageContract2;
import com.garnetro.mizhi.presenter.SearchWorksPresenter;
import com.garnetro.mizhi.view.common.analytics.PageTracker;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.mizhi.view.common.callback.SearchWorksCallback;
import com.garnetro.mizhi.view.common.activity.VideoDetailActivity;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;
import com.garnetro.mizhi.view.common.widget.SpacingItemDecoration;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.find.activity.ThemeDetailsActivity;
import com.garnetro.mizhi.view.dialog.RecyclerOnScrollListener;
import com.garnetro.mizhi.view.search.adapter.SearchWorksAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SearchWorksFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, SearchWorksCallback, PositionCallback {

    @BindView(R.id.pb_search_works)
    ProgressBar mProgressBar;
    @BindView(R.id.rl_no_content_show)
    RelativeLayout mNoContentRelativeLayout;
    @BindView(R.id.lv_search_works_result)
    RecyclerView mRecyclerView;
    @BindView(R.id.srl_search_works)
    MySwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Set in onCreateView and used in onDestroyView; after unbinding, the four bound view fields
     * are null.
     */
    Unbinder unbinder;

    private RecyclerView.ItemDecoration itemDecoration;
    private SearchWorksAdapter adapter;
    /**
     * pageTotal comes from the latest response; page is the 1-based number of the last page
     * requested.
     */
    private int pageTotal;
    private int page;
    private String keyword;
    /**
     * Together these mirror the adapter's data, with doujin entries indexed before opus entries.
     */
    private List<HomeOpusBean.ContentBean.ListBean> opusList = new ArrayList<>();
    private List<SearchWorksBean.DouJinBean> doujinList = new ArrayList<>();
    private MessageContract2 searchRequest;
    private RecyclerOnScrollListener scrollListener;

    public SearchWorksFragment() {
        super();
        // The presenter is created with the fragment, before any view exists, and is destroyed in
        // onDestroy.
        this.searchRequest = new SearchWorksPresenter(this);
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
        View view = View.inflate(activity, R.layout.fragment_search_works, null);
        unbinder = ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("SearchWorksFragment = onResume");
        //友盟统计
        MobclickAgent.onPageStart("SearchWorksFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        System.out.println("SearchWorksFragment = onPause");
        MobclickAgent.onPageEnd("SearchWorksFragment");
    }

    private void initViews() {
        mProgressBar.setVisibility(View.GONE);
        // The empty view shows until the first search result arrives.
        mNoContentRelativeLayout.setVisibility(View.VISIBLE);
        final GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A doujin item fills both columns and any other item takes one. The adapter is
                // only assigned a few lines below, but this lookup runs only during layout.
                return adapter.isDouJinItem(position) ? layoutManager.getSpanCount() : 1;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new SearchWorksAdapter(activity);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        adapter.setItemClickListener(this);
        mRecyclerView.setAdapter(adapter);

        scrollListener = new RecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // isLoading stops a second request while one is pending. With page 3 of 3, nothing
                // is requested. page is raised before the request, so the response phase matches
                // page.
                if (!scrollListener.isLoading() && page < pageTotal) {
                    startLoading();
                    page++;
                    searchRequest.requestSearchWorks(keyword, page, 20 + "");
                }
            }
        };
        mRecyclerView.addOnScrollListener(scrollListener);
    }

    //搜索作品
    public void search(String keyword) {
        //请求网络获取作品列表数据
        this.keyword = keyword;
        // A new search always restarts at page 1; pageTotal keeps its old value until the response
        // arrives.
        page = 1;
        searchRequest.requestSearchWorks(this.keyword, page, 20 + "");
    }

    @Override
    public void onPositionSelected(int position) {
        // With 2 doujin and 5 opus entries, position 1 opens doujin entry 1 and position 4 opens
        // opus entry 2. Position 7 or above opens nothing.
        if (position >= 0 && position < doujinList.size()) {//同人作品
            Intent intent = new Intent(activity, ThemeDetailsActivity.class);
            intent.putExtra("common_title", doujinList.get(position).getTitle());
            intent.putExtra("id", doujinList.get(position).getId());
            startActivity(intent);
        } else {
            int normalPosition = position - doujinList.size();
            if (opusList.size() > normalPosition && normalPosition >= 0) {
                Intent intent = new Intent(activity, VideoDetailActivity.class);
                intent.putExtra("opus_id", opusList.get(normalPosition).getId());
                activity.startActivity(intent);
            }
        }
    }

    /**
     * 网络响应成功
     */
    @Override
    public void onSearchWorksLoaded(SearchWorksBean bean, int phase) {
        // The UI reset is posted first, so loading ends even when bean is null.
        sendDelayedMessage(1, 0);
        if (bean != null) {
            // page_total arrives as a string and is parsed to bound later load-more requests.
            pageTotal = Integer.parseInt(bean.getContent().getPage_total());
            if (phase == 1) {//加载第一页数据
                // For page 1, the cached search page is removed before the new result is cached.
                HomeOpusCache.getInstance().removePage(ApiUrls.searchOpusUrl);
                cacheResult(bean);

                opusList.clear();
                doujinList.clear();
                if (bean.getContent().getList() != null) {
                    opusList.addAll(bean.getContent().getList());
                }
                if (bean.getContent().getDoujin_list() != null) {
                    doujinList.addAll(bean.getContent().getDoujin_list());
                }
                adapter.updateData(opusList, doujinList);
                // The view may be gone while the lists and adapter were still updated. Returning
                // here also skips the empty-view check.
                if (mRecyclerView == null) {
                    return;
                }

                if (itemDecoration != null) {
                    mRecyclerView.removeItemDecoration(itemDecoration);
                }
                // The decoration takes the doujin count, so it is rebuilt after each load. The old
                // one is removed first so spacing is not added twice.
                itemDecoration = new SpacingItemDecoration(getResources().getDimension(R.dimen.x5), false, doujinList.size());
                mRecyclerView.addItemDecoration(itemDecoration);
            } else if (phase == page) {//加载更多; a page of an older search is dropped
                cacheResult(bean);

                List<HomeOpusBean.ContentBean.ListBean> newOpusList = bean.getContent().getList();
                if (newOpusList != null) {
                    opusList.addAll(newOpusList);
                }
                List<SearchWorksBean.DouJinBean> newDouJinList = bean.getContent().getDoujin_list();
                if (newDouJinList != null) {
                    doujinList.addAll(newDouJinList);
                }
                // Only the new page's lists are passed, and either may be null.
                adapter.appendData(newOpusList, newDouJinList);
                if (mRecyclerView == null) {
                    return;
                }

                if (itemDecoration != null) {
                    mRecyclerView.removeItemDecoration(itemDecoration);
                }
                itemDecoration = new SpacingItemDecoration(getResources().getDimension(R.dimen.x5), false, doujinList.size());
                mRecyclerView.addItemDecoration(itemDecoration);
            }
            if (mNoContentRelativeLayout == null) {
                return;
            }
            // The empty view shows only when both lists are empty after this response.
            if (opusList.size() == 0 && doujinList.size() == 0) {
                mNoContentRelativeLayout.setVisibility(View.VISIBLE);
            } else {
                mNoContentRelativeLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 缓存数据
     */
    private void cacheResult(SearchWorksBean bean) {
        // Only page numbers and the opus list are copied into the cached bean under the search
        // URL; doujin entries are not cached.
        HomeOpusBean homeOpusBean = new HomeOpusBean();
        homeOpusBean.setFlag("001");

        HomeOpusBean.ContentBean contentBean = new HomeOpusBean.ContentBean();
        contentBean.setPage(bean.getContent().getPage());
        contentBean.setPage_total(bean.getContent().getPage_total());
        contentBean.setList(bean.getContent().getList());

        homeOpusBean.setContent(contentBean);
        HomeOpusCache.getInstance().cachePage(ApiUrls.searchOpusUrl, homeOpusBean);
    }

    /**
     * 网络请求失败
     */
    @Override
    public void onSearchWorksStart() {
        // Message 2 ends loading, stops refreshing and shows the empty view.
        sendDelayedMessage(2, 0);
    }

    //下拉刷新, 刷新第1页的数据
    @Override
    public void onRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        page = 1;
        // The last keyword is reused. The cache entry is cleared after the request is sent, and a
        // phase-1 response clears it again.
        searchRequest.requestSearchWorks(keyword, page, 20 + "");
        HomeOpusCache.getInstance().removePage(ApiUrls.searchOpusUrl);
    }

    /**
     * The views are null while unbound. Each message re-posts itself every 50 ms until its views
     * exist; onDestroy drops them and the handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 ends load-more and refresh, keeps the list visible and hides the progress
            // bar.
            if (msg.what == 1) {
                if (mSwipeRefreshLayout != null && scrollListener != null) {
                    scrollListener.stopLoading();
                    mSwipeRefreshLayout.setRefreshing(false);
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                } else {
                    sendDelayedMessage(1, 50);
                }
            } else if (msg.what == 2) {
                if (mNoContentRelativeLayout != null) {
                    scrollListener.stopLoading();
                    mSwipeRefreshLayout.setRefreshing(false);
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                    mNoContentRelativeLayout.setVisibility(View.VISIBLE);
                } else {
                    sendDelayedMessage(2, 50);
                }
            }
        }
    };

    private void sendDelayedMessage(int what, int delayMillis) {
        if (handler != null) {
            // Removing pending messages of the same kind first leaves at most one queued per kind.
            // Once onDestroy has set handler to null, nothing is posted.
            handler.removeMessages(what);
            handler.sendEmptyMessageDelayed(what, delayMillis);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Queued messages are dropped before the handler is cleared, so pending retries don't run
        // after destruction.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        searchRequest.destroy();
        HomeOpusCache.getInstance().removePage(ApiUrls.searchOpusUrl);
    }

    /**
     * Shows the progress bar if hidden and hides the empty view, when those views are bound.
     */
    public void showLoading() {
        if (mProgressBar != null && mProgressBar.getVisibility() == View.GONE) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        if (mNoContentRelativeLayout != null) {
            mNoContentRelativeLayout.setVisibility(View.GONE);
        }
    }

    //友盟统计
    boolean tracking = false;
    long startTime7 = 0l;
    String statsCategory = "";//流量统计 上一级页面
    String statsSource = "";//流量统计 当前页面

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            tracking = true;
            startTime7 = SystemClock.uptimeMillis();
            //友盟统计
            PageTracker.getInstance().setCurrentPage("search_opus");
            statsCategory = PageTracker.getInstance().getPreviousPage();
            statsSource = PageTracker.getInstance().getCurrentPage();
            sendLoadEvent();
        }else {
            if(tracking){
                tracking = false;
                // Becoming visible at uptime 10,000 ms and hidden at 13,500 ms reports a stay of
                // 3,500 ms.
                sendStayEvent(SystemClock.uptimeMillis() - startTime7);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, so pending handler messages keep re-posting until views
        // are bound again.
        unbinder.unbind();
    }
}
