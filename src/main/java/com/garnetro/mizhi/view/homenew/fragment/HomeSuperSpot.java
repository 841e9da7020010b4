/*
 * Shows live list items in a two-column vertical staggered grid, loaded page by page through a
 * presenter, with pull-to-refresh and a next-page load when a downward scroll comes to rest on the
 * last item. spotList keeps every item received so far and outlives the view, so a rebuilt view
 * refills its new adapter from it instead of fetching again. onRefresh clears the list and resets
 * the presenter's page before loading. showSpotList appends each result, stops the refresh spinner
 * and passes only the new items to the adapter, showing the empty layout when nothing has been
 * received.
 */
package com.garnetro.mizhi.view.homenew.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.garnetro.ktvlibrary.bean.LiveListBean;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter.home.HomeSuperSpotContract;
import com.garnetro.mizhi.presenter.home.impl.HomeSuperSpotPresenter;
import com.garnetro.mizhi.view.common.widget.SpaceItemDecoration;
import com.garnetro.mizhi.view.common.fragment.LazyBaseFragment;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.homenew.adapter.HomeSuperSpotAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:  新首页的超级热点界面
 */

public class HomeSuperSpot extends LazyBaseFragment implements SwipeRefreshLayout.OnRefreshListener,HomeSuperSpotContract.View2{


    private HomeSuperSpotAdapter adapter;
    @BindView(R.id.rcv_home_super_spot)
    RecyclerView recyclerView;
    @BindView(R.id.layout_empty)
    RelativeLayout tvEmpty;
    @BindView(R.id.refresh_home_super_spot)
    MySwipeRefreshLayout refreshLayout;

    private HomeSuperSpotContract.Presenter presenter;

    /**
     * All items received since the last refresh; only onRefresh clears it.
     */
    private List<LiveListBean.ContentBean.ListBean> spotList=new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_super_spot;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // initData can run again when the view is recreated; the presenter is created only once,
        // so the first load happens only on first creation and the existing list isn't fetched
        // again.
        if(presenter==null){
            presenter = new HomeSuperSpotPresenter(this);
            loadData();
        }
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        adapter = new HomeSuperSpotAdapter(getContext());
        recyclerView.addItemDecoration(new SpaceItemDecoration(mContext.getResources().getDimensionPixelOffset(R.dimen.x16)));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        if(!spotList.isEmpty()){
            // The adapter gets a copy, so later appends to spotList in showSpotList don't change
            // the list the adapter holds.
            adapter.setData(new ArrayList<>(spotList),true);
        }

        refreshLayout.setOnRefreshListener(this);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // Direction of the latest scroll step; a load starts only if the list was moving down
            // just before it came to rest, so settling on the last item after scrolling up does
            // nothing.
            boolean scrolledDown = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                StaggeredGridLayoutManager layoutManager1 = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                //停止滑动，判断是否加载更多
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Each column reports its own last visible position, and the largest is the
                    // last item shown. With 20 items and columns reporting [18, 19], max is 19 =
                    // 20 - 1, so the bottom has been reached.
                    int findMax[] = layoutManager1.findLastVisibleItemPositions(new int[layoutManager1.getSpanCount()]);
                    int max = findLastMaxPosition(findMax);
                    if (max == layoutManager1.getItemCount() - 1) {
                        if (scrolledDown) {
                            if (presenter.hasMore()) {
                                loadData();
                            }
                        }

                    }
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    //大于0表示，正在向下滚动
                    scrolledDown = true;
                } else {
                    //小于等于0 表示停止或向上滚动
                    scrolledDown = false;
                }
            }
        });

    }

    @Override
    public void onRefresh() {
        // Cleared first so the page-1 result that follows replaces the old items instead of being
        // appended to them.
        spotList.clear();
        refreshLayout.setRefreshing(true);

        if(presenter!=null){
            // The page is reset before loading so the request starts again from the first page.
            presenter.resetPage();
            loadData();
        }
    }

    @Override
    public void showSpotList(List<LiveListBean.ContentBean.ListBean> tagNewestLiveListBeans) {
        //取消下拉刷新
        if(refreshLayout!=null){
            refreshLayout.setRefreshing(false);
        }
        // Appends before the size check, so an empty later page leaves the grid in place as long
        // as earlier pages had items.
        spotList.addAll(tagNewestLiveListBeans);
        //如果个数为0，显示无内容样式
        if(spotList.size()==0){
            showEmpty();
            return;
        }else {
            // The views need swapping back only after showEmpty has hidden the grid.
            if(recyclerView.getVisibility()!=View.VISIBLE){
                tvEmpty.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
        if(presenter==null){
            return;
        }
        // The adapter gets only this result, not the whole spotList, plus a flag saying whether it
        // is the first page.
        boolean isFirstPage=presenter.getPage()==1;
        adapter.setData(tagNewestLiveListBeans,isFirstPage);
    }

    public void showEmpty() {
        tvEmpty.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showError(String err) {

    }
    /**
     * 得到最后一个item的位置
     */
    private int findLastMaxPosition(int[] into) {
        // Starts at the smallest int so any real position wins; for [7, 9] it returns 9.
        int last = Integer.MIN_VALUE;
        for (int value : into) {
            if (value > last) {
                last = value;
            }
        }
        return last;
    }


    private void loadData(){
        presenter.loadSpotList();
    }
}
