package com.garnetro.mizhi.view.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.remote.KarTunModel;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.common.receiver.NetBroadcastReceiver;
import com.garnetro.mizhi.view.common.widget.ijkplayer.IjkVideoPlayer;
import com.garnetro.util.L;
import com.garnetro.util.NetworkUtil;
import com.garnetro.util.ScreenUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * One instance receives callbacks from the media player, the network receiver and the play-count
 * model, so each listener method below runs against the same shared state fields.
 */
public class VideoPlayer extends FrameLayout implements KarTunModel.KarTunCallback, NetBroadcastReceiver.NetworkListener, IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnSeekCompleteListener {

    private static final String TAG = VideoPlayer.class.getSimpleName();

    private IjkVideoPlayer player;
    private VideoPlayControllerView controllerView;
    private VideoPlayDanMuView danMuView;

    private GestureDetector gestureDetector;
    /**
     * Read once in initAudio at construction; onScroll compares the touch-down x with half of this
     * width.
     */
    private int screenWidth;

    private AudioManager audioManager;
    private PlayerCallback playerCallback;
    private CompletionCallback completionCallback;
    // -1 表示手势开始时需要重新读取当前音量
    private int maxVolume, currentVolume = -1;

    /**
     * Assigned only inside setPlaybackState. The numeric values do not follow playback order, so
     * compare them only for equality.
     */
    private int playState = STATUS_IDLE;
    private static final int STATUS_ERROR = -1;
    private static final int STATUS_IDLE = 0;
    private static final int STATUS_BUFFERING = 2;
    private static final int STATUS_PREPARED = 1;
    private static final int STATUS_PLAYING = 3;
    private static final int STATUS_COMPLETED = 5;
    private static final int STATUS_PAUSE = 4;
    /**
     * Message codes for the Handler below.
     */
    private static final int UPDATE_PROGRESS = 21;
    private static final int HIDE_CONTROLLABAR = 22;
    private static final int PLAY_MESSAGE = 23;
    private static final int UPDATE_DANMU = 24;
    private static final int RELOAD_MESSAGE = 25;
    private static final int WATCH_VIDEO = 26;
    /**
     * Commands for handleControlEvent, separate from the Handler codes above.
     */
    private static final int DANMU_START = 1;
    private static final int DANMU_PAUSE = 2;
    private static final int DANMU_RESUME = 3;
    private static final int DANMU_HIDE = 4;
    private static final int DANMU_STOP = 5;
    private static final int DANMU_SHOW = 6;
    private static final int DANMU_SEEKTO = 7;

    private int videoType;
    /**
     * Player position in milliseconds, captured on error, buffering and pause, and reset to 0 on
     * completion.
     */
    private int savedPosition = 0;
    /**
     * A value of -1 means no gesture seek is pending. seekByGesture sets a millisecond target and
     * onGestureEnd applies it when it is 0 or more.
     */
    private int seekTarget = -1;
    private boolean isPlayerSupported;
    private boolean isControlsVisible;
    /**
     * Counts consecutive setVideoUrl calls made while the native libraries are unavailable.
     */
    private int retryCount = 0;
    /**
     * Whole seconds, incremented by the WATCH_VIDEO tick only while isPlaying is true. Nothing
     * here resets it, so it accumulates across every URL set on this instance.
     */
    private long watchTime = 0;
    private KarTunModel playCountLoader;
    private String videoId;
    /**
     * While true, mobile-data playback is held back and the host is asked through onRequestPlay.
     * setMobileDataAllowed(true) sets it to false.
     */
    private boolean isNetworkAllowed = true;
    /**
     * Read by the STATUS_PREPARED case. If false there, a freshly prepared video stays paused.
     */
    private boolean shouldAutoPlay = false;
    private boolean isPortrait;
    /**
     * isSeekOnDrag is never assigned in this class, so it stays false and the seek bar only seeks
     * when the drag is released.
     */
    private boolean isSeekOnDrag, isUserSeeking, isDanMuEnabled, hasWindowFocus, isFirst;
    private boolean isPlaying = false;
    /**
     * A value of -1 means the next brightness gesture reads its baseline from the window again.
     * onGestureEnd restores -1.
     */
    private float brightness = -1;
    /**
     * Key is the whole playback second as a decimal string, for example "12". The value is every
     * comment text to show during that second.
     */
    private Map<String, ArrayList<String>> danMuLog = new HashMap<String, ArrayList<String>>();
    private List<String> videoUrls = new ArrayList<String>();

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must be set before initViews, because inflation and the system-service lookups all go
        // through this field.
        this.context = context;
        initViews();
    }

    /**
     * initPlayer must run first, because bindListeners and initAudio use the player and
     * controllerView it looks up.
     */
    private void initViews() {
        initPlayer();
        loadLibraries();
        bindListeners();
        initAudio();
    }

    private void initPlayer() {
        // attachToRoot is true, so inflate returns this view, and findViewById on either viewGroup
        // or this finds the same children.
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.widget_videoplayer, this, true);
        player = (IjkVideoPlayer) viewGroup.findViewById(R.id.ijk_videoView);
        danMuView = (VideoPlayDanMuView) findViewById(R.id.danMuView);
        controllerView = (VideoPlayControllerView) findViewById(R.id.controllerView);
        RelativeLayout rlVideoplayer = (RelativeLayout) findViewById(R.id.rl_videoPlayer);
        rlVideoplayer.setClickable(true);

        // The danmu layer allows overlapping lines, merges duplicate texts, has no line limit and
        // scrolls at normal speed.
        danMuView.setStopOverlapping(false);
        danMuView.setDuplicateMergingEnabled(true);
        danMuView.setMaxLine(null);
        danMuView.setScrollSpeedFactor(1f);
    }


    /**
     * Catches Throwable rather than Exception, so a link failure while loading the native
     * libraries is also caught. isPlayerSupported then chooses between the playback path and the
     * retry path in setVideoUrl.
     */
    private void loadLibraries() {
        try {
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
            isPlayerSupported = true;
        } catch (Throwable e) {
            isPlayerSupported = false;
            ToastUtil.show("播放器暂不支持您的手机机型");
        }
    }

    /**
     * Besides the audio setup, this caches the screen width and the starting orientation.
     * maxVolume becomes the 100% point for adjustVolume.
     */
    private void initAudio() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        isPortrait = controllerView.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public void setVideoPlayerCallback(PlayerCallback playerCallback) {
        this.playerCallback = playerCallback;
    }

    private void bindListeners() {
        player.setOnPreparedListener(this);
        player.setOnInfoListener(this);
        player.setOnCompletionListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnInfoListener(this);
        player.setOnErrorListener(this);
        controllerView.setCallBack(new ControllerCallback());
        gestureDetector = new GestureDetector(context, new GestureListener());
        // Always returns true, so the controller consumes the whole touch sequence and the
        // ACTION_UP that ends a drag still reaches this listener.
        controllerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // 播放控制（加减快速播放）
                if (gestureDetector.onTouchEvent(event)) {
                    if (null != playerCallback) {
                        playerCallback.onTouchScreen();
                    }
                } else {
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        // An unconsumed ACTION_UP ends a drag. onGestureEnd applies any pending
                        // seek and clears the cached volume and brightness baselines.
                        case MotionEvent.ACTION_UP:
                            // 滑动结束
                            onGestureEnd();
                            break;
                        default:
                            break;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Only forwards the flag to the controller's danmu-visibility setter.
     */
    public void setLocked(boolean visible) {
        controllerView.setDanmuVisible(visible);
    }

    private Context context;

    /**
     * 视频类型，用于区分播放统计：1 material，2 opus，3 mix
     *
     * @param videoType
     */
    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    @Override
    public void onKarTun() {
        // Called back by the KarTunModel created in reportPlayCount, and passes the context and a
        // fixed key to MobclickAgent.a.
        MobclickAgent.a(context, "video_kartun_num");
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public long getWatchTime() {
        return watchTime;
    }

    public void setIsFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }

    /**
     * Starts the self-rescheduling one-second WATCH_VIDEO loop. setVideoUrl removes any pending
     * tick first, so only one loop runs.
     */
    private void scheduleWatchTick() {
        handler.sendEmptyMessage(VideoPlayer.WATCH_VIDEO);
    }

    public void setVideoUrl(List<String> urlList) {
        L.error(TAG, " isFirst: " + isFirst);
        // An empty list puts the player into the error state with a toast and stops here.
        if (urlList.size() <= 0) {
            showErrorAndStop("视频被黑子移走了");
            return;
        }
        handler.removeMessages(WATCH_VIDEO);
        scheduleWatchTick();
        // The list is kept for RELOAD_MESSAGE retries and for the empty-list check in play(). Only
        // its first entry is handed to the player.
        this.videoUrls = urlList;
        if (isPlayerSupported) {
            try {
                player.setVideoPath(urlList.get(0));
            } catch (Exception ex) {
                showErrorAndStop("播放错误，请稍后再试");
            }
            shouldAutoPlay = UserSession.isWifiAutoPlay();
            // Auto-play needs the user's auto-play setting and isFirst to be false. The controller
            // bar is then scheduled to hide after 3000 ms.
            if (shouldAutoPlay && !isFirst) {
                setPlayStatus(true);
                controllerView.setProgressVisible(true);
                startPlayback();
                handler.removeMessages(HIDE_CONTROLLABAR);
                handler.sendMessageDelayed(handler.obtainMessage(HIDE_CONTROLLABAR), 3000);
            } else {
                pause();
            }
            // A successful pass resets the unsupported-library retry counter.
            retryCount = 0;
        } else {
            // isPlayerSupported is set only at construction, so each RELOAD_MESSAGE 300 ms later
            // re-enters this branch. Calls 1 to 7 schedule another reload, and call 8 pushes the
            // count to 8, shows a toast, resets it to 0 and schedules nothing more.
            retryCount++;
            if (retryCount > 7) {
                ToastUtil.show("播放器暂不支持您的手机机型");
                retryCount = 0;
            } else {
                if (UserSession.isWifiAutoPlay()) {
                    setPlayStatus(true);
                    controllerView.setProgressVisible(true);
                }
                handler.removeMessages(RELOAD_MESSAGE);
                handler.sendEmptyMessageDelayed(RELOAD_MESSAGE, 300);
            }
        }
    }

    public void setDanMuLog(Map<String, ArrayList<String>> danMuLog) {
        // Copies the entries into the field's own map, so replacing or removing keys in the
        // caller's map later has no effect. The list values themselves are shared.
        this.danMuLog.clear();
        this.danMuLog.putAll(danMuLog);
    }

    public void setTitle(String mvTitle) {
        controllerView.setTitle(mvTitle);
    }

    public void setTouchEnabled(boolean touchEnabled) {
        controllerView.setSpeakVisible(touchEnabled);
    }

    /**
     * Marks auto-play as wanted, so a later STATUS_PREPARED does not pause for that reason. The
     * controller's play-button state then decides between play and pause, which is why callers set
     * that state before calling this.
     */
    private void startPlayback() {
        shouldAutoPlay = true;
        if (!NetworkUtil.isNetworkAvailable(context)) {
            showNoNetworkToast();
            return;
        }
        if (!controllerView.getPlayStatus()) {
            pause();
        } else {
            // Before preparation (still idle), the loading indicator is shown while the player
            // starts.
            if (playState == STATUS_IDLE) {
                controllerView.setProgressVisible(true);
            }
            play();
        }
    }

    /*
    * 播放
    * */
    public void play() {
        if (videoUrls.size() == 0) {
            showErrorAndStop("");
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(context)) {
            showNoNetworkToast();
            return;
        }
        if (isPlaybackBlocked()) {
            return;
        }
        player.start();
        isPlaying = true;
        setPlaybackState(STATUS_PLAYING);
        L.error(TAG, " play: STATUS_PLAYING");
    }

    public void autoStart() {
        if (UserSession.isWifiAutoPlay()) {
            play();
        } else {
            pause();
        }
    }

    /**
     * Used by the reload button. After the same network and mobile-data checks, it clears the
     * error view and posts PLAY_MESSAGE after 300 ms. Removing the pending message first folds
     * repeated taps into one reopen.
     */
    private void delayedPlay() {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            showNoNetworkToast();
            return;
        }
        if (isPlaybackBlocked()) {
            return;
        }
        controllerView.setErrorVisible(false);
        controllerView.setProgressVisible(true);
        handler.removeMessages(PLAY_MESSAGE);
        handler.sendEmptyMessageDelayed(PLAY_MESSAGE, 300);
    }

    /**
     * The button state is set first. STATUS_PAUSE then records the position and pauses the danmu
     * layer.
     */
    public void pause() {
        setPlayStatus(false);
        player.pause();
        isPlaying = false;
        setPlaybackState(STATUS_PAUSE);
    }

    public int getCurrentStatus() {
        return playState;
    }

    /**
     * Returns whole seconds, truncated. For example, 65,800 ms gives 65. It returns 0 while idle
     * or completed.
     */
    public int getCurrentPosition() {
        int current = 0;
        if (player != null && playState != STATUS_IDLE && playState != STATUS_COMPLETED) {
            current = player.getCurrentPosition();
        }
        current /= 1000;
        return current;
    }

    /**
     * Same state guard as getCurrentPosition, but returns milliseconds without dividing.
     */
    public long getCurrentTime() {
        long time = 0;
        if (player != null && playState != STATUS_IDLE && playState != STATUS_COMPLETED) {
            time = player.getCurrentPosition();
        }
        return time;
    }

    /**
     * 设置播放的状态
     *
     * @param state 播放状态有：失败(-1)，就绪(1)，缓冲(2)，播放中(3)，暂停(4)，完成(5)
     */
    private void setPlaybackState(int state) {
        // The STATUS_PREPARED and STATUS_PLAYING cases can recurse with STATUS_PAUSE, so playState
        // may end as PAUSE even though a different state was requested.
        playState = state;
        switch (playState) {
            case STATUS_ERROR:
                savedPosition = player.getCurrentPosition();         //暂停的播放位置

                controllerView.setProgressVisible(false);
                controllerView.setErrorVisible(true);
                controllerView.setReplayVisibility(View.GONE);
                player.pause();
                isPlaying = false;
                // A timeout of 0 keeps the controls up with no auto-hide. The progress loop is
                // stopped right after.
                showControls(0);
                syncPlayStatus();
                handler.removeMessages(UPDATE_PROGRESS);
                break;
            case STATUS_PREPARED:
                int duration = player.getDuration();
                controllerView.setTotalTime(duration);
                controllerView.setProgressVisible(true);
                controllerView.setErrorVisible(false);
                // DANMU_START sets the danmu flag and starts the per-second lookup at once, even
                // if the branch below then pauses.
                handleControlEvent(DANMU_START);
                isPlaying = true;
                // The prepared video stays paused unless the window has focus, isFirst is false
                // and shouldAutoPlay is true. For example, setVideoUrl with auto-play off leaves
                // shouldAutoPlay false, so the video stops here.
                if (!hasWindowFocus || isFirst || !shouldAutoPlay) {
                    player.pause();
                    setPlayStatus(false);
                    isPlaying = false;
                    setPlaybackState(STATUS_PAUSE);
                }
                break;
            case STATUS_PLAYING:
                // Playing is honoured only with window focus and isFirst false. Otherwise the
                // player is paused and the state becomes PAUSE.
                if (hasWindowFocus && !isFirst) {
                    controllerView.setProgressVisible(false);
                    controllerView.setErrorVisible(false);
                    setPlayStatus(true);
                    controllerView.setReplayVisibility(View.GONE);
                    if (null != danMuView) {
                        handleControlEvent(DANMU_RESUME);
                    }
                } else {
                    player.pause();
                    isPlaying = false;
                    setPlaybackState(STATUS_PAUSE);
                }
                break;
            case STATUS_BUFFERING:
                savedPosition = player.getCurrentPosition();
                controllerView.setProgressVisible(true);
                controllerView.setErrorVisible(false);
                controllerView.setReplayVisibility(View.GONE);  // 流缓冲
                handleControlEvent(DANMU_PAUSE);
                break;
            case STATUS_COMPLETED:
                controllerView.setProgressVisible(false);
                controllerView.setErrorVisible(false);
                handler.removeMessages(UPDATE_PROGRESS);
                // The restart position is reset, the play button switches to the replay image, and
                // the controls stay visible without auto-hide.
                savedPosition = 0;
                syncPlayStatus();       //显示暂停的播放/播放 ，点击切换播放暂停状态
                controllerView.setPlayBackGround("replay");
                showControls(0);
                break;
            case STATUS_PAUSE:
                savedPosition = player.getCurrentPosition();         //暂停的播放位置
                controllerView.setProgressVisible(false);
                controllerView.setErrorVisible(false);
                controllerView.setReplayVisibility(View.GONE);  // 播放暂停
                handleControlEvent(DANMU_PAUSE);
                break;
            default:
                break;
        }
    }

    /**
     * Called from onError. It does nothing without a network, a videoId or any URL. The
     * KarTunModel is created lazily, with this as its callback, and reused on later errors.
     */
    private void reportPlayCount() {
        //检查网络状态
        if (!NetworkUtil.isNetworkAvailable(context)) {
            return;
        }
        if (TextUtils.isEmpty(videoId)) {
            // 视频的id为空，不上报数据
            return;
        }
        if (videoUrls.size() > 0) {  // 视频地址不为0，上报数据
            if (playCountLoader == null) {
                playCountLoader = new KarTunModel(this);
            }
            playCountLoader.checkKarTun(videoId);
        }
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // The state update comes first, so the total duration is on the controller before the
        // counts go out.
        setPlaybackState(STATUS_PREPARED);
        reportPlayEvents();
        L.error("testMedia", "onPrepared");

    }

    /**
     * Always sends one general key, plus one extra key for videoType 1, 2 or 3. Any other type
     * sends only the general key.
     */
    private void reportPlayEvents() {
        MobclickAgent.a(context, "video_play_num");
        // 上报统计 ，播放的视频分别统计
        switch (videoType) {
            case 1:
                MobclickAgent.a(context, "material_play_num");
                break;
            case 2:
                MobclickAgent.a(context, "opus_play_num");
                break;
            case 3:
                MobclickAgent.a(context, "mix_play_num");
                break;
        }
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {

    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        // The callback runs before playState becomes COMPLETED, so getCurrentStatus inside it
        // still returns the previous state.
        if (completionCallback != null) {
            completionCallback.onPlayCompleted();
        }
        setPlaybackState(STATUS_COMPLETED);
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {

    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        L.error("testMedia", "onInfo:" + what);
        long startTime = System.currentTimeMillis();
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                // 播放器开始缓冲
                long currentTimeMillis = System.currentTimeMillis();
                setPlaybackState(STATUS_BUFFERING);
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                // 缓冲结束
                setPlaybackState(STATUS_PLAYING);
                if (System.currentTimeMillis() - startTime > 3000) {
                    onStallEnd();
                }
                break;
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                // 视频开始渲染
                setPlaybackState(STATUS_PLAYING);
                if (System.currentTimeMillis() - startTime > 3000) {
                    onStallEnd();
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void onStallEnd() {

    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        L.error("testMedia", "onError:" + what);
        // Shows the error view and stops the progress loop, then tries the play-count check.
        setPlaybackState(STATUS_ERROR);
        reportPlayCount();
        return false;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation is tracked from the new configuration, and the layout size follows it in
        // applyLayoutParams.
        isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        setScaleType("fitXY");
        applyLayoutParams(newConfig);
    }

    public boolean isPortrait() {
        return isPortrait;
    }

    /**
     * The params built here are RelativeLayout.LayoutParams, so the parent is expected to be a
     * RelativeLayout. Portrait height is width * 9 / 16 with integer division, so a width of 1080
     * gives 607.
     */
    private void applyLayoutParams(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {    //切换横屏
            setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            requestLayout();
            invalidate();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            setLayoutParams(new RelativeLayout.LayoutParams(ScreenUtil.getScreenWidth(context), ScreenUtil.getScreenWidth(context) * 9 / 16));
            requestLayout();
            invalidate();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Read by the STATUS_PREPARED and STATUS_PLAYING cases, which pause instead of playing
        // while focus is missing.
        this.hasWindowFocus = hasWindowFocus;
        L.error(TAG, "hasWindowFocus: " + hasWindowFocus);
    }

    /**
     * Pauses without touching playState or the play button, so resume can restart from the button
     * state. The danmu and watch loops keep ticking, but the cleared flags keep them idle.
     */
    public void stopPlayback() {
        player.pause();
        isPlaying = false;

        handleControlEvent(DANMU_PAUSE);
        handler.removeMessages(HIDE_CONTROLLABAR);
        handler.removeMessages(UPDATE_PROGRESS);
    }

    public void resume() {
        L.error(TAG, "onResume hasWindowFocus:" + hasWindowFocus);
        // Focus is forced to true before startPlayback, so the PREPARED and PLAYING gates do not
        // pause again right away. The listener registered here is removed by
        // unregisterNetReceiver.
        hasWindowFocus = true;
        NetBroadcastReceiver.addListener(this);
        L.error(TAG, "playStatus:" + controllerView.getPlayStatus());
        // If the button shows playing, playback restarts and the controls hide after 3000 ms.
        // Otherwise they stay visible.
        if (controllerView.getPlayStatus()) {    //未暂停
            startPlayback();
            showControls(3000);
        } else {
            showControls(0);
        }
    }

    public void unregisterNetReceiver() {
        NetBroadcastReceiver.removeListener(this);
    }

    public void release() {
        // Clearing every message first stops all Handler loops, so no queued job touches the
        // player after it is stopped.
        handler.removeCallbacksAndMessages(null);
        player.stopPlaybackAsync();
        danMuView.release();
    }

    /**
     * 设置播放按钮的状态
     */
    private void setPlayStatus(boolean play) {
        if (play) {
            controllerView.setPlayStatus(true);
        } else {
            controllerView.setPlayStatus(false);
        }
    }

    //检查播放按钮的方法（控制面板）
    private void syncPlayStatus() {
        // Changes the button only when it disagrees with the player's actual isPlaying result.
        if (player.isPlaying() && !controllerView.getPlayStatus()) {
            setPlayStatus(true);
        } else if (!player.isPlaying() && controllerView.getPlayStatus()) {
            setPlayStatus(false);
        }
    }

    public void setScaleType(String scaleType) {
    }

    /**
     * new Handler() binds to the looper of the thread that builds this view, so each job below
     * runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_PROGRESS:
                    updateProgress();
                    // Reschedules every 1000 ms only while the controls are visible and no
                    // seek-bar drag is active. hideControls and showControls remove the pending
                    // refresh.
                    if (!isUserSeeking && isControlsVisible) {
                        msg = obtainMessage(UPDATE_PROGRESS);
                        sendMessageDelayed(msg, 1000);
                    }
                    break;
                case HIDE_CONTROLLABAR:
                    hideControls(false);
                    break;
                case PLAY_MESSAGE:
                    player.openVideo();
                    isPlaying = true;
                    setPlayStatus(true);
                    controllerView.setProgressVisible(true);
                    if (playerCallback != null) {
                        playerCallback.onPlayToggle();
                    }
                    break;
                // Looks up the whole current second, for example 12,400 ms as "12", and shows
                // every text stored for it. The loop reschedules itself even while disabled, and
                // only release or scheduleDanMuLoop clear it.
                case UPDATE_DANMU:
                    if (isDanMuEnabled && player.isPlaying()) {
                        String currentTime = Integer.toString(player.getCurrentPosition() / 1000);
                        if (danMuLog.containsKey(currentTime)) {
                            // 当前秒数对应的所有弹幕
                            List<String> danMu = danMuLog.get(currentTime);
                            for (String singleDanMu : danMu) {
                                showDanMu(singleDanMu);
                            }
                        }
                    }
                    scheduleDanMuLoop(1000);
                    break;
                case RELOAD_MESSAGE:
                    // Retry path for unsupported libraries: re-enters setVideoUrl with the stored
                    // list.
                    setVideoUrl(videoUrls);
                    break;
                case WATCH_VIDEO:
                    if (isPlaying) {
                        watchTime++;
                    }
                    sendEmptyMessageDelayed(WATCH_VIDEO, 1000);
                    break;
            }

        }
    };

    // 根据当前播放位置更新进度条位置
    private void updateProgress() {
        // Skipped during a seek-bar drag, so the thumb is not pulled back while the user moves it.
        if (isUserSeeking) {
            return;
        }
        long position = player.getCurrentPosition();
        long duration = player.getDuration();
        if (duration > 0) {
            controllerView.setProgress((int) position);
        }
        int percent = player.getBufferPercentage();
        // The buffer percent is scaled by 10, so 45% becomes 450.
        controllerView.setSecondaryProgress((percent * 10));
        controllerView.setPlayedTime((int) position);
    }

    /**
     * delta is a fraction of the player width. The range is at most 100 s, or the time left if
     * shorter. At 30,000 ms of 200,000 ms, delta 0.5 gives 50,000 and a target of 80,000. Delta
     * -0.5 gives -50,000, which is clamped to target 0 with a shown delta of -30,000.
     */
    private void seekByGesture(float delta) {
        long currentPosition = player.getCurrentPosition();
        long duration = player.getDuration();
        long detalPosition = (long) (Math.min(100000, duration - currentPosition) * delta);
        seekTarget = (int) (detalPosition + currentPosition);
        if (seekTarget > duration) {
            seekTarget = (int) duration;
        } else if (seekTarget <= 0) {
            seekTarget = 0;
            detalPosition = -currentPosition;
        }
        int showDelta = (int) detalPosition / 1000;
        // The indicator appears only once the shown change reaches one whole second. The seek
        // itself waits for onGestureEnd.
        if (showDelta != 0) {
            controllerView.setForwardVisible(true);
            controllerView.setPlayedTime(seekTarget);
        }
    }

    /**
     * The baseline is read once per gesture, because onScroll passes the total distance since
     * touch-down. A window value of 0 or below, including the override-none value -1, starts from
     * 0.5. For example, 0.5 plus a 0.3 upward drag gives 0.8, clamped to 0.01 to 1.0 and shown as
     * 80.
     */
    private void adjustBrightness(float delta) {
        if (brightness < 0) {
            brightness = ((Activity) context).getWindow().getAttributes().screenBrightness;
            if (brightness <= 0.00f) {
                brightness = 0.50f;
            } else if (brightness < 0.01f) {
                brightness = 0.01f;
            }
        }
        controllerView.setLightVisible(true);
        WindowManager.LayoutParams layoutParams = ((Activity) context).getWindow().getAttributes();
        layoutParams.screenBrightness = brightness + delta;
        if (layoutParams.screenBrightness > 1.0f) {
            layoutParams.screenBrightness = 1.0f;
        } else if (layoutParams.screenBrightness < 0.01f) {
            layoutParams.screenBrightness = 0.01f;
        }
        controllerView.setLight((int) (layoutParams.screenBrightness * 100));
        ((Activity) context).getWindow().setAttributes(layoutParams);
    }

    /**
     * Same per-gesture baseline pattern as brightness. With maxVolume 15, delta 0.3 gives (int)
     * 4.5 = 4, so 7 becomes 11, shown as 73%. Flags 0 set the stream volume without the system
     * volume UI.
     */
    private void adjustVolume(float delta) {
        if (currentVolume == -1) {
            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (currentVolume < 0) {
                currentVolume = 0;
            }
        }
        int deltaVolume = (int) (maxVolume * delta);
        int index = deltaVolume + currentVolume;
        if (index > maxVolume) {
            index = maxVolume;
        } else if (index < 0) {
            index = 0;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
        int volumePercent = (int) (index * 1.0 / maxVolume * 100);
        controllerView.setVoiceVisible(true);
        controllerView.setVoice(volumePercent);
    }


    public void hideControls(boolean force) {
        // force hides even when the flag already says hidden. The progress loop stops either way.
        if (force || isControlsVisible) {
            handler.removeMessages(UPDATE_PROGRESS);
            controllerView.setControllerVisible(false);
            isControlsVisible = false;
        }
    }

    /**
     * Restarts the progress loop at once. A timeout of 0 means stay visible, and any other value
     * posts a single HIDE_CONTROLLABAR after that many milliseconds.
     */
    public void showControls(int timeout) {
        handler.removeMessages(UPDATE_PROGRESS);
        if (!isControlsVisible) {
            isControlsVisible = true;
        }
        controllerView.setControllerVisible(true);
        handler.removeMessages(UPDATE_PROGRESS);
        handler.sendEmptyMessage(UPDATE_PROGRESS);
        handler.removeMessages(HIDE_CONTROLLABAR);
        if (timeout != 0) {
            handler.removeMessages(HIDE_CONTROLLABAR);
            handler.sendMessageDelayed(handler.obtainMessage(HIDE_CONTROLLABAR), timeout);
        }
    }

    /**
     * Clears both baselines so the next drag reads fresh values. A pending gesture seek is applied
     * and playback resumed without changing playState, then seekTarget returns to -1.
     */
    private void onGestureEnd() {
        currentVolume = -1;
        brightness = -1f;
        if (seekTarget >= 0) {  // 待播放  seekTo 调到待播放时间
            player.seekTo(seekTarget);
            player.start();
            isPlaying = true;
            handleControlEvent(DANMU_SEEKTO);
            seekTarget = -1;
        }
        controllerView.setVoiceVisible(false);
        controllerView.setLightVisible(false);
        controllerView.setForwardVisible(false);
    }

    //  显示一个普通的弹幕
    public void showDanMu(CharSequence danMu) {
        showDanMu(danMu, false);
    }

    /**
     * isTouchDown is set on each down event, so the first scroll step of a gesture fixes its
     * direction and screen side until the next touch.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private boolean isTouchDown;
        private boolean isHorizontalScroll;
        private boolean isRightSide;

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (isControlsVisible) {
                hideControls(false);
            } else {
                showControls(3000);
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Flips the button to the opposite of the current state, then startPlayback acts on
            // the button.
            if (playState == STATUS_PAUSE) {
                setPlayStatus(true);
            } else {
                setPlayStatus(false);
            }
            startPlayback();
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            isTouchDown = true;
            return super.onDown(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            float x1 = e1.getX();
            float y1 = e1.getY();
            float x2 = e2.getX();
            float y2 = e2.getY();
            float detalX = x1 - x2;
            float detalY = y1 - y2;
            if (isTouchDown) {
                // Direction is decided from the first step's distances alone.
                isHorizontalScroll = Math.abs(distanceX) >= Math.abs(distanceY);
                isRightSide = x1 > 0.5f * screenWidth;
                isTouchDown = false;
            }
            if (isHorizontalScroll) {
                // x1 - x2 is negative when dragging right, so the negation makes a rightward drag
                // seek forward.
                seekByGesture(-(detalX / player.getWidth()));
            } else {
                // y1 - y2 is positive when dragging up, so an upward drag raises the volume (right
                // half) or the brightness (left half).
                float percent = detalY / player.getHeight();
                if (isRightSide) {
                    adjustVolume(percent);
                } else {
                    adjustBrightness(percent);
                }
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    public void showDanMu(CharSequence danMu, boolean isLive) {
        danMuView.addStyledDanmaku(danMu, isLive);
    }

    /**
     * isDanMuEnabled gates the per-second lookup in the Handler. RESUME resumes the layer only
     * when it reports it can, and SEEKTO leaves the flag unchanged.
     */
    public void handleControlEvent(int command) {
        switch (command) {
            case DANMU_START:
                isDanMuEnabled = true;
                danMuView.start();
                scheduleDanMuLoop(0);
                break;
            case DANMU_PAUSE:
                isDanMuEnabled = false;
                danMuView.pause();
                break;
            case DANMU_RESUME:
                isDanMuEnabled = true;
                if (danMuView.canResume()) {
                    danMuView.resume();
                }
                break;
            case DANMU_HIDE:
                isDanMuEnabled = false;
                danMuView.hide();
                break;
            case DANMU_STOP:
                isDanMuEnabled = false;
                danMuView.stop();
                break;
            case DANMU_SHOW:
                isDanMuEnabled = true;
                danMuView.show();
                break;
            case DANMU_SEEKTO:
                danMuView.onSeek();
                break;
            default:
                break;
        }
    }

    private void scheduleDanMuLoop(int delay) {
        // Removing first keeps at most one pending UPDATE_DANMU, so calling this again restarts
        // the timer instead of doubling the loop.
        handler.removeMessages(UPDATE_DANMU);
        handler.sendEmptyMessageDelayed(UPDATE_DANMU, delay);
    }

    /**
     * Returns true only on mobile data while isNetworkAllowed is true and a callback is set, after
     * asking the host with onRequestPlay(1). With no network it only shows a toast and returns
     * false, and play and delayedPlay have already stopped before that case.
     */
    public boolean isPlaybackBlocked() {
        if (!NetworkUtil.isNetworkAvailable(context)) {

            ToastUtil.show("请检查网络设置");
        } else if (NetworkUtil.isMobileNetwork(context)) {

            if (isNetworkAllowed && playerCallback != null) {
                playerCallback.onRequestPlay(1);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onNetworkChanged(int state) {
        switch (state) {
            case NetworkUtil.NETWORK_NONE:
                ToastUtil.show("当前无网络，请检查网络状态");
                break;
            case NetworkUtil.NETWORK_MOBILE:
                if (isNetworkAllowed) {
                    setPlayStatus(false);
                    pause();

                    if (null != playerCallback) {
                        playerCallback.onRequestPlay(1);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 切换还是暂停(在网络变化以后)
     *
     * @param allowed 当前网络更变以后 要回调点击的状态
     */
    public void setMobileDataAllowed(boolean allowed) {
        // Allowing mobile data clears the prompt flag, so later checks stop asking until this is
        // called with false, then starts playing. Refusing re-arms the prompt and pauses.
        if (allowed) {
            isNetworkAllowed = false;
            setPlayStatus(true);
            startPlayback();

            // 点击开始播放
        } else {
            isNetworkAllowed = true;
            pause();  // 手机网络更变提示用户，手动点击继续
        }
    }

    /**
     * 无网络连接时显示<p/>
     * See {@link #STATUS_ERROR}.
     */
    public void showNoNetworkToast() {
        ToastUtil.show("没有网络连接，请检查网络状态");
        // The error state shows the error view and keeps the controls visible.
        setPlaybackState(STATUS_ERROR);
    }

    /**
     * 显示错误 <p/>
     * See {@link #STATUS_ERROR}.
     */
    public void showErrorAndStop(String hint) {
        // An empty hint skips the toast, as in play()'s empty-list path.
        if (!TextUtils.isEmpty(hint)) {
            ToastUtil.show(hint);
        }
        setPlaybackState(STATUS_ERROR);
    }

    // 获取当前播放视频的总时长
    public long getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    // 获取当前播放位置（毫秒）
    public long getCurTime() {
        // Unlike getCurrentTime, this reads the position in every state.
        return player != null ? player.getCurrentPosition() : 0;
    }

    /**
     * Routes controller events. Each click forwards to the PlayerCallback method called in its
     * body, and only when a callback is set.
     */
    private class ControllerCallback implements VideoPlayControllerView.VideoPlayCallback {

        @Override
        public void onPlayToggle() {
            startPlayback();
        }

        @Override
        public void onDanmuToggle(boolean show) {
            if (show) {
                handleControlEvent(DANMU_SHOW);
            } else {
                handleControlEvent(DANMU_STOP);
            }
        }

        @Override
        public void onSpeakClick() {
            if (playerCallback != null) {
                playerCallback.onLockClick();
            }
        }

        @Override
        public void onShareClick() {
            if (playerCallback != null) {
                playerCallback.onBackClick();
            }
        }

        @Override
        public void onThumbClick() {
            if (playerCallback != null) {
                playerCallback.onDownloadClick();
            }
        }

        @Override
        public void onReloadClick() {
            // 重试播放
            delayedPlay();
        }

        @Override
        public void onBackClick() {
            if (playerCallback != null) {
                playerCallback.onNextClick();
            }
        }

        @Override
        public void onFullscreenClick() {
            if (playerCallback != null) {
                playerCallback.onPrevClick();
            }
        }

        @Override
        public void onReplayClick() {
            // After playback starts, the controls are shown with timeout 0, so they stay up.
            startPlayback();
            onAutoHide(0);
        }

        @Override
        public void onSeekProgress(SeekBar seekBar, int progress, boolean fromUser) {
            // While dragging, only the time label follows the thumb, because isSeekOnDrag stays
            // false.
            if (fromUser) {
                L.error(TAG, "onProgressChanges  progress:" + progress);
                controllerView.setPlayedTime(progress);
                if (isSeekOnDrag) {
                    player.seekTo(progress);
                    player.start();
                    isPlaying = true;
                }
            }
        }

        @Override
        public void onStartSeek(SeekBar seekBar) {
            isUserSeeking = true;
            // 3600000 ms keeps the controls up for an hour, so they stay visible throughout the
            // drag. The progress loop is stopped so it does not move the thumb.
            showControls(3600000);
            handler.removeMessages(UPDATE_PROGRESS);
        }

        @Override
        public void onStopSeek(SeekBar seekBar) {
            Log.e("onStopTrackingTouch", "----seek  seekBar---progress:" + seekBar.getProgress());
            if (!isSeekOnDrag) {
                // The bar value is in milliseconds, since setProgress receives the position in
                // milliseconds. The target is applied and cleared at once.
                seekTarget = seekBar.getProgress();
                player.seekTo(seekTarget);
                player.start();
                seekTarget = -1;
                isPlaying = true;
            }
            Log.e("onStopTrackingTouch", "----seek  IjkVideoView----getCurrentPosition:" + player.getCurrentPosition());
            // Clearing the drag flag lets the progress loop reschedule again. showControls posts
            // an immediate refresh, but the remove-and-delay below pushes the first refresh to
            // 1000 ms later.
            isUserSeeking = false;
            showControls(3000);
            handleControlEvent(DANMU_SEEKTO);
            handler.removeMessages(UPDATE_PROGRESS);
            handler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 1000);
        }

        @Override
        public void onAutoHide(int timeout) {
            showControls(timeout);
        }
    }

    // 视频播放完成的回调
    public void setVideoPlayCompletionCallback(CompletionCallback completionCallback) {
        this.completionCallback = completionCallback;
    }

    /**
     * Receives only the end of playback, called from onCompletion before the state change.
     */
    public interface CompletionCallback {
        void onPlayCompleted();
    }

    /**
     * Host hooks. onRequestPlay is always called here with the argument 1.
     */
    public interface PlayerCallback {

        void onBackClick();

        void onDownloadClick();

        void onLockClick();

        // 控制隐藏
        void onTouchScreen();

        void onRequestPlay(int num);

        void onPlayToggle();

        void onNextClick();

        void onPrevClick();

    }
}
