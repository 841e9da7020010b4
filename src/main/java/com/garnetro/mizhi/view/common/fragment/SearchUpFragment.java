/*
 * Searches for users by keyword and shows the paged results in a divided, swipe-to-refresh list;
 * tapping a row opens that user's home page. Every request sends the keyword, a page number, a
 * page size of 20 and the uid from UserSession. Answers arrive in onDataLoaded or onDataError,
 * which post handler message 1 or 2 to clear the loading state. A receiver registered in onCreate
 * and removed in onDestroy turns a LoginSuccess broadcast into message 3, which reruns page 1 so
 * the results are fetched again with the uid that now applies.
 */
package com.garnetro.mizhi.view.common.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.garnetro.mizhi.presenter.contract.SearchUpPresenter;
import com.garnetro.mizhi.presenter.contract.impl.SearchUpPresenterImpl;
import com.garnetro.mizhi.util.BroadcastUtil;
import com.garnetro.mizhi.view.common.widget.DividerItemDecoration;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.model.javabean.SearchUpBean;
import com.garnetro.mizhi.view.base.EndlessScrollListener;
import com.garnetro.mizhi.view.common.adapter.SearchUpAdapter;
import com.garnetro.mizhi.view.common.helper.PageStatHelper;
import com.garnetro.mizhi.view.common.listener.OnItemClickListener;
import com.garnetro.mizhi.view.common.callback.OnUpDataListener;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.user.activity.UserHomePagerActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索达人Fragment
 */
public class SearchUpFragment  extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnUpDataListener, OnItemClickListener {

    private RecyclerView recyclerView;
    private SearchUpAdapter adapter;
    private MySwipeRefreshLayout refreshLayout;
    /**
     * Keyword of the current query. It is reused by refresh, load-more and the rerun after login.
     */
    private String searchKeyword;
    /**
     * 1-based page last requested. search, onRefresh and message 3 reset it to 1, and onLoadMore
     * increments it.
     */
    private int page;
    private ProgressBar progressBar;
    private EndlessScrollListener loadMoreListener;
    private RelativeLayout emptyView;
    /**
     * Page count from the latest answer. At 0, before any answer, load-more stays off.
     */
    private int totalPage;
    /**
     * search sets this to true, and a return from the user page (request code 4) sets it to false.
     */
    private boolean refreshOnResume = true;
    /**
     * Created in onCreate and unregistered in onDestroy, so it listens for the fragment's whole
     * life, including while no view exists.
     */
    private BroadcastReceiver loginReceiver;



    /**
     * Rows loaded so far. They are kept across view rebuilds and handed to the new adapter in
     * initViews.
     */
    public List<SearchUpBean.ContentEntity.ListEntity> items = new ArrayList<>();


    /**
     * Message 1 clears the loading state, and message 2 also shows the empty view. Either one
     * retries every 50 ms until the views exist. Message 3 repeats the current search from page 1
     * with the current uid.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (refreshLayout != null && loadMoreListener != null) {
                    loadMoreListener.finishLoading();
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);

                } else {
                    sendDelayedMessage(1, 50);
                }
            } else if (msg.what == 2) {
                // The error path waits for the progress bar and refresh layout to be bound before
                // touching them.
                if (progressBar != null && refreshLayout != null) {
                    loadMoreListener.finishLoading();
                    refreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    sendDelayedMessage(2, 50);
                }
            } else if (msg.what == 3) {
                page = 1;
                presenter.search(searchKeyword, page, "20",UserSession.getUid());
            }

        }
    };

    private SearchUpPresenter presenter = new SearchUpPresenterImpl(this);



    /**
     * Removes queued messages with the same what first, so repeated results leave one message 1 or
     * 2 pending.
     */
    private void sendDelayedMessage(int what, int delayMillis) {
        if (handler != null) {
            handler.removeMessages(what);
            handler.sendEmptyMessageDelayed(what, delayMillis);
        }
    }



    private void initViews(View view){
        recyclerView = (RecyclerView) view.findViewById(R.id.lv_search_up_result);
        refreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.srl_search_up);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_search_up);

        emptyView = (RelativeLayout) view.findViewById(R.id.rl_no_content_show);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, 0));
        adapter = new SearchUpAdapter(mContext);
        if (!items.isEmpty()) {
            adapter.setData(items);
        }
        adapter.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setAdapter(adapter);

        // Requests the next page only when idle and page is below totalPage. For example, at page
        // 3 of 3 nothing is sent.
        loadMoreListener = new EndlessScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                if (!loadMoreListener.isLoading() && page < totalPage) {
                    startLoading();
                    page = page + 1;
                    presenter.search(searchKeyword, page, "20",UserSession.getUid());
                }
            }
        };
        recyclerView.addOnScrollListener(loadMoreListener);

    }

    /**
     * The receiver posts message 3 through sendEmptyMessage, not sendDelayedMessage, so each
     * LoginSuccess queues its own rerun instead of replacing a pending one.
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
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("LoginSuccess");
        BroadcastUtil.register(loginReceiver,intentFilter);
    }



    @Override
    public void onDataError() {
        sendDelayedMessage(2,0);
    }


    /**
     * Ignores positions outside items. It passes the row's uid as user_id and uses request code 4,
     * which onActivityResult checks.
     */
    @Override
    public void onItemClick(int position) {
        
        if (items.size()>position &&position >=0) {
            String uid = items.get(position).getUid();
            if (TextUtils.isEmpty(uid)) {
                ToastUtil.show("用户不存在");
            } else {
                Intent i = new Intent(mContext, UserHomePagerActivity.class);
                i.putExtra("user_id",uid);
                startActivityForResult(i,4);
            }
            
        }
        

    }


    @Override
    public void onDataLoaded(SearchUpBean data,int flag) {
        // Message 1 is posted before the data checks, so the indicators stop even when the list is
        // null. A page_total that is not numeric makes parseInt throw.
        sendDelayedMessage(1,0);
        if (data!=null&&data.getContent().getList()!=null) {
            totalPage = Integer.parseInt(data.getContent().getPage_total());
            // Flag 1 on page 1 replaces the rows; other answers append. For example, page 2 with
            // 20 rows takes items from 20 to 40, and addData receives only the new 20.
            if (flag==1&&page==1) {
                items.clear();
                items.addAll(data.getContent().getList());
                if (adapter != null) {
                    adapter.setData(items);
                }
            } else {
                items.addAll(data.getContent().getList());
                if (adapter != null) {
                    adapter.addData(data.getContent().getList());
                }
            }

            // Without views there is no empty view to toggle. The rows are already in items and
            // appear when initViews runs.
            if (emptyView == null) {
                return;
            }
            if (items.size()==0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Starts a new query from page 1 with the uid of the current session.
     */
    public void search(String keyWord) {
        refreshOnResume = true;
        this.searchKeyword = keyWord;
        page = 1;
        presenter.search(searchKeyword, page, "20",UserSession.getUid());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4:
                refreshOnResume = false;
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerLoginReceiver();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with a null parent, ignoring container.
        View view = View.inflate(mContext, R.layout.fragment_search_up,null);
        initViews(view);
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching first stops presenter callbacks; the login receiver is then removed so message
        // 3 is no longer posted.
        presenter.detach();
        //取消注册登录的广播
        BroadcastUtil.unregister(loginReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SearchUpFragment");
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads page 1 of the same keyword and uid; the handler stops the
        // spinner afterwards.
        refreshLayout.setRefreshing(true);
        page = 1;
        presenter.search(searchKeyword, page, "20",UserSession.getUid());
    }


    @Override
    public void onResume() {
        super.onResume();
        // Opens the analytics page that onPause closes under the same name.
        MobclickAgent.onPageStart("SearchUpFragment");
    }


    @Override
    public void onStop() {
        super.onStop();
        // Commits the page statistics collected by PageStatHelper each time the fragment stops.
        PageStatHelper.getInstance(mContext).commit();
    }
}
