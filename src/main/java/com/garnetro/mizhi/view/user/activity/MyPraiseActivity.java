/*
 * Lists the likes the user has received, 20 per page, with pull-to-refresh and loading on scroll.
 * init reads the push extra, creates the presenter, requests page 1 and then sets up the views;
 * pages arrive in showList, and hideLoading steps paging back on a failed load-more. Each page is
 * added to praiseList and the whole list goes to the adapter, so the adapter shows the accumulated
 * rows. The title-bar back always opens MyHomePagerActivity, while the back key does so only when
 * the screen came from the push extra.
 */
package com.garnetro.mizhi.view.user.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.javabean.MyPraiseBean;
import com.garnetro.mizhi.presenter.user.MyPraisePresenter;
import com.garnetro.mizhi.presenter2.MixActionView;
import com.garnetro.mizhi.view.common.widget.DividerItemDecoration;
import com.garnetro.mizhi.view.common.activity.NormalBaseActivity;
import com.garnetro.mizhi.view.common.callback.IndexCallback;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.dialog.RecyclerOnScrollListener;
import com.garnetro.mizhi.view.user.adapter.MyPraiseAdapter;
import com.garnetro.mizhi.view.user.callback.MyPraiseView;
import com.garnetro.util.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的赞
 *
 */
public class MyPraiseActivity extends NormalBaseActivity implements SwipeRefreshLayout.OnRefreshListener, PositionCallback, IndexCallback, MyPraiseView {
    private RecyclerView recyclerView;
    private MyPraiseAdapter adapter;
    private ProgressBar progressBar;
    private MySwipeRefreshLayout swipeRefreshLayout;
    /**
     * Typed as MixActionView but created as MyPraisePresenter; each request passes "2", the page,
     * and a page size of "20".
     */
    private MixActionView presenter;
    private RecyclerOnScrollListener scrollListener;
    /**
     * page is one-based and starts at 1 in init; totalPage is reset from each response's
     * page_total.
     */
    private int page, totalPage;
    private TextView emptyTextView;
    private RelativeLayout emptyLayout;
    /**
     * Collects every loaded page and is handed whole to the adapter.
     */
    private List<MyPraiseBean.ContentEntity.ListEntity> praiseList = new ArrayList<>();
    /**
     * Replaced in init by the extra, which may be null; only "jpush_praise" changes how the back
     * key behaves.
     */
    private String jpushSource = "-1";

    @Override
    protected void init() {
        jpushSource = getIntent().getStringExtra("jpush_praise");
        presenter = new MyPraisePresenter(this);
        page = 1;
        presenter.loadMyPraise("2", page, "20");
        initViews();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_my_praise);
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rcv_my_praise);
        progressBar = (ProgressBar) findViewById(R.id.pb_my_praise);
        swipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.srl_my_praise);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_no_content_show);
        emptyTextView = (TextView) findViewById(R.id.tv_no_content_show);
        emptyTextView.setText("还摸有收到赞哦…(⊙_⊙;)…");
        setTitleCenterText("收到的赞");

        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0));
        adapter = new MyPraiseAdapter(this);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(this);
        // startLoading sets the busy flag before page is raised, and hideLoading reads that flag
        // to tell a failed load-more from other loads.
        scrollListener = new RecyclerOnScrollListener(manager) {
            @Override
            public void onLoadMore() {
                // Requests continue while page is below totalPage, so with totalPage 2 only page 2
                // is requested.
                if (!scrollListener.isLoading() && page < totalPage) {
                    startLoading();
                    page++;
                    presenter.loadMyPraise("2", page, "20");
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    protected void goBack() {
        startActivity(new Intent(this, MyHomePagerActivity.class));
        super.goBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isdown;
        if (keyCode == KeyEvent.KEYCODE_BACK && "jpush_praise".equals(jpushSource)) {
            startActivity(new Intent(this, MyHomePagerActivity.class));
            finish();
            isdown = true;
        } else {
            isdown = super.onKeyDown(keyCode, event);
        }
        return isdown;
    }

    @Override
    public void onPositionSelected(int position) {

    }

    @Override
    public void showList(MyPraiseBean list, int totalCount) {
        finishLoading();
        if (list != null) {
            totalPage = Integer.parseInt(list.getContent().getPage_total());
            if (1 == totalCount && 1 == page) {
                praiseList.clear();
            }
            praiseList.addAll(list.getContent().getList());
            if (praiseList.size() == 0)
                emptyLayout.setVisibility(View.VISIBLE);
            if (adapter != null && praiseList.size()>0) {
                L.error("mine", "我的赞数量========" + praiseList.size());
                emptyLayout.setVisibility(View.GONE);
                adapter.setData(praiseList);
            }
        }
    }

    /**
     * The step back runs before finishLoading, because finishLoading clears the busy flag that
     * marks a load-more.
     */
    @Override
    public void hideLoading() {
        // A failed later page is asked for again on the next scroll.
        if (scrollListener.isLoading() && page > 1) {
            page--;
        }
        finishLoading();
    }

    /**
     * Also hides the progress bar and shows the refresh layout, so the list appears after the
     * first response or failure.
     */
    private void finishLoading() {
        scrollListener.stopLoading();
        swipeRefreshLayout.setRefreshing(false);
        progressBar.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        page = 1;
        presenter.loadMyPraise("2", page, "20");
    }

    @Override
    public void onIndexChanged(int position) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.cancelRequests();
    }
}
