/*
 * Shows a fixed-title ranking list of videos and materials, loaded twenty rows per page with
 * pull-to-refresh and scroll-triggered paging, and opens the matching detail screen on tap.
 * initData creates the presenter and sends the page-1 request before the adapter and scroll
 * listener are set up. The scroll listener advances page, and the two callbacks either set the
 * page limit and fill the list or roll page back. videoList holds the same rows as the adapter so
 * taps can be resolved by position.
 */
package com.garnetro.mizhi.view.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.mvp.home.StationRankingContract;
import com.garnetro.mizhi.mvp.home.presenter.StationRankingPresenter;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.javabean.StationRankingVideoListBean;
import com.garnetro.mizhi.view.helper.EndlessScrollListener;
import com.garnetro.mizhi.view.common.listener.ItemClickListener;
import com.garnetro.mizhi.view.common.activity.BaseActivity;
import com.garnetro.mizhi.view.common.activity.MaterialDetailsActivity;
import com.garnetro.mizhi.view.common.activity.MixDetailsActivity;
import com.garnetro.mizhi.view.common.activity.VideoDetailActivity;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.home.adapter.StationRankingAdapter;

import java.util.ArrayList;
import java.util.List;

public class StationRankingActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, StationRankingContract.View, ItemClickListener {


    private TextView topView;
    private RelativeLayout backLayout;
    private TextView titleView;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private StationRankingAdapter adapter;
    private MySwipeRefreshLayout swipeRefreshLayout;
    private EndlessScrollListener scrollListener;

    private StationRankingContract.Presenter presenter;

    private int pageSize = 20;
    private int page = 1;
    /**
     * Zero until a response arrives, which keeps onLoadMore idle until the server has reported how
     * many pages exist.
     */
    private int totalPages;

    /**
     * Row data behind the adapter positions that onItemClick receives.
     */
    private List<StationRankingVideoListBean.ContentEntity.ListEntity> videoList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.initWindow(this);
        ActivityUtils.initStatusBar(this);
        setContentView(R.layout.activity_station_ranking);
        initViews();
        initData();
        initRecyclerView();
    }

    private void initData() {
        presenter = new StationRankingPresenter(this);
        page = 1;
        presenter.loadRankingList(page, pageSize);
    }

    private void initViews() {
        topView = (TextView) findViewById(R.id.tv_top);
        backLayout = (RelativeLayout) findViewById(R.id.rl_title_back);
        titleView = (TextView) findViewById(R.id.tv_title_name);
        recyclerView = (RecyclerView) findViewById(R.id.rcl_homepage_ranking);
        swipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.srl_homepage_ranking);
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        adapter = new StationRankingAdapter(this);
        titleView.setText("七天榜");
        backLayout.setOnClickListener(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(this);

        adapter.setOnItemClickListener(this);

        scrollListener = new EndlessScrollListener(layoutManager) {

            @Override
            public void onLoadMore() {
                // Blocks overlapping loads and stops at the last page. With totalPages 2, only
                // page 2 is ever requested here.
                if (!scrollListener.isLoading() && page < totalPages) {
                    startLoading();
                    page++;
                    presenter.loadRankingList(page, pageSize);
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @Override
    public void onLoadRankingListSuccess(StationRankingVideoListBean data, int page) {
        // Loading and refresh indicators are cleared first, so even a response without a list
        // unblocks the next attempt.
        scrollListener.finishLoading();
        swipeRefreshLayout.setRefreshing(false);
        if (data == null || data.getContent().getList() == null) {
            return;
        }
        totalPages = Integer.valueOf(data.getContent().getPage_total());
        // A first page replaces the list only if no later page was requested since. A response for
        // the current page is appended; one for another page (from before a refresh) is dropped.
        if (page == 1 && this.page == 1) {
            videoList.clear();
            videoList.addAll(data.getContent().getList());
            adapter.setData(videoList);
        } else if (page == this.page) {
            videoList.addAll(data.getContent().getList());
            adapter.addData(data.getContent().getList());
        }
    }

    @Override
    public void onLoadRankingListError(String resultCode, String msg) {
        // Steps page back only after a failed load-more, so the same page is retried on the next
        // scroll. A refresh failure at page 1 changes nothing.
        if (scrollListener.isLoading() && page > 1) {
            page--;
        }
        scrollListener.finishLoading();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // Existing rows remain until the page-1 response replaces them under the rule in the
        // success callback.
        swipeRefreshLayout.setRefreshing(false);
        page = 1;
        presenter.loadRankingList(page, pageSize);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(int position) {
        if (videoList.size() > position && position >= 0) {
            String oid = videoList.get(position).getId();
            String osrc = videoList.get(position).getType();
            String osubsrc = videoList.get(position).getIs_script();
            Intent intent = new Intent();
            // Entries missing an id or type show a toast instead of opening anything.
            if (TextUtils.isEmpty(oid) || TextUtils.isEmpty(osrc)) {
                ToastUtil.show("资源不存在");
                return;
            }
            // Type 1 always opens material details here, with no is_script test. Type 2 opens
            // video details with "opus_id". Type 3 opens mix details with "mid" and is_script as
            // "is_script_mix". Other types show the toast.
            if ("1".equals(osrc)) {  //素材
                intent.putExtra("mid", oid);
                intent.setClass(this, MaterialDetailsActivity.class);
            } else if ("2".equals(osrc)) {  //成片
                intent.putExtra("opus_id", oid);
                intent.setClass(this, VideoDetailActivity.class);
            } else if ("3".equals(osrc)) {
                intent.putExtra("mid", oid);
                intent.putExtra("is_script_mix", osubsrc);
                intent.setClass(this, MixDetailsActivity.class);
            } else {
                ToastUtil.show("资源不存在");
                return;
            }
            startActivity(intent);
        }
    }
}
