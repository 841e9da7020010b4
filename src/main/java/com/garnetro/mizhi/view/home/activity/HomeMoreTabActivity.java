/*
 * Shows the category list in a three-column grid. onCreate finds the views, creates the presenter
 * and asks it for data, then wires the grid, adapter and listeners. The presenter answers through
 * onDataLoaded or onLoadFailed, and both stop the refresh spinner; a pull-to-refresh repeats the
 * same loadData call. contentList holds the same categories that were handed to the adapter, so
 * onItemClick can map a tapped position to a category, open HomeMoreTabOpusActivity with its id,
 * name and type, and report the entry through the tracker.
 */
package com.garnetro.mizhi.view.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnetro.util.L;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter.stat.TrackContract;
import com.garnetro.mizhi.presenter.stat.impl.TrackerImpl;
import com.garnetro.mizhi.presenter.home.impl.HomeMorePresenterImpl;
import com.garnetro.mizhi.presenter.home.HomeMoreContract;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.model.javabean.HomeMoreBean;
import com.garnetro.mizhi.view.common.listener.ItemClickListener;
import com.garnetro.mizhi.view.common.activity.BaseActivity;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.common.widget.SpaceItemDecoration;
import com.garnetro.mizhi.view.home.adapter.HomeMoreAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多分类页面
 * 点击某一分类后进入该分类下的作品列表
 */

public class HomeMoreTabActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, HomeMoreContract.HomeMoreView, ItemClickListener {

    private TextView topView;
    private RelativeLayout backLayout;
    private TextView titleName;
    private GridLayoutManager layoutManager;
    private MySwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private HomeMoreContract.HomeMorePresenter presenter;
    private HomeMoreAdapter adapter;
    private TrackContract.Tracker tracker;
    /**
     * Categories from the last successful load, in adapter order; onItemClick indexes it directly,
     * so it must stay in step with the adapter's data.
     */
    private List<HomeMoreBean.ContentEntity> contentList = new ArrayList<>();

    /**
     * Builds the presenter with this activity as its view and starts the first load at once; the
     * tracker created here is the one onItemClick reports through.
     */
    private void initPresenter() {
        presenter = new HomeMorePresenterImpl(this);
        tracker = new TrackerImpl();
        presenter.loadData();
    }

    private void findViews() {
        topView = (TextView) findViewById(R.id.tv_top);
        backLayout = (RelativeLayout) findViewById(R.id.rl_title_back);
        titleName = (TextView) findViewById(R.id.tv_title_name);
        recyclerView = (RecyclerView) findViewById(R.id.rcv_home_more);
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.srl_home_more);
    }

    private void setupViews() {
        titleName.setText("更多分类");
        // Three cells per row, and every category takes one cell because no span lookup is set.
        layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(10));
        adapter = new HomeMoreAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        backLayout.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    private void hideRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onItemClick(int position) {
        // Ignores taps outside the list: with 6 categories only positions 0 to 5 open a page, and
        // a tap while the list is still empty does nothing.
        if (contentList.size() > position && position >= 0) {
            String id = contentList.get(position).getId();
            String name = contentList.get(position).getName();
            String type = contentList.get(position).getType();
            Intent intent = new Intent(this, HomeMoreTabOpusActivity.class);
            // These three keys are the ones HomeMoreTabOpusActivity.readIntent reads, so a rename
            // here needs the same rename there.
            intent.putExtra("home_more_tab_opus_id", id);
            intent.putExtra("home_more_tab_opus_title", name);
            intent.putExtra("home_more_tab_opus_type", type);
            startActivity(intent);
            //上报统计数据
            tracker.reportEntry(type, id, UserSession.getUid());
        }
    }

    @Override
    public void onDataLoaded(HomeMoreBean bean) {
        // The spinner is stopped before the null check, so a null bean still ends the refresh.
        hideRefreshing();
        if (bean != null) {
            // Clear then addAll replaces rather than appends, so a refresh shows each category
            // once.
            contentList.clear();
            contentList.addAll(bean.getContent());
            adapter.setData(bean.getContent());
            L.debug("TAG", "-------更多数量------" + contentList.size());
        }
    }

    @Override
    public void onLoadFailed(String message) {
        hideRefreshing();
        ToastUtil.show(message);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_title_back:
                finish();
                break;
            default:
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.setStatusBarTransparent(this);
        ActivityUtils.setStatusBarDark(this);
        setContentView(R.layout.activity_home_more);
        findViews();
        initPresenter();
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void onRefresh() {
        // Repeats the initial request; the answer comes back through onDataLoaded, which clears
        // and refills the list.
        refreshLayout.setRefreshing(true);
        presenter.loadData();
    }

}
