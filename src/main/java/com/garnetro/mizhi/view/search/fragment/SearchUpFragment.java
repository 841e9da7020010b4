/*
 * Shows paged user search results in a pull-to-refresh list and opens a user's home page when one
 * is tapped. search() stores the keyword and asks the presenter for page 1; every request also
 * carries the session uid. Replies arrive at onUserListLoaded or onLoadFailed, which merge into
 * users and post handler messages that end the loading state. A login broadcast, listened for from
 * onCreate to onDestroy, reruns page 1 through the handler so the results use the new uid.
 * Scrolling near the end loads further pages, and visibility changes report load and stay-time
 * events.
 */
package com.garnetro.mizhi.view.search.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter.contract.impl.SearchUpPresenterImpl;
import com.garnetro.mizhi.presenter.contract.SearchUpPresenter;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.util.BroadcastUtil;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.model.javabean.SearchUpBean;
import com.garnetro.mizhi.view.listener.LoadMoreScrollListener;
import com.garnetro.mizhi.view.common.callback.SearchUpView;
import com.garnetro.mizhi.view.common.listener.OnItemClickListener;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;
import com.garnetro.mizhi.view.common.analytics.PageTracker;
import com.garnetro.mizhi.view.common.analytics.PageStatParams;
import com.garnetro.mizhi.view.common.analytics.StatReporter;
import com.garnetro.mizhi.view.common.widget.DividerItemDecoration;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.search.adapter.SearchUpAdapter;
import com.garnetro.mizhi.view.user.activity.UserHomePagerActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SearchUpFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, SearchUpView, OnItemClickListener {


    private RecyclerView recyclerView;

    private SearchUpAdapter adapter;

    private MySwipeRefreshLayout refreshLayout;

    private String keyword;

    /**
     * Last page requested. onLoadMore raises it before asking, and onLoadFailed lowers it so the
     * same page is retried.
     */
    private int page;

    private ProgressBar progressBar;

    private LoadMoreScrollListener scrollListener;

    private RelativeLayout emptyView;

    private boolean needReload = true;


    /**
     * Zero until a response arrives, so load-more stays idle before the first result.
     */
    private int totalPages;

    private BroadcastReceiver loginReceiver;

    /**
     * Survives view recreation: initViews gives this same list to each new adapter.
     */
    public List<SearchUpBean.ContentEntity.ListEntity> users = new ArrayList<>();


    /**
     * Message 1 ends a successful load and re-posts itself every 50 ms while the refresh layout or
     * scroll listener is null. Message 2 ends a failed load and shows the empty view, waiting the
     * same way on the progress bar and refresh layout. Message 3 is sent by the login receiver.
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
                if (progressBar != null && refreshLayout != null) {
                    scrollListener.finishLoading();

                    refreshLayout.setRefreshing(false);

                    progressBar.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    sendDelayedMessage(2, 50);
                }
            } else if (msg.what == 3) {
                // Resetting to page 1 before the request makes the reply replace users rather than
                // append to them.
                page = 1;
                presenter.search(keyword, page, "20", UserSession.getUid());
            }
        }
    };

    /**
     * Removing a pending message of the same kind first keeps one queued per kind. After onDestroy
     * nulls the handler, this is skipped.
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
        // Registered for the fragment's whole life rather than the view's; onDestroy unregisters
        // it.
        registerLoginReceiver();
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(mActivity, R.layout.fragment_search_up, null);
        initViews(view);
        return view;
    }



    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.lv_search_up_result);
        refreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.srl_search_up);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_search_up);
        emptyView = (RelativeLayout) view.findViewById(R.id.rl_no_content_show);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(mActivity, 0, R.drawable.recyclerview_line));

        progressBar.setVisibility(View.GONE);

        // The empty view follows the kept list when the view is rebuilt.
        emptyView.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);

        adapter = new SearchUpAdapter(mActivity);
        adapter.setData(users);
        adapter.setOnItemClickListener(this);


        refreshLayout.setOnRefreshListener(this);

        recyclerView.setAdapter(adapter);
        //设置滑动监听
        scrollListener = new LoadMoreScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                if (!scrollListener.isLoading()) {
                    // Example: with page 1 and totalPages 4, reaching the end requests page 2 with
                    // the current uid. isLoading blocks repeats until the handler calls
                    // finishLoading.
                    if (page < totalPages) {
                        startLoading();
                        page++;
                        presenter.search(keyword, page, "20", UserSession.getUid());
                    }
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }


    @Override
    public void onItemClick(int position) {
        // Out-of-range positions are ignored. An empty uid shows a toast instead of opening the
        // home page.
        if (users.size() > position && position >= 0) {
            String uid = users.get(position).getUid();
            // 跳转到用户个人主页
            if (TextUtils.isEmpty(uid)) {
                ToastUtil.show("用户不存在");
            } else {

                Intent intent = new Intent(mActivity, UserHomePagerActivity.class);
                intent.putExtra("user_id", uid);
                // Request code 4 is the one onActivityResult matches to clear needReload.
                startActivityForResult(intent, 4);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed, queued messages are dropped and the handler is nulled before
        // the receiver is removed. After this, sendDelayedMessage calls do nothing.
        presenter.destroy();
        handler.removeCallbacksAndMessages(null);
        handler = null;

        BroadcastUtil.unregister(loginReceiver);

    }

    @Override
    public void onPause() {
        super.onPause();
        System.out.println("SearchUpFragment = onPause");

        MobclickAgent.onPageEnd("SearchUpFragment");
    }

    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        // Refresh restarts at page 1 with the stored keyword and the uid at the time of the
        // request, so the reply replaces users.
        page = 1;
        presenter.search(keyword, page, "20", UserSession.getUid());

    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("SearchUpFragment = onResume");

        MobclickAgent.onPageStart("SearchUpFragment");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4:
                needReload = false;
                break;
        }

    }

    private SearchUpPresenter presenter = new SearchUpPresenterImpl(this);


    @Override
    public void onUserListLoaded(SearchUpBean originalUserInfo, int page) {
        // Loading ends before the null check, so an empty or null reply still stops the spinner.
        sendDelayedMessage(1, 0);
        if (null != originalUserInfo && null != originalUserInfo.getContent().getList()) {
            // Integer.parseInt throws NumberFormatException if page_total is not a plain decimal
            // integer.
            totalPages = Integer.parseInt(originalUserInfo.getContent().getPage_total());
            // Replace only when the response and the current page are both 1; a response for the
            // current page is appended to users and the adapter together, one for another page is
            // dropped.
            if (page == 1 && this.page == 1) {
                users.clear();
                users.addAll(originalUserInfo.getContent().getList());
                if (adapter != null) adapter.setData(users);
            } else if (page == this.page) {
                //向集合中追加数据
                users.addAll(originalUserInfo.getContent().getList());
                //刷新适配器
                if (adapter != null) adapter.addData(originalUserInfo.getContent().getList());
            }
            // Recomputed after every merge, so a first page with no users shows the empty view.
            if (users.size() == 0) {
                if (emptyView != null) emptyView.setVisibility(View.VISIBLE);
            } else {
                if (emptyView != null) emptyView.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onLoadFailed() {
        // Only pages above 1 step back; the next scroll then asks for the same page again.
        if (page > 1) {
            page--;
        }
        sendDelayedMessage(2, 0);
    }

    public void search(String keyword) {
        // Paging resets so the first reply for this keyword replaces the earlier users.
        needReload = true;
        this.keyword = keyword;
        this.page = 1;
        presenter.search(this.keyword, this.page, "20", UserSession.getUid());
    }


    /**
     * Uses the views directly, so it may only be called after onCreateView.
     */
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }


    /**
     * The filter admits only "LoginSuccess", and onReceive checks the action again before message
     * 3 is sent.
     */
    private void registerLoginReceiver() {
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("LoginSuccess")) {
                    handler.sendEmptyMessage(3);
                }
            }
        };
        IntentFilter loginIntentFilter = new IntentFilter();
        loginIntentFilter.addAction("LoginSuccess");
        BroadcastUtil.register(loginReceiver, loginIntentFilter);
    }

    /**
     * Visibility tracking state. The flag and start time bound one visible span, and the two names
     * are captured when it begins, so load and stay-time events name the same pages.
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
            // The previous and current names are read after setCurrentPage, so both reflect the
            // tracker once this page registers as "search_user".
            PageTracker.getInstance().setCurrentPage("search_user");
            lastPageName = PageTracker.getInstance().getPreviousPage();
            pageName = PageTracker.getInstance().getCurrentPage();

            reportLoad();
        } else {
            //通知后台
            if (this.isVisibleToUser) {
                this.isVisibleToUser = false;
                long visibleStopTime = SystemClock.uptimeMillis();
                reportStayTime(visibleStopTime - visibleStartTime);
            }
        }
    }
    private void reportStayTime(long seconds) {
        // The argument is uptime elapsed in milliseconds. Dividing by 1000 truncates, so 1500 ms
        // is reported as "1".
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
