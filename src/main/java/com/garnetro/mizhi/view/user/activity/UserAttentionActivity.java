/*
 * Lists, a page at a time, the accounts a given user follows, and opens a user's home page when a
 * row is tapped. initScreen reads the display name and user id from the Intent, requests page 1
 * and builds the views. The presenter answers through showList, showError and hideLoading. The
 * attentions list mirrors the adapter: it is replaced on page 1 and appended to on later pages.
 * currentPage, totalPages and the scroll listener's loading flag decide when another page may be
 * requested.
 */
package com.garnetro.mizhi.view.user.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter2.MixSelectView;
import com.garnetro.mizhi.presenter.user.UserAttentionPresenter;
import com.garnetro.mizhi.view.common.widget.DividerItemDecoration;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.model.javabean.UserAttentionBean;
import com.garnetro.mizhi.view.dialog.RecyclerOnScrollListener;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.mizhi.view.common.callback.IndexCallback;
import com.garnetro.mizhi.view.common.activity.NormalBaseActivity;
import com.garnetro.mizhi.view.common.dialog.LoginDialog;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.user.callback.UserAttentionView;
import com.garnetro.mizhi.view.user.adapter.UserAttentionListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户关注
 */
public class UserAttentionActivity extends NormalBaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        PositionCallback, IndexCallback, UserAttentionView {

    @BindView(R.id.tv_no_content_show)
    TextView mNoContentTextView;
    @BindView(R.id.rl_no_content_show)
    RelativeLayout mNoContentRelativeLayout;
    @BindView(R.id.lv_attention_manager)
    RecyclerView mRecyclerView;
    @BindView(R.id.srf_my_attention)
    MySwipeRefreshLayout mySwipeRefreshLayout;
    @BindView(R.id.pb_attention_manager)
    ProgressBar mProgressBar;
    /**
     * 1-based page of the latest request; reset to 1 on start and refresh, raised before each
     * load-more and lowered in showError when that request fails.
     */
    private int currentPage;
    /**
     * Taken from page_total in each reply; it stays 0 until the first page arrives, which blocks
     * load-more until then.
     */
    private int totalPages;
    /**
     * Whose follow list is shown; passed unchanged on every request.
     */
    private String userId;
    private String userName;
    private UserAttentionListAdapter attentionAdapter;
    private MixSelectView presenter;
    private RecyclerOnScrollListener loadMoreListener;
    /**
     * Same order as the adapter's rows, so tap positions index into it.
     */
    private List<UserAttentionBean.ContentEntity.ListEntity> attentions = new ArrayList<>();

    @Override
    protected void initScreen() {
        userName = getIntent().getStringExtra("user_attention_list");
        userId = getIntent().getStringExtra("USER_ATTENTION_UID");
        presenter = new UserAttentionPresenter(this);
        currentPage = 1;
        presenter.loadAttention(currentPage, "20", userId);
        initViews();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_attention_manager);
    }

    private void initViews() {
        // With no name from the Intent, the title falls back to fixed text.
        if (TextUtils.isEmpty(userName)) {
            setTitleCenterText("无名的关注");
        } else {
            setTitleCenterText(userName + "的关注");
        }
        mNoContentTextView.setText(R.string.user_attention_string1);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 0));
        attentionAdapter = new UserAttentionListAdapter(this, mRecyclerView);
        attentionAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(attentionAdapter);
        mySwipeRefreshLayout.setOnRefreshListener(this);
        // Long presses reach onIndexChanged, which does nothing here.
        attentionAdapter.setOnItemLongClickListener(this);
        loadMoreListener = new RecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                // Stops a second request while one is pending. finishLoading clears the flag.
                if (loadMoreListener.isLoading()) {
                    return;
                }
                // Example: page_total 2 after page 1, so one scroll requests page 2 and later
                // scrolls stop because 2 < 2 is false.
                if (currentPage < totalPages) {
                    startLoading();
                    currentPage++;
                    presenter.loadAttention(currentPage, "20", userId);
                }
            }
        };
        mRecyclerView.addOnScrollListener(loadMoreListener);
    }

    @Override
    public void onPositionSelected(int position) {
        // Positions outside attentions are ignored.
        if (attentions.size() > position && position >= 0) {
            String fansUid = attentions.get(position).getUid();
            // A row without a uid shows a notice instead of opening a home page with no id.
            if (TextUtils.isEmpty(fansUid)) {
                showToastById(R.string.user_attention_string3);
            } else {
                Intent intent = new Intent(this, UserHomePagerActivity.class);
                intent.putExtra("user_id", fansUid);
                startActivity(intent);
            }


        }
    }

    @Override
    public void onRefresh() {
        // Fetches only page 1 again; showList then replaces the whole list.
        mySwipeRefreshLayout.setRefreshing(true);
        currentPage = 1;
        presenter.loadAttention(currentPage, "20", userId);
    }

    @Override
    public void showList(UserAttentionBean bean, int currentPage) {
        finishLoading();
        if (bean != null && bean.getContent().getList() != null) {
            // parseInt throws NumberFormatException on a non-numeric page_total.
            totalPages = Integer.parseInt(bean.getContent().getPage_total());
            if (currentPage == 1) {
                attentions.clear();
                attentions.addAll(bean.getContent().getList());
                // Page 1 replaces both lists; later pages append only the new rows to the adapter,
                // since the older ones are already there.
                attentionAdapter.setData(attentions);
            } else {
                attentions.addAll(bean.getContent().getList());
                attentionAdapter.appendData(bean.getContent().getList());
            }
            // The two checks together show the empty state for zero rows and hide it as soon as
            // any row exists.
            if (attentions.size() == 0) {
                mNoContentRelativeLayout.setVisibility(View.VISIBLE);
            }
            if (attentionAdapter != null && attentions.size() > 0) {
                mNoContentRelativeLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showError(String message) {
        // An error resets the indicators and the current list stays; a failed later page is asked
        // for again on the next scroll.
        if (loadMoreListener.isLoading() && currentPage > 1) {
            // Example: a failed request for page 4 puts currentPage back to 3, so the next scroll
            // asks for page 4 again.
            currentPage--;
        }
        finishLoading();
    }

    /**
     * Common end of every reply: clears the load-more flag, stops the pull indicator, hides the
     * first-load progress bar and shows the list.
     */
    private void finishLoading() {
        loadMoreListener.stopLoading();
        mySwipeRefreshLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);
        mySwipeRefreshLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 清除登录状态并弹出登录框
     */
    @Override
    public void hideLoading() {
        finishLoading();
        UserSession.logout();
        new LoginDialog(this).show();
    }

    @Override
    public void onIndexChanged(int position) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the presenter's outstanding requests when the screen goes away.
        presenter.cancel();
    }
}
