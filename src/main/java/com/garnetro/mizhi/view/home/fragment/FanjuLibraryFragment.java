/*
 * Shows a paged vertical list of series as a full screen and opens FanjuActivity for the tapped
 * entry. onCreate inflates the layout, creates and starts the presenter and requests page 1, then
 * wires up the adapter, the refresh gesture and the scroll listener. The presenter reports back
 * through showData, showEmpty and onLoadFailed. These callbacks advance or roll back the shared
 * currentPage, totalPages and lastId, and keep dataList in step with the adapter so clicks map
 * back to entries.
 */
package com.garnetro.mizhi.view.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter.home.FanjuLibraryContract;
import com.garnetro.mizhi.presenter.home.impl.FanjuLibraryPresenterImpl;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.javabean.FanjuLibraryBean;
import com.garnetro.mizhi.view.listener.EndlessScrollListener;
import com.garnetro.mizhi.view.common.listener.ItemClickListener;
import com.garnetro.mizhi.view.common.activity.BaseActivity;
import com.garnetro.mizhi.view.common.activity.MainActivity;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.home.adapter.FanjuLibraryAdapter;
import com.garnetro.mizhi.view.home.activity.FanjuActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 番剧作品库
 *
 */

public class FanjuLibraryFragment extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, FanjuLibraryContract.FanjuLibraryView, ItemClickListener {

    private RecyclerView recyclerView;
    private MySwipeRefreshLayout swipeRefreshLayout;
    private FanjuLibraryContract.FanjuLibraryPresenter presenter;

    private LinearLayoutManager layoutManager;
    private FanjuLibraryAdapter adapter;
    private EndlessScrollListener scrollListener;
    private ImageView topButton;
    private int lastVisiblePosition;

    /**
     * Cursor from the last response, used for the next load-more; the first load and a refresh
     * send "0".
     */
    private String lastId = "0";
    private int currentPage = 1;
    private int totalPages;
    /**
     * Copy of the adapter's entries, read by onItemClick with a one-position offset.
     */
    private List<FanjuLibraryBean.ContentEntity.ListEntity> dataList = new ArrayList<>();

    private RelativeLayout rlTitleBack;
    private TextView tvTitleName;
    private TextView tvTop;

    /**
     * Starts the presenter before requesting page 1 with cursor "0"; the adapter and scroll
     * listener do not exist yet, because setupViews runs afterwards.
     */
    private void loadData() {
        presenter = new FanjuLibraryPresenterImpl(this);
        currentPage = 1;
        presenter.start();
        presenter.loadPage(currentPage, "0");
    }

    private void findViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rcv_fanju_library);
        swipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.srl_fanju_library);
        topButton = (ImageView) findViewById(R.id.iv_home_fanju_library_top);
        tvTop = (TextView) findViewById(R.id.tv_top);

        rlTitleBack = (RelativeLayout) findViewById(R.id.rl_title_back);
        tvTitleName = (TextView) findViewById(R.id.tv_title_name);
    }

    /**
     * Depends on findViews for the title, list, refresh and top-button views.
     */
    private void setupViews() {
        tvTitleName.setText("新番热更");
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FanjuLibraryAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(this);

        rlTitleBack.setOnClickListener(this);
        topButton.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        scrollListener = new EndlessScrollListener(layoutManager) {

            @Override
            public void onLoadMore() {
                // Paging is blocked until a response sets totalPages. The check is done before the
                // increment, so with 4 pages a call at page 4 requests nothing.
                if (!scrollListener.isLoading() && currentPage < totalPages) {
                    startLoading();
                    currentPage++;
                    presenter.loadPage(currentPage, lastId);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // The top button is visible only while the last visible position is above 15.
                if (lastVisiblePosition > 15) {
                    topButton.setVisibility(View.VISIBLE);
                } else {
                    topButton.setVisibility(View.GONE);
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Ends both the refresh spinner and the scroll listener's loading state so another page can be
     * requested.
     */
    private void stopRefreshing() {
        swipeRefreshLayout.setRefreshing(false);
        scrollListener.finishLoading();
    }

    @Override
    public void onItemClick(int position) {
        // Position n reads dataList[n-1]; position 0 or any position above the list size is
        // ignored.
        if (dataList.size() >= position && position >= 1) {
            String id = dataList.get(position-1).getId();
            String name = dataList.get(position-1).getName();
            Intent intent = new Intent(this, FanjuActivity.class);
            intent.putExtra("fanju_id", id);
            intent.putExtra("fanju_name", name);
            startActivity(intent);
        }
    }

    @Override
    public void showData(FanjuLibraryBean data, int page) {
        // Called first so that even a null or list-less response releases the loading state.
        stopRefreshing();
        if (data == null || data.getContent() == null || data.getContent().getList() == null) {
            return;
        }
        // parseInt throws NumberFormatException on a non-numeric page_total.
        totalPages = Integer.parseInt(data.getContent().getPage_total());
        lastId = data.getContent().getLastid();
        // A page-1 response to a page-1 request replaces the list; every other response is
        // appended to dataList and the adapter.
        if (page == 1 && currentPage == 1) {
            dataList.clear();
            dataList.addAll(data.getContent().getList());
            adapter.setData(dataList);
        } else {
            dataList.addAll(data.getContent().getList());
            adapter.addData(data.getContent().getList());
        }
    }

    /**
     * Does nothing, so the spinners are stopped only through showData or onLoadFailed.
     */
    @Override
    public void onLoadComplete(String msg) {
    }

    @Override
    public void onLoadFailed(String msg) {
        // Must come before stopRefreshing, which clears the flag. A failed load-more undoes the
        // increment: a failure fetching page 2 returns currentPage to 1, and the next scroll asks
        // for page 2 again.
        if (scrollListener.isLoading() && currentPage > 1) {
            currentPage--;
        }
        stopRefreshing();
        ToastUtil.show(msg);
    }

    @Override
    public void showEmpty(String msg) {
        adapter.showEmpty(msg);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_title_back:
                // Returns by launching MainActivity and finishing this screen.
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;

            case R.id.iv_home_fanju_library_top:
                topButton.setVisibility(View.GONE);
                // Beyond position 40 the list jumps to the top; otherwise it animates the scroll.
                if (lastVisiblePosition > 40) {
                    recyclerView.scrollToPosition(0);
                } else {
                    recyclerView.smoothScrollToPosition(0);
                }
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_fanju_library);
        ActivityUtils.addActivity(this);
        findViews();
        loadData();
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the presenter after the activity is destroyed.
        presenter.detach();
    }

    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        // Restarts at page 1 with cursor "0"; showData then replaces the list with the reply.
        currentPage = 1;
        presenter.loadPage(currentPage, "0");
    }
}
