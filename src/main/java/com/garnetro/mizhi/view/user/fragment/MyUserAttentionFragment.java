/*
 * Shows the users the current user follows in a paged, pull-to-refresh list, passing "20" with
 * each page request. onCreateView binds the views, and initData sends the page-1 request and
 * builds the list. The UserAttentionView callbacks replace or extend users and the adapter and
 * toggle the empty notice. Near the end of the list the scroll listener asks for the next page
 * while pages remain. Each load result, failure or login-invalid reply ends loading through
 * hideLoading, and a row tap opens that user's home page when the user has an id.
 */
package com.garnetro.mizhi.view.user.fragment;

import android.content.Intent;
import android.os.Bundle;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter.attention.UserAttentionContract;
import com.garnetro.mizhi.presenter.attention.impl.UserAttentionPresenter;
import com.garnetro.mizhi.util.PageUtils;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.model.javabean.MyAttentionBean;
import com.garnetro.mizhi.view.listener.EndlessScrollListener;
import com.garnetro.mizhi.view.common.listener.OnUserItemClickListener;
import com.garnetro.mizhi.view.common.listener.OnUserAttentionListener;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.user.contract.UserAttentionView;
import com.garnetro.mizhi.view.user.activity.MyHomePagerActivity;
import com.garnetro.mizhi.view.user.activity.UserHomePagerActivity;
import com.garnetro.mizhi.view.user.adapter.UPInfoAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyUserAttentionFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnUserItemClickListener, OnUserAttentionListener, UserAttentionView {

    private UserAttentionContract presenter;
    private EndlessScrollListener scrollListener;
    private UPInfoAdapter adapter;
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
    private int pageIndex = 1;

    /**
     * All users loaded so far. onItemClick positions index into this list, so it must stay in step
     * with the adapter.
     */
    private List<MyAttentionBean.ContentEntity.ListEntity> users = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_attention_manager, container, false);
        ButterKnife.bind(this, view);
        initData();
        return view;
    }

    private void initData() {
        presenter = new UserAttentionPresenter(this);
        presenter.loadUserAttention(pageIndex, "20");
        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new UPInfoAdapter(mContext, mRecyclerView);
        adapter.setOnItemClickListener((OnUserItemClickListener) this);
        mRecyclerView.setAdapter(adapter);
        mySwipeRefreshLayout.setOnRefreshListener(this);
        adapter.setOnUserAttentionListener((OnUserAttentionListener) this);
        scrollListener = new EndlessScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                // Requests the next page only when none is loading and pageIndex is below
                // totalPages. With totalPages 2, only page 2 is fetched.
                if (!scrollListener.isLoading() && pageIndex < totalPages) {
                    startLoading();
                    pageIndex++;
                    presenter.loadUserAttention(pageIndex, "20");
                }
            }
        };
        mRecyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onUserAttentionLoaded(MyAttentionBean myAttentionBean, int pageIndex) {
        // Loading ends first, so the refresh indicator and spinner stop even when the body is
        // null. Such a reply leaves users and totalPages unchanged.
        hideLoading();
        if (myAttentionBean == null || myAttentionBean.getContent().getList() == null) {
            return;
        }
        totalPages = PageUtils.toInt(myAttentionBean.getContent().getPage_total());
        // Page 1, from the first load or a refresh, replaces users. Later pages append to both
        // users and the adapter.
        if (pageIndex == 1) {
            users.clear();
            users.addAll(myAttentionBean.getContent().getList());
            adapter.setData(users);
        } else {
            users.addAll(myAttentionBean.getContent().getList());
            adapter.appendData(myAttentionBean.getContent().getList());
        }
        // An empty list shows the no-followed-users notice. Any content hides it again.
        if (users.size() == 0) {
            mNoContentTextView.setText(mContext.getString(R.string.attention_user_label));
            mNoContentRelativeLayout.setVisibility(View.VISIBLE);
        } else {
            mNoContentRelativeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadFailed(String errorMessage) {
        hideLoading();
        // Steps back from the failed page so the next scroll retries it. Page 1 stays as it is.
        if (pageIndex > 1) {
            pageIndex--;
        }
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
        UserSession.logout();
        ToastUtil.show(mContext.getString(R.string.my_attention_string4));
        startActivity(new Intent(mContext, MyHomePagerActivity.class));
    }

    @Override
    public void onRefresh() {
        mySwipeRefreshLayout.setRefreshing(true);
        // Restarts at page 1 so the reply replaces the list.
        pageIndex = 1;
        presenter.loadUserAttention(pageIndex, "20");
    }

    @Override
    public void onItemClick(int position) {
        // Out-of-range positions are ignored. A user without an id only gets a toast instead of
        // opening the home page.
        if (users.size() > position && position >= 0) {
            String userId = users.get(position).getUid();
            if (TextUtils.isEmpty(userId)) {
                ToastUtil.show("用户不存在");
            } else {
                Intent intent = new Intent(mContext, UserHomePagerActivity.class);
                intent.putExtra("user_id", userId);//用户id
                startActivity(intent);
            }
            return;
        }
    }

    @Override
    public void onUserAttentionClick(int position) {

    }
}
