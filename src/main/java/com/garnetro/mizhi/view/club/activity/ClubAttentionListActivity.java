package com.garnetro.mizhi.view.club.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.activity.NormalBaseActivity;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;

public class ClubAttentionListActivity extends NormalBaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.club_notice_recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.srf_my_fans)
    MySwipeRefreshLayout mySwipeRefreshLayout;

    private boolean firstLoad = true;

    @Override
    protected View createContentView() {
        // Reuses the club notice layout, so both view ids bound in this class must exist in
        // activity_club_notice or binding throws.
        return inflateLayout(R.layout.activity_club_notice);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onRefresh() {

    }
}
