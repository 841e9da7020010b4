/*
 * Shows the clubs the user follows in a paged, pull-to-refresh list. onCreateView binds the views,
 * sets up the list and asks the presenter for page 1. The presenter answers through the
 * ClubAttentionView callbacks, which replace or extend clubs and the adapter and show the empty
 * notice when needed. Scrolling near the end requests the next page while pageIndex is below
 * totalPages. A follow button click sends a follow change, and its reply toggles the clicked row.
 * Each load result, load failure or login-invalid reply ends the loading state through
 * hideLoading.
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
import com.garnetro.mizhi.presenter.attention.ClubAttentionContract;
import com.garnetro.mizhi.presenter.attention.impl.ClubAttentionPresenter;
import com.garnetro.mizhi.util.PageUtils;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.model.javabean.ClubAttentionBean;
import com.garnetro.mizhi.model.javabean.MyClubBean;
import com.garnetro.mizhi.view.listener.EndlessScrollListener;
import com.garnetro.mizhi.view.club.activity.ClubHomePageActivity;
import com.garnetro.mizhi.view.club.adapter.MyClubAdapter;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.user.contract.ClubAttentionView;
import com.garnetro.mizhi.view.user.activity.MyHomePagerActivity;

import java.util.ArrayList;
import java.util.List;

public class MyClubAttentionFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, MyClubAdapter.OnClubActionListener, ClubAttentionView {

    private ClubAttentionContract presenter;
    private EndlessScrollListener scrollListener;
    private MyClubAdapter adapter;
    private int totalPages;
    @BindView(R.id.rl_no_content_show)
    RelativeLayout mNoContentRelativeLayout;
    @BindView(R.id.tv_no_content_show)
    TextView mNoContentTextView;
    @BindView(R.id.pb_attention_manager)
    ProgressBar mProgressBar;
    @BindView(R.id.lv_attention_manager)
    RecyclerView mRecyclerView;
    @BindView(R.id.srf_my_attention)
    MySwipeRefreshLayout mySwipeRefreshLayout;
    /**
     * Page last requested, starting at 1. It moves forward before a load-more request and back
     * when that request fails.
     */
    private int pageIndex = 1;

    /**
     * Every club loaded so far across pages, in page order. Its size decides when the empty notice
     * shows.
     */
    private List<MyClubBean.ContentBean.ListBean.OtherBean> clubs = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_attention_manager, container, false);
        ButterKnife.bind(this, view);
        initData();
        return view;
    }

    private void initData() {
        // The list and scroll listener are set up before the first request, so they exist when the
        // presenter's callbacks call hideLoading.
        initRecyclerView();
        presenter = new ClubAttentionPresenter(this);
        presenter.loadClubAttention(pageIndex);
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MyClubAdapter(mContext);
        adapter.setListener(this);
        mRecyclerView.setAdapter(adapter);
        mySwipeRefreshLayout.setOnRefreshListener(this);
        scrollListener = new EndlessScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                // The isLoading check stops a second request while one is in flight. With
                // totalPages 3, requests go to pages 2 and 3 and then stop.
                if (!scrollListener.isLoading() && pageIndex < totalPages) {
                    startLoading();
                    pageIndex++;
                    presenter.loadClubAttention(pageIndex);
                }
            }
        };
        mRecyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onRefresh() {
        mySwipeRefreshLayout.setRefreshing(true);
        // Refresh restarts at page 1, whose result replaces the list instead of appending to it.
        pageIndex = 1;
        presenter.loadClubAttention(pageIndex);
    }

    /**
     * Adapter position of the last follow click, which onAttentionChanged toggles. Only the latest
     * click's position is kept.
     */
    int currentType = 0;

    @Override
    public void onClubAttentionLoaded(ClubAttentionBean clubAttentionBean, int pageIndex) {
        // Loading ends before the checks, so the spinner stops even when the list is missing. A
        // null body or list leaves clubs and totalPages as they were.
        hideLoading();
        if (clubAttentionBean == null || clubAttentionBean.getContent().getList() == null) {
            return;
        }
        totalPages = PageUtils.toInt(clubAttentionBean.getContent().getPage_total());
        // Uses the page number passed back with the result, not the pageIndex field.
        if (pageIndex == 1) {
            clubs.clear();
            clubs.addAll(clubAttentionBean.getContent().getList());
            adapter.setClubs(clubs);
        } else {
            clubs.addAll(clubAttentionBean.getContent().getList());
            adapter.appendClubs(clubAttentionBean.getContent().getList());
        }
        if (clubs.size() == 0) {
            showEmptyView();
        } else {
            mNoContentRelativeLayout.setVisibility(View.GONE);
        }
    }

    private void showEmptyView() {
        mProgressBar.setVisibility(View.GONE);
        mySwipeRefreshLayout.setVisibility(View.VISIBLE);
        mNoContentRelativeLayout.setVisibility(View.VISIBLE);
        mNoContentTextView.setText(mContext.getString(R.string.attention_club_label));
    }

    @Override
    public void onLoadFailed(String errorMessage) {
        // Steps back from the failed page so the next scroll asks for it again. Page 1 is never
        // decremented.
        if (pageIndex > 1) {
            pageIndex--;
        }
        hideLoading();
    }

    private void hideLoading() {
        scrollListener.finishLoading();
        mySwipeRefreshLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);
        mySwipeRefreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoginInvalid() {
        hideLoading();
        // Clears the session, shows a message and opens MyHomePagerActivity.
        UserSession.logout();
        ToastUtil.show(mContext.getString(R.string.my_attention_string4));
        startActivity(new Intent(mContext, MyHomePagerActivity.class));
    }

    @Override
    public void onAttentionChanged(String message, boolean attention) {
        if (adapter != null)
            adapter.toggleFollow(currentType);
        ToastUtil.show(message);
    }

    @Override
    public void onAttentionFailed(String errorMessage) {
        ToastUtil.show(errorMessage);
    }

    @Override
    public void onClubClick(String clubId) {
        // 跳转至部落主页
        Intent clubIntent = new Intent(mContext, ClubHomePageActivity.class);
        clubIntent.putExtra("clubId", clubId);
        startActivity(clubIntent);
    }

    @Override
    public void onFollowClick(String clubId, boolean isFollow, int adapterPosition) {
        currentType = adapterPosition;
        presenter.changeAttention(clubId, isFollow);
    }
}
