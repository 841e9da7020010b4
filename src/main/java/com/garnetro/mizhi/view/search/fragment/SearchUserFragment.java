/*
 * Shows user search results in a pull-to-refresh list that loads more pages as it scrolls, and
 * opens a tapped user's home page. search, onRefresh, load-more and a login broadcast each ask the
 * presenter for a page of 20 for the current keyword, passing whether a session is logged in.
 * Results come back through onSearchStart and onSearchUpLoaded, which post messages to the
 * handler; the handler resets the spinners and empty view, and retries every 50 ms while the views
 * are unbound. The login receiver lives from onCreate to onDestroy and reruns page 1 through
 * handler message 3. The users list mirrors the adapter so taps can index it.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter.SearchUserPresenter;
import com.garnetro.mizhi.cache.TranspondContract;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.util.BroadcastUtil;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.model.javabean.SearchUpBean;
import com.garnetro.mizhi.view.dialog.RecyclerOnScrollListener;
import com.garnetro.mizhi.view.common.callback.SearchUpCallback;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.mizhi.view.common.analytics.PageTracker;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.search.adapter.SearchUserAdapter;
import com.garnetro.mizhi.view.user.activity.UserHomePagerActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索达人
 */

public class SearchUserFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, SearchUpCallback ,PositionCallback {
    /**
     * Set in onCreateView and released in onDestroyView, which nulls the four bound views below.
     */
    Unbinder unbinder;
    @BindView(R.id.pb_search_up)
    ProgressBar mProgressBar;
    @BindView(R.id.rl_no_content_show)
    RelativeLayout mNoContentRelativeLayout;
    @BindView(R.id.lv_search_up_result)
    RecyclerView mRecyclerView;
    @BindView(R.id.srl_search_up)
    MySwipeRefreshLayout mSwipeRefreshLayout;

    private RecyclerOnScrollListener scrollListener;
    /**
     * Page last requested: set to 1 by search, onRefresh and login, and raised by one per
     * load-more while below totalPages. Example: with totalPages 2, scrolling asks for page 2 once
     * and then stops.
     */
    private int pageIndex;
    /**
     * Taken from page_total of the latest response; it is 0 until then, so load-more stays off.
     */
    private int totalPages;
    private String searchKeyword;
    private SearchUserAdapter adapter;

    /**
     * Created and registered in onCreate, unregistered in onDestroy.
     */
    private BroadcastReceiver loginReceiver;
    private boolean needReload = true;

    /**
     * Holds the same users as the adapter, in the same order; onPositionSelected indexes into it.
     */
    public List<SearchUpBean.ContentEntity.ListEntity> users = new ArrayList<>();

    /**
     * Bound to the looper of the thread that constructs the fragment; presenter and receiver
     * callbacks reach the views only through here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 (result arrived): ends load-more and refresh states, hides the progress
            // bar and shows the list; retried after 50 ms while the views or listener are missing.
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
                // Message 2 (request started): the same resets, plus showing the empty view;
                // retried after 50 ms while the views are unbound.
                if (mProgressBar != null&& mSwipeRefreshLayout != null) {
                    scrollListener.stopLoading();
                    mSwipeRefreshLayout.setRefreshing(false);
                    mProgressBar.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    mNoContentRelativeLayout.setVisibility(View.VISIBLE);
                } else {
                    sendDelayedMessage(2, 50);
                }
            } else if (msg.what == 3) {//登录成功
                // Message 3 (login succeeded): re-queries page 1 so the results reflect the new
                // login state. It uses the current keyword, which is null if no search has run
                // yet.
                pageIndex = 1;
                presenter.searchUsers(searchKeyword, pageIndex, "20", UserSession.isLoggedIn());
            }
        }
    };
    private TranspondContract presenter = new SearchUserPresenter(this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any view exists, so a login broadcast is caught for the fragment's
        // whole life.
        registerLoginReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("SearchUserFragment = onResume");
        MobclickAgent.onPageStart("SearchUserFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        System.out.println("SearchUserFragment = onPause");
        MobclickAgent.onPageEnd("SearchUserFragment");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must come before initViews, which uses the bound views.
        View view = View.inflate(activity, R.layout.fragment_search_up, null);
        unbinder = ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    private void initViews() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(layoutManager);
        mProgressBar.setVisibility(View.GONE);
        // The empty view starts visible until a response with users hides it.
        mNoContentRelativeLayout.setVisibility(View.VISIBLE);

        adapter = new SearchUserAdapter(activity);
        adapter.setItemClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setAdapter(adapter);
        scrollListener = new RecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // startLoading marks the listener busy until a handler message calls stopLoading,
                // and the page bound stops requests past the last page.
                if (!scrollListener.isLoading() && pageIndex < totalPages) {
                    startLoading();
                    pageIndex++;
                    presenter.searchUsers(searchKeyword, pageIndex, "20", UserSession.isLoggedIn());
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
        pageIndex = 1;
        // The login state is read at call time, so each request reflects the session as it is
        // then.
        presenter.searchUsers(this.searchKeyword, pageIndex, "20", UserSession.isLoggedIn());
    }

    @Override
    public void onRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        pageIndex = 1;
        presenter.searchUsers(searchKeyword, pageIndex, "20", UserSession.isLoggedIn());
    }

    @Override
    public void onPositionSelected(int position) {
        // Positions outside 0 to size-1 are ignored.
        if (users.size() > position && position >= 0) {
            String uid = users.get(position).getUid();
            // A user without a uid shows a toast instead of opening an empty home page.
            if (TextUtils.isEmpty(uid)) {
                ToastUtil.show(getResources().getString(R.string.search_up_string1));
            } else {
                Intent intent = new Intent(activity, UserHomePagerActivity.class);
                intent.putExtra("user_id", uid);
                // Request code 4 is matched in onActivityResult.
                startActivityForResult(intent, 4);
            }
        }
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

    @Override
    public void onSearchUpLoaded(SearchUpBean body, int size) {
        // Posted first, so the spinners stop even when the body is null or has no list.
        sendDelayedMessage(1, 0);
        if (body != null && body.getContent().getList() != null) {
            // page_total must be a decimal integer string, or Integer.parseInt throws
            // NumberFormatException.
            totalPages = Integer.parseInt(body.getContent().getPage_total());
            // A size of 1 replaces both the list and the adapter contents; any other value appends
            // to both.
            if (size == 1) {
                users.clear();
                users.addAll(body.getContent().getList());
                adapter.setUsers(users);
            } else {
                users.addAll(body.getContent().getList());
                adapter.appendUsers(body.getContent().getList());
            }

            // Returns only after the list and adapter are updated, so the data stays in step even
            // when the views are gone.
            if (mNoContentRelativeLayout == null) {
                return;
            }
            if (users.size() == 0) {
                mNoContentRelativeLayout.setVisibility(View.VISIBLE);
            } else {
                mNoContentRelativeLayout.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onSearchStart() {
        // Posts message 2, which shows the empty view until a result with users hides it.
        sendDelayedMessage(2, 0);
    }

    /**
     * Removes any pending message of the same kind before posting, so back-to-back calls collapse
     * into one; after onDestroy the handler is null and this does nothing.
     */
    private void sendDelayedMessage(final int what, int delayMillis) {
        if (null != handler) {
            handler.removeMessages(what);
            handler.sendEmptyMessageDelayed(what, delayMillis);
        }
    }

    private void registerLoginReceiver() {
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent i) {
                if (i.getAction().equals("LoginSuccess")) {
                    // Posts without delay and without a null check on the handler; the order of
                    // steps in onDestroy keeps this from running after the handler is nulled.
                    handler.sendEmptyMessage(3);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("LoginSuccess");
        BroadcastUtil.register(loginReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.cancelRequests();
        // Unregistering before the handler is cleared and nulled keeps onReceive from posting to a
        // null handler.
        BroadcastUtil.unregister(loginReceiver);
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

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
    String pageId3 = "";
    String pageSource = "";

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            pageVisible = true;
            // uptimeMillis does not count deep sleep. Example: visible at 4,000 ms and hidden at
            // 9,000 ms gives a stay of 5,000 ms.
            pageStartTime = SystemClock.uptimeMillis();
            PageTracker.getInstance().setCurrentPage("search_user");
            // Read after setCurrentPage, so both values come from the tracker once this page is
            // registered.
            pageId3 = PageTracker.getInstance().getPreviousPage();
            pageSource = PageTracker.getInstance().getCurrentPage();
            sendLoadEvent();

        } else {
            if (pageVisible) {
                pageVisible = false;
                long totalStayTime = SystemClock.uptimeMillis() - pageStartTime;
                sendStayEvent(totalStayTime);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; the handler's messages check them and re-post until the views
        // return.
        unbinder.unbind();
    }

}
