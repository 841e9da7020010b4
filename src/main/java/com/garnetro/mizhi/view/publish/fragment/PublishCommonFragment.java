/*
 * Shows a swipeable carousel of materials for one publish type, with clickable tag chips and a
 * subtitle view that follows preview playback. onCreateView binds the views, reads the "type"
 * argument and asks the presenter for data. The presenter answers through showHotKeys, which fills
 * the tags and the pager and downloads the first item's subtitles; showSubtitles and updateTime
 * then drive the subtitle view. A cover tap builds a player inside that page's container and hands
 * it to the presenter; a page change, losing visibility or destruction removes and releases it.
 * Visibility and resume/pause also drive a timing stat that reports a load event and a stay
 * duration.
 */
package com.garnetro.mizhi.view.publish.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.flexbox.FlexboxLayout;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter.publish.DubContract;
import com.garnetro.mizhi.presenter.publish.impl.DubPresenterImpl;
import com.garnetro.mizhi.model.constant.StoragePaths;
import com.garnetro.mizhi.model.javabean.PublishDubBean;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.common.analytics.PageTracker;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;
import com.garnetro.mizhi.view.common.widget.NewVideoPlayer;
import com.garnetro.mizhi.view.dub.activity.RecordActivity;
import com.garnetro.mizhi.view.dub.widget.srt.AutoScrollSrtView;
import com.garnetro.mizhi.view.dub.widget.srt.SrtBean;
import com.garnetro.mizhi.view.publish.activity.PublishActivity;
import com.garnetro.mizhi.view.publish.adapter.PublishDubPagerAdapter;
import com.garnetro.mizhi.view.publish.adapter.ScalePageTransformer;
import com.garnetro.mizhi.view.search.activity.SearchActicity;
import com.garnetro.mizhi.view.user.activity.FeedbackActivity;
import com.garnetro.util.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布页面
 */
public class PublishCommonFragment extends BaseFragment implements ViewPager.OnPageChangeListener, DubContract.DubView, PublishDubPagerAdapter.OnCoverClickListener {

    @BindView(R.id.fbl_publish_sing)
    FlexboxLayout mFlexboxLayout;
    @BindView(R.id.publish_common_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.srt_view_publish)
    AutoScrollSrtView mSrtView;

    @BindView(R.id.iv_publish_dub)
    ImageView iv_publish_dub;

    /**
     * Read from the arguments; "cover" selects the cover button image and stat page name, and any
     * other non-empty value selects the dub ones.
     */
    private String type;
    /**
     * Passed as the second argument of every downloadSubtitle call.
     */
    private static final String srtCacheKey = StoragePaths.srtDir;

    private DubContract.DubPresenter presenter;
    private PublishDubPagerAdapter pagerAdapter;
    private Unbinder unbinder;
    /**
     * Exists only while a preview is playing; set to null whenever it is released.
     */
    private NewVideoPlayer videoPlayer;
    /**
     * The page frame that currently holds videoPlayer, emptied whenever the player is released.
     */
    private FrameLayout playerContainer;
    /**
     * Stays -1 until showHotKeys sets it to 0; onPageSelected compares against it to tell a real
     * page change.
     */
    private int currentPosition = -1;
    /**
     * Empty means no material is selected; the record button shows a toast instead of opening the
     * recorder.
     */
    private String currentId = "";
    /**
     * Last value given to setUserVisibleHint, so that onResume and onPause report stats only while
     * this is the shown page.
     */
    private boolean userVisible;

    private List<String> tags = new ArrayList<>();
    private List<PublishDubBean.ContentEntity.ListEntity> items = new ArrayList<>();

    /**
     * The type travels in the arguments so initPresenter can read it back; an instance made
     * without it gets an empty type.
     */
    public static PublishCommonFragment newInstance(String type) {
        PublishCommonFragment task = new PublishCommonFragment();

        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        task.setArguments(bundle);

        return task;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_publish_common_layout, container, false);
        unbinder = ButterKnife.bind(this, view);

        // initPresenter must run first because initViews reads type to choose the button image.
        initPresenter();
        initViews();

        return view;
    }

    private void initPresenter() {

        if (getArguments() != null) {
            type = getArguments().getString("type");
        }

        // finish() only asks the host activity to close, so the presenter below is still created
        // and loadHotKeys is still called.
        if (TextUtils.isEmpty(type)) {
            L.error("PublishCommonFragment", "--- mType is null ---");
            activity.finish();
        }

        presenter = new DubPresenterImpl(this);

        // The result comes back asynchronously through showHotKeys or showError.
        presenter.loadHotKeys(type);
    }

    private void initViews() {
        // The pager keeps up to 20 pages on each side of the current one attached instead of
        // destroying them while swiping.
        mViewPager.setOffscreenPageLimit(20);
        // getDimension returns pixels as a float; the cast truncates it to whole pixels.
        int pageMargin = (int) getAppContext().getResources().getDimension(R.dimen.x26);
        mViewPager.setPageMargin(pageMargin);
        mViewPager.setOnPageChangeListener(this);
        // The final 0 is View.LAYER_TYPE_NONE, so pages are transformed without a hardware layer.
        mViewPager.setPageTransformer(true, new ScalePageTransformer(), 0);
        if("cover".equals(type)){
            iv_publish_dub.setImageResource(R.mipmap.fabu_fanchang);//翻唱
        }else{
            iv_publish_dub.setImageResource(R.mipmap.fabu_peiyin);//配音
        }
    }

    @OnClick({R.id.rl_publish_more_material, R.id.iv_publish_dub, R.id.tv_publish_new_material})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_publish_more_material:
                activity.startActivity(new Intent(activity, PublishActivity.class));
                activity.overridePendingTransition(R.anim.publish_pop_enter_bottom, R.anim.pop_enter_top_anim);
                break;
            case R.id.iv_publish_dub:
                // currentId is only set by showHotKeys and onPageSelected, so before data arrives
                // this branch shows the toast.
                if (TextUtils.isEmpty(currentId)) {
                    ToastUtil.showMessage(activity.getResources().getString(R.string.no_resource_find));
                } else {
                    Intent intent = new Intent(activity, RecordActivity.class);
                    intent.putExtra("mid", currentId);
                    activity.startActivity(intent);
                }
                break;
            case R.id.tv_publish_new_material:
                // The feedback page, opened with pageType "1", is only reachable for a logged-in
                // user.
                if (UserSession.isLoggedIn()) {
                    Intent intent = new Intent(activity, FeedbackActivity.class);
                    intent.putExtra("pageType", "1");
                    startActivity(intent);
                } else {
                    ToastUtil.showMessage(activity.getResources().getString(R.string.need_to_log_in_here));
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The player is released before super and unbind; unbind then nulls the bound view fields,
        // which the callbacks below check.
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void showHotKeys(List<String> tags, List<PublishDubBean.ContentEntity.ListEntity> items) {

        // A null or empty list leaves the previous tags or items in place.
        if (null != tags && tags.size() > 0) {
            this.tags.clear();
            this.tags.addAll(tags);
            refreshTags();
        }

        if (null != items && items.size() > 0) {
            this.items.clear();
            this.items.addAll(items);
            // The adapter receives the list passed in, while this.items holds a separate copy used
            // for position lookups.
            pagerAdapter = new PublishDubPagerAdapter(activity, items);
            mViewPager.setAdapter(pagerAdapter);
            pagerAdapter.setCoverClickListener(this);

            // Sets up page 0 here, doing for the first page what onPageSelected does for later
            // ones.
            PublishDubBean.ContentEntity.ListEntity item = this.items.get(0);
            if (item != null) {
                String subUrl = item.getSrt();
                if (!TextUtils.isEmpty(subUrl)) {
                    presenter.downloadSubtitle(subUrl, srtCacheKey);
                }
                currentId = item.getId();
                // With currentPosition at 0, a later onPageSelected(0) is not treated as a page
                // change and does not tear down anything.
                currentPosition = 0;
            }
        }
    }

    @Override
    public void showError(String msg) {
        ToastUtil.showMessage(msg);
    }

    @Override
    public void showTip(String msg) {
        ToastUtil.showMessage(msg);
    }

    @Override
    public void showSubtitles(List<SrtBean> list) {
        // mSrtView is null after unbind, so subtitles arriving late are ignored.
        if (mSrtView != null) {
            mSrtView.setBeanList(list);
        }
    }

    @Override
    public void updateTime(long millis) {
        // The presenter reports a playback time in milliseconds, which the subtitle view uses to
        // pick and scroll to a line.
        if (mSrtView != null) {
            mSrtView.setPlayPosition(millis);
        }
    }

    /**
     * 根据标签数量进行处理
     */
    private void refreshTags() {
        // Every call rebuilds all chips from scratch, so repeated updates do not duplicate them.
        if (tags.size() > 0) {
            mFlexboxLayout.removeAllViews();
            for (int index = 0; index < tags.size(); index++) {
                final String tagText = tags.get(index);
                // Each tag inflates the item layout, but only its inner TextView is kept and
                // added.
                View tagView = View.inflate(activity, R.layout.item_uploadworks_fenlei, null);
                TextView tvContent = (TextView) tagView.findViewById(R.id.tv_uploadworks_fenlei_1);

                tvContent.setTextColor(activity.getResources().getColor(R.color.white));
                tvContent.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.shape_black_tab));
                tvContent.setText(tagText);

                // The TextView is detached from its inflated parent first, because a view can
                // belong to only one parent.
                if (tvContent.getParent() != null) {
                    ((ViewGroup) tvContent.getParent()).removeView(tvContent);
                }
                mFlexboxLayout.addView(tvContent);

                // tagText is final so each listener keeps its own tag; a click searches for it
                // with search_type "1".
                tvContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent1 = new Intent(activity, SearchActicity.class);
                        intent1.putExtra("search_key", tagText);
                        intent1.putExtra("search_type", "1");
                        activity.startActivity(intent1);
                    }
                });
            }
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions beyond the loaded items are ignored; before showHotKeys fills the list, every
        // position is.
        if (position < items.size()) {
            if (currentPosition != position) {
                if (pagerAdapter != null) {
                    // Shows again the play control, song name and cover on the page the adapter
                    // reports as previous.
                    RelativeLayout layout = pagerAdapter.getPreviousLayout();
                    layout.findViewById(R.id.iv_publish_sing_player_control).setVisibility(View.VISIBLE);
                    layout.findViewById(R.id.tv_publish_song_name).setVisibility(View.VISIBLE);
                    layout.findViewById(R.id.iv_cover).setVisibility(View.VISIBLE);
                }

                // The old page's player is removed and released, so a preview on the new page
                // needs a new cover tap.
                if (playerContainer != null) {
                    playerContainer.removeAllViews();
                }
                if(videoPlayer != null){
                    videoPlayer.release();
                    videoPlayer = null;
                }
                currentPosition = position;
            }

            // The subtitle download and currentId update run even when the position did not
            // change.
            PublishDubBean.ContentEntity.ListEntity item = items.get(position);
            if (item != null) {
                String subUrl = item.getSrt();
                if (!TextUtils.isEmpty(subUrl)) {
                    presenter.downloadSubtitle(subUrl, srtCacheKey);
                }
                currentId = item.getId();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onCoverClick(FrameLayout playerContainer, int position) {
        // Nothing happens for a position beyond the items or an item without a video URL.
        if (position < items.size()) {
            String videoUrl = items.get(position).getScopeurl();
            if (!TextUtils.isEmpty(videoUrl)) {
                this.playerContainer = playerContainer;
                createPlayer(videoUrl);
                // Index 0 puts the player beneath the container's existing children in drawing
                // order.
                playerContainer.addView(videoPlayer, 0);

                presenter.setPlayer(videoPlayer);

                // start() comes after the player is attached and given to the presenter, so the
                // presenter already holds it when playback begins.
                videoPlayer.start();
            }
        }
    }

    private void createPlayer(String url) {
        // The player gets no controls, no landscape lock, no download button and no animation; the
        // callback ties subtitles to playback: start runs both timers, pause stops both, and
        // completion resets the subtitle view.
        videoPlayer = new NewVideoPlayer(activity);
        videoPlayer.setLandscapeLock(false);
        videoPlayer.setControllerEnabled(false);
        videoPlayer.setDanMuState(5);
        videoPlayer.setVideoUrl(url);
        videoPlayer.setDownloadBtnAvailable(false);
        videoPlayer.setAnimEnable(false);
        videoPlayer.setVideoPlayerCallback(new NewVideoPlayer.VideoPlayerListener() {
            @Override
            public void onNotify(int i) {

            }

            @Override
            public void onBack() {

            }

            @Override
            public void onRelease() {

            }

            @Override
            public void onVideoDoubleTap() {

            }

            @Override
            public void onPlayComplete() {
                if (mSrtView != null) {
                    mSrtView.resetState();
                }
            }

            @Override
            public void onPlayStart() {
                presenter.startTimer();
                if (mSrtView != null) {
                    mSrtView.startTimer();
                }
            }

            @Override
            public void onPause() {
                presenter.stopTimer();
                if (mSrtView != null) {
                    mSrtView.stopTimer();
                }
            }
        });
    }

    @Override
    public void onResume() {
        // Stats resume only if this fragment is the page the user sees.
        super.onResume();
        //[mk_stat]
        if (userVisible) {
            updateStatTracking(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the presenter timer and pauses the player without releasing it, so playback can go
        // on after resume.
        presenter.stopTimer();
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
        //[mk_stat]
        if (userVisible) {
            updateStatTracking(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs before onDestroy's unbind nulls mSrtView, so the subtitle state is still reset
        // here.
        if (mSrtView != null) {
            mSrtView.resetState();
        }
    }

    //====================================mk_stat=======================================
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The pager can call this before onCreateView, hence the null checks on the presenter,
        // views and adapter below.
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;

        // Hiding the page stops the timer, clears the subtitles, shows the current page's cover
        // again and drops the player entirely.
        if (!isVisibleToUser) {
            if (presenter != null) {
                presenter.stopTimer();
            }
            if (mSrtView != null) {
                mSrtView.resetState();
            }
            if (pagerAdapter != null) {
                RelativeLayout layout = pagerAdapter.getCurrentLayout();
                if (layout != null) {
                    layout.findViewById(R.id.iv_publish_sing_player_control).setVisibility(View.VISIBLE);
                    layout.findViewById(R.id.tv_publish_song_name).setVisibility(View.VISIBLE);
                    layout.findViewById(R.id.iv_cover).setVisibility(View.VISIBLE);
                }
            }
            if (playerContainer != null) {
                playerContainer.removeAllViews();
            }
            if (videoPlayer != null) {
                videoPlayer.release();
                videoPlayer = null;
            }
        }
        // Runs for both directions, starting the stat period when shown and closing it when
        // hidden.
        updateStatTracking(isVisibleToUser);
    }

    /**
     * Uptime at which the current stat period began; statStarted and statResumed are both set
     * while a period is open.
     */
    private long startTime6 = 0;
    private boolean statStarted = false;
    private boolean statResumed = false;

    /**
     * Example: shown at uptime 1000 sets the page name and sends the load event; a second "shown"
     * call from onResume does nothing; hidden at 4000 sends a stay of 3000 ms and clears both
     * flags, so another "hidden" call sends nothing.
     */
    private void updateStatTracking(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            statResumed = true;
            if (!statStarted) {
                statStarted = true;
                startTime6 = SystemClock.uptimeMillis();
                String mkPage = "cover".equals(type) ? "guide_cover" : "guide_dub";
                PageTracker.getInstance().setCurrentPage(mkPage);
                sendLoadEvent();
            }
        } else {
            if (statResumed) {
                if (statStarted) {
                    statResumed = false;
                    statStarted = false;
                    long pageTime = SystemClock.uptimeMillis() - startTime6;
                    // A zero-length period sends no stay event.
                    if (pageTime > 0) {
                        sendStayEvent(pageTime);
                    }
                }
            }
        }
    }
}
