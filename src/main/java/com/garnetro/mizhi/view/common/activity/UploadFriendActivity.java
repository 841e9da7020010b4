/*
 * Shows a paged, pull-to-refresh list of users from HuFenPresenter, lets the user tick entries,
 * and returns the ticked set as the activity result. The caller's earlier selection arrives in the
 * "selected_list" extra and seeds the adapter before the first page is requested, and the final
 * selection goes back under the same key. Each request from presenter.loadPage comes back through
 * onHuFenLoaded. That method replaces the list for page 1 and appends for later pages. currentPage
 * and totalPages, taken from each response, decide whether the scroll listener may load more.
 */
package com.garnetro.mizhi.view.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter.contract.HuFenContract;
import com.garnetro.mizhi.presenter.contract.impl.HuFenPresenter;
import com.garnetro.mizhi.model.javabean.HuFenBean;
import com.garnetro.mizhi.model.javabean.UploadFrindBean;
import com.garnetro.mizhi.view.listener.EndlessScrollListener;
import com.garnetro.mizhi.view.common.adapter.UploadFriendAdapter;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;

public class UploadFriendActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,HuFenContract.HuFenContractView {



    private EndlessScrollListener scrollListener;

    @BindView(R.id.swipeRefreshLayout)
    MySwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private UploadFriendAdapter adapter;
    private HuFenPresenter presenter;
    /**
     * The page number starts at 1 and is overwritten by the page in each response, so it follows
     * what the server returned rather than what was asked for.
     */
    private int currentPage = 1;
    /**
     * This stays 0 until the first response arrives, so onLoadMore requests nothing before then.
     */
    private int totalPages;
    @BindView(R.id.tv_title_clean)
    TextView tv_title_clean;
    @BindView(R.id.tv_title_name)
    TextView tv_title_name;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_upload_firend);
        applyStatusBar();
        // Views must be bound before initViews uses them, and initAdapter must run before loadPage
        // because it creates the presenter.
        ButterKnife.bind(this);
        initAdapter();
        initViews();
        presenter.loadPage(currentPage);

    }

    private void initAdapter() {
        ArrayList<UploadFrindBean> selected = new ArrayList<>();
        if (getIntent() != null && getIntent().getSerializableExtra("selected_list") != null){
            // The unchecked cast expects an ArrayList of UploadFrindBean, which is what
            // returnSelected writes under this key.
            selected.addAll((ArrayList<UploadFrindBean>) getIntent().getSerializableExtra("selected_list"));
        }
        adapter = new UploadFriendAdapter(this);
        adapter.addSelectedList(selected);
        // The presenter takes this activity as its view and reports pages back through
        // onHuFenLoaded.
        presenter = new HuFenPresenter(this);
    }

    private void initViews() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setHasFixedSize(true);

        scrollListener = new EndlessScrollListener(manager) {
            @Override
            public void onLoadMore() {
                // load the next page only when idle and more pages remain
                if (!scrollListener.isLoading() &&  currentPage < totalPages ) {
                    // startLoading marks the listener busy so later scroll events skip until
                    // onHuFenLoaded calls finishLoading. For example, at page 2 of 3 this requests
                    // page 3, and at page 3 of 3 it requests nothing.
                    startLoading();
                    currentPage ++;
                    presenter.loadPage(currentPage);
                }
            }
        };
        mRecyclerView.addOnScrollListener(scrollListener);

        tv_title_clean.setText("确定");
        tv_title_clean.setVisibility(View.VISIBLE);
        tv_title_clean.setTextColor(getResources().getColor(R.color.red_ff5c66));
        tv_title_name.setText("小伙伴");

    }

    @Override
    public void onRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        if (scrollListener != null) {
            // This marks the listener busy so endless scrolling cannot queue a later page while
            // page 1 is being fetched again.
            scrollListener.startLoading();
        }
        currentPage = 1;
        presenter.loadPage(currentPage);
    }

    @Override
    public void onHuFenLoaded(HuFenBean bean) {
        // The spinner and the loading flag are cleared before the null checks, so an empty or
        // failed response still unblocks refresh and paging.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (scrollListener != null) {
            scrollListener.finishLoading();
        }
        if (bean == null || bean.getContent() == null || bean.getContent().getList() == null){
            return;
        }
        // Integer.valueOf throws NumberFormatException if the page fields are not numeric strings.
        totalPages = Integer.valueOf(bean.getContent().getPage_total());
        currentPage = Integer.valueOf(bean.getContent().getPage());
        // Page 1, whether from the first load or a pull-to-refresh, replaces the rows, and any
        // later page is appended.
        if (currentPage == 1){
            adapter.setData(bean.getContent().getList());
        }else {
            adapter.addData(bean.getContent().getList());
        }
    }

    @OnClick({R.id.rl_title_back, R.id.tv_title_clean})
    public void onClick(View v){
        int id = v.getId();
        switch (id){
            case R.id.tv_title_clean:
                returnSelected();
                break;
            case R.id.rl_title_back:
                finish();
                break;
                default:
                    break;
        }
    }

    private void returnSelected() {
        Intent intent = new Intent();
        // The adapter's live selection list is stored as Serializable under the key that
        // initAdapter reads, so the caller can pass it back in on the next visit.
        intent.putExtra("selected_list", (Serializable) adapter.getSelected());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
