/*
 * Shows the works tab as a grid of video works and opens the video detail screen for a tapped
 * item. Each page from showOpusList is written to HomeOpusCache under the works list URL, shown in
 * the adapter and mirrored in entities. onDestroy removes that cache entry. onLoadMoreStart and
 * afterOpusLoaded switch the adapter's loading state, and getGridSpanSize lets one view type fill
 * a row. trackVisibility sends paired load and stay events while isFindPage() is true.
 */
package com.garnetro.mizhi.view.find.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;

import com.garnetro.mizhi.cache.HomeOpusCache;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.javabean.FindHotActivityBean;
import com.garnetro.mizhi.model.javabean.FindThemeListBean;
import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.mizhi.model.javabean.MixBean;
import com.garnetro.mizhi.view.common.activity.VideoDetailActivity;
import com.garnetro.mizhi.view.common.analytics.PageTracker;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.mizhi.view.find.adapter.FindWorksAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 同人作品
 */

public class FindWorksFragment extends FindBaseFragment implements PositionCallback {

    private FindWorksAdapter adapter;
    /**
     * Mirrors the works shown by the adapter; onPositionSelected reads ids from it by position.
     */
    private List<HomeOpusBean.ContentBean.ListBean> entities;
    private long startTime5;
    private boolean tracking;
    private boolean visible5;

    public FindWorksFragment() {
        entities = new ArrayList<>();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate, so it exists before setupAdapter attaches it.
        adapter = new FindWorksAdapter(activity);
    }

    public static FindWorksFragment newInstance(int tab_order, String tab_name) {
        FindWorksFragment findHotActiveFragment = new FindWorksFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", tab_name);
        bundle.putInt("position", tab_order);
        findHotActiveFragment.setArguments(bundle);
        return findHotActiveFragment;
    }


    @Override
    void setupAdapter() {
        mRecyclerView.setAdapter(adapter);
        adapter.setItemClickListener(this);
    }

    @Override
    void showHotActivityList(List<FindHotActivityBean.ContentEntity.ListEntity> list, String refresh_type) {
    }

    @Override
    void showThemeList(List<FindThemeListBean.ContentEntity.ListEntity> list, String refresh_type) {
    }

    @Override
    void showOpusList(List<HomeOpusBean.ContentBean.ListBean> list, HomeOpusBean opusBean, String refresh_type) {
        // The whole response bean is cached on every page, appended pages included, before the
        // adapter is updated.
        HomeOpusCache.getInstance().cachePage(ApiUrls.doujinOpusVideoListUrl, opusBean);
        if ("1".equals(refresh_type)) {
            entities.clear();
            adapter.updateData("", list, true);
        } else {
            adapter.updateData("", list, false);
        }
        // Appended after the adapter update in both branches. After a refresh, entities holds only
        // the new page because it was cleared first.
        entities.addAll(list);
    }

    @Override
    void showMixList(List<MixBean.ContentEntity.ListEntity> list, MixBean mixBean, String refresh_type) {
    }

    @Override
    public void onPositionSelected(int position) {
        // Out-of-range positions are ignored. A valid one opens the video detail screen by opus
        // id.
        if (entities.size() > position && position >= 0) {
            Intent intent = new Intent(activity, VideoDetailActivity.class);
            intent.putExtra("opus_id", entities.get(position).getId());
            startActivity(intent);
        }
    }

    @Override
    void onLoadMoreStart() {
        // This tab uses the adapter's loading flag rather than a "has more" flag.
        adapter.setLoading(true);
    }

    @Override
    void afterHotActivityLoaded() {
    }

    @Override
    void afterThemeListLoaded() {
    }

    @Override
    void afterOpusLoaded() {
        adapter.setLoading(false);
    }

    @Override
    void afterMixLoaded() {

    }

    /**
     * Example: with a span count of 3, a type-2 item takes 3 cells and any other item takes 1. A
     * null layout manager gives 1 for every item.
     */
    @Override
    int getGridSpanSize(int position, GridLayoutManager mylayoutManager) {
        // view type 2 spans the whole row
        return (mylayoutManager != null && adapter.getItemViewType(position) == 2) ?
                mylayoutManager.getSpanCount() : 1;
    }

    /**
     * Holds the last value given to setUserVisibleHint; onResume reads it.
     */
    boolean userVisible = false;

    @Override
    public void onResume() {
        super.onResume();
        if (userVisible) {
            trackVisibility(true);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        trackVisibility(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        trackVisibility(isVisibleToUser);
    }

    /**
     * Example: entered at 1000 ms and left at 1800 ms, which sends an 800 ms stay event. The start
     * and end branches both require isFindPage().
     */
    private void trackVisibility(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            visible5 = true;
            if (isFindPage() && !tracking) {
                tracking = true;
                startTime5 = SystemClock.uptimeMillis();
                PageTracker.getInstance().setCurrentPage("community_allopus");
                sendLoadEvent();
            }
        } else {
            if (isFindPage() && visible5 && tracking) {
                visible5 = false;
                tracking = false;
                long duration5 = SystemClock.uptimeMillis() - startTime5;
                if (duration5 > 0) {
                    sendStayEvent(duration5);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the cache entry that showOpusList wrote under the same URL key.
        HomeOpusCache.getInstance().removePage(ApiUrls.doujinOpusVideoListUrl);
    }
}
