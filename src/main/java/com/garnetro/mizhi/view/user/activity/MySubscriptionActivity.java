/*
 * Shows the signed-in user's subscribed tags as a paged list with pull-to-refresh, load-more on
 * scroll and unsubscribe on request. onCreate binds the views, creates the presenter and asks for
 * page 1, then sets up the adapter, refresh listener and scroll listener. The presenter answers
 * through showSubscriptions, showError, onUnsubscribeSuccess and onLoginExpired. Those callbacks
 * share pageIndex, totalPages, the subscriptions list and selectedPosition with the scroll and
 * refresh handlers. The list and the adapter are changed together so that adapter positions index
 * straight into subscriptions.
 */
package com.garnetro.mizhi.view.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnetro.util.L;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter.user.MySubscriptionContract;
import com.garnetro.mizhi.presenter.user.impl.MySubscriptionPresenterImpl;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.model.javabean.MySuvscriptionBean;
import com.garnetro.mizhi.view.listener.EndlessScrollListener;
import com.garnetro.mizhi.view.common.listener.ItemClickListener;
import com.garnetro.mizhi.view.common.listener.OnItemDeleteListener;
import com.garnetro.mizhi.view.common.activity.BaseActivity;
import com.garnetro.mizhi.view.common.dialog.ConfirmDialog;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.home.activity.FanjuActivity;
import com.garnetro.mizhi.view.user.adapter.MySubscriptionAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的标签（订阅）页面
 */
public class MySubscriptionActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, MySubscriptionContract.MySubscriptionView, ItemClickListener, OnItemDeleteListener {
    private MySubscriptionContract.MySubscriptionPresenter presenter;

    private TextView emptyText;
    private RelativeLayout emptyLayout;
    private TextView topText;
    private RelativeLayout titleBackLayout;
    private TextView titleNameText;
    private ProgressBar loadingBar;
    private RecyclerView recyclerView;
    private RelativeLayout titleBarLayout;
    private MySwipeRefreshLayout refreshLayout;

    /**
     * pageIndex is the last page requested and totalPages is the count from the newest response.
     * totalPages stays 0 until a response arrives, so load-more cannot start before then. With
     * totalPages 3, pages 2 and 3 are fetched in turn, and then 3 < 3 fails and scrolling stops
     * asking for more.
     */
    private int pageIndex = 1;
    private int totalPages;
    /**
     * Kept in the same order as the adapter's rows, so the click, delete and unsubscribe handlers
     * can use adapter positions as indexes.
     */
    private List<MySuvscriptionBean.ContentEntity.ListEntity> subscriptions = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private MySubscriptionAdapter adapter;
    private EndlessScrollListener scrollListener;
    /**
     * Set in confirmDelete and read later, in the dialog's onConfirm and in onUnsubscribeSuccess,
     * so the same row is both sent to the server and removed.
     */
    private int selectedPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityUtils.applyStatusBarStyle(this);
        ActivityUtils.applyWindowStyle(this);
        setContentView(R.layout.activity_my_subscription);
        initViews();
        initData();
        setupViews();
    }

    /**
     * 绑定控件
     */
    private void initViews() {
        titleBarLayout = (RelativeLayout) findViewById(R.id.rl_base_title);
        topText = (TextView) findViewById(R.id.tv_top);
        titleBackLayout = (RelativeLayout) findViewById(R.id.rl_title_back);
        titleNameText = (TextView) findViewById(R.id.tv_title_name);
        loadingBar = (ProgressBar) findViewById(R.id.pb_my_subscription);
        recyclerView = (RecyclerView) findViewById(R.id.rcv_mine_my_subscription);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_no_content_show);
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.srl_my_subscription);
        emptyText = (TextView) findViewById(R.id.tv_no_content_show);
    }

    /**
     * 初始化一些数据
     */
    private void initData() {
        presenter = new MySubscriptionPresenterImpl(this);
        pageIndex = 1;
        //加载数据
        presenter.loadSubscriptions(pageIndex);
    }

    /**
     * 设置控件
     */
    private void setupViews() {
        emptyText.setText("您还摸有订阅哦…(⊙_⊙;)…");
        titleNameText.setVisibility(View.VISIBLE);
        titleNameText.setText("我的标签");
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MySubscriptionAdapter(this);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemDeleteListener(this);
        recyclerView.setAdapter(adapter);
        titleBackLayout.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        // The first load is already requested in initData, but showSubscriptions and showError use
        // the adapter and scrollListener created here, so a result must not arrive before onCreate
        // returns.
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // The isLoading check keeps only one load-more request in flight. finishLoading's
                // reset clears it when any result or error comes back.
                if (!scrollListener.isLoading() && pageIndex < totalPages) {
                    startLoading();
                    pageIndex++;
                    presenter.loadSubscriptions(pageIndex);
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * 加载完成
     */
    private void finishLoading() {
        // Every result path calls this, so the scroll listener, refresh spinner and progress bar
        // are reset whether the load succeeded, failed or the login expired.
        scrollListener.reset();
        refreshLayout.setRefreshing(false);
        loadingBar.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(int position) {
        // Out-of-range positions are ignored, so a click on a row that no longer exists does
        // nothing.
        if (subscriptions.size() > position && position >= 0) {
            String fid = subscriptions.get(position).getId();
            String name = subscriptions.get(position).getName();
            Intent intent = new Intent(this, FanjuActivity.class);
            intent.putExtra("fanju_id", fid);
            intent.putExtra("fanju_name", name);
            startActivity(intent);
        }
    }

    @Override
    public void showSubscriptions(MySuvscriptionBean bean, int pageIndex) {
        finishLoading();
        // With a null bean or a null list, only the indicators reset in finishLoading change, and
        // the shown rows and totalPages stay as they were.
        if (bean != null && bean.getContent().getList() != null) {
            // page_total must be a numeric string, because Integer.parseInt throws
            // NumberFormatException otherwise.
            totalPages = Integer.parseInt(bean.getContent().getPage_total());
            // The list is replaced only when the response is for page 1 and the activity is also
            // at page 1, as after the first load or a refresh. A page-2 response while pageIndex
            // is 2 is appended instead.
            if (1 == pageIndex && 1 == this.pageIndex) {
                subscriptions.clear();
                subscriptions.addAll(bean.getContent().getList());
                adapter.setData(subscriptions);
            } else {
                subscriptions.addAll(bean.getContent().getList());
                adapter.addData(bean.getContent().getList());
            }
            // The empty view is shown at zero rows and hidden as soon as any rows exist.
            if (0 == subscriptions.size()) {
                emptyLayout.setVisibility(View.VISIBLE);
            }
            if (adapter != null && subscriptions.size() > 0) {
                emptyLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showError(String error) {
        // A failed load-more (not a failed unsubscribe) steps pageIndex back so the same page is
        // asked for again.
        if (scrollListener.isLoading() && pageIndex > 1) {
            pageIndex--;
        }
        finishLoading();
    }

    @Override
    public void confirmDelete(int position) {
        // The position is stored before the bounds check, and onConfirm reads this field when it
        // runs, not the parameter.
        selectedPosition = position;
        if (subscriptions.size() > selectedPosition && position >= 0) {
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setTitleAndMessage("提示", "确定取消订阅此标签吗", new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm() {
                    String fid = subscriptions.get(selectedPosition).getId();
                    L.d("TAG", "视频id=========" + fid);
                    presenter.unsubscribe(fid);
                }
            });
            dialog.show();

        }
    }

    @Override
    public void onUnsubscribeSuccess(String message) {
        // The row is removed from both the list and the adapter so that later positions stay
        // aligned.
        subscriptions.remove(selectedPosition);
        adapter.removeItem(selectedPosition);
        if (subscriptions.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
        ToastUtil.show(message);
    }

    @Override
    public void onEmptyResult(String message) {
    }

    @Override
    public void onLoginExpired(String message) {
        // An expired login clears the session, shows the server message, opens MyHomePagerActivity
        // and closes this screen.
        finishLoading();
        UserSession.logout();
        ToastUtil.show(message);
        startActivity(new Intent(this, MyHomePagerActivity.class));
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_back://返回按钮
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @Override
    public void onRefresh() {
        // Resetting pageIndex to 1 makes the next showSubscriptions replace the list instead of
        // appending to it.
        refreshLayout.setRefreshing(true);
        pageIndex = 1;
        presenter.loadSubscriptions(pageIndex);
    }
}
