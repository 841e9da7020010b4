/*
 * Plays one work's video, with three swipeable tabs below it and player overlays for voting, danmu
 * input and sharing. onCreate reads the work id from the intent, builds the views, fragments and
 * presenter, and then issues the first presenter requests. The BaseContract.ActivityView overrides
 * hand results to the VideoPlayer: onStart passes the play URL, onComplete the metadata,
 * onProgress the vote state, onBarrageUrl the danmu source, and showMessage and showMap the danmu
 * text. Player-control overrides such as onLockClick, onPrevClick and onPlayToggle open dialogs or
 * send new presenter requests. The shared state is opusId, voteId, barrageUrl, the counters that
 * limit repeated URL handling, and isFirstPlay, which is kept in preferences under TAG.
 */
package com.garnetro.mizhi.view.common.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.cache.BaseContract;
import com.garnetro.mizhi.model.constant.StoragePaths;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.presenter.VideoCommentPresenter;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.util.AppLifecycle;
import com.garnetro.mizhi.util.PermissionChecker;
import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.mizhi.view.common.analytics.PageStatParams;
import com.garnetro.mizhi.view.common.analytics.PageTracker;
import com.garnetro.mizhi.view.common.analytics.StatReporter;
import com.garnetro.mizhi.view.common.dialog.CommentInputDialog;
import com.garnetro.mizhi.view.common.dialog.CommentInputDialog2;
import com.garnetro.mizhi.view.common.dialog.DataWarningDialog;
import com.garnetro.mizhi.view.common.dialog.InformDialog;
import com.garnetro.mizhi.view.common.dialog.LoginDialog;
import com.garnetro.mizhi.view.common.fragment.VideoDetailsBestFragment;
import com.garnetro.mizhi.view.common.fragment.VideoDetailsCommentFragment;
import com.garnetro.mizhi.view.common.fragment.VideoDetailsCorrelationFragment;
import com.garnetro.mizhi.view.common.widget.StrokeTextView;
import com.garnetro.mizhi.view.common.widget.VideoPlayControllerView;
import com.garnetro.mizhi.view.common.widget.VideoPlayer;
import com.garnetro.mizhi.view.common.widget.indicator.ColorBar;
import com.garnetro.mizhi.view.common.widget.indicator.IndicatorListeners;
import com.garnetro.mizhi.view.common.widget.indicator.IndicatorViewPager;
import com.garnetro.mizhi.view.common.widget.indicator.ScrollIndicatorView;
import com.garnetro.mizhi.view.dialog.ActivityStack;
import com.garnetro.mizhi.view.dialog.DialogActions;
import com.garnetro.mizhi.view.dialog.EventDispatcher;
import com.garnetro.mizhi.view.dialog.LifecycleRegistry;
import com.garnetro.mizhi.view.user.adapter.MyMessageTabAdapter;
import com.garnetro.util.L;
import com.garnetro.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements many listener contracts so that dialogs, the comment fragment, the player and the
 * event dispatcher and lifecycle registry all call back into this one activity.
 */
public class VideoDetailActivity extends BaseActivity implements DialogInterface.OnDismissListener,
        View.OnClickListener,
        BaseContract.ActivityView,
        LifecycleRegistry.LifecycleListener,
        EventDispatcher.EventListener,
        CommentInputDialog.CommentInputListener,
        VideoDetailsCommentFragment.CommentCountListener,
        VideoPlayer.CompletionCallback, VideoPlayer.PlayerCallback {

    private static final String TAG = VideoDetailActivity.class.getSimpleName();

    /**
     * Declared as the contract's LifecycleCallback but created as a VideoCommentPresenter in
     * initPresenter; every data request goes through it, so it must exist before loadVideo runs.
     */
    private BaseContract.LifecycleCallback presenter;
    @BindView(R.id.videoPlayer)
    VideoPlayer mVideoPlayer;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.indicator_video_details)
    ScrollIndicatorView indicator;

    private PermissionChecker permissionHelper;
    private VideoDetailsBestFragment bestFragment;
    private VideoDetailsCommentFragment commentFragment;
    private VideoDetailsCorrelationFragment correlationFragment;

    private IndicatorViewPager indicatorHelper;
    private MyMessageTabAdapter fragmentAdapter;

    private InformDialog shareDialog;
    private Dialog playDialog;
    private CommentInputDialog loadingDialog;
    private CommentInputDialog2 inputDialog;
    private VideoPlayControllerView controllerView;

    /**
     * Work id from the "opus_id" extra, passed to the fragments, the player and each presenter
     * request; when it is empty, onPlayToggle and onInputDismissed show a toast and do not call
     * the presenter.
     */
    private String opusId;
    /**
     * Set from taskId in onProgress and sent with the vote click in onClick.
     */
    private String voteId;
    private String videoTitle;
    private String videoAuthor;
    private String videoCategory;
    private String videoPlayUrl;
    private String videoDescription = "";
    /**
     * When the intent carries a non-empty "jpush_my_works" extra, onNextClick opens MainActivity
     * before finishing.
     */
    private String jpushMyWorks;
    private String barrageUrl;
    /**
     * Counts onStart calls, and only the first one sets up the player; onPlayToggle resets it to 0
     * before asking again, so the next URL is accepted.
     */
    private int urlRequestCount = 0;
    /**
     * Number of times the danmu URL has been handed to the presenter; onBarrageUrl acts only while
     * this is 0, so after one hand-off later URLs are only stored.
     */
    private int barrageCount = 0;
    /**
     * Request code 0, used when opening the permission screen and matched again in
     * onActivityResult.
     */
    private int permissionRequestCode = 0;

    /**
     * Read from preferences under key TAG with default true, then written false in onPause, onStop
     * and onBackPressed, so only the first visit starts in first-play mode.
     */
    private boolean isFirstPlay = true;// 是否是第一次播放
    private String pageSource;// 上级来源 （参数）页面统计

    private LinearLayout voteContainer;// 投票容器
    private ImageView voteIcon;
    private StrokeTextView voteCountView;

    /**
     * Running total of player positions: onPlayToggle and onStop each add getCurrentTime(), and
     * onStop reports the sum; for example, 30 at a toggle and then 45 at stop reports 75.
     */
    private long playTime = 0;
    /**
     * 投票文字渐变用的颜色值
     */
    public static String COLORS[] = {"#FF5C66", "#FF6B74", "#FF7A82", "#FF8890", "#FF979E", "#FFA6AC",
            "#FFB5B9", "#FFC4C7", "#FFD3D5", "#FFE1E3", "#FFF0F1", "#FFFFFF"};

    /**
     * Together with colorIndex this drives the vote-text fade; while the flag is true, another
     * setVoteCount changes the text but does not restart the fade, and colorIndex reaching
     * COLORS.length (12) ends it.
     */
    private boolean isColorAnimating = false;
    private int colorIndex = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityUtils.setStatusBarTransparent(this);//透明状态栏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videodetail);
        // Binding must come before initViews, which uses indicator, mViewPager and mVideoPlayer.
        ButterKnife.bind(this);
        ActivityStack.pushActivity(this);
        // The extras are read first because initFragments and initPresenter use opusId.
        readIntentExtras();
        initViews();
        initFragments();
        initPresenter();
        bindListeners();
        // Needs the presenter from initPresenter and sends the opusId read above.
        loadVideo();
    }

    private void initViews() {
        ColorBar colorBar = new ColorBar(this, R.mipmap.xuanze);//设置滑块
        indicator.setScrollBar(colorBar);
        // Links the tab strip to the pager; the adapter is set later in initFragments.
        indicatorHelper = new IndicatorViewPager(indicator, mViewPager);
        //获取controllerView布局内部控件
        controllerView = (VideoPlayControllerView) mVideoPlayer.findViewById(R.id.controllerView);
        // These vote views live inside the controller overlay, so they can only be found after
        // controllerView.
        voteContainer = (LinearLayout) controllerView.findViewById(R.id.toupiao_container);// 投票
        voteIcon = (ImageView) controllerView.findViewById(R.id.iv_toupiao);// 投票icon
        voteCountView = (StrokeTextView) controllerView.findViewById(R.id.tv_toupiao);// 投票百分比
    }

    private void initFragments() {
        bestFragment = new VideoDetailsBestFragment();
        commentFragment = new VideoDetailsCommentFragment();
        correlationFragment = new VideoDetailsCorrelationFragment();
        // Both fragments receive the work id here, before the adapter is set.
        commentFragment.setOpusId(opusId);
        bestFragment.setVideoId(opusId);
        commentFragment.setCommentCountListener(this);

        List<Fragment> fragments = new ArrayList<>();
        List<String> pagers = new ArrayList<>();

        // Titles and fragments are paired by index (the first title goes with commentFragment), so
        // the two lists must stay in the same order.
        pagers.add("简介");
        pagers.add("榜单");
        pagers.add("相关");

        fragments.add(commentFragment);
        fragments.add(bestFragment);
        fragments.add(correlationFragment);

        indicator.setOnTransitionListener(new IndicatorListeners.TransitionListener() {
            @Override
            public void onTransition(View view, int position, float progress) {
                //改变字体颜色及粗细
                TextView tv = (TextView) view.findViewById(R.id.tv_find_tab_category);
                // A tab above 0.5 transition progress gets the highlight colour in bold, and any
                // other tab gets the grey in regular weight; for example, 0.7 is highlighted and
                // 0.3 is grey.
                if (progress > 0.5F) {
                    tv.setTextColor(Color.parseColor("#ff5c66"));
                    tv.getPaint().setFakeBoldText(true);//加粗
                } else {
                    tv.setTextColor(Color.parseColor("#889296"));
                    tv.getPaint().setFakeBoldText(false);
                }
            }
        });

        // With three pages, a limit of 2 keeps both other pages alive whichever page is shown.
        mViewPager.setOffscreenPageLimit(2);
        fragmentAdapter = new MyMessageTabAdapter(getSupportFragmentManager(), pagers, this);
        fragmentAdapter.setFragments(fragments);
        indicatorHelper.setAdapter(fragmentAdapter);

        mVideoPlayer.setScaleType("16:9");
    }


    /**
     * 初始化控制器
     */
    private void initPresenter() {
        permissionHelper = new PermissionChecker();
        presenter = new VideoCommentPresenter(this);
        // The presenter is created with this activity as its view and then given the work id.
        presenter.onDestroy(opusId);
    }

    private void bindListeners() {
        voteIcon.setOnClickListener(this);
        // Added here and removed in onDestroy, while LifecycleRegistry is added in onResume and
        // removed in onStop.
        EventDispatcher.addListener(this);
        mVideoPlayer.setVideoType(2);
        //添加监听器
        mVideoPlayer.setVideoPlayerCallback(this);
        // Routes both player playback events and completion events to this activity.
        mVideoPlayer.setVideoPlayCompletionCallback(this);
    }

    private void readIntentExtras() {
        opusId = getIntent().getStringExtra("opus_id");
        jpushMyWorks = getIntent().getStringExtra("jpush_my_works");
        // 再次进入是否再次播放
        isFirstPlay = (Boolean) PreferenceUtils.getPreference(VideoDetailActivity.this, TAG, true);
    }

    private void loadVideo() {
        // pageName belongs to the base activity and is set before the requests go out.
        pageName = "video_play";
        // Two presenter requests keyed by opusId; onPlayToggle later repeats only the second
        // (onPause), after resetting urlRequestCount.
        presenter.onResume(opusId);
        presenter.onPause(opusId);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_toupiao:
                // Sends the work id with the voteId from the latest onProgress; if onProgress has
                // not run yet, voteId is still null.
                presenter.onPageChangedWithKey(opusId, voteId);// 投票
                break;
            default:
                break;
        }
    }

    private void showPlayDialog() {
        // Playback is paused before the mobile-data dialog appears.
        if (mVideoPlayer != null) {
            mVideoPlayer.pause();// 暂停播放
        }
        // The dialog is built once and reused; onRequestPlay(3) and onStop drop it, so the next
        // call builds a new one.
        if (playDialog == null) {
            playDialog = DataWarningDialog.showDataWarning(this, new DialogActions.DialogButtonListener() {
                @Override
                public void onConfirm(DialogInterface dialog) {
                    dialog.dismiss();
                    // Both buttons dismiss the dialog and drop it through onRequestPlay(3); they
                    // differ only in whether the player may use mobile data.
                    onRequestPlay(3);
                    mVideoPlayer.setMobileDataAllowed(true);
                }

                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                    onRequestPlay(3);
                    mVideoPlayer.setMobileDataAllowed(false);
                }
            });
        }
        playDialog.show();
        // Any dismissal reaches onDismiss, which resets the status bar.
        playDialog.setOnDismissListener(this);
    }


    /**
     * 加载弹出
     */
    private void showLoadingDialog(String mBarrageUrl) {
        // Built lazily with its listeners set once; onStop drops the reference, so the next show
        // after a stop creates a fresh dialog.
        if (loadingDialog == null) {
            loadingDialog = new CommentInputDialog(this);
            loadingDialog.setListener(this);
            loadingDialog.setOnDismissListener(this);
        }
        loadingDialog.setSendEnabled(true);
        loadingDialog.setCancelable(true);
        // devMode stays true while this dialog is up, and hideLoadingDialog sets it back to false.
        MyApplication.devMode = true;
        loadingDialog.show();
    }


    /**
     * 隐藏弹出
     */
    private void hideLoadingDialog() {
        // The dialog is left alone when it is null or already hidden, but devMode is cleared in
        // every case.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.hideKeyboard();
            loadingDialog.dismiss();
        }
        MyApplication.devMode = false;
    }

    /**
     * 请求权限
     */
    private void requestPermission() {
        // Opens the permission screen with permissionRequestCode, and the result comes back in
        // onActivityResult.
        PermissionsActivity.start(this, permissionRequestCode, StoragePaths.readExternalStoragePermission);
    }

    @Override
    public Context getContext() {
        return this;
    }


    @Override
    public void showPair(String key, String value) {

    }

    /**
     * 返回观看时长
     */
    @Override
    public long getWatchTime() {
        return mVideoPlayer.getWatchTime();
    }

    /**
     * 设置投票文字
     */
    @Override
    public void setVoteCount(String title) {
        // Each new count also starts the colour fade, unless a fade is already running.
        if (voteCountView != null) {
            voteCountView.setText(title);
            startColorAnimation(voteCountView);
        }
    }

    @Override
    public void showMessageWithKey(String key, String value) {

    }

    /**
     * 文字颜色渐变
     */
    private void startColorAnimation(final StrokeTextView stTv) {
        if (!isColorAnimating) {
            colorIndex = 0;
            isColorAnimating = true;
            // 12 colours, one every 70 ms, starting at once. The last colour (white) is set at 770
            // ms, and the task cancels itself on the next tick at 840 ms. Each tick is handed to
            // the UI thread.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    // The outer task is captured so that the UI-thread runnable can cancel it once
                    // the colours run out.
                    final TimerTask task = this;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The check and the increment both happen on the UI thread, so the
                            // index is tested just before it is used.
                            if (colorIndex >= COLORS.length) {
                                isColorAnimating = false;
                                task.cancel();
                            } else {
                                stTv.setMInnerColor(Color.parseColor(COLORS[colorIndex]));
                                colorIndex++;
                            }
                        }
                    });
                }
            }, 0, 70);
        }
    }

    @Override
    public void onToast(String msg) {
        super.onToast(msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code -2, a user who is now logged in gets the input dialog.
        if (requestCode == -2) {
            if (UserSession.isLoggedIn()) {
                showLoadingDialog(videoAuthor);
            }
        } else if (requestCode == permissionRequestCode && resultCode == 0) {
            if (!TextUtils.isEmpty(barrageUrl)) {
                presenter.onPageChanged(barrageUrl);
                barrageCount++;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (presenter != null) {
            presenter.onConfigChanged(newConfig);
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        L.error(TAG, " onSaveInstanceState ");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The previous page is read here and sent as fromPage in the stats that onStop reports.
        pageSource = PageTracker.getInstance().getPreviousPage();
        isFirstPlay = false;
        // Writing false means every later opening of this screen starts with isFirstPlay false.
        PreferenceUtils.putPreference(VideoDetailActivity.this, TAG, false);
        // Playback stops on pause and resumes in onResume.
        mVideoPlayer.stopPlayback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LifecycleRegistry.addListener(this);
        mVideoPlayer.resume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LifecycleRegistry.removeListener(this);
        PreferenceUtils.putPreference(VideoDetailActivity.this, TAG, false);
        if (loadingDialog != null) {
            // Only the reference is dropped, so showLoadingDialog builds a new dialog next time.
            loadingDialog = null;
        }
        mVideoPlayer.unregisterNetReceiver();// 取消网络更改监听
        if (playDialog != null && playDialog.isShowing()) {
            playDialog.dismiss();
            playDialog = null;
        }

        // Adds the current position to playTime and reports it, so each stop sends one stats event
        // carrying the running total.
        if (mVideoPlayer != null) {
            playTime += mVideoPlayer.getCurrentTime();
            reportPlayStats();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        L.error(TAG, "onDestroy");
        // Clears any pending handler messages so none run after teardown.
        handler.removeCallbacksAndMessages(null);
        EventDispatcher.removeListener(this);
        // Called after the listeners are removed and before the player is released.
        presenter.onCreate();
        mVideoPlayer.release();
        ActivityStack.removeActivity(this);
        AppLifecycle.unregisterLifecycle(getApplication());

    }


    @Override
    public void hideAll() {
        // This contract hook is used to show the login dialog.
        new LoginDialog(this).show();
    }


    @Override
    public void showMessage(String message) {  // 弹幕发送成功
        // Shows the sent text in the player, then clears and closes the input dialog so the next
        // message starts empty.
        mVideoPlayer.showDanMu(message, true);
        onDanMuVisibilityChanged(true);
        if (inputDialog != null && inputDialog.isShowing()) {
            inputDialog.clearInput();
            inputDialog.dismiss();
        }
    }

    @Override
    public void showTriple(String danMsg, String voteMsg, String toastMsg) {
        // Only the toast text is used, and empty text shows nothing.
        if (!TextUtils.isEmpty(toastMsg)) {
            onToast(toastMsg);
        }
    }

    @Override
    public void showMap(final Map<String, ArrayList<String>> map) {
        // Posted to the UI thread because it updates the player view.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mVideoPlayer.setDanMuLog(map);
            }
        });
    }

    @Override
    public void onStart(String url) {
        // Every call is counted, including ignored ones; for example, a second URL raises the
        // count to 2 and is only logged.
        urlRequestCount = urlRequestCount + 1;
        if (urlRequestCount <= 1) {   // 只处理第一次返回的播放地址
            if (TextUtils.isEmpty(url)) {
                mVideoPlayer.showErrorAndStop("视频被黑子移走了");
            } else {
                // The player takes a list of URLs, and here the list holds the single URL
                // received.
                List<String> videoUrl = new ArrayList<>();
                videoUrl.add(url);
                // The first-play flag and the work id are set before the URL.
                mVideoPlayer.setIsFirst(isFirstPlay);
                mVideoPlayer.setVideoId(opusId);
                mVideoPlayer.setVideoUrl(videoUrl);
                // The comment fragment gets the player reference only once a usable URL has
                // arrived.
                if (commentFragment != null) {
                    commentFragment.setVideoPlayer(mVideoPlayer);
                }
            }
        }
        L.error(TAG, "---scopeUrl is:" + url);
    }

    @Override
    public void onComplete(String name, String author, String tag, String url, String des) {
        // Kept for later use, such as videoAuthor in onActivityResult; only the title goes to the
        // player now.
        this.videoTitle = name;
        this.videoAuthor = author;
        this.videoCategory = tag;
        this.videoPlayUrl = url;
        this.videoDescription = des;
        if (mVideoPlayer != null) {
            mVideoPlayer.setTitle(name);
        }
    }

    @Override
    public void onFailure(String msg) {
    }

    @Override
    public void onProgress(String status, String title, String taskId) {
        // voteId is updated whatever the status; status "1" shows the vote box with title as its
        // text, and any other value, null included, hides it.
        voteId = taskId;
        if ("1".equals(status)) {
            voteContainer.setVisibility(View.VISIBLE);
            voteCountView.setText(title);
        } else {
            voteContainer.setVisibility(View.GONE);
        }
    }


    @Override
    public void onBarrageUrl(String url) {
        barrageUrl = url;
        // Acts only before the first hand-off. If the storage permissions still need asking, the
        // permission screen opens and onActivityResult later sends the stored URL; otherwise the
        // URL goes to the presenter now.
        if ((barrageCount < 1)) {
            if (permissionHelper.shouldRequestPermission(this, StoragePaths.readExternalStoragePermission,
                    StoragePaths.writeExternalStoragePermission)) {
                requestPermission();
            } else {
                presenter.onPageChanged(url);
                barrageCount++;
            }
            L.error(TAG, "---mBarrageUrl:" + barrageUrl);
        }
    }

    @Override
    public void onBackClick() {

    }

    @Override
    public void onDownloadClick() {

    }

    @Override
    public void onLockClick() {
        // The lock button opens the danmu input dialog (mode 1).
        setInputMode(1);
    }

    @Override
    public void onRequestPlay(int type) {
        // Type 1 shows the mobile-data dialog, 2 hides it but keeps it for reuse, and 3 hides it
        // and drops it so it will be rebuilt; other values are ignored.
        switch (type) {
            case 1:
                showPlayDialog();
                break;

            case 2:
                if (playDialog != null && playDialog.isShowing()) {
                    playDialog.dismiss();
                }
                break;

            case 3:
                if (playDialog != null && playDialog.isShowing()) {
                    playDialog.dismiss();
                }
                playDialog = null;
                break;

            default:
                break;
        }
    }

    @Override
    public void onPlayToggle() {
        playTime += mVideoPlayer.getCurrentTime();// 当前进度
        // With no work id, only a toast is shown; otherwise urlRequestCount goes back to 0 so that
        // the next onStart is handled again.
        if (TextUtils.isEmpty(opusId)) {
            onToast("作品资源错误");
        } else {
            urlRequestCount = 0;
            if (presenter != null) {
                presenter.onPause(opusId);
            }
        }

    }

    @Override
    public void onNextClick() {
        // Opens MainActivity only when the screen was opened with the "jpush_my_works" extra; the
        // activity finishes either way.
        if (!TextUtils.isEmpty(jpushMyWorks)) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    @Override
    public void onPrevClick() {
        // Every item handler dismisses and nulls shareDialog, so each call after a choice builds a
        // new dialog. Items two to five pass the work id with the codes "5", "6", "7" and "4" to
        // presenter.onInit.
        if (shareDialog == null) {
            shareDialog = new InformDialog(this);
            shareDialog.setListener(new InformDialog.InformListener() {
                @Override
                public void onItemOne() {
                    shareDialog.dismiss();
                    shareDialog = null;
                }

                @Override
                public void onItemTwo() {
                    presenter.onInit(VideoDetailActivity.this, opusId, "5");
                    shareDialog.dismiss();
                    shareDialog = null;
                }

                @Override
                public void onItemThree() {
                    presenter.onInit(VideoDetailActivity.this, opusId, "6");
                    shareDialog.dismiss();
                    shareDialog = null;
                }

                @Override
                public void onItemFour() {
                    presenter.onInit(VideoDetailActivity.this, opusId, "7");
                    shareDialog.dismiss();
                    shareDialog = null;
                }

                @Override
                public void onItemFive() {
                    presenter.onInit(VideoDetailActivity.this, opusId, "4");
                    shareDialog.dismiss();
                    shareDialog = null;
                }

                @Override
                public void onTouchBackground() {
                    shareDialog.dismiss();
                    shareDialog = null;
                }
            });
        }
        shareDialog.show();
        shareDialog.setOnDismissListener(this);
    }

    @Override
    public void onTouchScreen() {
        // Touching the player closes the danmu input dialog if it is showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            hideLoadingDialog();
        }

    }

    public void onDanMuVisibilityChanged(boolean visible) {

    }

    @Override
    public void setEnabled(boolean enabled) {

        // Only disabling closes the dialog; enabling does nothing.
        if (!enabled && loadingDialog != null && loadingDialog.isShowing()) {
            hideLoadingDialog();
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // Passing true also clears the text; in both cases the keyboard is hidden.
        if (inputDialog != null && inputDialog.getInputEditText() != null) {
            if (selected) {
                inputDialog.getInputEditText().setText("");
            }
            ActivityUtils.hideKeyboard(this, inputDialog.getInputEditText());
        }
    }

    public void setInputMode(int mode) {
        // Mode 1 shows the input dialog and mode 2 dismisses it; other values are ignored.
        switch (mode) {
            case 1:
                showInputDialog();
                break;

            case 2:
                if (inputDialog != null && inputDialog.isShowing()) {
                    inputDialog.dismiss();
                }
                break;

            default:
                break;
        }
    }

    private void showInputDialog() {
        if (inputDialog == null) {
            inputDialog = new CommentInputDialog2(this);
        }
        // The listener is replaced on every show. A background touch hides the keyboard, closes
        // the dialog and shows the player controls with 3000.
        inputDialog.setListener(new CommentInputDialog2.CommentInputListener() {
            @Override
            public void onTouchBackground() {
                if (inputDialog != null && inputDialog.getInputEditText() != null && mVideoPlayer != null) {
                    setSelected(false);
                    setInputMode(2);
                    mVideoPlayer.showControls(3000);
                }
            }

            @Override
            public void onSend(EditText text) {
                // Passes the trimmed text to onInputDismissed(String), which hands it to the
                // presenter together with the playback position and status.
                onInputDismissed(text.getText().toString().trim());
            }
        });
        inputDialog.show();
        inputDialog.setOnDismissListener(this);
    }

    @Override
    public void setIndex(int index) {

    }

    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public void onCommentCountChanged(String action) {
    }

    @Override
    public void onSend(String text) {

    }

    @Override
    public void onInputDismissed() {
        // Closes the danmu input dialog and clears devMode through hideLoadingDialog.
        hideLoadingDialog();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // All four dialogs register this listener, so closing any of them resets the status bar.
        ActivityUtils.setStatusBarVisible(this, false);
    }

    @Override
    public void onBackPressed() {
        // Back first returns to portrait. In portrait on a first play, back starts playback
        // instead of leaving and clears the first-play flag, so only the next back exits.
        if (mVideoPlayer != null && !mVideoPlayer.isPortrait()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            if (isFirstPlay) {
                isFirstPlay = false;
                mVideoPlayer.setIsFirst(false);
                mVideoPlayer.autoStart();
                PreferenceUtils.putPreference(VideoDetailActivity.this, TAG, false);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * 点击其他地方隐藏弹出
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On a touch down, hides the keyboard when ActivityUtils.isShouldHideInput accepts the
        // focused view and the event, then dispatches as usual.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();//现在点击到的view
            if (ActivityUtils.isShouldHideInput(v, event)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(event);
        }
        // Other actions go to the window first and fall back to the activity's onTouchEvent.
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }


    public void onInputDismissed(String text) {
        // With a work id, the text goes to the presenter with the player's position and status;
        // without one, a toast is shown and nothing is sent.
        if (!TextUtils.isEmpty(opusId)) {
            presenter.onSizeChanged(text, opusId, mVideoPlayer.getCurrentPosition(), mVideoPlayer.getCurrentStatus());
        } else {
            onToast("作品资源错误，不能发送弹幕");
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };




    @Override
    public void onPlayCompleted() {

    }

    /**
     * Builds one "playtime" stats event: the source page saved in onPause, the work id, rectype
     * "2", slither "0", the summed playTime, and statsParam from the base activity.
     */
    private void reportPlayStats() {
        PageStatParams params = new PageStatParams("video_play");

        params.setFromPage(pageSource);
        params.setCurrentId(opusId);
        params.setCurrentRectype("2");
        params.setEvent("playtime");
        params.setPlayTime(String.valueOf(playTime));
        params.setSlither("0");
        params.setModule(statsParam);

        StatReporter.getInstance().report(params);
    }
}
