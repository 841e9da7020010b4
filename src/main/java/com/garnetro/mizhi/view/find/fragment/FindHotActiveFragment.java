/*
 * Shows the hot activity tab as a paged list and opens a detail screen when an item is tapped. The
 * base fragment delivers each page through showHotActivityList and brackets loading with
 * onLoadMoreStart and afterHotActivityLoaded, which switch the adapter's "has more" state on and
 * off. The entities list mirrors the adapter's items, so a tap position can be resolved to a bean.
 * setUserVisibleHint, onResume and onPause feed trackVisibility, which sends one load event when
 * the tab becomes visible and one stay event with the elapsed time when it is left.
 */
package com.garnetro.mizhi.view.find.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.javabean.FindHotActivityBean;
import com.garnetro.mizhi.model.javabean.FindThemeListBean;
import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.mizhi.model.javabean.MixBean;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.common.analytics.PageTracker;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.mizhi.view.find.activity.HotActivityDetailsActivity;
import com.garnetro.mizhi.view.find.adapter.FindHotActiveAdapter;
import com.garnetro.mizhi.view.homenew.activity.WebviewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门活动列表
 */

public class FindHotActiveFragment extends FindBaseFragment implements PositionCallback {
    private static final String TAG2 = FindBaseFragment.class.getSimpleName();

    private FindHotActiveAdapter adapter;
    /**
     * Kept in step with the adapter's items; onPositionSelected indexes into it directly by
     * adapter position.
     */
    private List<FindHotActivityBean.ContentEntity.ListEntity> entities;
    private long startTime2;
    /**
     * True from a sent load event until its matching stay event. Repeated "visible" calls
     * therefore neither restart the timer nor send a second load event.
     */
    private boolean tracking;
    private boolean visible2;

    public FindHotActiveFragment() {
        entities = new ArrayList<>();
        tracking = false;
    }

    @Override
    void setupAdapter() {
        adapter = new FindHotActiveAdapter(activity);
        mRecyclerView.setAdapter(adapter);
        adapter.setItemClickListener(this);
    }

    @Override
    void showHotActivityList(List<FindHotActivityBean.ContentEntity.ListEntity> list, String refresh_type) {
        // Refresh type "1" replaces both this list and the adapter contents. Any other value, null
        // included, appends the page to both.
        if ("1".equals(refresh_type)) {//刷新
            entities.clear();
            entities.addAll(list);
            adapter.updateItems(list, true);
        } else {
            entities.addAll(list);
            adapter.updateItems(list, false);
        }
    }

    @Override
    void showThemeList(List<FindThemeListBean.ContentEntity.ListEntity> list, String refresh_type) {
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
        adapter.setHasMore(false);
    }

    @Override
    void afterThemeListLoaded() {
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

    @Override
    public void onResume() {
        super.onResume();
        // Tracking restarts on resume only if the last visibility hint was true. A tab resumed
        // while off screen sends no load event.
        if (userVisible) {
            trackVisibility(true);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Every pause tries to end the session; trackVisibility ignores the call when no session
        // is open.
        trackVisibility(false);
    }

    /**
     * Holds the last value given to setUserVisibleHint; onResume reads it.
     */
    boolean userVisible = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        trackVisibility(isVisibleToUser);
    }

    /**
     * Starting and ending both require isFindPage(), and ending also needs visible2 and tracking
     * set. Example: start at uptime 10000 ms and end at 13500 ms, which sends a 3500 ms stay
     * event. A 0 ms duration still resets the flags but sends nothing.
     */
    private void trackVisibility(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            visible2 = true;
            if (isFindPage() && !tracking) {
                tracking = true;
                startTime2 = SystemClock.uptimeMillis();
                PageTracker.getInstance().setCurrentPage("evnet_list");
                sendLoadEvent();
            }
        } else {
            if (isFindPage() && visible2 && tracking) {
                visible2 = false;
                tracking = false;
                long duration2 = SystemClock.uptimeMillis() - startTime2;
                if (duration2 > 0) {
                    sendStayEvent(duration2);
                }
            }
        }
    }


    public static FindHotActiveFragment newInstance(int tab_order, String tab_name) {

        FindHotActiveFragment findHotActiveFragment = new FindHotActiveFragment();
        Bundle bundle = new Bundle();
        // The tab name is stored under "type" and the tab index under "position".
        bundle.putString("type", tab_name);
        bundle.putInt("position", tab_order);
        findHotActiveFragment.setArguments(bundle);
        return findHotActiveFragment;
    }

    @Override
    public void onPositionSelected(int position) {
        // Positions outside the entities list are ignored.
        if (position >= 0 && position < entities.size()) {
            String contentid = entities.get(position).getId();
            String chn = entities.get(position).getTitle();
            String is_h5_type = entities.get(position).getIs_h5_type();
            String h5_detail_url = entities.get(position).getH5_detail_url();
            Intent i = new Intent();
            // is_h5_type "0" opens the native details screen by id, and "1" opens the web view at
            // h5_detail_url with the from_hot_activity flag. Any other value, null included, shows
            // a toast and returns without starting an activity.
            if ("0".equals(is_h5_type)) {
                i.setClass(activity, HotActivityDetailsActivity.class);
                i.putExtra("common_title", chn);
                i.putExtra("id", contentid);
            } else if ("1".equals(is_h5_type)) {
                i.setClass(activity, WebviewActivity.class);
                i.putExtra("webview_title", chn);
                i.putExtra("webView_Url", h5_detail_url);
                i.putExtra("from_hot_activity", "1");
            } else {
                ToastUtil.show(getAppContext().getResources().getString(R.string.find_hot_active_string1));
                return;
            }
            startActivity(i);
        }
    }
}
