/*
 * Plays a single mix video from a serialized bean in the launching intent. It shows the author,
 * cover, cooperation count and favorite state, and links to recording, the author's home page and
 * the mix list. Loading runs from initData through playUrlDelayed, message 24 and loadVideo;
 * togglePlayback and startPlayback then start the IjkVideoView. Player callbacks feed
 * setPlayStatus, which switches the overlays and starts or stops the once-per-second progress
 * message 21. The play CheckBox's checked state records whether the user wants playback, and
 * togglePlayback, onResume and playUrlDelayed all read it.
 */
package com.garnetro.mizhi.view.common.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter.PlayerContract;
import com.garnetro.mizhi.presenter.PlayerPresenter;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.util.BroadcastUtil;
import com.garnetro.mizhi.model.remote.KarTunModel;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.model.javabean.MixBean;
import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.mizhi.view.common.dialog.LoginDialog;
import com.garnetro.mizhi.view.common.dialog.DataWarningDialog;
import com.garnetro.mizhi.view.common.analytics.PageStatParams;
import com.garnetro.mizhi.view.common.analytics.PageTracker;
import com.garnetro.mizhi.view.common.analytics.StatReporter;
import com.garnetro.mizhi.view.common.receiver.NetBroadcastReceiver;
import com.garnetro.mizhi.view.common.widget.RoundImageView;
import com.garnetro.mizhi.view.common.widget.ijkplayer.IjkVideoView;
import com.garnetro.mizhi.view.dialog.DialogActions;
import com.garnetro.mizhi.view.dub.activity.RecordActivity;
import com.garnetro.mizhi.view.user.activity.MyMixOpusActivity;
import com.garnetro.mizhi.view.user.activity.UserHomePagerActivity;
import com.garnetro.util.L;
import com.garnetro.util.TimeFormatUtil;
import com.garnetro.util.NetworkUtil;
import com.umeng.analytics.MobclickAgent;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 配音混剪
 */
public class MixVideoPlayActivity extends BaseActivity implements PlayerContract.PlayerView, KarTunModel.KarTunCallback, NetBroadcastReceiver.NetworkListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener {

    private static final String TAG = MixVideoPlayActivity.class.getSimpleName();

    @BindView(R.id.ll_video_play_bg)
    LinearLayout mBgLinearLayout;
    @BindView(R.id.ijk_videoView)
    IjkVideoView mIjkVideoView;
    @BindView(R.id.cb_videoView_play)
    CheckBox cb_videoView_play;
    @BindView(R.id.rl_progress)
    RelativeLayout mProgressBar;
    @BindView(R.id.rl_ijk_videoView)
    RelativeLayout rl_ijk_videoView;
    @BindView(R.id.rl_loadError)
    RelativeLayout rl_loadError;
    @BindView(R.id.rl_mix_user_info)
    RelativeLayout mUserInfoRelativeLayout;
    @BindView(R.id.btn_reLoad)
    Button btn_reLoad;
    @BindView(R.id.cb_videoView_rePlay)
    ImageView mReplayButton;
    @BindView(R.id.cm_preview_collect)
    ImageView cm_preview_collect;
    @BindView(R.id.cm_preview_user_conver)
    RoundImageView rv_user_conver;
    @BindView(R.id.cover_view)
    ImageView cover_view;
    @BindView(R.id.cm_preview_material_author)
    TextView tv_author;
    @BindView(R.id.cm_preview_material_dub)
    TextView tv_user_cooperate;
    @BindView(R.id.tv_toMix2)
    ImageView tv_toMix;
    @BindView(R.id.sk_playing_vertical)
    SeekBar mSeekBar;
    @BindView(R.id.tv_total_time)
    TextView tv_total_time;
    @BindView(R.id.tv_played_time)
    TextView tv_played_time;
    @BindView(R.id.cm_preview_material_time)
    TextView tv_time;
    @BindView(R.id.rl_speed_controller)
    RelativeLayout time_view;
    @BindView(R.id.bottom_progressbar)
    ProgressBar progressBar;
    /**
     * Set true when start or reopen is requested and false whenever the player is paused here.
     */
    private boolean isPlaying;
    private boolean isPrepared;
    /**
     * Last URL passed to playUrlDelayed or loadVideo; handler messages 22, 23 and 24 all read it
     * instead of carrying a URL, so it must be set before any of them is sent.
     */
    private String videoUrl;
    /**
     * Created lazily the first time downloadMix gets past its guard, then reused.
     */
    private KarTunModel downloadHelper;
    /**
     * True while the user drags the seek bar; updateProgress skips its update and message 21 stops
     * rescheduling itself until the drag ends.
     */
    private boolean isSeeking;
    /**
     * Player state codes used by setPlayStatus: 0 before any event, 1 prepared, 2 buffering, 3
     * playing, 4 paused, 5 completed, -1 error. togglePlayback shows the loading view only while
     * it is still 0.
     */
    private int playStatus = 0;
    /**
     * Consecutive loadVideo calls made while the native player library is not loaded; it is reset
     * to 0 on a successful load or after giving up.
     */
    private int retryCount = 0;
    private long watchSeconds = 0;
    /**
     * Last non-negative duration reported by the player; it bounds updatePlayedTime and is added
     * to playedTotal when the user retries after an error.
     */
    private int duration;
    /**
     * Text shown for the total and played time whenever the value is zero or unknown.
     */
    private String defaultTime = "00:00";
    /**
     * Result of initPlayer; when false, loadVideo does not touch the player and instead retries
     * through message 23.
     */
    private boolean isPlayerLoaded = false;
    /**
     * When true and the device is on a mobile network, handleNetworkCheck shows the data warning
     * and blocks playback. Confirming the dialog sets this false and sets
     * MyApplication.debugOverride true, so activities created later start with false.
     */
    private boolean allowMobileData = !MyApplication.debugOverride;
    /**
     * Holds the dialog built by showPlayDialog so it is reused; handleDialogAction(3) and onStop
     * dismiss it and null it so the next showPlayDialog builds a fresh one.
     */
    private Dialog loginDialog;
    private String fromPage = "";
    /**
     * reportPlayNum reports only when this equals 3.
     */
    private int mixType;
    private String mixId;
    /**
     * Milliseconds of playback summed for the playtime statistic; retryLoad adds the duration and
     * reportPlayTime adds the current position.
     */
    private long playedTotal = 0;
    /**
     * Sent as the module of both load and playtime statistics.
     */
    private String loadType;
    /**
     * Decides which presenter call the favorite button makes; it is set by showCollectStatus,
     * onCollectAdded and onCollectRemoved.
     */
    private boolean isCollected;
    /**
     * Registered in initReceiver and unregistered in onDestroy.
     */
    private BroadcastReceiver loginReceiver;
    /**
     * Only created when the intent carries a mix bean, so every use checks it for null.
     */
    private PlayerPresenter collectPresenter;
    private MixBean.ContentEntity.ListEntity mixBean;
    private String hotActivityId;
    private String type;


    /**
     * Uploader id from the bean; while empty, tapping the avatar does nothing.
     */
    private String userId = "";

    /**
     * Forwarded to RecordActivity as dub_type.
     */
    private String dubType = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.prepareWindow(this);
        ActivityUtils.prepareWindowStyle(this);
        setContentView(R.layout.widget_preview_new);
        // -1 is MATCH_PARENT for both width and height, so the window fills the screen.
        getWindow().setLayout(-1, -1);
        // Views must be bound before the init methods run because each of them uses bound views.
        ButterKnife.bind(this);
        initListeners();
        // initPlayer runs before initData so isPlayerLoaded is already known when the delayed load
        // message reaches loadVideo.
        initPlayer();
        initData();
        initReceiver();
    }

    private void initData() {
        statsEnabled = false;
        PageTracker.getInstance().setCurrentPage("video_play");
        fromPage = getIntent().getStringExtra("fromPage");
        hotActivityId=getIntent().getStringExtra("hot_activity_id");
        loadType=getIntent().getStringExtra("load_type");
        // Without this extra mixBean is null, and then nothing is shown or played and
        // collectPresenter stays null.
        mixBean= (MixBean.ContentEntity.ListEntity) getIntent().getSerializableExtra("mix_bean");
        type=getIntent().getStringExtra("type");
        if (mixBean!=null){
            //设置用户图像
            if (!TextUtils.isEmpty(mixBean.getSpic())){
                ImageLoader2.loadImage(rv_user_conver,mixBean.getSpic());
            }
            //设置预览图片
            if (!TextUtils.isEmpty(mixBean.getPic())){
                ImageLoader2.loadImage(cover_view,mixBean.getPic());
            }
            //设置作者标题
            tv_author.setText(mixBean.getAlias());
            tv_toMix.setImageResource(R.mipmap.yuta_hepei);
            //设置合配数量
            updateCooperateCount(mixBean.getUse_num());
            //设置 mixId
            setMixId(mixBean.getId());
            // Created after setMixId so the presenter receives this mix's id.
            collectPresenter = new PlayerPresenter(mixId, this);
            // Favorite state is only requested for a logged-in user; otherwise the receiver
            // registered in initReceiver calls start after a login broadcast.
            if (UserSession.isLoggedIn()) {
                collectPresenter.start();
            } else {
                cm_preview_collect.setImageResource(R.mipmap.addshoucang);
            }
            // playUrlDelayed stores the URL and posts message 24 after 300 ms, unless this URL is
            // already loaded and the play box is checked.
            playUrlDelayed(mixBean.getScopeurl(), 300);

            userId = mixBean.getUid();

            dubType = mixBean.getType();
        }
    }

    private void initReceiver() {
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only a login success triggers the favorite state request, and only when a
                // presenter exists.
                if (intent.getAction().equals("LoginSuccess") && collectPresenter != null) {
                    collectPresenter.start();
                }
            }
        };
        BroadcastUtil.registerReceiver(loginReceiver, new IntentFilter("LoginSuccess"));
    }

    private void updateCooperateCount(String use_num) {
        // use_num must be a decimal integer string; Integer.valueOf throws NumberFormatException
        // on null or non-numeric text.
        int useCount = Integer.valueOf(use_num);
        // With type "1" the label is always gray and disabled. Otherwise it becomes red, bold and
        // clickable only for a positive count; for example, use_num "5" with type "2" shows "5合配"
        // enabled.
        if ("1".equals(type)) {
            tv_user_cooperate.setTextColor(getResources().getColor(R.color.gray_889296));
            tv_user_cooperate.setEnabled(false);
            tv_user_cooperate.getPaint().setFakeBoldText(false);
            if (useCount > 0) {
                tv_user_cooperate.setText(use_num + "合配");
            } else {
              tv_user_cooperate.setText("还没有合配");
            }

        } else {

            if (useCount > 0) {
                tv_user_cooperate.setTextColor(getResources().getColor(R.color.red_ff5c66));
                tv_user_cooperate.setText(use_num + "合配");
                tv_user_cooperate.setEnabled(true);
                tv_user_cooperate.getPaint().setFakeBoldText(true);
            }else {
                tv_user_cooperate.setTextColor(getResources().getColor(R.color.gray_889296));
                tv_user_cooperate.setText("还没有合配");
                tv_user_cooperate.setEnabled(false);
                tv_user_cooperate.getPaint().setFakeBoldText(false);
            }
        }

    }

    private void initListeners() {
        mIjkVideoView.setOnPreparedListener(this);
        mIjkVideoView.setOnInfoListener(this);
        mIjkVideoView.setOnCompletionListener(this);
        mIjkVideoView.setOnInfoListener(this);
        mIjkVideoView.setOnErrorListener(this);


        cb_videoView_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The CheckBox has already toggled itself before onClick runs, so checked here
                // means the user now wants playback and gets the pause icon.
                if (cb_videoView_play.isChecked()) {
                    cb_videoView_play.setBackgroundResource(R.mipmap.icon_suspend);
                }else {
                    cb_videoView_play.setBackgroundResource(R.mipmap.icon_play3);
                }
                togglePlayback();
            }
        });


        btn_reLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retryLoad();
            }
        });
        mReplayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replay checks the play box before togglePlayback so that togglePlayback takes
                // the start branch rather than pausing.
                setReplayVisibility(View.GONE);
                setPlayButtonChecked(true);
                togglePlayback();
                setPlayButtonVisibility(View.VISIBLE);
            }
        });


        rl_ijk_videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                L.error(TAG," ---rl_ijk_videoView onClick---");
                // Tapping the video area inverts the play box by hand, then togglePlayback acts on
                // the new state.
                if (cb_videoView_play.isChecked()) {
                    setPlayButtonChecked(false);
                }else {
                    setPlayButtonChecked(true);
                }

                togglePlayback();
            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change the label and seek; the setProgress calls from
                // updateProgress arrive with fromUser false and are ignored here.
                if (fromUser) {
                    updatePlayedTime(progress);
                    if (isPrepared) {
                        mIjkVideoView.seekTo(progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeeking = true;
                // Stops the progress loop so it cannot move the thumb away from the user's finger.
                uiHandler.removeMessages(21);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // When isPrepared is false, no seek happens during the drag, so the final position
                // is applied once on release.
                if (!isPrepared) {
                    mIjkVideoView.seekTo(seekBar.getProgress());
                }
                isSeeking = false;
                uiHandler.removeMessages(21);
                // Restarts the progress loop one second after the drag ends, removing any pending
                // message first so only one loop runs.
                uiHandler.sendEmptyMessageDelayed(21, 1000L);
            }
        });
    }

    private void initPlayer() {
        try {
            // Any Throwable from loading the native libraries, including link errors, is caught,
            // and playback then falls back to the retry path in loadVideo.
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
            isPlayerLoaded = true;
            // "16:9" maps to aspect ratio constant 4 in setAspectRatioByName.
            setAspectRatioByName("16:9");
        } catch (Throwable e) {
            isPlayerLoaded = false;
            showToastById(R.string.common_player_activity_dialog_string2);
        }
    }

    public void setMixId(String mixId) {
        this.mixId =mixId;
    }


    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        setPlayStatus(1);
        reportPlayNum();
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int i1) {
        switch (what) {
            // Both the first rendered frame and the end of buffering move to the playing state 3;
            // returning false leaves the event to any other handling in the view.
            case IjkMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START://第一帧开始渲染
                setPlayStatus(3);
                break;

            case IMediaPlayer.MEDIA_INFO_BUFFERING_START: //开始缓冲
                setPlayStatus(2);
                break;

            case IMediaPlayer.MEDIA_INFO_BUFFERING_END: //缓冲结束
                setPlayStatus(3);
                break;
        }
        return false;
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        setPlayStatus(5);
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        // Shows the error overlay with its reload button, then lets downloadMix decide whether to
        // check the mix.
        setPlayStatus(-1);
        downloadMix();
        return false;
    }


    /**
     * Each status rewrites the visibility of the overlays it touches. Status 3 starts the progress
     * loop and statuses 4, 5 and -1 stop or leave it, while 5 and -1 also call syncPlayState to
     * align the play box with the player.
     */
    private void setPlayStatus(int status) {
        L.error(TAG, "--- changeStatus --- status:" + status);
        playStatus = status;

        switch (playStatus) {
            case 1://准备完成
                setTimeViewVisible(false);
                // The duration is read here, on prepare, because the seek bar and bottom progress
                // bar maxima depend on it.
                setTotalDuration(mIjkVideoView.getDuration());
                setLoadingVisible(false);
                setLoadErrorVisible(false);
                setProgressBarVisible(true);
                break;
            case 2://开始缓冲
                setTimeViewVisible(false);
                setLoadingVisible(true);
                setLoadErrorVisible(false);
                setPlayButtonVisibility(View.GONE);
                setReplayVisibility(View.GONE);
                setProgressBarVisible(false);
                break;
            case 3://播放中
                setTimeViewVisible(false);
                setLoadingVisible(false);
                setCoverVisible(false);
                setLoadErrorVisible(false);
                setPlayButtonVisibility(View.GONE);
                setReplayVisibility(View.GONE);
                setProgressBarVisible(true);
                // Removing before sending keeps a single chain of message 21 alive when status 3
                // is entered repeatedly.
                uiHandler.removeMessages(21);
                uiHandler.sendEmptyMessage(21);
                break;
            case 4://暂停
                setTimeViewVisible(true);
                setLoadingVisible(false);
                setLoadErrorVisible(false);
                setPlayButtonVisibility(View.VISIBLE);
                setReplayVisibility(View.GONE);
                setProgressBarVisible(false);
                break;
            case 5://播放完成
                setTimeViewVisible(false);
                setLoadingVisible(false);
                setLoadErrorVisible(false);
                uiHandler.removeMessages(21);
                syncPlayState();
                setReplayVisibility(View.VISIBLE);
                setProgressBarVisible(true);
                break;
            case -1://出错
                setProgressBarVisible(false);
                setTimeViewVisible(false);
                setPlayButtonVisibility(View.GONE);
                setReplayVisibility(View.GONE);
                setLoadingVisible(false);
                setLoadErrorVisible(true);
                syncPlayState();
                uiHandler.removeMessages(21);
                break;

        }
    }

    private void setTimeViewVisible(boolean show) {
        time_view.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void setProgressBarVisible(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void downloadMix() {
        boolean isNetworkConnected = NetworkUtil.isNetworkConnected(this);
        // Continues only when there is no network connection and both mixId and videoUrl are
        // non-empty; otherwise it returns without doing anything.
        if (isNetworkConnected || TextUtils.isEmpty(mixId) || TextUtils.isEmpty(videoUrl)) {
            return;
        }

        if (downloadHelper == null) {
            downloadHelper = new KarTunModel(this);
        }
        downloadHelper.checkKarTun(mixId);
    }

    public void setTotalDuration(int duration) {
        // Negative durations are ignored, so the seek bar maximum keeps its last valid value.
        if (duration >= 0) {
            this.duration = duration;
            mSeekBar.setMax(duration);
            progressBar.setMax(duration);
        }

        // A zero duration shows defaultTime, and a positive one is formatted by TimeFormatUtil.
        if (duration == 0) {
            tv_total_time.setText(defaultTime);
        } else if (duration > 0) {
            String durationStr = TimeFormatUtil.formatDuration(duration);
            tv_total_time.setText(durationStr);
        }
    }

    public void updatePlayedTime(int time) {
        // Clamps into the range 0 to duration; for example, with duration 60000 a time of 70000
        // becomes 60000 and -5 becomes 0, which shows defaultTime.
        if (time > duration) {
            time = duration;
        } else if (time < 0) {
            time = 0;
        }

        if (time > 0) {
            String timeStr = TimeFormatUtil.formatDuration(time);
            tv_played_time.setText(timeStr);
        } else {
            tv_played_time.setText(defaultTime);
        }
    }

    public void setLoadingVisible(boolean visible) {
        if (visible) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    public void setCoverVisible(boolean visible) {
        if (visible) {
            cover_view.setVisibility(View.VISIBLE);
        } else {
            cover_view.setVisibility(View.GONE);
        }
    }

    private void setReplayVisibility(int visibility) {
        mReplayButton.setVisibility(visibility);
    }

    private void setPlayButtonVisibility(int visibility) {
        cb_videoView_play.setVisibility(visibility);
    }

    private void syncPlayState() {
        if (mIjkVideoView.isPlaying() && !cb_videoView_play.isChecked()) {
            setPlayButtonChecked(true);
        } else if (!mIjkVideoView.isPlaying() && cb_videoView_play.isChecked()) {
            setPlayButtonChecked(false);
        }
    }

    private void setPlayButtonChecked(boolean checked) {
        if (checked) {
            cb_videoView_play.setChecked(true);
            cb_videoView_play.setBackgroundResource(R.mipmap.icon_suspend);
        }else {
            cb_videoView_play.setChecked(false);
            cb_videoView_play.setBackgroundResource(R.mipmap.icon_play3);
        }
    }

    public void setLoadErrorVisible(boolean visible) {
        if (visible) {
            rl_loadError.setVisibility(View.VISIBLE);
        } else {
            //从加载失败的状态切换到其它状态时，立即隐藏失败视图和加载视图
            if (rl_loadError.getVisibility() == View.VISIBLE) {
                rl_loadError.setVisibility(View.GONE);
                setLoadingVisible(false);
            }
        }
    }


    private void retryLoad() {
        // The duration of the failed attempt is added to the playtime total before reopening;
        // requestPlay then sends message 22 after 300 ms.
        playedTotal += duration;
        requestPlay();
    }


    private void updateProgress() {
        if (!isSeeking) {
            long pos = mIjkVideoView.getCurrentPosition();
            // Positions are only pushed to the bars once the player reports a positive duration,
            // because the bar maxima are set from that duration.
            if (mIjkVideoView.getDuration() > 0) {
                mSeekBar.setProgress((int) pos);
                progressBar.setProgress((int) pos);
            }

            int percent = mIjkVideoView.getBufferPercentage();
            // The buffer percentage is multiplied by 10 before it is shown on the seek bar's
            // secondary track; for example, 50 percent gives 500.
            mSeekBar.setSecondaryProgress(percent * 10);
            updatePlayedTime((int) pos);
        }
    }

    /**
     * 延迟播放
     *
     * @param url 播放的链接
     * @param dur 延迟时间（毫秒）
     */
    public void playUrlDelayed(String url, int dur) {
        // Resumes at once when the same URL is already loaded and the user wants playback; a new
        // URL is stored and loaded later through message 24.
        if (mIjkVideoView != null && !TextUtils.isEmpty(url) && cb_videoView_play.isChecked() && url.equals(videoUrl)) {
            mIjkVideoView.start();
            isPlaying = true;
        } else if (TextUtils.isEmpty(url)) {
            showErrorMessage(getStringById(R.string.common_player_activity_dialog_string1));
            L.error(TAG, "--- url is Empty 1 --------");
        } else {
            videoUrl = url;
            uiHandler.sendEmptyMessageDelayed(24, dur);
        }
    }

    public void loadVideo(String url) {
        L.error("VideoPreViewFragment", "---url:" + url);

        if (TextUtils.isEmpty(url)) {
            showErrorMessage(getStringById(R.string.common_player_activity_dialog_string1));
            L.error(TAG, "--- url is Empty 2 --------");
            return;
        }

        videoUrl = url;

        // With the native library loaded, the path is set and retryCount is cleared, even if
        // setVideoPath threw and an error was shown.
        if (isPlayerLoaded) {
            try {
                mIjkVideoView.setVideoPath(url);
            } catch (Exception e) {
                showErrorMessage(getStringById(R.string.common_player_activity_dialog_string1));
                L.error(TAG, "--- setVideoPath error 视频播放失败--------");
            }

            //如果player加载以后，则继续播放视频
            if (UserSession.isWifiAutoPlay()) {
                setPlayButtonChecked(true);
                setLoadingVisible(true);
                this.togglePlayback();
            }
            retryCount = 0;//清空重试次数
        } else {
            // The count is raised before the check, so the eighth consecutive failure gives up
            // with a toast after seven retries at 300 ms intervals.
            retryCount++;
            if (retryCount > 7) {
                //超过最大失败次数，不再重试
                showToastById(R.string.common_player_activity_dialog_string2);
                retryCount = 0;
            } else {
                //如果player加载失败，则继续重试加载
                if (UserSession.isWifiAutoPlay()) {
                    setPlayButtonChecked(true);
                    setLoadingVisible(true);
                    setPlayButtonVisibility(View.GONE);
                }
                // Message 23 calls loadVideo again with the stored videoUrl.
                uiHandler.sendEmptyMessageDelayed(23, 300);
            }
        }
    }

    private void togglePlayback() {
        // Without a network, showNetworkError ends in the error state whatever the play box says.
        if (!NetworkUtil.isNetworkConnected(this)) {
            showNetworkError();
        } else {
            // The play box state, already toggled by the caller, picks between pausing and
            // starting.
            if (!cb_videoView_play.isChecked()) {
                pausePlayback();
            } else {
                if (playStatus == 0) {
                    setLoadingVisible(true);
                }
                startPlayback();
            }

        }
    }

    private void startPlayback() {

        if (TextUtils.isEmpty(videoUrl)) {
            showErrorMessage(getStringById(R.string.common_player_activity_dialog_string1));
            L.error(TAG, "--- url is empty 3 --------");
            return;
        }

        boolean isNetworkConnected = NetworkUtil.isNetworkConnected(this);
        if (!isNetworkConnected) {
            showNetworkError();
            return;
        }

        // A true result means the mobile data dialog was shown and the player paused, so nothing
        // is started here.
        boolean purePlay = this.handleNetworkCheck();
        if (!purePlay) {
            setProgressBarVisible(true);
            setTimeViewVisible(false);
            mIjkVideoView.start();
            isPlaying = true;
            setPlayButtonVisibility(View.GONE);
            // State 3 is set now only if the player already reports playing; otherwise onInfo sets
            // it when rendering or buffering finishes.
            if (mIjkVideoView.isPlaying()) {
                setPlayStatus(3);
            }
        }
    }

    public void pausePlayback() {
        // Unchecks the play box first so later onResume and togglePlayback calls treat playback as
        // not wanted.
        setPlayButtonChecked(false);
        mIjkVideoView.pause();
        isPlaying = false;
        setPlayStatus(4);
    }

    private void requestPlay() {
        if (!NetworkUtil.isNetworkConnected(this)) {
            showNetworkError();
        } else {
            boolean purePlay = this.handleNetworkCheck();
            if (!purePlay) {
                setLoadErrorVisible(false);
                setLoadingVisible(true);
                // Message 22 reopens the stored URL after 300 ms, giving the loading view time to
                // appear.
                uiHandler.sendEmptyMessageDelayed(22, 300);
            }
        }
    }

    public void setAspectRatioByName(String aspectName) {
        // Unknown names leave the current aspect ratio unchanged.
        if ("fitParent".equals(aspectName)) {
            mIjkVideoView.setAspectRatio(0);
        } else if ("fillParent".equals(aspectName)) {
            mIjkVideoView.setAspectRatio(1);
        } else if ("wrapContent".equals(aspectName)) {
            mIjkVideoView.setAspectRatio(2);
        } else if ("fitXY".equals(aspectName)) {
            mIjkVideoView.setAspectRatio(3);
        } else if ("16:9".equals(aspectName)) {
            mIjkVideoView.setAspectRatio(4);
        } else if ("4:3".equals(aspectName)) {
            mIjkVideoView.setAspectRatio(5);
        }
    }

    public void showNetworkError() {
        showToastById(R.string.common_player_activity_dialog_string4);
        // Both error paths end in status -1, which shows the reload button and stops the progress
        // loop.
        setPlayStatus(-1);
    }

    public void showErrorMessage(String msg) {
        onToast(msg);
        setPlayStatus(-1);
    }

    /**
     * 处理网络判断
     *
     * @return false：允许播放混音，true：不允许播放
     */
    public boolean handleNetworkCheck() {
        boolean isNetConn = NetworkUtil.isNetworkConnected(this);
        // Without a network it only toasts and still returns false, so callers check connectivity
        // first.
        if (!isNetConn) {
            showToastById(R.string.common_player_activity_dialog_string5);
        } else if (NetworkUtil.isMobileNetwork(this) && allowMobileData) {
            handleDialogAction(1);
            return true;
        }
        return false;
    }

    public void handleDialogAction(int action) {
        // Action 1 shows the data warning, 2 only dismisses it and keeps it for reuse, and 3
        // dismisses it and drops the reference.
        switch (action) {
            case 1://显示流量提示对话框
                showPlayDialog();
                break;
            case 2://隐藏对话框
                if (loginDialog != null) {
                    loginDialog.dismiss();
                }
                break;
            case 3://关闭并释放对话框
                if (loginDialog != null) {
                    loginDialog.dismiss();
                    loginDialog = null;
                }
                break;
        }
    }

    private void showPlayDialog() {
        // Playback is paused and the play box unchecked before the dialog shows, so the user's
        // answer decides whether it resumes.
        setPlayButtonChecked(false);//暂停播放
        mIjkVideoView.pause();
        isPlaying = false;
        setPlayStatus(4);
        if (loginDialog == null) {
            loginDialog = DataWarningDialog.showDataWarning(this, new DialogActions.DialogButtonListener() {
                @Override
                public void onConfirm(DialogInterface dialog) {
                    if (dialog != null) dialog.dismiss();
                    // Dropping the dialog reference lets a later showPlayDialog build a new one.
                    handleDialogAction(3);
                    // With allowMobileData false, handleNetworkCheck no longer blocks on mobile,
                    // so togglePlayback after checking the box starts playing.
                    allowMobileData = false;//允许使用第三方流量
                    MyApplication.debugOverride = true;
                    setPlayButtonChecked(true);
                    togglePlayback();
                }

                @Override
                public void onCancel(DialogInterface dialog) {
                    if (dialog != null) dialog.dismiss();
                    handleDialogAction(3);
                    allowMobileData = true;//不允许使用第三方流量
                    // allowMobileData stays true, so the next start attempt on mobile shows the
                    // dialog again.
                    pausePlayback();
                }
            });
        }
        loginDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Network change callbacks are active from onResume to onStop.
        NetBroadcastReceiver.addListener(this);
        // Resumes only when the user last wanted playback, since pausing unchecks the box.
        if (cb_videoView_play.isChecked()) {
            togglePlayback();
        }
        reportLoadStat();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player is paused without unchecking the box, so onResume starts it again.
        mIjkVideoView.pause();
        isPlaying = false;
        // The current player position is added to playedTotal and reported each time the activity
        // pauses.
        reportPlayTime();
    }

    @Override
    protected void onStop() {
        super.onStop();
        NetBroadcastReceiver.removeListener(this);
        // The dialog is dismissed here because a dialog still attached when the activity's window
        // goes away leaks that window.
        if (loginDialog != null) {
            loginDialog.dismiss();
            loginDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mIjkVideoView.release();
        uiHandler.removeMessages(21);
        // Clearing every pending message keeps handler messages from touching the player after it
        // has been released.
        uiHandler.removeCallbacksAndMessages(null);
        BroadcastUtil.unregisterReceiver(loginReceiver);
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default close animation with the dialog exit animation.
        overridePendingTransition(0, R.anim.dialog_player_exit);
    }

    @Override
    public void onNetworkChanged(int netType) {
        switch (netType) {
            case NetworkUtil.NETWORK_NONE://无网络
                showToastById(R.string.common_player_activity_dialog_string6);
                break;
            case NetworkUtil.NETWORK_MOBILE://移动网络
                // On switching to mobile data while it is not yet allowed, playback pauses and the
                // warning appears.
                if (allowMobileData) {
                    setPlayButtonChecked(false);
                    pausePlayback();
                    handleDialogAction(1);
                }
                break;
        }
    }

    /**
     * 播放数统计
     */
    private void reportPlayNum() {
        // Only mixType 3 reports play counts, and this method is called from onPrepared.
        if (mixType == 3) {
            MobclickAgent.a(this, "mix_play_num");
            MobclickAgent.a(this, "video_play_num");
        }
    }

    @Override
    public void onKarTun() {
        MobclickAgent.a(this, "video_kartun_num");
    }

    private void scheduleTimeTick() {
        uiHandler.sendEmptyMessage(26);
    }

    @Override
    public void showCollectStatus(String isCollect) {
        if (cm_preview_collect != null) {
            // An empty value hides the favorite button; "1" means collected, and any other value
            // means not collected.
            if (TextUtils.isEmpty(isCollect)) {
                cm_preview_collect.setVisibility(View.GONE);
            } else {
                if ("1".equals(isCollect)) {
                    isCollected = true;
                    cm_preview_collect.setImageResource(R.mipmap.shoucang);
                } else {
                    isCollected = false;
                    cm_preview_collect.setImageResource(R.mipmap.addshoucang);
                }
                cm_preview_collect.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void hideCollectButton() {
        if (cm_preview_collect != null) {
            cm_preview_collect.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCollectAdded() {
        isCollected = true;
        if (cm_preview_collect != null) {
            cm_preview_collect.setImageResource(R.mipmap.shoucang);
        }
        showToastById(R.string.collect_add_ok);
    }

    @Override
    public void onCollectAddError() {
        showToastById(R.string.collect_add_error);
    }

    @Override
    public void onCollectRemoved() {
        isCollected = false;
        if (cm_preview_collect != null) {
            cm_preview_collect.setImageResource(R.mipmap.addshoucang);
        }
        showToastById(R.string.collect_cancle_ok);
    }

    @Override
    public void onCollectRemoveError() {
        showToastById(R.string.collect_cancle_error);
    }

    @OnClick(R.id.cm_preview_material_dub)
    public void onClickUserCooperate() {
        Intent intent = new Intent(this, MyMixOpusActivity.class);
        // Type "1" is passed together with this mix's id.
        intent.putExtra("id",mixId);
        intent.putExtra("type","1");
        startActivity(intent);

    }

    @OnClick(R.id.tv_toMix2)
    public void onClickMix() {
        Intent intent=new Intent();
        intent.setClass(this,RecordActivity.class);
        intent.putExtra("mid",mixId);
        intent.putExtra("dub_type",dubType);
        intent.putExtra("hot_activity_id",hotActivityId);
        // mixBean is read here without a null check.
        intent.putExtra("srtid",mixBean.getSrtid());
        startActivity(intent);

        // When the error overlay is showing, the player is not paused before the activity
        // finishes.
        if (rl_loadError.getVisibility()!=View.VISIBLE){
            pausePlayback();
        }
        finish();
    }

    @OnClick(R.id.cm_preview_user_conver)
    public void onClickUserConver() {
        // An empty uploader id leaves the avatar click without effect.
        if (!TextUtils.isEmpty(userId)){

            Intent intent = new Intent(this, UserHomePagerActivity.class);

            intent.putExtra("user_id", userId);

            startActivity(intent);
        }

    }


    @OnClick(R.id.cm_preview_collect)
    public void onClickCollect() {
        if (UserSession.isLoggedIn()) {
            if (collectPresenter != null) {
                // When already collected it calls destroy, otherwise pause; onCollectAdded and
                // onCollectRemoved then update isCollected and the icon.
                if (isCollected) {
                    collectPresenter.destroy();
                } else {
                    collectPresenter.pause();
                }
            }
        } else {
            // A logged-out user gets a login dialog; after a successful login, the receiver from
            // initReceiver loads the favorite state.
            LoginDialog loginDialog = new LoginDialog(this);
            loginDialog.show();
        }
    }

    /**
     * 上报加载统计
     */
    private void reportLoadStat() {
        // Sent on every onResume, using the tracker's current and previous pages and rectype "3".
        PageStatParams params = new PageStatParams(PageTracker.getInstance().getCurrentPage());
        params.setEvent("load");
        params.setFromPage(PageTracker.getInstance().getPreviousPage());
        params.setCurrentId(mixId);
        params.setCurrentRectype("3");
        params.setModule(loadType);
        StatReporter.getInstance().report(params);
    }

    /**
     * 上报播放时长
     */
    private void reportPlayTime() {
        PageStatParams params = new PageStatParams(PageTracker.getInstance().getCurrentPage());
        params.setEvent("playtime");
        params.setCurrentId(mixId);
        params.setFromPage(PageTracker.getInstance().getPreviousPage());
        params.setCurrentRectype("3");
        // playedTotal keeps growing across pauses, so each report includes the earlier totals plus
        // the current position.
        if (mIjkVideoView != null) {
            playedTotal += mIjkVideoView.getCurrentPosition();
        }
        params.setPlayTime("" + playedTotal);
        params.setModule(loadType);
        StatReporter.getInstance().report(params);
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread creating the activity,
     * so every message below runs on the UI thread.
     */
    private Handler uiHandler = new Handler() {
        public void handleMessage(Message message) {
            switch (message.what) {
                case 26://定时统计有效播放时间
                    if (isPlaying) {
                        watchSeconds++;
                    }
                    scheduleTimeTick();
                    break;
                case 21:
                    // Runs once a second while playing; a drag stops it, and onStopTrackingTouch
                    // or status 3 restarts it.
                    updateProgress();//更新播放进度//内部已判断是否拖动进度条
                    if (!isSeeking) {//如果没有拖动进度条
                        this.sendMessageDelayed(this.obtainMessage(21), 1000L);
                    }
                    break;
                case 22://开始播放视频
                    if (!TextUtils.isEmpty(videoUrl)) {
                        // reopen reuses the stored URL, so videoUrl must be set before
                        // message 22 is sent.
                        mIjkVideoView.reopen();
                        // The stored URL is reopened and the play box checked, so player callbacks
                        // and the UI move to loading and then to playing.
                        isPlaying = true;
                        setPlayButtonChecked(true);//设置播放按钮为播放中
                        setLoadingVisible(true);//设置加载视图可见
                    } else {
                        showErrorMessage(getStringById(R.string.common_player_activity_dialog_string1));
                    }

                    break;
                case 23://延迟加载播放链接
                    // Retry path from loadVideo while the native library is still not loaded.
                    loadVideo(videoUrl);
                    break;
                case 24://延迟加载播放链接
                    // Initial delayed load posted by playUrlDelayed.
                    loadVideo(videoUrl);
                    break;
                default:
                    break;
            }
        }
    };



}
