/*
 * Shows the theme tab as a paged list and opens the theme details screen for a tapped item. Pages
 * arrive through showThemeList and are mirrored in entities, so a tap position resolves to a bean.
 * onLoadMoreStart and afterThemeListLoaded switch the adapter's "has more" state. trackVisibility,
 * driven by setUserVisibleHint, onResume and onPause, sends a load event on entry and a stay event
 * with the elapsed uptime on exit, both only while isFindPage() is true.
 */
package com.garnetro.mizhi.view.find.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;

import com.garnetro.mizhi.model.javabean.FindHotActivityBean;
import com.garnetro.mizhi.model.javabean.FindThemeListBean;
import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.mizhi.model.javabean.MixBean;
import com.garnetro.mizhi.view.common.analytics.PageTracker;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.mizhi.view.find.activity.ThemeDetailsActivity;
import com.garnetro.mizhi.view.find.adapter.FindSubjectAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题列表
 */

public class FindSubjectFragment extends FindBaseFragment implements PositionCallback {

    /**
     * Kept in step with the adapter's items; onPositionSelected indexes into it by adapter
     * position.
     */
    private List<FindThemeListBean.ContentEntity.ListEntity> entities;
    private FindSubjectAdapter adapter;
    private long startTime4;
    /**
     * True from a sent load event until its stay event, which prevents duplicate load events and
     * timer restarts.
     */
    private boolean tracking;
    private boolean visible4;

    public FindSubjectFragment() {
        entities = new ArrayList<>();
        tracking = false;
    }

    @Override
    void setupAdapter() {
        adapter = new FindSubjectAdapter(activity);
        mRecyclerView.setAdapter(adapter);
        adapter.setItemClickListener(this);
    }

    @Override
    void showHotActivityList(List<FindHotActivityBean.ContentEntity.ListEntity> list, String refresh_type) {
    }

    @Override
    void showThemeList(List<FindThemeListBean.ContentEntity.ListEntity> list, String refresh_type) {
        // Refresh type "1" replaces both lists. Any other value, null included, appends the page.
        if ("1".equals(refresh_type)) {
            entities.clear();
            entities.addAll(list);
            adapter.updateItems(list, true);
        } else {
            entities.addAll(list);
            adapter.updateItems(list, false);
        }
    }

    @Override
    void showOpusList(List<HomeOpusBean.ContentBean.ListBean> list, HomeOpusBean opusBean, String refresh_type) {
    }

    @Override
    void showMixList(List<MixBean.ContentEntity.ListEntity> list, MixBean mixBean, String refresh_type) {
    }

    @Override
    void onLoadMoreStart() {
        adapter.setHasMore(true);
    }

    @Override
    void afterHotActivityLoaded() {
    }

    @Override
    void afterThemeListLoaded() {
        adapter.setHasMore(false);
    }

    @Override
    void afterOpusLoaded() {

    }

    @Override
    void afterMixLoaded() {

    }

    @Override
    int getGridSpanSize(int position, GridLayoutManager gridLayoutManager) {
        return 0;
    }

    /**
     * Holds the last value given to setUserVisibleHint, so onResume restarts tracking only for a
     * visible tab.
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
        // Every pause tries to end the session; trackVisibility ignores it when none is open.
        trackVisibility(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        trackVisibility(isVisibleToUser);
    }

    /**
     * Ending needs isFindPage(), visible4 and tracking all true. Example: entered at 5000 ms and
     * left at 9200 ms, which sends a 4200 ms stay event. If isFindPage() is false on exit, both
     * flags stay set and the session remains open.
     */
    private void trackVisibility(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            visible4 = true;
            if (isFindPage() && !tracking) {
                tracking = true;
                startTime4 = SystemClock.uptimeMillis();
                PageTracker.getInstance().setCurrentPage("community_list");
                sendLoadEvent();
            }
        } else {
            if (isFindPage() && visible4 && tracking) {
                visible4 = false;
                tracking = false;
                long duration4 = SystemClock.uptimeMillis() - startTime4;
                if (duration4 > 0) {
                    sendStayEvent(duration4);
                }
            }
        }
    }


    public static FindSubjectFragment newInstance(int tab_order, String tab_name) {
        FindSubjectFragment findHotActiveFragment = new FindSubjectFragment();
        Bundle bundle = new Bundle();
        // The tab name goes under "type" and the tab index under "position".
        bundle.putString("type", tab_name);
        bundle.putInt("position", tab_order);
        findHotActiveFragment.setArguments(bundle);
        return findHotActiveFragment;
    }

    @Override
    public void onPositionSelected(int position) {
        // Out-of-range positions are ignored. A valid one passes the item's title and id to the
        // details screen.
        if (position >= 0 && position < entities.size()) {
            String chn = entities.get(position).getTitle();
            String contentid = entities.get(position).getId();
            Intent i = new Intent(activity, ThemeDetailsActivity.class);
            i.putExtra("common_title", chn);
            i.putExtra("id", contentid);
            startActivity(i);
        }
    }
}
