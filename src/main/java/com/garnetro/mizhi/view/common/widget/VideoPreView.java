/*
 * Embeds an ijkplayer video view in a FrameLayout with a play/pause checkbox, seek bar, time
 * labels, loading, error and replay overlays, and a button that opens RecordActivity for the
 * current preview id. A URL given to playUrl or setVideoUrl reaches the player through delayed
 * uiHandler messages. Every player callback passes through changeStatus, which sets the overlays
 * and starts or stops the once-a-second progress loop. Taps go through handlePlayClick, which
 * starts or pauses, and a start may stop at a mobile-data warning dialog instead.
 * registerNetReceiver and unregisterNetReceiver attach and detach the network listener, and
 * releasePlayer frees the player and drops every pending message.
 */
package com.garnetro.mizhi.view.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.remote.KarTunModel;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.mizhi.view.common.dialog.DataWarningDialog;
import com.garnetro.mizhi.view.common.receiver.NetBroadcastReceiver;
import com.garnetro.mizhi.view.common.widget.ijkplayer.IjkVideoView;
import com.garnetro.mizhi.view.dialog.DialogActions;
import com.garnetro.mizhi.view.dub.activity.RecordActivity;
import com.garnetro.util.L;
import com.garnetro.util.NetworkUtil;
import com.garnetro.util.TimeFormatUtil;
import com.umeng.analytics.MobclickAgent;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoPreView extends FrameLayout implements KarTunModel.KarTunCallback, NetBroadcastReceiver.NetworkListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener {
    private static final String TAG = VideoPreView.class.getSimpleName();

    public interface CloseCallback {
        void onClose();
    }

    private IjkVideoView videoView;
    private TextView playedTimeView;
    private TextView totalTimeView;
    private TextView toMixView;
    private RelativeLayout closeLayout;
    private RelativeLayout progressLayout;
    private RelativeLayout videoContainer;
    private SeekBar seekBar;
    private CheckBox playCheckBox;
    private RelativeLayout errorLayout;
    private Button reloadButton;
    private ImageView rePlayButton;
    private CloseCallback callback;
    private Dialog dialog;
    private Context context;

    private int videoType;
    private String previewId;
    private KarTunModel presenter;
    /**
     * Stays 0 until the first call to changeStatus; the other values are listed at changeStatus.
     * handlePlayClick shows the spinner only while it is still 0.
     */
    private int status = 0;

    /**
     * Last URL handed to playUrl or setVideoUrl. requestVideoUrl, message 22 and startPlayback all
     * refuse to proceed while it is empty.
     */
    private String url;

    /**
     * Counts consecutive setVideoUrl calls made while the native player is unavailable. It resets
     * to 0 on success or after the eighth try.
     */
    private int retryCount = 0;

    /**
     * Seconds counted by the message-26 tick, raised only while playing is true; read through
     * getWatchTime.
     */
    private long watchTime = 0;

    private String defaultTime = "00:00";

    /**
     * True while the user holds the seek bar thumb. This stops updateProgress from moving the bar
     * under the finger and stops the progress loop from rescheduling itself.
     */
    private boolean seeking;
    private boolean prepared;
    /**
     * Set once in initPlayer from whether the native libraries loaded; setVideoUrl checks it
     * before touching the player.
     */
    private boolean playerAvailable = false;
    /**
     * Tracks whether playback was asked to run. Start paths set it, pause paths clear it, and the
     * watch-time tick counts only while it is true.
     */
    private boolean playing;

    private int totalTime;

    /**
     * When true, starting on a mobile network is blocked and the data warning dialog is shown
     * instead. It starts as the negation of MyApplication.debugOverride, which the dialog's
     * confirm sets to true, so views built after a confirm start with the warning off.
     */
    private boolean mobileAllowed = !MyApplication.debugOverride;

    public VideoPreView(Context context) {
        this(context, null);
    }

    public VideoPreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // Inflation also wires the listeners and loads the native player, so every constructor
        // leaves the view ready for setVideoUrl.
        inflateLayout();
    }

    public View inflateLayout() {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_preview, this, true);
        // The order matters: bindListeners and initPlayer use the views looked up here.
        findViews(view);
        bindListeners();
        initPlayer();
        return view;
    }

    private void findViews(View view) {
        videoView = (IjkVideoView) view.findViewById(R.id.ijk_videoView);
        videoContainer = (RelativeLayout) view.findViewById(R.id.rl_ijk_videoView);
        playedTimeView = (TextView) view.findViewById(R.id.tv_played_time);
        totalTimeView = (TextView) view.findViewById(R.id.tv_total_time);
        toMixView = (TextView) view.findViewById(R.id.tv_toMix2);
        seekBar = (SeekBar) view.findViewById(R.id.sk_playing_vertical);
        progressLayout = (RelativeLayout) view.findViewById(R.id.rl_progress);
        closeLayout = (RelativeLayout) view.findViewById(R.id.rl_close);
        playCheckBox = (CheckBox) view.findViewById(R.id.cb_videoView_play);
        errorLayout = (RelativeLayout) view.findViewById(R.id.rl_loadError);
        reloadButton = (Button) view.findViewById(R.id.btn_reLoad);
        rePlayButton = (ImageView) view.findViewById(R.id.cb_videoView_rePlay);
    }

    private void bindListeners() {
        // The player reports preparation, info, completion and errors back to this view, and each
        // of these handlers feeds changeStatus.
        videoView.setOnPreparedListener(this);
        videoView.setOnInfoListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnInfoListener(this);
        videoView.setOnErrorListener(this);
        // A CheckBox flips its own checked state before this listener runs. The listener reads the
        // new state, updates the icon and then acts on it.
        playCheckBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playCheckBox.isChecked()) {
                    playCheckBox.setBackgroundResource(R.mipmap.icon_suspend);
                } else {
                    playCheckBox.setBackgroundResource(R.mipmap.icon_play3);
                }
                handlePlayClick();
            }
        });
        closeLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClose();
                }
            }
        });
        // Opens the recording screen for the current preview id, which comes from setPreViewId.
        toMixView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, RecordActivity.class);
                intent.putExtra("mid", previewId);
                intent.putExtra("dub_srt_from", "3");
                context.startActivity(intent);
            }
        });
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        // Restarts after completion by marking the checkbox as playing, so handlePlayClick takes
        // the start path rather than the pause path.
        rePlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRePlayVisible(GONE);
                setPlayStatus(true);
                handlePlayClick();
                setPlayButtonVisible(VISIBLE);
            }
        });
        // A tap on the video toggles the checkbox by hand, then reuses handlePlayClick, which
        // reads the checkbox to choose between start and pause.
        videoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.error(TAG, " ---rl_ijk_videoView onClick---");
                if (playCheckBox.isChecked()) {
                    setPlayStatus(false);
                } else {
                    setPlayStatus(true);
                }
                handlePlayClick();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek happens here only when prepared is false; when it is true,
                // onProgressChanged already seeks on every drag step.
                if (!prepared) {
                    videoView.seekTo(seekBar.getProgress());
                }
                seeking = false;
                // Restarts the progress loop one second after release. Removing the message first
                // keeps a single loop running.
                uiHandler.removeMessages(21);
                uiHandler.sendEmptyMessageDelayed(21, 1000);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
                // Stops the loop so the bar is not redrawn under the finger.
                uiHandler.removeMessages(21);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags move the label and the player. Progress set by updateProgress
                // arrives with fromUser false and is ignored here.
                if (fromUser) {
                    setPlayedTime(progress);
                    if (prepared) {
                        videoView.seekTo(progress);
                    }
                }
            }
        });
    }

    private void initPlayer() {
        // Loads the native ijkplayer libraries. Catching Throwable also covers link errors thrown
        // when they cannot load on the device.
        try {
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
            playerAvailable = true;
            // Default aspect mode; setScaleType maps the name to an IjkVideoView ratio code.
            setScaleType("16:9");
        } catch (Throwable e) {
            playerAvailable = false;
            ToastUtil.show("播放器暂不支持您的手机机型");
        }
    }

    public void setPreViewId(String id) {
        this.previewId = id;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // Status 1 reads the duration into the seek bar and the total-time label.
        changeStatus(1);
        reportPlayStart();
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        // Buffering start shows the spinner (2). Buffering end and the first rendered frame both
        // switch to playing (3), which restarts the progress loop.
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                changeStatus(2);
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                changeStatus(3);
                break;
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                changeStatus(3);
                break;
        }
        return false;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        changeStatus(5);
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        changeStatus(-1);
        requestVideoUrl();
        return false;
    }

    // -1 出错, 1 准备完成, 2 缓冲中, 3 播放中, 4 暂停, 5 播放完成
    private void changeStatus(int newStatus) {
        // Each case sets the overlays for the new state. Status 3 starts the progress loop
        // (message 21), while -1 and 5 stop it and realign the checkbox with the player through
        // syncPlayState. Cases set only what they need, so overlays they skip keep their previous
        // visibility; for example, 1 leaves the play button as it was.
        L.error(TAG, "--- changeStatus --- status:" + newStatus);
        status = newStatus;
        switch (status) {
            case -1: {
                setPlayButtonVisible(GONE);
                setRePlayVisible(GONE);
                setLoadingVisible(false);
                setErrorVisible(true);
                syncPlayState();
                uiHandler.removeMessages(21);
                break;
            }
            case 2: {
                setLoadingVisible(true);
                setErrorVisible(false);
                setPlayButtonVisible(GONE);
                setRePlayVisible(GONE);
                break;
            }
            case 3: {
                setLoadingVisible(false);
                setErrorVisible(false);
                setPlayButtonVisible(GONE);
                setRePlayVisible(GONE);
                uiHandler.removeMessages(21);
                uiHandler.sendEmptyMessage(21);
                break;
            }
            case 4: {
                setLoadingVisible(false);
                setErrorVisible(false);
                setPlayButtonVisible(VISIBLE);
                setRePlayVisible(GONE);
                break;
            }
            case 5: {
                setLoadingVisible(false);
                setErrorVisible(false);
                uiHandler.removeMessages(21);
                syncPlayState();
                setRePlayVisible(VISIBLE);
                break;
            }
            case 1: {
                //视频总时长
                setTotalTime(videoView.getDuration());
                setLoadingVisible(false);
                setErrorVisible(false);
                break;
            }
        }
    }

    private void requestVideoUrl() {
        // Nothing happens offline or before both previewId and url are known. The KarTunModel is
        // created once, with this view as its callback.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            return;
        }
        if (!TextUtils.isEmpty(previewId) && !TextUtils.isEmpty(url)) {
            if (presenter == null) presenter = new KarTunModel(this);
            presenter.checkKarTun(previewId);
        }
    }

    public void setTotalTime(int totalTime) {
        // Negative values are ignored. A value of 0 sets max 0 and shows " / 00:00". The seek bar
        // max uses the same unit as getDuration, so seekTo(progress) maps straight to a player
        // position.
        if (totalTime >= 0) {
            this.totalTime = totalTime;
            seekBar.setMax(totalTime);
        }
        if (totalTime == 0) {
            totalTimeView.setText(" / " + defaultTime);
        } else if (totalTime > 0) {
            String result = TimeFormatUtil.formatDuration(totalTime);
            totalTimeView.setText(" / " + result);
        }
    }

    public void setPlayedTime(int playedTime) {
        // Clamps to the range 0 to totalTime before formatting. For example, with totalTime 60000
        // a value of 75000 shows as 60000, and 0 or less shows defaultTime.
        if (playedTime > totalTime) {
            playedTime = totalTime;
        } else if (playedTime < 0) {
            playedTime = 0;
        }
        if (playedTime > 0) {
            String result = TimeFormatUtil.formatDuration(playedTime);
            playedTimeView.setText(result);
        } else {
            playedTimeView.setText(defaultTime);
        }
    }

    public void setLoadingVisible(boolean visible) {
        if (visible) {
            progressLayout.setVisibility(VISIBLE);
        } else {
            progressLayout.setVisibility(GONE);
        }
    }

    private void setRePlayVisible(int visibility) {
        rePlayButton.setVisibility(visibility);
    }

    private void setPlayButtonVisible(int visibility) {
        playCheckBox.setVisibility(visibility);
    }

    //同步播放按钮的状态
    private void syncPlayState() {
        // Flips the checkbox only when it disagrees with videoView.isPlaying(), so a matching
        // state is left alone.
        if (videoView.isPlaying() && !playCheckBox.isChecked()) {
            setPlayStatus(true);
        } else if (!videoView.isPlaying() && playCheckBox.isChecked()) {
            setPlayStatus(false);
        }
    }

    //设置播放按钮的显示状态
    private void setPlayStatus(boolean isPlay) {
        if (isPlay) {
            playCheckBox.setChecked(true);
            playCheckBox.setBackgroundResource(R.mipmap.icon_suspend);
        } else {
            playCheckBox.setChecked(false);
            playCheckBox.setBackgroundResource(R.mipmap.icon_play3);
        }
    }

    public void setErrorVisible(boolean visible) {
        if (visible) {
            errorLayout.setVisibility(VISIBLE);
        } else {
            // Hiding the error overlay also hides the spinner, but only if the error overlay was
            // showing. Callers that want the spinner, such as tryStart, must show it after this
            // call.
            if (errorLayout.getVisibility() == VISIBLE) {
                errorLayout.setVisibility(GONE);
                setLoadingVisible(false);
            }
        }
    }

    // 21 刷新进度, 22 重新加载, 23/24 设置播放地址, 26 观看计时
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler is bound to the looper of the thread that built the view, so each case
            // runs there and may touch views.
            switch (msg.what) {
                case 22: {
                    // Message 22 is posted by tryStart after 300 ms. It reopens the stored URL and
                    // sets the checkbox and spinner to the playing state.
                    if (!TextUtils.isEmpty(url)) {
                        videoView.reopen();
                        playing = true;
                        setPlayStatus(true);
                        setLoadingVisible(true);
                    } else {
                        showError("视频被黑子偷走了");
                    }
                    break;
                }
                case 21: {
                    // The progress loop reschedules itself one second later on each run. It ends
                    // when seeking is set or when changeStatus or the seek bar removes message 21.
                    updateProgress();
                    if (!seeking) {
                        sendMessageDelayed(obtainMessage(21), 1000);
                    }
                    break;
                }
                // Message 23 is the retry that setVideoUrl posts while the player is unavailable,
                // and 24 is the delayed start from playUrl; both end in setVideoUrl.
                case 23: {
                    setVideoUrl(url);
                    break;
                }
                case 24: {
                    setVideoUrl(url);
                    break;
                }
                case 26:
                    // The watch tick always reschedules itself. After the first startPlayback it
                    // runs every second until releasePlayer clears all messages, and it counts
                    // only while playing.
                    if (playing) {
                        watchTime++;
                    }
                    scheduleWatchTick();
                    break;
            }

        }
    };

    private void reload() {
        // A reload passes the same network checks as any start before message 22 reopens the
        // stream.
        tryStart();
    }

    private void updateProgress() {
        // Skips redraws while the thumb is held. setPlayedTime clamps the position to totalTime.
        if (seeking) return;
        long position = videoView.getCurrentPosition();
        if (videoView.getDuration() > 0) {
            seekBar.setProgress((int) position);
        }
        int percent = videoView.getBufferPercentage();
        seekBar.setSecondaryProgress(percent * 10);
        setPlayedTime((int) position);
    }

    public void playUrl(String url, int delay) {
        // The same URL with the checkbox already checked resumes the current stream directly. A
        // new URL is stored and handed to setVideoUrl after delay ms through message 24.
        if (videoView != null && !TextUtils.isEmpty(url) && playCheckBox.isChecked() && url.equals(this.url)) {
            videoView.start();
            playing = true;
        } else if (TextUtils.isEmpty(url)) {
            showError("视频被黑子偷走了");
            L.error(TAG, "--- url is Empty 1 --------");
        } else {
            this.url = url;
            uiHandler.sendEmptyMessageDelayed(24, delay);
        }
    }

    public void setVideoUrl(String url) {
        L.error("VideoPreViewFragment", "---url:" + url);
        // An empty URL shows the error overlay. With the player loaded the path is set, and when
        // UserSession.isWifiAutoPlay() is true playback starts at once through handlePlayClick.
        if (TextUtils.isEmpty(url)) {
            showError("视频被黑子偷走了");
            L.error(TAG, "--- url is Empty 2 --------");
        } else {
            this.url = url;
            if (playerAvailable) {
                try {
                    videoView.setVideoPath(url);
                } catch (Exception e) {
                    showError("视频被黑子偷走了");
                    L.error(TAG, "--- setVideoPath error 视频播放失败--------");
                }
                if (UserSession.isWifiAutoPlay()) {
                    setPlayStatus(true);
                    setLoadingVisible(true);
                    handlePlayClick();
                }
                retryCount = 0;
            } else {
                // Retry trace: calls 1 to 7 each post message 23 for another try 300 ms later. The
                // eighth finds retryCount at 8, shows the toast and resets to 0, which ends the
                // retries.
                retryCount++;
                if (retryCount > 7) {
                    ToastUtil.show("播放器暂不支持您的手机机型");
                    retryCount = 0;
                } else {
                    if (UserSession.isWifiAutoPlay()) {
                        setPlayStatus(true);
                        setLoadingVisible(true);
                        setPlayButtonVisible(GONE);
                    }
                    uiHandler.sendEmptyMessageDelayed(23, 300);
                }
            }
        }
    }

    /**
     * Callers set the checkbox first, and this reads it. Offline shows the no-network error,
     * unchecked pauses, and checked starts.
     */
    private void handlePlayClick() {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            showNoNetwork();
        } else if (!playCheckBox.isChecked()) {
            pause();
        } else {
            if (status == 0) {
                setLoadingVisible(true);
            }
            startPlayback();
        }
    }

    /**
     * A start needs a URL, a network and no mobile block. When checkNetworkBlocked returns true
     * the warning dialog has taken over, and nothing starts here.
     */
    private void startPlayback() {
        if (TextUtils.isEmpty(url)) {
            showError("视频被黑子偷走了");
            L.error(TAG, "--- url is empty 3 --------");
        } else if (!NetworkUtil.isNetworkAvailable(context)) {
            showNoNetwork();
        } else if (!checkNetworkBlocked()) {
            videoView.start();
            playing = true;
            scheduleWatchTick();
            setPlayButtonVisible(GONE);
            // Status moves to 3 here only if the player reports playing at once; otherwise onInfo
            // sets it when buffering ends or rendering starts.
            if (videoView.isPlaying()) {//判断是否播放，若播放修改状态
                changeStatus(3);
            }
        }
    }

    /**
     * A full pause resets the checkbox, pauses the player, stops watch counting and sets status 4
     * to show the play button. pausePlayback, by contrast, leaves the checkbox and status
     * untouched.
     */
    public void pause() {
        setPlayStatus(false);
        videoView.pause();
        playing = false;
        changeStatus(4);
    }

    /**
     * Unlike handlePlayClick, this does not start the player directly. It clears the error, shows
     * the spinner and posts message 22 for 300 ms later.
     */
    private void tryStart() {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            showNoNetwork();
        } else if (!checkNetworkBlocked()) {
            setErrorVisible(false);
            setLoadingVisible(true);
            uiHandler.sendEmptyMessageDelayed(22, 300);
        }
    }

    /**
     * Maps a mode name to IjkVideoView aspect-ratio codes 0 to 5; an unknown name leaves the
     * current mode unchanged.
     */
    public void setScaleType(String type) {
        if ("fitParent".equals(type)) {
            videoView.setAspectRatio(0);
        } else if ("fillParent".equals(type)) {
            videoView.setAspectRatio(1);
        } else if ("wrapContent".equals(type)) {
            videoView.setAspectRatio(2);
        } else if ("fitXY".equals(type)) {
            videoView.setAspectRatio(3);
        } else if ("16:9".equals(type)) {
            videoView.setAspectRatio(4);
        } else if ("4:3".equals(type)) {
            videoView.setAspectRatio(5);
        }
    }

    public void showNoNetwork() {
        ToastUtil.show("没有网络连接，请检查网络状态");
        changeStatus(-1);
    }

    public void showError(String desc) {
        ToastUtil.show(desc);
        changeStatus(-1);
    }

    /**
     * Returns true only on a mobile network with mobileAllowed set, after opening the warning
     * dialog. Offline it toasts and returns false, so callers test connectivity first.
     */
    public boolean checkNetworkBlocked() {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.show("请检查网络设置");
        } else if (NetworkUtil.isMobileNetwork(context)) {
            if (mobileAllowed) {
                handleDialogAction(1);
                return true;
            }
        }
        return false;
    }

    /**
     * Code 1 shows the mobile-data dialog. Code 2 dismisses it but keeps it for reuse, and code 3
     * dismisses it and drops the reference so the next warning builds a new one. Codes 2 and 3
     * need a dialog to exist.
     */
    public void handleDialogAction(int type) {
        switch (type) {
            case 1:
                showMobileDialog();
                break;
            case 3:
                dialog.dismiss();
                dialog = null;
                break;
            case 2:
                dialog.dismiss();
                break;
        }
    }

    private void showMobileDialog() {
        // Playback is paused before the dialog appears, so nothing plays on mobile data while the
        // user decides. An existing dialog is shown again rather than rebuilt.
        setPlayStatus(false);
        videoView.pause();
        playing = false;
        changeStatus(4);
        if (dialog == null) {
            dialog = DataWarningDialog.showDataWarning(context, new DialogActions.DialogButtonListener() {
                @Override
                public void onConfirm(DialogInterface dialogInterface) {
                    dialogInterface.dismiss();
                    handleDialogAction(3);
                    // Confirm turns the warning off for this view and, through
                    // MyApplication.debugOverride, for views built later, then resumes through
                    // handlePlayClick.
                    mobileAllowed = false;
                    MyApplication.debugOverride = true;
                    setPlayStatus(true);
                    handlePlayClick();
                }

                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    dialogInterface.dismiss();
                    handleDialogAction(3);
                    // Cancel keeps the warning on, so the next start on mobile data asks again.
                    mobileAllowed = true;
                    pause();
                }
            });
        }
        dialog.show();
    }

    public void registerNetReceiver() {
        NetBroadcastReceiver.addListener(this);
        // Registering also resumes playback when the checkbox still shows the playing state.
        if (playCheckBox.isChecked()) {
            handlePlayClick();
        }
    }

    public void pausePlayback() {
        videoView.pause();
        playing = false;
    }

    public void unregisterNetReceiver() {
        NetBroadcastReceiver.removeListener(this);
        // Also dismisses and drops any open warning dialog.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void releasePlayer() {
        // Releases the player and clears every pending message, including the progress loop and
        // the watch tick.
        videoView.release();
        uiHandler.removeMessages(21);
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onNetworkChanged(int networkType) {
        switch (networkType) {
            case NetworkUtil.NETWORK_NONE: {
                ToastUtil.show("当前无网络，请检查网络状态");
                break;
            }
            case NetworkUtil.NETWORK_MOBILE: {
                // Switching to mobile data while the warning is on pauses playback and opens the
                // dialog. Losing the network only shows a toast, and other network types are
                // ignored.
                if (mobileAllowed) {
                    setPlayStatus(false);
                    pause();
                    handleDialogAction(1);
                }
                break;
            }
            default:
                break;
        }
    }

    public void setToMixViewText(String desc) {
        if (toMixView != null) {
            toMixView.setText(desc);
        }
    }

    public void setCallback(CloseCallback callback) {
        this.callback = callback;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    private void reportPlayStart() {
        // Only videoType 3 makes the two MobclickAgent calls, once each time the player reports
        // prepared.
        if (videoType == 3) {
            MobclickAgent.a(context, "mix_play_num");
            MobclickAgent.a(context, "video_play_num");
        }
    }

    @Override
    public void onKarTun() {
        // Callback from the KarTunModel that requestVideoUrl creates with this view as its
        // listener.
        MobclickAgent.a(context, "video_kartun_num");
    }

    private void scheduleWatchTick() {
        // Removing the message first keeps exactly one tick pending, however often playback is
        // started.
        uiHandler.removeMessages(26);
        uiHandler.sendEmptyMessageDelayed(26, 1000);
    }

    public long getWatchTime() {
        return watchTime;
    }
}
