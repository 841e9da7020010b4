/*
 * Shows a list of works on a video-details screen. The host passes an id through setVideoId, and
 * onCreateView builds a VideoRankPresenterImpl that calls onHomeOpusTitle with that id when it is
 * not empty. The result arrives in onHomeOpusLoaded, which copies the items into opusList, feeds
 * the VideoBestAdapter, and switches between the list and an empty-state panel. An error shows the
 * panel. Tapping a row opens VideoDetailActivity for that work.
 */
package com.garnetro.mizhi.view.common.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.cache.HomeOpusContract;
import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.mizhi.presenter.VideoRankPresenterImpl;
import com.garnetro.mizhi.view.common.activity.VideoDetailActivity;
import com.garnetro.mizhi.view.common.adapter.VideoBestAdapter;
import com.garnetro.mizhi.view.common.analytics.PageTracker;
import com.garnetro.mizhi.view.common.callback.PositionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * description：视频详情精彩作品fragment
 */

public class VideoDetailsBestFragment extends BaseFragment implements HomeOpusContract.HomeOpusListener , PositionCallback {


    @BindView(R.id.tv_no_content_show)
    TextView mNoContentGoneTextView;
    @BindView(R.id.rl_no_content_show)
    RelativeLayout mNoContentRelativeLayout;
    @BindView(R.id.rl_video_best)
    RecyclerView mRecyclerView;

    private VideoBestAdapter opusAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Built from VideoRankPresenterImpl; only onHomeOpusTitle is called on it.
     */
    private HomeOpusContract.HomeOpusNameListener presenter;
    private List<HomeOpusBean.ContentBean.ListBean> opusList = new ArrayList<>();
    private String videoId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video_details_best, container, false);
        ButterKnife.bind(this, rootView);
        initPresenter();
        initRecyclerView();
        return rootView;
    }

    private void initPresenter() {
        presenter = new VideoRankPresenterImpl(this);

        // With no id set yet, no request is sent and the list stays empty.
        if (!TextUtils.isEmpty(videoId)){
            presenter.onHomeOpusTitle(videoId);
        }
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(layoutManager);
        opusAdapter = new VideoBestAdapter(activity);
        opusAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(opusAdapter);
        mNoContentGoneTextView.setText("摸有任何内容哦…(⊙_⊙;)…");
    }

    /**
     * Only stores the id. It is read only in initPresenter, so it must be called before
     * onCreateView to have any effect.
     */
    public void setVideoId(String alias) {
        this.videoId = alias;
    }

    @Override
    public void onHomeOpusLoaded(HomeOpusBean homeOpus) {
        // A missing body, content or list leaves the current list and visibility unchanged.
        if (null == homeOpus || null == homeOpus.getContent() || null == homeOpus.getContent().getList()) {
            return;
        }
        opusList.clear();
        opusList.addAll(homeOpus.getContent().getList());
        opusAdapter.setItems(opusList);

        // These null checks cover a result that arrives after unbind has cleared the view fields.
        if (mNoContentRelativeLayout != null && mRecyclerView != null) {
            // An empty list shows the no-content panel in place of the list.
            if (opusList.size() == 0) {
                mNoContentRelativeLayout.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            } else {
                mNoContentRelativeLayout.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onHomeOpusError(String resultCode, String errMsg) {
        // Any error hides the list and shows the no-content panel. resultCode and errMsg are not
        // used.
        if (mNoContentRelativeLayout != null && mRecyclerView != null) {
            mNoContentRelativeLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPositionSelected(int position) {
        // Out-of-range positions are ignored. Before opening, the previous page is set to
        // "video_play".
        if (position >= 0 && opusList.size() > position) {
            PageTracker.getInstance().setPreviousPage("video_play");
            Intent intent = new Intent(activity, VideoDetailActivity.class);
            intent.putExtra("opus_id", opusList.get(position).getId());
            startActivity(intent);
        }
    }

}
