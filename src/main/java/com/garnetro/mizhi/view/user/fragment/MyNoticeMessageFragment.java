/*
 * Shows system notices as a paged, pull-to-refresh list that loads lazily: the first request waits
 * until the view exists and the fragment is visible to the user. A SystemMessagePresenter fetches
 * pages and calls back into showList, hideLoading, showError and showSuccess. Tapping a row opens
 * a video, MyMixOpusActivity, a user page or an activity page, depending on the row's action type
 * and quote type. messageList and the adapter hold the same rows in the same order, so one
 * position indexes both.
 */
package com.garnetro.mizhi.view.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter2.MixUploadView;
import com.garnetro.mizhi.presenter.user.SystemMessagePresenter;
import com.garnetro.mizhi.view.common.widget.DividerItemDecoration;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.javabean.SystemMessageBean;
import com.garnetro.mizhi.view.dialog.MessageDispatcher;
import com.garnetro.mizhi.view.dialog.RecyclerOnScrollListener;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.mizhi.view.common.activity.VideoDetailActivity;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.find.activity.HotActivityDetailsActivity;
import com.garnetro.mizhi.view.user.callback.SystemMessageView;
import com.garnetro.mizhi.view.user.activity.MyMixOpusActivity;
import com.garnetro.mizhi.view.user.activity.UserHomePagerActivity;
import com.garnetro.mizhi.view.user.adapter.MyNoticeAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyNoticeMessageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        PositionCallback, SystemMessageView {
    @BindView(R.id.rl_no_content_show)
    RelativeLayout mNoContentRelativeLayout;
    @BindView(R.id.tv_no_content_show)
    TextView mNoContentTextView;
    @BindView(R.id.rcv_system_message)
    RecyclerView mRecyclerView;
    @BindView(R.id.srl_system_message)
    MySwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.pb_system_message)
    ProgressBar mProgressBar;
    private MyNoticeAdapter adapter;
    private List<SystemMessageBean.ContentEntity.ListEntity> messageList = new ArrayList<>();
    private RecyclerOnScrollListener scrollListener;
    private MixUploadView presenter;
    /**
     * Set by every first-page request and cleared by the first non-null response, which is when
     * MessageDispatcher.notifyRefresh runs.
     */
    private boolean refreshing;
    private int currentPage;
    private String lastId = "-1";
    private int pageTotal;
    private boolean loadPending = false; // 是否应该加载数据
    private boolean userVisible = false; // 用户是否可见（ 详见 setUserVisibleHint() ）

    /**
     * Index of the row for showError to remove; -1 means none, and it returns to -1 after each
     * removal, so a repeat call removes nothing.
     */
    private int position = -1;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_notice_message, container, false);
        ButterKnife.bind(this, view);
        initData();
        return view;
    }

    private void initData() {
        presenter = new SystemMessagePresenter(this);
        // Marks the first load as owed before checking visibility; if the fragment is already
        // visible, loadIfReady starts the load now, otherwise setUserVisibleHint(true) will start
        // it.
        loadPending = true;
        loadIfReady();
        setupRecyclerView();
    }

    public void loadIfReady() {
        // 如果当前应该加载数据，并且用户可见，就加载数据
        if (loadPending && userVisible){
            // Clearing loadPending makes this one-shot, so later visibility changes do not reload.
            // If setUserVisibleHint(true) arrives before onCreateView, loadPending is still false,
            // so no unbound view is touched and the load starts from initData instead.
            loadPending = false;
            refreshing = true;
            mSwipeRefreshLayout.setRefreshing(true);
            currentPage = 1;
            presenter.loadSystemMessages("0", currentPage, "20", "clearHotDot");
        }
    }

    private void setupRecyclerView() {
        mNoContentTextView.setText(getResources().getString(R.string.system_message_string1));
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(activity, 0));
        adapter = new MyNoticeAdapter(activity);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Same guard as in the first-page path: no request while one is in flight and none past
        // pageTotal; currentPage++ runs after startLoading so that hideLoading can step it back.
        scrollListener = new RecyclerOnScrollListener(manager) {
            @Override
            public void onLoadMore() {
                if (!scrollListener.isLoading()) {
                    if (currentPage < pageTotal) {
                        startLoading();
                        currentPage++;
                        presenter.loadSystemMessages("0", currentPage, "20", "");
                    }
                }
            }
        };
        mRecyclerView.addOnScrollListener(scrollListener);
    }

    //根据type进入详情页
    @Override
    public void onPositionSelected(int position) {
        // Unmatched combinations do nothing, such as type "1" with quote_type "4", or any type
        // other than "1", "2" or "4".
        if (messageList.size() > position && position >= 0) {
            String id = messageList.get(position).getAction().getId();
            String type = messageList.get(position).getAction().getType();
            String quote_type = messageList.get(position).getQuote_type();
            String title = messageList.get(position).getTitle();
            Intent intent = new Intent();
            // Type "1" routes by quote_type; "2" opens a user page with the action id as user_id;
            // "4" opens an activity page titled with the row's title.
            if ("1".equals(type)) {
                if ("2".equals(quote_type)) {
                    intent.setClass(activity, VideoDetailActivity.class);
                    intent.putExtra("opus_id", id);
                    startActivity(intent);
                } else if ("3".equals(quote_type)) {
                    // The mix-opus screen gets type "1" and a fixed title resource, not the row's
                    // title.
                    intent.putExtra("id", id);
                    intent.putExtra("type", "1");
                    intent.putExtra("common_title", getResources().getString(R.string.system_message_string3));
                    intent.setClass(activity, MyMixOpusActivity.class);
                    startActivity(intent);
                }
            } else if ("2".equals(type)) {
                intent.putExtra("user_id", id);
                intent.setClass(activity, UserHomePagerActivity.class);
                startActivity(intent);
            } else if ("4".equals(type)) {
                intent.putExtra("id", id);
                intent.putExtra("common_title", title);
                intent.setClass(activity, HotActivityDetailsActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    public void showList(SystemMessageBean systemMessageBean, int page) {
        stopRefreshing();
        // Null data ends here after the spinners stop; refreshing stays set, so the next good
        // first page still sends the notice.
        if (systemMessageBean == null || systemMessageBean.getContent().getList() == null) {
            return;
        }
        if (refreshing) {
            refreshing = false;
            // 通知布局更新小红点
            MessageDispatcher.notifyRefresh();
        }
        // Integer.parseInt throws NumberFormatException if page_total is null or not a decimal
        // integer.
        pageTotal = Integer.parseInt(systemMessageBean.getContent().getPage_total());
        // Page 1 replaces the rows; later pages are appended to messageList and passed to
        // adapter.addData in the same order.
        if (page == 1) {
            messageList.clear();
            messageList.addAll(systemMessageBean.getContent().getList());
            adapter.setData(messageList);
        } else {
            messageList.addAll(systemMessageBean.getContent().getList());
            adapter.addData(systemMessageBean.getContent().getList());
        }
        if (messageList.size() == 0) {
            mNoContentRelativeLayout.setVisibility(View.VISIBLE);
        } else {
            mNoContentRelativeLayout.setVisibility(View.GONE);
        }
    }

    private void stopRefreshing() {
        scrollListener.stopLoading();
        mSwipeRefreshLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
    }

    //删除评论或回复
    @Override
    public void showError(String message) {
        // Because of the range check, a call with no selected row (position -1) only updates the
        // empty panel and shows the message.
        if (position >= 0 && position < messageList.size()) {
            messageList.remove(position);
            adapter.removeItem(position);
            position = -1;
        }
        if (messageList.size() == 0) {
            mNoContentRelativeLayout.setVisibility(View.VISIBLE);
        } else {
            mNoContentRelativeLayout.setVisibility(View.GONE);
        }
        ToastUtil.showToast(message);
    }

    @Override
    public void showSuccess(String message) {
        ToastUtil.showToast(message);
    }

    @Override
    public void hideLoading() {
        // E.g. if page 2 fails, currentPage drops back to 1, so the next load-more asks for page 2
        // again; a failed page 1 stays at 1.
        stopRefreshing();
        if (currentPage > 1) {
            currentPage--;
        }
    }

    @Override
    public void onRefresh() {
        // Starts a first-page request directly, without the loadPending and userVisible checks,
        // and sets refreshing so the response sends the notice.
        refreshing = true;
        mSwipeRefreshLayout.setRefreshing(true);
        currentPage = 1;
        presenter.loadSystemMessages("0", currentPage, "20", "clearHotDot");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored before loadIfReady reads it. The hint can arrive before onCreateView, which is
        // why loadIfReady touches views only when loadPending is set.
        userVisible = isVisibleToUser;
        loadIfReady();
        onVisibilityChanged(isVisibleToUser, MyNoticeMessageFragment.class.getSimpleName());
    }
}
