/*
 * Lists the user's fans in a swipe-refreshable RecyclerView, fetched through a MyFansContract
 * presenter in pages of "20": page 1 on start and on refresh, the next page when
 * RecyclerOnScrollListener reaches the end. Results come back through showList, which replaces or
 * extends fansList and the adapter together. showError rolls back the page number, and
 * showLoginDialog logs out and opens LoginDialog. Tapping a row opens UserHomePagerActivity for
 * that fan's uid.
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
import com.garnetro.mizhi.presenter2.MyFansContract;
import com.garnetro.mizhi.presenter.user.FansPresenter;
import com.garnetro.mizhi.view.common.widget.DividerItemDecoration;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.model.javabean.MyFansBean;
import com.garnetro.mizhi.view.dialog.RecyclerOnScrollListener;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.mizhi.view.common.activity.NormalBaseActivity;
import com.garnetro.mizhi.view.common.dialog.LoginDialog;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.user.adapter.FansAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的粉丝
 */
public class FansActivity extends NormalBaseActivity implements SwipeRefreshLayout.OnRefreshListener, MyFansContract.MyFansView, PositionCallback
{
    @BindView(R.id.tv_no_content_show) TextView mNoContentTextView;
    @BindView(R.id.rcv_my_fans) RecyclerView mRecyclerView;
    @BindView(R.id.srf_my_fans) MySwipeRefreshLayout mySwipeRefreshLayout;
    @BindView(R.id.pb_my_fans) ProgressBar mProgressBar;
    @BindView(R.id.rl_no_content_show) RelativeLayout mNoContentRelativeLayout;
    private MyFansContract.MyFansPresenter presenter;
    private FansAdapter adapter;
    //当前页码数，总页码数
    private int currentPage, totalPages;
    private RecyclerOnScrollListener endlessScrollListener;
    /**
     * Holds the rows in adapter order so a tapped position indexes the matching fan.
     */
    private List<MyFansBean.ContentEntity.ListEntity> fansList = new ArrayList<>();

    @Override
    protected void initData()
    {

    }

    @Override
    protected View createContentView()
    {
        return inflateView(R.layout.activity_fans);
    }

    @Override
    protected void initScreen()
    {
        //设置标题
        setTitleCenterText(R.string.fans_string1);

        //初始化无内容的提示
        mNoContentTextView.setText(R.string.fans_string2);

        //设置请求
        presenter = new FansPresenter(this);

        //获取数据
        currentPage = 1;
        // The request goes out before initRecyclerView; showList and showError use adapter and
        // endlessScrollListener, so the answer must arrive after initScreen returns.
        presenter.loadFans(currentPage, "20");
        //初始化布局
        initRecyclerView();
    }

    /**
     * 初始化布局
     */
    private void initRecyclerView()
    {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(FansActivity.this, 0));
        adapter = new FansAdapter(FansActivity.this);
        // Only clicks are wired; there is no long-press handler.
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);

        mySwipeRefreshLayout.setOnRefreshListener(this);
        endlessScrollListener = new RecyclerOnScrollListener(manager)
        {
            @Override
            public void onLoadMore()
            {
                // Returns while a page is in flight or once currentPage exceeds totalPages: with
                // totalPages 3, currentPage 3 still sends page 4, and currentPage 4 returns.
                if(endlessScrollListener.isLoading() || (currentPage > totalPages))
                {
                    return;
                }
                startLoading();
                currentPage++;
                presenter.loadFans(currentPage, "20");
            }
        };
        mRecyclerView.addOnScrollListener(endlessScrollListener);
    }

    /**
     * 刷新时调用
     */
    @Override
    public void onRefresh()
    {
        mySwipeRefreshLayout.setRefreshing(true);
        currentPage = 1;
        presenter.loadFans(currentPage, "20");
    }

    @Override
    public void showList(MyFansBean bean, int currentPage)
    {
        // Loading state is reset first, so a null result still stops the spinners.
        hideLoading();
        if(bean == null || bean.getContent().getList() == null)
        {
            return;
        }
        // page_total must be a decimal integer, or NumberFormatException is thrown.
        totalPages = Integer.parseInt(bean.getContent().getPage_total());
        // The parameter, not the field, picks the branch: page 1 replaces fansList, later pages
        // append to it and the adapter.
        if(currentPage == 1)
        {
            fansList.clear();
            fansList.addAll(bean.getContent().getList());
            adapter.setData(fansList);
        }
        else
        {
            fansList.addAll(bean.getContent().getList());
            adapter.appendData(bean.getContent().getList());
        }
        // The no-content layout shows when fansList is empty and hides otherwise.
        if(fansList.size() == 0)
        {
            mNoContentRelativeLayout.setVisibility(View.VISIBLE);
        }
        if((adapter != null) && (fansList.size() > 0))
        {
            mNoContentRelativeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String msg)
    {
        // The loading state is cleared and a failed later page is requested again next time; msg is not shown.
        if(currentPage > 1)
        {
            // Example: a failed request for page 4 sets currentPage back to 3.
            currentPage--;
        }
        hideLoading();
    }

    @Override
    public void showLoginDialog()
    {
        hideLoading();
        UserSession.logout();
        new LoginDialog(this).show();
    }

    @Override
    public void onPositionSelected(int position)
    {
        if(fansList.size() <= position || position < 0)
            return;
        String uid = fansList.get(position).getUid();
        // A row with an empty or null uid shows a toast instead of opening a profile.
        if(TextUtils.isEmpty(uid))
        {
            showToastById(R.string.fans_string3);
        }
        else
        {
            Intent intent = new Intent(this, UserHomePagerActivity.class);
            intent.putExtra("user_id", uid);
            startActivity(intent);
        }
    }

    /**
     * Clears the scroll listener's in-flight mark, the refresh spinner and the progress bar, and
     * shows the list container.
     */
    private void hideLoading()
    {
        endlessScrollListener.stopLoading();
        mySwipeRefreshLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);
        mySwipeRefreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        presenter.cancelRequests();
    }
}
