/*
 * Shows a list of opus items related to the current video and opens another video detail screen
 * when one is chosen. onCreateView binds the views, reads the "opus_id" extra, builds a
 * RelatedOpusPresenter with it and requests data. The presenter answers through showOpusList or
 * showError, which switch between the list and an empty-state panel. opusList holds the items
 * shown, and onIndexChanged reads it to pick the id to open.
 */
package com.garnetro.mizhi.view.common.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.cache.HomeContract;
import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.mizhi.presenter.RelatedOpusPresenter;
import com.garnetro.mizhi.view.common.activity.VideoDetailActivity;
import com.garnetro.mizhi.view.common.adapter.OpusDetailsShareFragmentAdapter;
import com.garnetro.mizhi.view.common.analytics.PageTracker;
import com.garnetro.mizhi.view.dialog.PageCallbacks;

import java.util.ArrayList;

/**
 * 相关作品fragment
 */

public class VideoDetailsCorrelationFragment extends BaseFragment implements HomeContract.HomeView, PageCallbacks.IndexListener {
    private static final String TAG = VideoDetailsCorrelationFragment.class.getSimpleName();

    Unbinder unbinder;
    @BindView(R.id.recyclerView_comment)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_no_content_show)
    TextView mNoContentGoneTextView;
    @BindView(R.id.rl_no_content_show)
    RelativeLayout mNoContentRelativeLayout;

    private OpusDetailsShareFragmentAdapter adapter;
    private String opusId;
    private HomeContract.HomePresenterApi presenter;
    /**
     * isViewCreated records that views exist. isDataLoaded is reset by refreshData and set when
     * showOpusList receives a result.
     */
    private boolean isViewCreated = false;
    private boolean isDataLoaded = false;
    /**
     * Kept across loads. It is cleared and refilled only when a result carries a non-null list, so
     * a result without one shows the previous items again.
     */
    private ArrayList<HomeOpusBean.ContentBean.ListBean> opusList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_videodetails_comment, container, false);
        unbinder = ButterKnife.bind(this, v);
        readOpusId();
        initViews();
        createPresenter(opusId);
        isViewCreated = true;
        refreshData();
        return v;
    }

    /**
     * The presenter exists only after onCreateView, so this works only from then on. It marks the
     * data as not loaded and asks the presenter again.
     */
    public void refreshData() {
        isDataLoaded = false;
        presenter.loadData();
    }

    private void readOpusId() {
        // An exception is printed and leaves opusId null, and the presenter is still built with
        // that value.
        try {
            opusId = activity.getIntent().getStringExtra("opus_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createPresenter(String opusId) {
        presenter = new RelatedOpusPresenter(this, opusId);
    }

    private void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new OpusDetailsShareFragmentAdapter(activity);
        adapter.setListener(this);
        mRecyclerView.setAdapter(adapter);
        mNoContentGoneTextView.setText("摸有任何内容哦…(⊙_⊙;)…");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isViewCreated && !isDataLoaded) {
        }
    }

    @Override
    public void showOpusList(HomeOpusBean bean) {
        isDataLoaded = true;
        if (bean != null && bean.getContent().getList() != null) {
            opusList.clear();
            opusList.addAll(bean.getContent().getList());
        }
        adapter.setItems(opusList);
        // After onDestroyView the bound fields are null, so a late presenter result skips the
        // visibility switch.
        if (mNoContentRelativeLayout != null && mRecyclerView != null) {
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
    public void showError(String s) {
        // An error shows the empty-state panel and hides the list, leaving opusList untouched.
        if (mNoContentRelativeLayout != null && mRecyclerView != null) {
            mNoContentRelativeLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onIndexChanged(int position) {
        // The position is checked against opusList; for example, with 3 items only 0 to 2 open.
        // The tracker's current page is set to "video_play" before VideoDetailActivity starts with
        // that item's id as "opus_id".
        if (opusList.size() > position && position >= 0) {
            PageTracker.getInstance().setCurrentPage("video_play");
            Intent intent = new Intent(activity, VideoDetailActivity.class);
            intent.putExtra("opus_id", opusList.get(position).getId());
            startActivity(intent);
        }
    }
}
