/*
 * Shows the people the user follows as a paged list, loaded 20 at a time through
 * AttentionPresenter, and opens a user's home page on tap. currentPage and totalPage are the
 * shared paging state. initScreen and onRefresh request page 1, the scroll listener asks for the
 * next page while pages remain, and showList replaces the list for page 1 and appends for later
 * pages. finishLoading ends every loading indicator after each result or error. hideLoading
 * instead logs the user out and moves to MyHomePagerActivity.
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
import com.garnetro.mizhi.model.javabean.MyAttentionBean;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.presenter.user.AttentionPresenter;
import com.garnetro.mizhi.view.common.widget.DividerItemDecoration;
import com.garnetro.mizhi.view.common.activity.NormalBaseActivity;
import com.garnetro.mizhi.view.common.callback.IndexCallback;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.dialog.RecyclerOnScrollListener;
import com.garnetro.mizhi.view.user.adapter.UPInfoAdapter;
import com.garnetro.mizhi.view.user.callback.MyAttentionView;

import java.util.ArrayList;
import java.util.List;

//我的关注
public class MyAttentionActivity extends NormalBaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, PositionCallback, IndexCallback, MyAttentionView {
    @BindView(R.id.rl_no_content_show)
    RelativeLayout mNoContentRelativeLayout;
    @BindView(R.id.tv_no_content_show)
    TextView mNoContentTextView;
    @BindView(R.id.srf_my_attention)
    MySwipeRefreshLayout mySwipeRefreshLayout;
    @BindView(R.id.lv_attention_manager)
    RecyclerView mRecyclerView;
    @BindView(R.id.pb_attention_manager)
    ProgressBar mProgressBar;

    /**
     * currentPage is the last page requested; totalPage comes from the latest response's
     * page_total and stays 0 until one arrives, which keeps onLoadMore from asking for more.
     */
    private int currentPage, totalPage;
    private RecyclerOnScrollListener endlessScrollListener;
    /**
     * Mirrors the adapter rows; positions from the click callback index into it.
     */
    private List<MyAttentionBean.ContentEntity.ListEntity> list = new ArrayList<>();

    private UPInfoAdapter adapter;
    private AttentionPresenter presenter;


    @Override
    protected void initData() {

    }

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_attention_manager);
    }

    @Override
    protected void initScreen() {
        setTitleCenterText(R.string.my_attention_string2);
        mNoContentTextView.setText(R.string.my_attention_string1);
        presenter = new AttentionPresenter(this);

        // Paging restarts at 1; the page size goes to the presenter as the string "20".
        currentPage = 1;
        presenter.loadAttentions(currentPage, "20");
        initRecycler();
    }

    private void initRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 0));
        adapter = new UPInfoAdapter(this, mRecyclerView);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
        mySwipeRefreshLayout.setOnRefreshListener(this);
        adapter.setOnItemLongClickListener(this);
        // Kept in a field because onLoadMore, showError and finishLoading read and reset its
        // loading flag.
        endlessScrollListener = new RecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // isLoading blocks overlapping requests while one page is in flight. Pages
                // continue while currentPage < totalPage.
                if (!endlessScrollListener.isLoading() && currentPage < totalPage) {
                    startLoading();
                    // currentPage goes up before the request is sent, and showError takes it back
                    // if the request fails. With totalPage 3 and currentPage 2, page 3 is
                    // requested and nothing after it.
                    currentPage++;
                    presenter.loadAttentions(currentPage, "20");
                }
            }
        };
        mRecyclerView.addOnScrollListener(endlessScrollListener);
    }


    @Override
    public void onPositionSelected(int position) {
        if (list.size() > position && position >= 0) {
            String uid = list.get(position).getUid();
            // An entry with no uid shows a toast instead of opening a profile.
            if (TextUtils.isEmpty(uid)) {
                onToast("用户不存在");
            } else {
                Intent intent = new Intent(this, UserHomePagerActivity.class);
                intent.putExtra("user_id", uid);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Back to page 1, so showList replaces the list rather than appending to it.
        mySwipeRefreshLayout.setRefreshing(true);
        currentPage = 1;
        presenter.loadAttentions(currentPage, "20");
    }

    @Override
    public void showList(MyAttentionBean bean, int page) {
        finishLoading();
        // A null bean or null list leaves list, adapter and totalPage as they were, although
        // loading has already ended.
        if (bean != null && bean.getContent().getList() != null) {
            // page_total is parsed as an int, and a non-numeric value throws
            // NumberFormatException.
            totalPage = Integer.parseInt(bean.getContent().getPage_total());
            // Page 1 replaces the list and the adapter's data; a later page is appended to both,
            // so the two stay the same length.
            if (page == 1) {
                list.clear();
                list.addAll(bean.getContent().getList());
                adapter.setData(list);
            } else {
                list.addAll(bean.getContent().getList());
                adapter.appendData(bean.getContent().getList());
            }
            // The empty-state layout follows the list size: shown when there are no rows, hidden
            // when there are any.
            if (list.size() == 0) {
                mNoContentRelativeLayout.setVisibility(View.VISIBLE);
            }
            if (adapter != null && list.size() > 0) {
                mNoContentRelativeLayout.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void showError(String s) {
        // A failed later page is asked for again on the next scroll.
        if (endlessScrollListener.isLoading() && currentPage > 1) {
            currentPage--;
        }
        finishLoading();
    }

    /**
     * Clears the scroll listener's loading flag, stops the refresh spinner, hides the progress bar
     * and shows the list container; it is called whether or not a load was running.
     */
    private void finishLoading() {
        endlessScrollListener.stopLoading();
        mySwipeRefreshLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);
        mySwipeRefreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // After loading ends, it clears the session, shows a toast, opens MyHomePagerActivity and
        // closes this screen.
        finishLoading();
        UserSession.logout();
        showToastById(R.string.my_attention_string4);
        startActivity(new Intent(this, MyHomePagerActivity.class));
        finish();
    }

    @Override
    public void onIndexChanged(int position) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending presenter requests are cancelled as the screen is destroyed.
        presenter.cancelRequests();
    }
}
