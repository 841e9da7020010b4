/*
 * Shows paged material search results in a pull-to-refresh list and opens a detail screen when an
 * item is tapped. A caller passes a keyword to search(), which asks the presenter for page 1. The
 * presenter answers through onMaterialListLoaded or onLoadFailed; these merge the page into the
 * shared materials list and post handler messages that end the loading state once the views exist.
 * Pull-to-refresh restarts at page 1, and scrolling near the end requests the next page while page
 * is below totalPages. Visibility changes report load and stay-time events.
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

import com.garnetro.util.L;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter.contract.impl.SearchFodderPresenterImpl;
import com.garnetro.mizhi.presenter.contract.SearchFodderPresenter;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.javabean.PublishMaterialListBean;
import com.garnetro.mizhi.view.listener.LoadMoreScrollListener;
import com.garnetro.mizhi.view.common.callback.SearchFodderView;
import com.garnetro.mizhi.view.common.listener.OnItemClickListener;
import com.garnetro.mizhi.view.common.activity.GraphicDetailsActivity;
import com.garnetro.mizhi.view.common.analytics.PageStatParams;
import com.garnetro.mizhi.view.common.analytics.StatReporter;
import com.garnetro.mizhi.view.common.analytics.PageTracker;
import com.garnetro.mizhi.view.common.dialog.CommonPlayerActivityDialog;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;
import com.garnetro.mizhi.view.common.widget.DividerItemDecoration;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.search.adapter.FodderInfoAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own refresh listener, presenter callback and item click listener, so all three
 * routes share the same page, keyword and materials fields.
 */
public class SearchFodderFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, SearchFodderView, OnItemClickListener {


    private RecyclerView recyclerView;

    private FodderInfoAdapter adapter;

    private MySwipeRefreshLayout refreshLayout;

    private String keyword;

    /**
     * Last page requested. onLoadMore raises it before asking, and onLoadFailed lowers it again so
     * the failed page is retried; a value of 1 or lower is left unchanged.
     */
    private int page;

    private ProgressBar progressBar;

    private LoadMoreScrollListener scrollListener;

    private RelativeLayout emptyView;

    private boolean needReload = true;


    /**
     * Page count from the latest response. It stays 0 until a response arrives, so load-more sends
     * nothing before the first result.
     */
    private int totalPages;
    private String hotActivityId;


    /**
     * Kept across view recreation: initViews hands this same list to each new adapter and sets the
     * empty view from it.
     */
    public List<PublishMaterialListBean.ContentEntity.ListEntity> materials = new ArrayList<>();


    /**
     * Bound to the looper of the thread that constructs the fragment. Message 1 ends a successful
     * load, and message 2 ends a failed one and also shows the empty view. Message 1 re-posts
     * itself every 50 ms while the refresh layout or scroll listener is null; message 2 does so
     * while the empty view is null.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            L.debug("Search", "-------handleMessage--------");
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
     * Removing a pending message of the same kind first keeps at most one queued per kind, so
     * repeated callbacks collapse into one UI update. Once onDestroy has nulled the handler, calls
     * do nothing.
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

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout attributes are not resolved against
        // container.
        View view = View.inflate(mActivity, R.layout.fragment_search_fooder, null);
        initViews(view);
        return view;
    }



    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.lv_search_fodder_result);
        refreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.srl_search_material);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_search_material);
        emptyView = (RelativeLayout) view.findViewById(R.id.rl_no_content_show);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(mActivity, 0, R.drawable.recyclerview_line));

        progressBar.setVisibility(View.GONE);

        // The empty view follows the list at creation time, so a recreated view that still has
        // results hides it.
        emptyView.setVisibility(materials.isEmpty() ? View.VISIBLE : View.GONE);

        adapter = new FodderInfoAdapter(mActivity);
        adapter.setItems(materials);
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(this);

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


    @Override
    public void onItemClick(int position) {
        // Out-of-range positions are ignored, so a click that arrives after the list shrinks does
        // nothing.
        if (materials.size() > position && position >= 0) {
            String mid = materials.get(position).getId();
            String is_script = materials.get(position).getIs_script();

            if (TextUtils.isEmpty(mid)) {
                ToastUtil.show("资源不存在");
            } else {
                Intent intent = new Intent();
                // Only an is_script of "1" opens the graphic detail screen, with just the id.
                // Anything else, including null, opens the player with the whole item, the id
                // given to setHotActivityId and a fromPage of "5".
                if (!TextUtils.isEmpty(is_script) && "1".equals(is_script)) {//图文
                    intent.setClass(mActivity, GraphicDetailsActivity.class);
                    intent.putExtra("mid", mid);
                } else {
                    intent.setClass(mActivity, CommonPlayerActivityDialog.class);
                    intent.putExtra("materialInfo", materials.get(position));
                    intent.putExtra("hot_activity_id", hotActivityId);
                    intent.putExtra("fromPage", "5");
                }
                // Request code 3 is the one onActivityResult matches to clear needReload.
                startActivityForResult(intent, 3);
            }
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is told first. Then all queued handler messages are dropped and the
        // handler is nulled, so later callbacks that post through sendDelayedMessage do nothing.
        presenter.destroy();
        handler.removeCallbacksAndMessages(null);
        handler = null;

    }

    @Override
    public void onPause() {
        super.onPause();
        System.out.println("UserWorksFragment = onPause");
        MobclickAgent.onPageEnd("UserWorksFragment");
    }

    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        // Refresh restarts at page 1 with the stored keyword, so its reply replaces the list
        // instead of appending.
        page = 1;
        presenter.search(keyword, page, "20");

    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("UserWorksFragment = onResume");

        MobclickAgent.onPageStart("UserWorksFragment");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case 3:
                needReload = false;
                break;
        }

    }

    private SearchFodderPresenter presenter = new SearchFodderPresenterImpl(this);

    @Override
    public void onMaterialListLoaded(PublishMaterialListBean originalMaterialListInfo, int page) {
        // The loading state ends even when the response or its list is null, because this runs
        // before the check.
        sendDelayedMessage(1, 0);
        if (null != originalMaterialListInfo && null != originalMaterialListInfo.getContent().getList()) {
            // Integer.parseInt throws NumberFormatException if page_total is not a plain decimal
            // integer.
            totalPages = Integer.parseInt(originalMaterialListInfo.getContent().getPage_total());
            // The list is replaced only when both the response and the current page are 1; a response
            // for the current page is appended, to materials and the adapter in step, and one for
            // another page (an older search's) is dropped.
            if (page == 1 && this.page == 1) {
                materials.clear();
                materials.addAll(originalMaterialListInfo.getContent().getList());
                if (adapter != null) adapter.setItems(materials);
            } else if (page == this.page) {
                //向集合中追加数据
                materials.addAll(originalMaterialListInfo.getContent().getList());
                //刷新适配器
                if (adapter != null) adapter.appendItems(originalMaterialListInfo.getContent().getList());
            }
            // The empty view is recomputed after every merge, so a first page with no items shows
            // it.
            if (materials.size() == 0) {
                if (emptyView != null) emptyView.setVisibility(View.VISIBLE);
            } else {
                if (emptyView != null) emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLoadFailed() {
        // Undoes the increment made by onLoadMore, so the next scroll asks for the same page
        // again.
        if (page > 1) {
            page--;
        }
        sendDelayedMessage(2, 0);


    }

    public void search(String keyword) {
        // Paging resets so the first response for this keyword replaces the previous results.
        needReload = true;
        this.keyword = keyword;
        this.page = 1;
        presenter.search(this.keyword, this.page, "20");
    }

    public void setHotActivityId(String hotActivityId) {
        this.hotActivityId = hotActivityId;
    }

    /**
     * Dereferences the views directly, so it may only be called after onCreateView has run.
     */
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }


    /**
     * Visibility tracking state. The flag and start time mark the current visible span, and both
     * names are captured when the span begins, so the stay-time event reports the same pages as
     * the load event.
     */
    boolean isVisibleToUser = false;
    long visibleStartTime = 0;
    String lastPageName = "";
    String pageName = "";
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            this.isVisibleToUser = true;
            visibleStartTime = SystemClock.uptimeMillis();
            // The previous and current names are read after setCurrentPage, so both come from the
            // tracker after this page registers as "search_material".
            PageTracker.getInstance().setCurrentPage("search_material");
            lastPageName = PageTracker.getInstance().getPreviousPage();
            pageName = PageTracker.getInstance().getCurrentPage();

            //发送load_search_material数据上报
            reportLoad();
        } else {
            // Stay time is reported only for a span that began with a visible hint, so a first
            // hint of false or a repeated false reports nothing.
            if (this.isVisibleToUser) {
                this.isVisibleToUser = false;
                long visibleStopTime = SystemClock.uptimeMillis();
                reportStayTime(visibleStopTime - visibleStartTime);
            }
        }
    }
    private void reportStayTime(long seconds) {
        // The argument is elapsed uptime in milliseconds. Integer division truncates it to whole
        // seconds, so 2999 ms is reported as "2".
        seconds = seconds/1000;
        PageStatParams event = new PageStatParams(pageName);
        event.setFromPage(lastPageName);
        event.setEvent("staytime");
        event.setStayTime(seconds + "");
        StatReporter.getInstance().report(event);
    }
    private void reportLoad() {
        PageStatParams event = new PageStatParams(pageName);
        event.setFromPage(lastPageName);
        event.setEvent("load");

        StatReporter.getInstance().report(event);

    }

}
