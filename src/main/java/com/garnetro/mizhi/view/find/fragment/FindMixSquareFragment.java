/*
 * Shows the MIX square tab as a paged list of mixes and opens the mix player screen for a tapped
 * item. The adapter is built once in onCreate and attached in setupAdapter, which also reveals
 * rl_role_sex for this tab. Pages arrive through showMixList and are mirrored in entities, so tap
 * positions map to beans. onLoadMoreStart and afterMixLoaded switch the adapter's "has more"
 * state. trackVisibility pairs a load event with a stay event carrying the elapsed uptime, driven
 * by setUserVisibleHint, onResume and onPause.
 */
package com.garnetro.mizhi.view.find.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.garnetro.mizhi.model.javabean.FindHotActivityBean;
import com.garnetro.mizhi.model.javabean.FindThemeListBean;
import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.mizhi.model.javabean.MixBean;
import com.garnetro.mizhi.view.common.activity.MixPlayerDetailsActivity;
import com.garnetro.mizhi.view.common.analytics.PageTracker;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.mizhi.view.find.adapter.FindMixSquareAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * description: mix广场
 */

public class FindMixSquareFragment extends FindBaseFragment implements PositionCallback {

    private FindMixSquareAdapter adapter;
    private List<MixBean.ContentEntity.ListEntity> entities;

    public FindMixSquareFragment() {
        entities = new ArrayList<>();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here rather than in setupAdapter, so onCreate must run before setupAdapter. The
        // same adapter instance is reattached whenever the list view is set up again.
        adapter = new FindMixSquareAdapter(activity);
        // Sets the inherited gender field to "0" each time the fragment is created.
        gender = "0";
    }

    @Override
    void setupAdapter() {
        mRecyclerView.setAdapter(adapter);
        adapter.setItemClickListener(this);
        rl_role_sex.setVisibility(View.VISIBLE);
    }

    @Override
    void showHotActivityList(List<FindHotActivityBean.ContentEntity.ListEntity> list, String refresh_type) {
    }

    @Override
    void showThemeList(List<FindThemeListBean.ContentEntity.ListEntity> list, String refresh_type) {
    }

    @Override
    void showOpusList(List<HomeOpusBean.ContentBean.ListBean> list, HomeOpusBean opusBean, String refresh_type) {
    }

    @Override
    void showMixList(List<MixBean.ContentEntity.ListEntity> list, MixBean mixBean, String refresh_type) {
        // Refresh type "1" replaces the mirrored list and adapter contents. Any other value
        // appends the page.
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
    void onLoadMoreStart() {
        adapter.setHasMore(true);
    }

    @Override
    void afterHotActivityLoaded() {

    }

    @Override
    void afterThemeListLoaded() {

    }

    @Override
    void afterOpusLoaded() {

    }

    @Override
    void afterMixLoaded() {
        adapter.setHasMore(false);
    }

    @Override
    int getGridSpanSize(int position, GridLayoutManager gridLayoutManager) {
        return 0;
    }

    public static FindMixSquareFragment newInstance(int tab_order, String tab_name) {
        FindMixSquareFragment findHotActiveFragment = new FindMixSquareFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", tab_name);
        bundle.putInt("position", tab_order);
        findHotActiveFragment.setArguments(bundle);
        return findHotActiveFragment;
    }

    @Override
    public void onPositionSelected(int position) {
        // A position equal to or past the list size, or a negative one, is ignored.
        if (entities.size() <= position || position < 0) {
            return;
        }
        Intent intent = new Intent(activity, MixPlayerDetailsActivity.class);
        intent.putExtra("mixId", entities.get(position).getId());
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracking restarts on resume only if the last visibility hint was true.
        if (userVisible) {
            trackVisibility(true);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        trackVisibility(false);
    }

    /**
     * Holds the last value given to setUserVisibleHint; onResume reads it.
     */
    boolean userVisible = false;
    private long startTime3;
    private boolean visible3;
    /**
     * Set between a load event and its stay event, so repeated visible calls do not restart the
     * timer.
     */
    private boolean tracking = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        trackVisibility(isVisibleToUser);
    }

    /**
     * Unlike the other find tabs, neither branch checks isFindPage(), so events follow visibility
     * alone. Example: visible at uptime 2000 ms and paused at 2600 ms, which sends a 600 ms stay
     * event.
     */
    private void trackVisibility(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            visible3 = true;
            if (!tracking) {
                tracking = true;
                startTime3 = SystemClock.uptimeMillis();
                PageTracker.getInstance().setCurrentPage("coop_square");
                sendLoadEvent();
            }
        } else {
            if (visible3 && tracking) {
                visible3 = false;
                tracking = false;
                long duration3 = SystemClock.uptimeMillis() - startTime3;
                if (duration3 > 0) {
                    sendStayEvent(duration3);
                }
                // Clears the inherited pageId after each completed session, even when the duration
                // was 0 and no stay event was sent.
                pageId = "";
            }
        }
    }
}
