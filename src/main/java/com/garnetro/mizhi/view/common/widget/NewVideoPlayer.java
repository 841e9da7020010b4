/*
 * Wraps an ijk video view, a danmaku overlay, a controller view and a like animation in one
 * FrameLayout, and turns player callbacks, controller events, touch gestures and network changes
 * into a single status field with matching UI. setStatus drives the controller's loading, error
 * and replay indicators and the danmaku state through setDanMuState. One Handler runs the
 * repeating progress, danmaku and watch-time ticks and the delayed path retry, reload, hide and
 * pause-retry tasks. resume() will not play without a URL, mobile data stays blocked until
 * allowed, with the host told through onNotify(1), and release() clears every pending message
 * before stopping the player.
 */
package com.garnetro.mizhi.view.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.remote.KarTunModel;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.mizhi.view.common.receiver.NetBroadcastReceiver;
import com.garnetro.mizhi.view.common.widget.ijkplayer.IjkVideoPlayer;
import com.garnetro.util.L;
import com.garnetro.util.NetworkUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 视频播放器.
 */
public class NewVideoPlayer extends FrameLayout implements KarTunModel.KarTunCallback,
        NetBroadcastReceiver.NetworkListener, IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnSeekCompleteListener {

    private static final String TAG = NewVideoPlayer.class.getSimpleName();

    /** 播放器状态 */
    private static final int STATUS_ERROR = -1;
    private static final int STATUS_IDLE = 0;
    private static final int STATUS_PREPARED = 1;
    private static final int STATUS_LOADING = 2;
    private static final int STATUS_PLAYING = 3;
    private static final int STATUS_PAUSED = 4;
    /**
     * COMPLETING is set only when a non-looping video ends; getCurrentPosition and getCurrentTime
     * report zero in this state and in IDLE.
     */
    private static final int STATUS_COMPLETING = 5;

    /** 弹幕状态 */
    private static final int DANMU_STATUS_PREPARE = 1;
    private static final int DANMU_STATUS_PAUSE = 2;
    private static final int DANMU_STATUS_SEEK = 3;
    private static final int DANMU_STATUS_HIDE = 4;
    private static final int DANMU_STATUS_STOP = 5;
    private static final int DANMU_STATUS_SHOW = 6;
    /**
     * Unlike the other danmaku states, this one leaves the isPlaying flag unchanged and only
     * resyncs the overlay after a seek.
     */
    private static final int DANMU_STATUS_SEEK_COMPLETING = 7;

    private NewVideoPlayControllerView controlView;
    private Context context;
    private AudioManager audioManager;
    private int screenWidth;
    private int maxVolume;
    private int gestureSeekTarget;
    private boolean nativeReady;
    private boolean isPortrait;
    /**
     * When true, each user move of the seek bar seeks and starts at once; when false the seek
     * waits for onSeekStop.
     */
    private boolean isDragging;
    private boolean hasZan;
    /**
     * Set only by setDanMuState; the MSG_DANMU_SHOW tick feeds danmaku only while this flag and
     * player.isPlaying() are both true.
     */
    private boolean isPlaying;
    /** 是否要求播放 */
    private boolean playRequested;
    /** 是否允许使用移动网络播放，默认不允许 */
    private boolean mobileDataAllowed;
    /**
     * Milliseconds from the player, read in the PREPARED branch of setStatus; stays 0 until then.
     */
    private int duration;
    private String danMuUrl;
    private String videoId;


    /** 当前播放器状态 */
    private int currentStatus = STATUS_IDLE;
    /** 记录上次播放位置 */
    private int lastPosition = 0;
    /** 快进进度 */
    private int pendingSeek = -1;
    /** 视频类型（素材, 作品, 混搭） */
    private int videoType = 2;
    /** 视频信息请求 */
    private KarTunModel videoInfoModel;

    private IjkVideoPlayer player;
    private VideoPlayDanMuView danMuView;

    /**
     * 视频地址
     **/
    private String videoUrl;
    private GestureDetector gestureDetector;
    private VideoPlayerListener callback;
    private ZanAnimView zanView;
    /** 是否显示点赞动画 */
    private boolean animEnabled;
    /** 循环播放 */
    private boolean looping;
    /** 重试计数器(底层IjkMediaPlayer load so 延时) */
    private int retryCount = 0;
    /** 观看时长统计 */
    private long watchTime = 0;
    /**
     * True while playback counts as active: set whenever play, a reload or a seek starts the
     * player, and cleared by pause and errors. Each one-second MSG_WATCH_TIME tick adds one to
     * watchTime only while this is true, so 90 such ticks give 90.
     */
    private boolean positionDirty = false;

    /**
     * Reset to -1 by finishGestureSeek, the same no-value marker pendingSeek uses.
     */
    private float seekFraction = -1;

    /** 单击延时计时器 */
    private Timer hideTimer;
    /**
     * Pending single-tap action; the 300 ms wait in onSingleTapUp gives onDoubleTap time to cancel
     * hideTimer before it fires.
     */
    private TimerTask hideTimerTask;

    /**
     * Danmaku texts keyed by playback second as a decimal string, e.g. "12" for any position from
     * 12000 to 12999 ms, as the MSG_DANMU_SHOW tick looks them up.
     */
    private Map<String, ArrayList<String>> danMuLog = new HashMap<String, ArrayList<String>>();

    public NewVideoPlayer(Context context) {
        this(context, null);
    }

    public NewVideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here; field initializers such as handler and danMuLog have
     * already run when init() is called.
     */
    public NewVideoPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /** 所有View初始化 */
    private void init() {
        // bindViews must come first because the later steps use player and controlView, and
        // initState reads the orientation from controlView.
        bindViews();
        loadNativeLibrary();
        bindListeners();
        initState();
    }

    private void bindViews() {
        // 播放器
        LayoutInflater inflater = LayoutInflater.from(context);
        View videoPlayer = inflater.inflate(R.layout.widget_videoplayer_new, this, true);
        player = (IjkVideoPlayer) videoPlayer.findViewById(R.id.ijk_videoView);
        // start() later sets this flag to true.
        player.setIsAutoPlay(false);

        danMuView = (VideoPlayDanMuView) findViewById(R.id.danMuView);
        controlView = (NewVideoPlayControllerView) findViewById(R.id.controllerView);
        zanView = (ZanAnimView) findViewById(R.id.zan_anim_view);

        RelativeLayout controller = (RelativeLayout) findViewById(R.id.rl_videoPlayer);
        controller.setClickable(true);

        // 设置弹幕
        danMuView.setStopOverlapping(false);
        danMuView.setDuplicateMergingEnabled(true);
        danMuView.setMaxLine(null);
        danMuView.setScrollSpeedFactor(1f);
    }

    private void loadNativeLibrary() {
        try {
            // Catching Throwable also covers UnsatisfiedLinkError from the native load; any
            // failure leaves nativeReady false, which sends setVideoUrl down its retry path.
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
            nativeReady = true;
        } catch (Throwable e) {
            nativeReady = false;
            ToastUtil.show("播放器暂不支持您的手机机型");
        }
    }

    private void initState() {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        isPortrait = controlView.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT;
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        animEnabled = true;
        // The starting value comes from MyApplication.debugOverride, and resume() also allows
        // mobile data whenever that flag is set.
        mobileDataAllowed = MyApplication.debugOverride;
    }

    public void setVideoPlayerCallback(VideoPlayerListener callback) {
        this.callback = callback;
    }

    /** 所有View监听事件 */
    private void bindListeners() {
        // 播放
        player.setOnPreparedListener(this);
        player.setOnInfoListener(this);
        player.setOnCompletionListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnInfoListener(this);
        player.setOnErrorListener(this);
        // 控制器
        controlView.setCallBack(new ControllerListener());
        // 手势
        gestureDetector = new GestureDetector(context, new GestureListener());
        controlView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only events the gesture detector does not consume are checked for a gesture's
                // end, which then applies any pending seek and hides the overlays.
                if (!gestureDetector.onTouchEvent(event)) {
                    // 处理手势结束
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            finishGestureSeek();
                            break;
                    }
                }
                // Always consumes the event, so the controller keeps receiving the rest of each
                // touch sequence.
                return true;
            }
        });
    }

    /**
     * 设置弹幕是否可见
     */
    public void setControllerEnabled(boolean enabled) {
        controlView.setDanmuVisible(enabled);
    }

    /**
     * 下载是否可用
     */
    public void setDownloadBtnAvailable(boolean isDownloadEnable) {
        controlView.setDownloadAllowed(isDownloadEnable);
    }

    /**
     * 显示下载选项
     */
    public void setPanelEnabled(boolean enabled) {
        controlView.setDownloadVisible(enabled);
    }

    /**
     * 获取视频时长
     *
     * @return 视频时长
     */
    public int getDuration() {
        return duration;
    }

    /**
     * 设置是否点过赞的红心已显示
     */
    public void setIsHasZan(boolean isShown) {
        hasZan = isShown;
    }

    /**
     * 设置视频类型
     */
    public void setVideoType(int type) {
        videoType = type;
    }

    @Override
    public void onKarTun() {
        MobclickAgent.onEvent(context, "video_kartun_num");
    }

    /**
     * 设置视频ID
     */
    public void setVideoId(String kartun) {
        videoId = kartun;
    }

    /**
     * 获取观看时长
     *
     * @return 观看时长
     */
    public long getWatchTime() {
        return watchTime;
    }

    /**
     * 显示点赞动画
     *
     * @param x,y 点击坐标
     */
    public void showZanAnim(float x, float y) {
        zanView.setCenter(x, y);
        zanView.startAnimation();
    }

    /**
     * 设置是否点赞动画
     */
    public void setAnimEnable(boolean animEnabled) {
        this.animEnabled = animEnabled;
    }

    /**
     * 开始播放
     */
    public void start() {
        playRequested = true;
        NetBroadcastReceiver.addListener(this);
        scheduleWatchTimer();
        // Playback begins through this auto-play flag; start() itself never calls player.start().
        player.setIsAutoPlay(true);
        controlView.startPlayback();
        setPanelEnabled(false);
        showControls(3000);
        /** 判断是否为可播放状态 */
        if (!NetworkUtil.isNetworkAvailable(context)) {
            // Offline only warns; the requested-play flag, network listener and watch timer set
            // above stay in place.
            ToastUtil.show("请检查网络设置");
        } else if (NetworkUtil.isMobileNetwork(context) && !mobileDataAllowed) {
            // On mobile data without permission, danmaku are paused and a pause is retried every
            // 100 ms until the player accepts it, while the host is told at once via onNotify(1).
            setDanMuState(DANMU_STATUS_PAUSE);
            handler.sendEmptyMessage(MSG_PAUSE_RETRY);
            if (callback != null) {
                callback.onNotify(1);
            }
        }
    }

    /**
     * 累计主动观看时长
     */
    private void scheduleWatchTimer() {
        // The MSG_WATCH_TIME case calls this again, so the tick keeps re-posting itself every
        // second until release() clears the handler.
        handler.removeMessages(MSG_WATCH_TIME);
        handler.sendEmptyMessageDelayed(MSG_WATCH_TIME, 1000);
    }

    /**
     * 设置视频地址
     */
    public void setVideoUrl(String url) {
        // A null or empty URL leaves videoUrl unchanged and puts the player in the error state.
        if (TextUtils.isEmpty(url)) {
            showError("视频被黑子移走了");
            return;
        } else {
            videoUrl = url;
        }
        if (nativeReady) {
            try {
                player.setVideoPath(videoUrl);
                hideControls();
            } catch (Exception e) {
                showError("播放错误，请稍后再试");
            }
            // Both a successful and a failed path set reset the retry count.
            retryCount = 0;
        } else {
            // Without the native library each call counts one attempt and re-posts itself 300 ms
            // later via MSG_SET_VIDEO_PATH; calls one to seven schedule another try, and the
            // eighth shows the toast and resets the count to 0, about 2.1 s after the first.
            retryCount++;
            if (retryCount > 7) {
                ToastUtil.show("播放器暂不支持您的手机机型");
                retryCount = 0;
            } else {
                // Dropping any queued retry first keeps at most one pending, even if setVideoUrl
                // is called again meanwhile.
                handler.removeMessages(MSG_SET_VIDEO_PATH);
                handler.sendEmptyMessageDelayed(MSG_SET_VIDEO_PATH, 300);
            }
        }
    }

    public void setDanMuLog(Map<String, ArrayList<String>> danmuLog) {
        // Replaces rather than merges: old entries are cleared and the given map's entries copied,
        // so later additions to the caller's map are not seen, though the lists themselves are
        // shared.
        danMuLog.clear();
        danMuLog.putAll(danmuLog);
    }

    public void setTitle(String title) {
        controlView.setTitle(title);
    }

    public void setTitleVisible(boolean visible) {
        controlView.findViewById(R.id.tv_title).setVisibility(visible ? VISIBLE : GONE);
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /**
     * 隐藏控制层的一项: 1 标题, 2 右上角按钮, 3 弹幕开关, 4 下载, 5 说小话, 6 返回
     */
    public void hideView(int which) {
        int[] ids = {R.id.tv_title, R.id.rl_top_right, R.id.cb_danmu, R.id.iv_download, R.id.tv_speak, R.id.rl_back_vertical};
        // which must be 1 to 6 and indexes the array above at which - 1, e.g. 3 hides the danmaku
        // switch; any other value throws ArrayIndexOutOfBoundsException.
        controlView.findViewById(ids[which - 1]).setVisibility(GONE);
    }

    public void setLandscapeLock(boolean enable) {
        controlView.setSpeakVisible(enable);
    }

    /**
     * 视频播放切换
     */
    private void togglePlay() {
        // No network wins over either requested action and shows the error state; from IDLE the
        // loading indicator is shown before resume is tried.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            showNoNetworkError();
        } else if (controlView.getPlayStatus()) {
            if (currentStatus == STATUS_IDLE) {
                controlView.setProgressVisible(true);
            }
            resume();
        } else {
            pause();
        }
    }

    /**
     * 视频播放
     */
    public void resume() {
        // An empty URL sets the error state with no toast, since showError skips empty messages.
        if (TextUtils.isEmpty(videoUrl)) {
            showError("");
        } else if (!NetworkUtil.isNetworkAvailable(context)) {
            showNoNetworkError();
        } else {
            // The OR only ever turns the flag on; apart from initState,
            // setMobileDataAllowed(false) is the only shown way to clear it.
            mobileDataAllowed = mobileDataAllowed || MyApplication.debugOverride;
            // When blocked on mobile data, only the host is notified; status and player are left
            // as they are.
            if (NetworkUtil.isMobileNetwork(context) && !mobileDataAllowed) {
                if (callback != null) {
                    callback.onNotify(1);
                }
            } else {
                if (callback != null) {
                    callback.onPlayStart();
                }
                playRequested = true;
                player.start();
                positionDirty = true;
                setStatus(STATUS_PLAYING);
                setPanelEnabled(false);
                hideControls();
                L.debug(TAG, " play: STATUS_PLAYING");
            }
        }
    }

    /**
     * 重新加载播放
     */
    private void resumeAfterSeek() {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            showNoNetworkError();
        } else {
            controlView.setErrorVisible(false);
            controlView.setProgressVisible(true);
            // Reload clicks within 300 ms collapse into one reopen, since any queued MSG_RESET is
            // dropped first.
            handler.removeMessages(MSG_RESET);
            handler.sendEmptyMessageDelayed(MSG_RESET, 300);
        }
    }

    /**
     * 暂停播放
     */
    public boolean pause() {
        // Flags, the play button and the PAUSED status are applied even when the player refuses;
        // only the controls and onPause wait for success, and the returned flag drives the
        // MSG_PAUSE_RETRY loop.
        boolean success = player.pause();
        playRequested = false;
        setPlayStatus(false);
        positionDirty = false;
        setStatus(STATUS_PAUSED);
        setPanelEnabled(true);
        if (success) {
            controlView.setControlsVisible(true);
            if (callback != null) {
                callback.onPause();
            }
        }
        return success;
    }

    public int getCurrentStatus() {
        return currentStatus;
    }

    /**
     * 获取当前播放时间（秒）
     *
     * @return 当前播放时间
     */
    public int getCurrentPosition() {
        // Truncates milliseconds to whole seconds, e.g. 65432 ms gives 65; IDLE and COMPLETING
        // report 0 without asking the player.
        int position = 0;
        if (player != null && currentStatus != STATUS_IDLE
                && currentStatus != STATUS_COMPLETING) {
            position = player.getCurrentPosition();
        }
        return position / 1000;
    }

    /**
     * 获取当前播放时间（毫秒）
     *
     * @return 当前播放时间
     */
    public long getCurrentTime() {
        // Same rule as getCurrentPosition, but the value stays in milliseconds.
        long position = 0;
        if (player != null && currentStatus != STATUS_IDLE
                && currentStatus != STATUS_COMPLETING) {
            position = player.getCurrentPosition();
        }
        return position;
    }

    /**
     * 设置播放状态
     */
    private void setStatus(int status) {
        // Each branch sets the controller's loading, error and replay indicators for its state;
        // ERROR, LOADING and PAUSED save the current position in lastPosition, and ERROR and
        // COMPLETING stop the progress tick.
        currentStatus = status;
        switch (currentStatus) {
            case STATUS_ERROR:
                lastPosition = player.getCurrentPosition();
                controlView.setProgressVisible(false);
                controlView.setErrorVisible(true);
                controlView.setReplayVisibility(View.GONE);
                // ERROR also pauses the player and shows the controls with no auto-hide, then
                // matches the play button to what the player reports.
                player.pause();
                positionDirty = false;
                showControls(0);
                syncPlayStatus();
                handler.removeMessages(MSG_UPDATE_PROGRESS);
                break;

            case STATUS_LOADING:
                lastPosition = player.getCurrentPosition();
                controlView.setProgressVisible(true);
                controlView.setErrorVisible(false);
                controlView.setReplayVisibility(View.GONE);
                setDanMuState(DANMU_STATUS_PAUSE);
                break;

            case STATUS_PLAYING:
                controlView.setProgressVisible(false);
                controlView.setErrorVisible(false);
                setPlayStatus(true);
                controlView.setReplayVisibility(View.GONE);
                // Danmaku resume only when play was requested, so a buffering end or first frame
                // after a pause request does not restart them.
                if (danMuView != null && playRequested) {
                    setDanMuState(DANMU_STATUS_SEEK);
                }
                break;

            case STATUS_PAUSED:
                lastPosition = player.getCurrentPosition();
                controlView.setProgressVisible(false);
                controlView.setErrorVisible(false);
                controlView.setReplayVisibility(View.GONE);
                setDanMuState(DANMU_STATUS_PAUSE);
                break;

            case STATUS_COMPLETING:
                controlView.setProgressVisible(false);
                controlView.setErrorVisible(false);
                handler.removeMessages(MSG_UPDATE_PROGRESS);
                // A finished video resets lastPosition to 0 and leaves the controls up with no
                // auto-hide.
                lastPosition = 0;
                showControls(0);
                break;

            case STATUS_PREPARED:
                duration = player.getDuration();
                controlView.setTotalTime(duration);
                controlView.setProgressVisible(true);
                controlView.setErrorVisible(false);
                // PREPARE starts the overlay and the per-second danmaku tick at once.
                setDanMuState(DANMU_STATUS_PREPARE);
                break;
        }
    }

    /**
     * 加载视频信息
     */
    private void loadVideoInfo() {
        // Returns quietly when offline or when either id or URL is empty; the model is created
        // once and reused, and its onKarTun callback only logs an analytics event.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            return;
        }
        if (TextUtils.isEmpty(videoId) || TextUtils.isEmpty(videoUrl)) {
            return;
        }
        if (videoInfoModel == null) {
            videoInfoModel = new KarTunModel(this);
        }
        videoInfoModel.checkKarTun(videoId);
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // Preparation records the duration and starts danmaku, then counts one play.
        setStatus(STATUS_PREPARED);
        reportPlayStart();
        L.debug("testMedia", "onPrepared");
    }

    /**
     * 播放量统计
     */
    private void reportPlayStart() {
        MobclickAgent.onEvent(context, "video_play_num");
        // 根据视频类型统计
        switch (videoType) {
            case 1: {
                MobclickAgent.onEvent(context, "material_play_num");
                break;
            }

            case 2: {
                MobclickAgent.onEvent(context, "opus_play_num");
                break;
            }

            case 3: {
                MobclickAgent.onEvent(context, "mix_play_num");
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        // onPlayComplete fires on every completion; with looping the video restarts from 0 and the
        // status is not changed, otherwise replay is shown and the status becomes COMPLETING.
        if (!looping) {
            controlView.showReplay();
        }
        if (callback != null) {
            callback.onPlayComplete();
        }
        if (looping) {
            player.seekTo(0);
            player.start();
            return;
        }
        setStatus(STATUS_COMPLETING);
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        L.debug("testMedia", "onInfo:" + what);
        switch (what) {
            // Buffering start shows loading; buffering end and the first rendered frame both
            // return to PLAYING.
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                setStatus(STATUS_LOADING);
                break;

            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                setStatus(STATUS_PLAYING);
                break;

            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                setStatus(STATUS_PLAYING);
                break;

            default:
                break;
        }

        // Reports the info event as not handled.
        return false;
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        L.debug("testMedia", "onError:" + what);
        // The error state is set first, then a video info request is made if network, id and URL
        // allow.
        setStatus(STATUS_ERROR);
        loadVideoInfo();
        return false;
    }

    /**
     * 视频播放器资源释放
     */
    public void release() {
        // The listener and every handler message go first, so no tick or retry runs against a
        // stopped player; danMuView is nulled below, which the null checks in setDanMuState and
        // showDanMu rely on.
        NetBroadcastReceiver.removeListener(this);
        handler.removeCallbacksAndMessages(null);
        player.pause();
        player.stopPlaybackAsync();
        playRequested = false;
        setDanMuState(DANMU_STATUS_STOP);
        controlView.uncheckDanmu();
        if (callback != null) {
            callback.onRelease();
        }
        // A pending single tap is cancelled so it cannot toggle the controller after release.
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
        if (danMuView != null) {
            danMuView.release();
            danMuView = null;
        }
    }

    private void setPlayStatus(boolean isPlaying) {
        if (isPlaying) {
            controlView.setPlayStatus(true);
        } else {
            controlView.setPlayStatus(false);
        }
    }

    /**
     * Changes the button only when it disagrees with the player.
     */
    private void syncPlayStatus() {
        if (player.isPlaying() && !controlView.getPlayStatus()) {
            setPlayStatus(true);
        } else if (!player.isPlaying() && controlView.getPlayStatus()) {
            setPlayStatus(false);
        }
    }

    /**
     * Routes controller events into this player's own methods; speak, share, thumb and back events
     * are ignored here.
     */
    private class ControllerListener implements
            NewVideoPlayControllerView.PlaybackCallback {

        @Override
        public void onPlayToggle() {
            togglePlay();
            return;
        }

        @Override
        public void onDanmuToggle(boolean visible) {
            // Turning danmaku off uses STOP, not HIDE.
            if (visible) {
                setDanMuState(DANMU_STATUS_SHOW);
            } else {
                setDanMuState(DANMU_STATUS_STOP);
            }
        }

        @Override
        public void onSpeakClick() {
        }

        @Override
        public void onShareClick() {
        }

        @Override
        public void onThumbClick() {
        }

        @Override
        public void onReload() {
            resumeAfterSeek();
        }

        @Override
        public void onSeekProgress(SeekBar seekBar, int progress,
                                   boolean fromUser) {
            // Only user changes are handled; updates made by updateProgress fall through.
            if (fromUser) {
                L.debug(TAG, "onProgressChanges  progress:" + progress);
                controlView.setPlayedTime(progress);
                if (isDragging) {
                    player.seekTo(progress);
                    player.start();
                    positionDirty = true;
                }
                return;
            }
        }

        @Override
        public void onSeekStart(SeekBar seekBar) {
            // One hour keeps the controls on screen for the whole drag, and stopping the progress
            // tick keeps it from moving the thumb under the finger.
            showControls(3600 * 1000);
            handler.removeMessages(MSG_UPDATE_PROGRESS);
        }

        @Override
        public void onSeekStop(SeekBar seekBar) {
            if (!isDragging) {
                // 手动拖动进度条前进
                pendingSeek = seekBar.getProgress();
                player.seekTo(pendingSeek);
                player.start();
                playRequested = true;
                pendingSeek = -1;
                positionDirty = true;
                if (callback != null) {
                    callback.onPlayStart();
                }
            }
            showControls(3000);
            setDanMuState(DANMU_STATUS_SEEK_COMPLETING);
            // showControls posted an immediate progress tick; replacing it with one a second later
            // delays the first redraw after the seek.
            handler.removeMessages(MSG_UPDATE_PROGRESS);
            handler.sendEmptyMessageDelayed(
                    MSG_UPDATE_PROGRESS, 1000);
        }

        @Override
        public void onAutoHideDelay(int delay) {
            showControls(delay);
        }

        @Override
        public void onBack() {
        }

        @Override
        public void onReplayClick() {
            togglePlay();
            // The controls then stay visible for 3 s.
            onAutoHideDelay(3000);
        }

        @Override
        public void onDownloadClick() {
            // The download button is reported to the host through onBack.
            if (callback != null) {
                callback.onBack();
            }
        }
    }


    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Cancelling the pending single-tap timer keeps the first tap of a double tap from
            // toggling playback.
            if (hideTimer != null) {
                hideTimer.cancel();
                hideTimer = null;
            }
            if (animEnabled) {
                zanView.setCenter(e.getX(), e.getY());
                zanView.startAnimation();
            }
            if (callback != null) {
                callback.onVideoDoubleTap();
            }
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return super.onDown(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX,
                                float distanceY) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // 单击手势
            controlView.setForwardVisible(false);
            // Each single tap creates a new Timer that runs the toggle 300 ms later on the UI
            // thread, unless a double tap cancels it first.
            hideTimer = new Timer();
            hideTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // The view's context must be an Activity, since it is cast to reach
                    // runOnUiThread.
                    if (getContext() != null) {
                        ((Activity) getContext()).runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // Flips the requested state: play hides the controls, and pause
                                // shows them with no auto-hide.
                                playRequested = !playRequested;
                                if (playRequested) {
                                    controlView.startPlayback();
                                    hideControls();
                                } else {
                                    controlView.pausePlayback();
                                    showControls(0);
                                }
                                hideTimer = null;
                            }
                        });
                    }
                }
            };
            hideTimer.schedule(hideTimerTask, 300);
            // Consuming the tap keeps the touch listener from treating it as a gesture end.
            return true;
        }

    }

    /**
     * This class passes onNotify only the flag 1, meaning mobile data is blocking playback.
     */
    public interface VideoPlayerListener {
        void onBack();

        void onRelease();

        void onNotify(int flag);

        void onVideoDoubleTap();

        void onPlayComplete();

        void onPlayStart();

        void onPause();
    }

    /**
     * What-codes for the handler below; senders usually remove a queued copy first, so at most one
     * of each is pending.
     */
    private static final int MSG_UPDATE_PROGRESS = 21;
    private static final int MSG_HIDE_CONTROLS = 22;
    private static final int MSG_RESET = 23;
    private static final int MSG_DANMU_SHOW = 24;
    private static final int MSG_SET_VIDEO_PATH = 25;
    private static final int MSG_WATCH_TIME = 26;
    private static final int MSG_PAUSE_RETRY = 27;

    public void hideControls() {
        controlView.setControlsVisible(false);
    }

    /**
     * Always shows the controls and restarts the progress tick at once; a delay of 0 leaves them
     * up with no auto-hide, and any other delay schedules a single hide that replaces an earlier
     * one.
     */
    public void showControls(int delay) {
        handler.removeMessages(MSG_UPDATE_PROGRESS);
        controlView.setControlsVisible(true);
        handler.removeMessages(MSG_UPDATE_PROGRESS);
        handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
        handler.removeMessages(MSG_HIDE_CONTROLS);
        if (delay == 0) {
            return;
        }
        handler.removeMessages(MSG_HIDE_CONTROLS);
        handler.sendMessageDelayed(handler.obtainMessage(MSG_HIDE_CONTROLS),
                delay);
    }

    /**
     * Created with no Looper argument, so it binds to the looper of the thread constructing the
     * view, and every case runs on that thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_PROGRESS:
                    updateProgress();
                    // Repeats every second until MSG_UPDATE_PROGRESS is removed by an error, a
                    // completion, a seek start or release.
                    sendMessageDelayed(obtainMessage(MSG_UPDATE_PROGRESS), 1000);
                    break;

                case MSG_HIDE_CONTROLS:
                    hideControls();
                    break;

                case MSG_RESET:
                    // Reopens the stored video and starts it, which also counts toward watchTime.
                    player.openVideo();
                    positionDirty = true;
                    player.start();
                    break;

                /* 发送弹幕 */
                case MSG_DANMU_SHOW:
                    if (isPlaying && player.isPlaying()) {
                        // Whole seconds as the danMuLog key, e.g. 12345 ms looks up "12".
                        String currentPosition = Integer.toString(player.getCurrentPosition() / 1000);
                        if (danMuLog.containsKey(currentPosition)) {
                            ArrayList<String> danmu = danMuLog.get(currentPosition);
                            for (String aDanmu : danmu) {
                                showDanMu(aDanmu);
                            }
                        }
                    }
                    // The tick re-posts every second whether or not anything was shown, until
                    // release clears the handler.
                    scheduleDanMuTick(1 * 1000);
                    break;

                case MSG_SET_VIDEO_PATH:
                    // Retries with the stored URL and counts another attempt.
                    setVideoUrl(videoUrl);
                    break;

                case MSG_WATCH_TIME:
                    if (positionDirty) {
                        watchTime++;
                    }
                    scheduleWatchTimer();
                    break;

                case MSG_PAUSE_RETRY: {
                    // Each failed attempt runs all of pause()'s bookkeeping again.
                    if (!pause()) {
                        // 暂停失败时重新尝试，直到pause成功为止。
                        handler.sendEmptyMessageDelayed(MSG_PAUSE_RETRY, 100);
                    }
                    break;
                }

                default:
                    break;
            }
        }

        ;
    };

    /**
     * Applies a pending gesture seek only when pendingSeek is 0 or more, starting the player only
     * if play was requested, and always clears the seek values to -1 and hides the voice, light
     * and forward overlays.
     */
    private void finishGestureSeek() {
        L.debug(TAG, "手势快进操作");
        gestureSeekTarget = -1;
        seekFraction = -1;
        if (pendingSeek >= 0) {
            player.seekTo(pendingSeek);
            if (playRequested) {
                player.start();
            }
            positionDirty = true;
            setDanMuState(DANMU_STATUS_SEEK_COMPLETING);
            pendingSeek = -1;
        }
        controlView.setVoiceVisible(false);
        controlView.setLightVisible(false);
        controlView.setForwardVisible(false);
    }


    private void updateProgress() {
        // The bar moves only once duration is positive, but the time label always updates, and the
        // buffer percentage is multiplied by ten, so 45 becomes 450.
        long position = player.getCurrentPosition();
        long duration = player.getDuration();
        // 更新进度条
        if (duration > 0) {
            int pos = (int) position;
            controlView.setProgress(pos);
        }
        // 视频缓冲率
        controlView.setSecondaryProgress(player.getBufferPercentage() * 10);
        // 播放的时间数 00:00:00
        controlView.setPlayedTime((int) position);
    }

    /**
     * 显示弹幕
     */
    public void showDanMu(final CharSequence text) {
        showDanMu(text, false);
    }

    /**
     * @param text   弹幕内容
     * @param islive 是否直播弹幕
     */
    public void showDanMu(final CharSequence text, final boolean islive) {
        if (danMuView != null) {
            // Does nothing once release has nulled danMuView.
            danMuView.addStyledDanmaku(text, islive);
        }
    }

    /**
     * isPlaying ends true after PREPARE, SEEK and SHOW and false after PAUSE, HIDE and STOP, and
     * stays unchanged after SEEK_COMPLETING; any other code does nothing.
     */
    public void setDanMuState(int destStatus) {
        switch (destStatus) {
            case DANMU_STATUS_PAUSE:
                isPlaying = false;
                if (danMuView != null) {
                    danMuView.pause();
                }
                break;
            case DANMU_STATUS_SEEK:
                isPlaying = true;
                // SEEK resumes the overlay only when it is showing, so a hidden overlay stays
                // hidden.
                if (danMuView != null && danMuView.isShowing()) {
                    danMuView.resume();
                }
                break;
            case DANMU_STATUS_PREPARE:
                isPlaying = true;
                if (danMuView != null) {
                    danMuView.startDanmaku();
                }
                scheduleDanMuTick(0);
                break;
            case DANMU_STATUS_HIDE:
                isPlaying = false;
                if (danMuView != null) {
                    danMuView.hide();
                }
                break;
            case DANMU_STATUS_SHOW:
                isPlaying = true;
                if (danMuView != null) {
                    danMuView.show();
                }
                break;
            case DANMU_STATUS_STOP:
                isPlaying = false;
                if (danMuView != null) {
                    danMuView.stop();
                }
                break;
            case DANMU_STATUS_SEEK_COMPLETING:
                if (danMuView != null) {
                    danMuView.syncSeek();
                }
                break;
        }
    }

    private void scheduleDanMuTick(int delay) {
        // Replacing any queued tick keeps a single danmaku loop running.
        handler.removeMessages(MSG_DANMU_SHOW);
        handler.sendEmptyMessageDelayed(MSG_DANMU_SHOW, delay);
    }

    @Override
    public void onNetworkChanged(int type) {
        // Other type values do nothing, so a paused video stays paused until resume is called.
        switch (type) {
            // 无网络
            case NetworkUtil.NETWORK_NONE:
                ToastUtil.show("当前无网络，请检查网络状态");
                break;
            // 移动网络
            case NetworkUtil.NETWORK_MOBILE:
                // Switching to mobile data pauses playback and asks the host, unless mobile data
                // was already allowed.
                if (!mobileDataAllowed) {
                    pause();
                    if (callback != null) {
                        callback.onNotify(1);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置是否允许使用移动流量。
     */
    public void setMobileDataAllowed(boolean allow) {
        // Allowing resumes at once and disallowing pauses at once, so callers need no extra play
        // or pause call.
        if (allow) {
            mobileDataAllowed = true;
            resume();
        } else {
            mobileDataAllowed = false;
            pause();
        }
    }

    public void showNoNetworkError() {
        ToastUtil.show("没有网络连接，请检查网络状态");
        // The toast always shows, unlike showError, which skips empty text.
        setStatus(STATUS_ERROR);
    }

    public void showError(String error) {
        if (!TextUtils.isEmpty(error)) {
            ToastUtil.show(error);
        }
        setStatus(STATUS_ERROR);
    }

    public boolean isPlayingNow() {
        // Reads the player itself rather than currentStatus.
        return player != null && player.isPlaying();
    }

    public String getUrl() {
        return videoUrl;
    }

    public void setDanMuUrl(String url) {
        // Stored only for getDanMuUrl.
        danMuUrl = url;
    }

    public String getDanMuUrl() {
        return danMuUrl;
    }
}
