/*
 * Shows material search results in a pull-to-refresh list that loads more pages as it scrolls, and
 * opens a detail screen for a tapped item. search, onRefresh and the scroll listener each ask the
 * presenter for a page of 20 for the current keyword and pageIndex. The presenter answers through
 * onMaterialStart and onMaterialLoaded. Those callbacks do not touch views directly: they post
 * message 2 or 1 to the handler, which updates the refresh spinner, progress bar and empty view,
 * and re-posts itself every 50 ms while the bound views are absent. The materials list mirrors
 * what the adapter shows, so tap positions can index it, and visibility changes feed page-tracking
 * and stay-time events.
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
import com.garnetro.mizhi.cache.SplashContract;
import com.garnetro.mizhi.presenter.SearchMaterialPresenter;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.javabean.PublishMaterialListBean;
import com.garnetro.mizhi.view.dialog.RecyclerOnScrollListener;
import com.garnetro.mizhi.view.common.callback.PublishMaterialCallback;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.mizhi.view.common.activity.GraphicDetailsActivity;
import com.garnetro.mizhi.view.common.activity.NewMaterialDetailsActivity;
import com.garnetro.mizhi.view.common.analytics.PageTracker;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.common.widget.DividerItemDecoration;
import com.garnetro.mizhi.view.search.adapter.SearchMaterailAdapter;
import com.garnetro.util.L;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 素材搜索结果页
 */

public class SearchMaterailFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, PublishMaterialCallback,PositionCallback{
    /**
     * Set in onCreateView and released in onDestroyView, which nulls the four bound views below;
     * code that can run outside that span checks them for null first.
     */
    Unbinder unbinder;
    @BindView(R.id.pb_search_material)
    ProgressBar mProgressBar;
    @BindView(R.id.rl_no_content_show)
    RelativeLayout mNoContentRelativeLayout;
    @BindView(R.id.lv_search_fodder_result)
    RecyclerView mRecyclerView;
    @BindView(R.id.srl_search_material)
    MySwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Created in initViews; both handler messages call stopLoading on it, ending the busy state
     * that onLoadMore starts.
     */
    private RecyclerOnScrollListener scrollListener;
    /**
     * Page last requested: set to 1 by search and onRefresh, and raised by one per load-more while
     * below totalPages. Example: with totalPages 3, scrolling asks for page 2, then page 3, then
     * nothing more.
     */
    private int pageIndex;
    /**
     * Taken from page_total of the latest response; it stays 0 until one arrives, so no load-more
     * can fire before the first result.
     */
    private int totalPages;
    private SearchMaterailAdapter adapter;
    private String searchTag;     //目前没什么用
    private String searchKeyword;  //搜索关键字
    private boolean needReload = true;

    /**
     * Holds the same items as the adapter, in the same order; onPositionSelected indexes into it,
     * so it must change together with the adapter.
     */
    public List<PublishMaterialListBean.ContentEntity.ListEntity> materials = new ArrayList<>();

    /**
     * Bound to the looper of the thread that constructs the fragment, so view work posted here
     * runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            L.error("Search","-------handleMessage--------");
            // Message 1 (result arrived): ends load-more and refresh states, hides the progress
            // bar and shows the list; while the views or listener are missing it retries after 50
            // ms.
            if (msg.what == 1) {
                if (mSwipeRefreshLayout != null && scrollListener != null) {
                    scrollListener.stopLoading();
                    mSwipeRefreshLayout.setRefreshing(false);
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    sendDelayedMessage(1, 50);
                }
            } else if (msg.what == 2) {
                // Message 2 (request started): the same resets, plus showing the empty-content
                // view; retried after 50 ms while that view is unbound.
                if (mNoContentRelativeLayout != null) {
                    scrollListener.stopLoading();
                    mSwipeRefreshLayout.setRefreshing(false);
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                    mNoContentRelativeLayout.setVisibility(View.VISIBLE);
                } else {
                    sendDelayedMessage(2, 50);
                }
            }
        }
    };
    /**
     * The presenter takes this fragment as its callback; onDestroy cancels its requests.
     */
    private SplashContract presenter = new SearchMaterialPresenter(this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the host activity and no parent. Binding must come before initViews, which
        // uses the bound views.
        View view = View.inflate(activity, R.layout.fragment_search_fooder, null);
        unbinder = ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("UserWorksFragment = onResume");
        MobclickAgent.onPageStart("UserWorksFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        System.out.println("UserWorksFragment = onPause");
        MobclickAgent.onPageEnd("UserWorksFragment");
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(activity, 0, R.drawable.recyclerview_line));
        mProgressBar.setVisibility(View.GONE);
        // The empty view starts visible and stays until a response with items hides it.
        mNoContentRelativeLayout.setVisibility(View.VISIBLE);

        adapter = new SearchMaterailAdapter(activity);
        // Taps reach onPositionSelected through this fragment as the PositionCallback.
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        scrollListener = new RecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // startLoading marks the listener busy until a handler message calls stopLoading,
                // so repeated scroll callbacks do not stack requests; the page bound stops
                // requests past the last page.
                if (!scrollListener.isLoading() && pageIndex < totalPages) {
                    startLoading();
                    pageIndex++;
                    presenter.searchMaterial(searchKeyword, pageIndex, "20");
                }
            }

        };
        mRecyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * 根据搜索关键字发起搜索
     */
    public void search(String searchKeyword) {
        needReload = true;
        this.searchKeyword = searchKeyword;
        // Each new keyword starts again from page 1.
        pageIndex = 1;
        presenter.searchMaterial(this.searchKeyword, pageIndex, "20");
    }

    @Override
    public void onRefresh() {
        // Re-queries page 1 of the current keyword, which is whatever the last search call set, or
        // null before any.
        mSwipeRefreshLayout.setRefreshing(true);
        pageIndex = 1;
        presenter.searchMaterial(searchKeyword, pageIndex, "20");
    }

    @Override
    public void onPositionSelected(int position) {
        // Positions outside 0 to size-1 are ignored.
        if (materials.size() > position && position >= 0) {
            String gid = materials.get(position).getId();
            String isscript = materials.get(position).getIs_script();
            if (TextUtils.isEmpty(gid)) {
                ToastUtil.show("资源不存在");
            } else {
                Intent intent = new Intent();
                // An is_script of "1" opens the graphic detail screen; any other value, null
                // included, opens the material detail screen. Both receive the id as "mid".
                if ("1".equals(isscript)) {
                    intent.setClass(activity, GraphicDetailsActivity.class);
                    intent.putExtra("mid", gid);
                } else {
                    intent.setClass(activity, NewMaterialDetailsActivity.class);
                    intent.putExtra("mid", gid);
                }
                // Request code 3 is matched in onActivityResult.
                startActivityForResult(intent, 3);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 3:
                // Returning from a detail screen clears needReload, whatever the result code.
                needReload = false;
                break;
        }
    }

    @Override
    public void onMaterialLoaded(PublishMaterialListBean body, int size) {
        // Posted first and without delay, so the loading indicators end even when the body is null
        // or has no list.
        sendDelayedMessage(1, 0);

        if (body != null && body.getContent().getList() != null) {
            // page_total must be a decimal integer string, or Integer.parseInt throws
            // NumberFormatException.
            totalPages = Integer.parseInt(body.getContent().getPage_total());
            // A size of 1 replaces the contents of both the list and the adapter; any other value
            // appends the new items to both.
            if (size == 1) {
                materials.clear();
                materials.addAll(body.getContent().getList());
                adapter.replaceItems(materials);
            } else {
                materials.addAll(body.getContent().getList());
                adapter.appendItems(body.getContent().getList());
            }

            // Decided by the accumulated list, so an empty appended page leaves the empty view
            // hidden while earlier items remain.
            if (mNoContentRelativeLayout != null) {
                if (materials.size() == 0) {
                    mNoContentRelativeLayout.setVisibility(View.VISIBLE);
                } else {
                    mNoContentRelativeLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onMaterialStart() {
        // Posts message 2, which also shows the empty-content view until a result with items hides
        // it.
        sendDelayedMessage(2, 0);
    }

    /**
     * Removes any pending message with the same what before posting, so at most one of each kind
     * is queued and back-to-back calls collapse into the last one. After onDestroy the handler is
     * null and this does nothing.
     */
    private void sendDelayedMessage(final int what, int delayMillis) {
        if (null != handler) {
            handler.removeMessages(what);
            handler.sendEmptyMessageDelayed(what, delayMillis);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels in-flight presenter work, then drops queued messages and nulls the handler so
        // that any later sendDelayedMessage is a no-op.
        presenter.cancelRequests();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * 显示加载中
     */
    public void showLoading() {
        // The null checks let this run before onCreateView or after onDestroyView.
        if (mProgressBar != null)
            mProgressBar.setVisibility(View.VISIBLE);
        if (mNoContentRelativeLayout != null)
            mNoContentRelativeLayout.setVisibility(View.GONE);
    }


    /**
     * pageVisible is true only from a visible hint to the next hidden one, so each visible span
     * sends one stay event.
     */
    boolean pageVisible = false;
    long pageStartTime = 0;
    String pageId2 = "";
    String pageSource = "";

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            pageVisible = true;
            // uptimeMillis does not count deep sleep. Example: visible at 10,000 ms and hidden at
            // 13,500 ms gives a stay of 3,500 ms.
            pageStartTime = SystemClock.uptimeMillis();
            PageTracker.getInstance().setCurrentPage("search_material");
            // Read after setCurrentPage, so both values come from the tracker once this page is
            // registered.
            pageId2 = PageTracker.getInstance().getPreviousPage();
            pageSource = PageTracker.getInstance().getCurrentPage();
            sendLoadEvent();

        } else {
            // A hidden hint with no visible one before it sends nothing.
            if (pageVisible) {
                pageVisible = false;
                long totalStayTime = SystemClock.uptimeMillis() - pageStartTime;
                sendStayEvent(totalStayTime);
            }
        }
    }


    public void setSearchTag(String tag) {
        this.searchTag = tag;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views and pending messages are dropped. A message posted later
        // keeps re-posting every 50 ms until the views are bound again or onDestroy clears the
        // handler.
        unbinder.unbind();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

}
