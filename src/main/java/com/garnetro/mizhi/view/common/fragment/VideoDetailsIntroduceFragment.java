/*
 * Shows a video's introduction tab as a fragment that serves as the view side of
 * VideoDetailsContract. When its view is created it binds the RecyclerView through ButterKnife and
 * sets it up as a vertical list. It then reads the video id from the hosting activity's intent
 * and, if the id is present, builds a VideoDetailsPresenterImpl that reports back through the
 * VideoDetailsView callbacks. The Handler can later re-run the same presenter sequence, which
 * relies on loadData having created the presenter.
 */
package com.garnetro.mizhi.view.common.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.cache.VideoDetailsContract;
import com.garnetro.mizhi.presenter.VideoDetailsPresenterImpl;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.javabean.HotRecOpusBean;
import com.garnetro.mizhi.model.javabean.MaterialMixBean;
import com.garnetro.mizhi.model.javabean.VideoDetailsIntroduceBean;
import com.garnetro.util.L;

import java.util.ArrayList;

public class VideoDetailsIntroduceFragment extends BaseFragment implements VideoDetailsContract.VideoDetailsView {
    /**
     * Holds the binding returned by ButterKnife.bind so the bound view references can be cleared
     * through it.
     */
    Unbinder                       unbinder;
    @BindView(R.id.recyclerView)
    RecyclerView                   mRecyclerView;
    /** 内容素材详情Presenter */
    private VideoDetailsContract.VideoDetailsNavigator presenter;
    /** 视频素材id */
    private String                 opusId;
    /** 数据刷新Handler */
    private Handler                handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Any message reloads the data by repeating loadData's presenter calls on the same
            // presenter and opusId; presenter is only set if loadData found a non-empty opusId.
            L.error("VideoDetailsIntroduceFragment","-------handleMessage--------");
            super.handleMessage(msg);
            presenter.onCreate();
            presenter.onDestroy();
            presenter.onNavigate(opusId);
        }
    };

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_details_introduce, container, false);
        // Binding must come before initRecyclerView, which uses mRecyclerView, and readOpusId must
        // come before loadData, which does nothing while opusId is empty.
        unbinder = ButterKnife.bind(this, view);
        initRecyclerView();
        readOpusId();
        loadData();
        return view;
    }

    /**  初始化 RecyclerView */
    private void initRecyclerView(){
        // Uses the activity field inherited from BaseFragment as context; items stack vertically
        // and are not reversed.
        LinearLayoutManager linLayoutManager = new LinearLayoutManager(activity,
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linLayoutManager);
        // The cast holds while the RecyclerView keeps its default animator; turning off change
        // animations makes in-place item updates redraw without a cross-fade.
        DefaultItemAnimator animator = (DefaultItemAnimator) mRecyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
    }

    /**  获取 opusId 参数 */
    private void  readOpusId(){
        // A missing extra and an empty string are treated alike: both leave opusId empty, show a
        // toast and stop loadData from creating a presenter.
        opusId = activity.getIntent().getStringExtra("opus_id");
        if (TextUtils.isEmpty(opusId)){
            ToastUtil.show("\u8d44\u6e90\u6709\u8bef\uff0c\u52a0\u8f7d\u6570\u636e\u5931\u8d25");
        }
    }

    /** 加载数据 */
    public void loadData() {
        // A new presenter is built on every call with the current opusId, then onCreate, onDestroy
        // and onNavigate run in that order, the last one receiving the id.
        if (!TextUtils.isEmpty(opusId)){
            presenter = new VideoDetailsPresenterImpl(this, opusId);
            presenter.onCreate();
            presenter.onDestroy();
            presenter.onNavigate(opusId);
        }
    }

    @Override
    public void showHotOpus(ArrayList<HotRecOpusBean.content.Opus> hotOpusList) {

    }

    @Override
    public void showIntro(VideoDetailsIntroduceBean introduceBean) {

    }

    @Override
    public void setTabIndex(int tabIndex) {
    }

    @Override
    public void setFollowed(boolean isFollowed) {
    }

    @Override
    public void showTitle(String title) {
    }

    @Override
    public void showTag(String tag) {

    }

    @Override
    public void showMix(ArrayList<MaterialMixBean.content.MixBean> mixList, String tatleNum) {

    }

    @Override
    public void showError(String msg) {
    }
}
