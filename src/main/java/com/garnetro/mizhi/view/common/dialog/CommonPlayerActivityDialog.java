/*
 * Plays one material video in a full-screen activity and shows the uploader, publish time,
 * cooperate count, collect state and buttons that lead to dubbing, cooperation or the uploader's
 * page. The intent picks one of three bean types, which fills the header views and hands the url
 * to prepareVideo. prepareVideo posts handler message 24, which calls loadVideo, and a toggle then
 * starts IjkVideoView. The player callbacks and user actions all go through changePlayStatus,
 * which sets every overlay for the states 1 prepared, 2 buffering, 3 rendering, 4 paused, 5
 * completed and -1 error. The play CheckBox's checked state is the wanted play state that
 * togglePlay reads, and the allowMobileData flag decides whether a data-warning dialog comes
 * before playback on a mobile network.
 */
package com.garnetro.mizhi.view.common.dialog;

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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.javabean.MyCollectBean;
import com.garnetro.mizhi.model.javabean.PublishMaterialListBean;
import com.garnetro.mizhi.model.javabean.UserCooperateBean;
import com.garnetro.mizhi.model.remote.KarTunModel;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.presenter.PlayerContract;
import com.garnetro.mizhi.presenter.PlayerPresenter;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.util.BroadcastUtil;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.mizhi.view.common.activity.BaseActivity;
import com.garnetro.mizhi.view.common.activity.UserCooperateActivity;
import com.garnetro.mizhi.view.common.analytics.PageStatParams;
import com.garnetro.mizhi.view.common.analytics.PageTracker;
import com.garnetro.mizhi.view.common.analytics.StatReporter;
import com.garnetro.mizhi.view.common.receiver.NetBroadcastReceiver;
import com.garnetro.mizhi.view.common.widget.RoundImageView;
import com.garnetro.mizhi.view.common.widget.ijkplayer.IjkVideoView;
import com.garnetro.mizhi.view.dialog.DialogActions;
import com.garnetro.mizhi.view.dub.activity.RecordActivity;
import com.garnetro.mizhi.view.user.activity.UserHomePagerActivity;
import com.garnetro.util.L;
import com.garnetro.util.NetworkUtil;
import com.garnetro.util.TimeFormatUtil;
import com.umeng.analytics.MobclickAgent;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 视频预览播放
 */
public class CommonPlayerActivityDialog extends BaseActivity  implements PlayerContract.PlayerView,KarTunModel.KarTunCallback,
        NetBroadcastReceiver.NetworkListener,IMediaPlayer.OnCompletionListener,IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener{

    //视频播放器
    @BindView(R.id.ijk_videoView)
    IjkVideoView mIjkVideoView;
    //视频加载动画
    @BindView(R.id.rl_progress)
    RelativeLayout mProgressBar;
    //视频加载失败动画
    @BindView(R.id.rl_loadError)
    RelativeLayout rl_loadError;
    //重新加载按钮
    @BindView(R.id.btn_reLoad)
    Button btn_reLoad;
    //视频预览播放
    @BindView(R.id.rl_ijk_videoView)
    RelativeLayout rl_ijk_videoView;
    //中间播放按钮
    @BindView(R.id.cb_videoView_play)
    CheckBox cb_videoView_play;
    //播放完毕显示按钮
    @BindView(R.id.cb_videoView_rePlay)
    ImageView mReplayButton;
    //进度条
    @BindView(R.id.sk_playing_vertical)
    SeekBar mSeekBar;
    //底部进度条
    @BindView(R.id.bottom_progressbar)
    ProgressBar progressBar;
    //总时长
    @BindView(R.id.tv_total_time)
    TextView tv_total_time;
    //播放了多少时间
    @BindView(R.id.tv_played_time)
    TextView tv_played_time;
    //时间控制
    @BindView(R.id.rl_speed_controller)
    RelativeLayout time_view;
    //贴片
    @BindView(R.id.cover_view)
    ImageView cover_view;
    //收藏素材
    @BindView(R.id.cm_preview_collect)
    ImageView cm_preview_collect;
    //用户头像
    @BindView(R.id.cm_preview_user_conver)
    RoundImageView rv_user_conver;
    //用户名称
    @BindView(R.id.cm_preview_material_author)
    TextView tv_author;
    //发布时间
    @BindView(R.id.cm_preview_material_time)
    TextView tv_time;
    //user cooperate
    @BindView(R.id.cm_preview_material_dub)
    TextView tv_user_cooperate;
    //去配音
    @BindView(R.id.tv_toMix2)
    ImageView tv_toMix;

    /**
     * Log tag used by the L.error calls in the player and state methods.
     */
    private static final String TAG = CommonPlayerActivityDialog.class.getSimpleName();

    /**
     * Last url given to prepareVideo or loadVideo. startPlayback, the reload message 22 and the
     * stutter check refuse to go on while it is empty.
     */
    private String videoUrl;
    //user id
    private String userId;
    //dub type
    private String dubType;
    //发布的素材
    private PublishMaterialListBean.ContentEntity.ListEntity publishMaterial;
    //合作的素材
    private UserCooperateBean.ContentEntity.ListEntity cooperateMaterial;
    //收藏的素材
    private MyCollectBean.ContentBean.ListBean collectMaterial;
    //视频时长
    private int duration;
    //播放状态
    private int playStatus = 0;
    //重试次数
    private int retryCount = 0;
    //播放秒数
    private long playSeconds = 0;
    //素材id
    private String materialId;
    //播放类型
    private int playType;
    //默认时间
    private String defaultTimeText = "00:00";
    //player状态
    private boolean isPlayerLoaded = false;
    //是否需要流量播放提醒
    private boolean allowMobileData = !MyApplication.debugOverride;
    //Presenter
    private PlayerPresenter collectPresenter;
    //fromPage
    private String fromPage = "";
    //已播放总时间
    private long watchedTime = 0;

    //数据统计 source type
    private String sourceType = "1";
    //广播监听
    private BroadcastReceiver loginReceiver;

    //卡顿统计
    private KarTunModel collectModel;
    //是否收藏
    private boolean isCollected;
    //dialog
    private Dialog promptDialog;
    //视频加载类型
    private String loadType;
    //热门活动id
    private String hotActivityId;
    //是否正在播放
    private boolean isPlaying;

    /**
     * When true, dragging the SeekBar seeks on every progress change. Otherwise the seek happens
     * once, when the finger is lifted.
     */
    private boolean canSeek;
    //进度条是否移动
    private boolean isSeeking;

    /**
     * The order matters here. The views must be bound before bindListeners touches them, and the
     * native player library is loaded before initData, so that the delayed loadVideo can read
     * isPlayerLoaded.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Done before setContentView so that the window flags apply to the first layout.
        ActivityUtils.keepScreenOn(this);
        ActivityUtils.setFullScreen(this);

        setContentView(R.layout.widget_preview_new);
        // Stretches the window to the whole screen in both directions, whatever size the window
        // theme would give.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        ButterKnife.bind(this);

        // Player and widget listeners are attached before any video is queued, so no prepared or
        // info callback is missed.
        bindListeners();
        // Sets isPlayerLoaded, which loadVideo checks later to pick between setting the path and
        // its retry loop.
        loadPlayerLibrary();

        // Reads the intent, fills the header and queues the first load 300 ms later through
        // prepareVideo.
        initData();

        // Registered last. It needs collectPresenter, which initData may have created.
        registerLoginReceiver();
    }

    /**
     * Fills the header from one of three bean types chosen by the "fromPage" extra, and records
     * the user id, dub type, material id and stats source type that the click handlers and reports
     * use later.
     */
    private void initData() {
        // Turns off the base activity's stats for this screen, and marks the current page for
        // PageTracker so that the later load and playtime reports use it.
        statsEnabled = false;
        PageTracker.getInstance().setCurrentPage("video_play");
        fromPage = this.getIntent().getStringExtra("fromPage");
        hotActivityId = this.getIntent().getStringExtra("hot_activity_id");

        loadType = this.getIntent().getStringExtra("load_type");

        // "8" means a collected material and "2" a cooperated one. Any other value, null included,
        // is read as a published material. The cast must match the bean put in "materialInfo".
        if ("8".equals(fromPage)) {
            //收藏
            collectMaterial = (MyCollectBean.ContentBean.ListBean) this.getIntent().getSerializableExtra("materialInfo");
        } else if(!"2".equals(fromPage)){
            //发布的素材
            publishMaterial = (PublishMaterialListBean.ContentEntity.ListEntity) this.getIntent().getSerializableExtra("materialInfo");
        } else {
            //合作的素材
            cooperateMaterial = (UserCooperateBean.ContentEntity.ListEntity) this.getIntent().getSerializableExtra("materialInfo");
        }

        // The same three-way test runs again, so each branch reads only the bean that the first
        // test filled.
        if ("8".equals(fromPage)) {
            //用户头像
            if(!TextUtils.isEmpty(collectMaterial.getSpic())){
                ImageLoader2.display(rv_user_conver,collectMaterial.getSpic());
            }
            //用户昵称
            tv_author.setText(collectMaterial.getAlias());
            //发布时间
            tv_time.setText(TimeFormatUtil.formatRelativeTime(collectMaterial.getCreatetm()));
            //合作数量
            updateCooperateButton(collectMaterial.getRolesexs());
            //去配音
            tv_toMix.setImageResource(R.mipmap.qupeiyin);
            //素材Id
            setMaterialId(collectMaterial.getId());
            //播放视频
            prepareVideo(collectMaterial.getScopeurl(), 300);

            // userId opens the uploader's home page, and dubType goes to RecordActivity in
            // onClickMix.
            userId = collectMaterial.getUid();
            dubType = collectMaterial.getType();
            sourceType = "1";
        } else if(!"2".equals(fromPage)){
            // Published materials are the only case that builds a collect presenter, so the
            // collect button and the login receiver only act here.
            if(!TextUtils.isEmpty(publishMaterial.getSpic())){
                //用户头像
                ImageLoader2.display(rv_user_conver,publishMaterial.getSpic());
            }
            //用户昵称
            tv_author.setText(publishMaterial.getAlias());
            //发布时间
            tv_time.setText(TimeFormatUtil.formatRelativeTime(publishMaterial.getCreatetm()));
            //合作数量
            updateCooperateButton(publishMaterial.getRolesexs());
            //去配音
            tv_toMix.setImageResource(R.mipmap.qupeiyin);
            //素材Id
            setMaterialId(publishMaterial.getId());
            //播放视频
            prepareVideo(publishMaterial.getScopeurl(), 300);

            userId = publishMaterial.getUid();
            dubType = publishMaterial.getType();
            sourceType = "1";

            // Built with materialId, which setMaterialId filled just above. When the user is
            // logged in, start() fetches the collect state, which comes back through
            // showCollectStatus.
            collectPresenter = new PlayerPresenter(materialId, this);
            // A guest cannot have collected anything, so the button shows the "add" icon without a
            // request, and a click asks for login instead.
            if (UserSession.isLoggedIn()){
                collectPresenter.start();
            }else {
                cm_preview_collect.setImageResource(R.mipmap.addshoucang);
                cm_preview_collect.setVisibility(View.VISIBLE);
            }
        } else {
            // Cooperated materials hide the publish time and turn the cooperate label into a plain
            // grey count that cannot be clicked.
            if(!TextUtils.isEmpty(cooperateMaterial.getSpic())){
                //用户头像
                ImageLoader2.display(rv_user_conver,cooperateMaterial.getSpic());
            }
            //用户昵称
            tv_author.setText(cooperateMaterial.getAlias());
            //合作数量
            tv_time.setVisibility(View.GONE);
            // Undoes the bold that updateCooperateButton uses for the other two sources.
            tv_user_cooperate.getPaint().setFakeBoldText(false);
            tv_user_cooperate.setEnabled(false);
            tv_user_cooperate.setText(getString(R.string.user_cooperate_num,cooperateMaterial.getUse_num()));
            tv_user_cooperate.setTextColor(getResources().getColor(R.color.gray_889296));
            //去配音
            tv_toMix.setImageResource(R.mipmap.hepei);
            //素材Id
            setMaterialId(cooperateMaterial.getId());
            //播放视频
            prepareVideo(cooperateMaterial.getScopeurl(), 300);

            userId = cooperateMaterial.getUid();
            dubType = cooperateMaterial.getType();
            // Source type "3" marks cooperated materials in the load and playtime reports. The
            // other two sources report "1".
            sourceType = "3";
        }

        //贴片加载
        if (publishMaterial!=null){
            // The cover image is chosen from whichever bean is not null. The view is hidden only
            // when none of the three was filled.
            if(!TextUtils.isEmpty(publishMaterial.getSpic())){
                ImageLoader2.display(cover_view,publishMaterial.getPic());
            }
        } else if(cooperateMaterial!=null) {
            //合作模块贴片
            if(!TextUtils.isEmpty(cooperateMaterial.getSpic())){
                ImageLoader2.display(cover_view,cooperateMaterial.getPic());
            }
        } else if(collectMaterial!=null){
            //我的收藏贴片
            if(!TextUtils.isEmpty(collectMaterial.getSpic())){
                ImageLoader2.display(cover_view,collectMaterial.getPic());
            }
        } else {
            // Later, state 3 (first frame or buffering end) also hides the cover through
            // setCoverVisible(false).
            cover_view.setVisibility(View.GONE);
        }
    }

    /**
     * 登录操作
     */
    private void registerLoginReceiver() {
        // Waits for the "LoginSuccess" broadcast so that a user who logs in from the LoginDialog
        // gets the real collect state without reopening the screen.
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The action is compared against the literal it was registered with.
                // collectPresenter is null for collected and cooperated materials, so those ignore
                // the broadcast.
                if (intent.getAction().equals("LoginSuccess")) {
                    if (collectPresenter != null)
                        collectPresenter.start();
                }
            }
        };

        // Registered through BroadcastUtil and removed in onDestroy with the same receiver object.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("LoginSuccess");
        BroadcastUtil.registerReceiver(loginReceiver, intentFilter);
    }

    /**
     * 合作数量
     * @param rolesexs
     */
    private void updateCooperateButton(String rolesexs) {
        // Enables the cooperate label only when the count parses to more than 10. For example,
        // "12" is enabled in the brighter red, while "10", "" or "abc" leave it disabled in the
        // other red. A parse failure is swallowed and treated as not allowed.
        boolean canCooperate = false;
        if (!TextUtils.isEmpty(rolesexs)) {
            try {
                int num = Integer.parseInt(rolesexs);
                if (num > 10)
                    canCooperate = true;
            } catch (NumberFormatException e) {

            }
        }
        // Bold is always set here. The cooperated branch of initData clears it again.
        tv_user_cooperate.getPaint().setFakeBoldText(true);
        tv_user_cooperate.setEnabled(canCooperate);

        if (canCooperate) {
            tv_user_cooperate.setTextColor(getResources().getColor(R.color.red_ff5c66));
        } else {
            tv_user_cooperate.setTextColor(getResources().getColor(R.color.red_66ff5c66));
        }
    }

    /**
     * bindListener
     */
    private void bindListeners() {

        //播放器监听
        mIjkVideoView.setOnPreparedListener(this);
        mIjkVideoView.setOnInfoListener(this);
        mIjkVideoView.setOnCompletionListener(this);
        mIjkVideoView.setOnInfoListener(this);
        mIjkVideoView.setOnErrorListener(this);

        //播放
        cb_videoView_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CheckBox has already flipped its checked state before onClick runs, so the icon
                // follows the new state and togglePlay acts on it.
                if (cb_videoView_play.isChecked()) {
                    cb_videoView_play.setBackgroundResource(R.mipmap.icon_suspend);
                } else {
                    cb_videoView_play.setBackgroundResource(R.mipmap.icon_play3);
                }
                togglePlay();
            }
        });

        //播放失败 重新加载
        btn_reLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadPlayer();
            }
        });

        //重播按钮
        mReplayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replay hides its own button, marks the wanted state as playing and goes through
                // togglePlay, so the network and mobile-data checks still apply.
                setReplayVisible(View.GONE);
                setPlayChecked(true);
                togglePlay();
                setPlayButtonVisible(View.VISIBLE);
            }
        });

        //点击视频区域
        rl_ijk_videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.error(TAG, " ---rl_ijk_videoView onClick---");
                // A tap on the video area flips the CheckBox by hand, because only the CheckBox's
                // own clicks toggle it on their own, and then plays or pauses to match.
                if (cb_videoView_play.isChecked()) {
                    setPlayChecked(false);
                } else {
                    setPlayChecked(true);
                }
                togglePlay();
            }
        });

        //SeekBar
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user change the time label. Progress set by updateProgress has
                // fromUser false and is ignored here.
                if (fromUser) {
                    updatePlayedTime(progress);
                    // With canSeek set, the player follows the finger live. Without it, the label
                    // moves but the seek waits for onStopTrackingTouch.
                    if (canSeek) {
                        mIjkVideoView.seekTo(progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // isSeeking stops updateProgress and the 1 s tick from moving the bar under the
                // finger. Removing message 21 also stops the tick at once.
                isSeeking = true;
                progressHandler.removeMessages(21);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The deferred single seek for the case where live seeking is off.
                if (!canSeek) {
                    mIjkVideoView.seekTo(seekBar.getProgress());
                }
                isSeeking = false;
                progressHandler.removeMessages(21);
                // Restarts the progress tick 1 s after release, so the player has time to report
                // the new position.
                progressHandler.sendEmptyMessageDelayed(21, 1000);
            }
        });
    }

    /**
     * init libPlayer
     */
    private void loadPlayerLibrary() {
        // Throwable is caught so that a native load failure, which is an Error and not an
        // Exception, still ends in the toast.
        try {
            // Loads the ijkplayer native libraries. The null argument leaves the choice of loader
            // to IjkMediaPlayer.
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
            isPlayerLoaded = true;

            // 默认视频比例
            setAspectRatio("16:9");

        } catch (Throwable e) {
            // When false, loadVideo takes its timed retry path instead of calling setVideoPath.
            isPlayerLoaded = false;
            ToastUtil.show(getResources().getString(R.string.common_player_activity_dialog_string2));
        }
    }

    /**
     * Stores the id used by the presenter, the stutter check, RecordActivity and both stats
     * reports. Call it before the presenter is built.
     */
    public void setMaterialId(String mid) {
        this.materialId = mid;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        //准备好播放
        changePlayStatus(1);
        // Reports play counts only when playType is 3.
        reportPlayStats();
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
        // Maps player info codes onto states. The first rendered frame and the end of buffering
        // both become state 3, and the start of buffering becomes state 2. Other codes change
        // nothing.
        switch (i) {
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                //第一帧开始渲染
                changePlayStatus(3);
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                //缓冲中
                changePlayStatus(2);
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                //缓冲结束
                changePlayStatus(3);
                break;
            default:
                break;
        }
        // Returning false tells the player that the event was not consumed.
        return false;
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        //视频播放完毕
        changePlayStatus(5);
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        //错误
        changePlayStatus(-1);
        // A stutter report is sent only when online and both the material id and url are known.
        loadCollectStatus();
        return false;
    }

    /**
     * 播放状态改变
     */
    private void changePlayStatus(int playStatus) {
        // Each state sets every overlay it cares about from scratch. The shown views therefore
        // depend only on the newest state, whatever state came before.
        L.error(TAG, "--- changeStatus --- status:" + playStatus);
        this.playStatus = playStatus;

        // 0 is the initial value and has no case here. togglePlay reads it to decide whether a
        // first start should show the loading spinner.
        switch (this.playStatus) {
            //准备好播放
            case 1:
                setTimeViewVisible(false);
                // The duration is read only once the player is prepared. Earlier reads do not
                // carry the real length.
                setDuration(mIjkVideoView.getDuration());
                setLoadingVisible(false);
                setLoadErrorVisible(false);
                setProgressVisible(true);
                break;

            //缓冲中
            case 2:
                setTimeViewVisible(false);
                setLoadingVisible(true);
                setLoadErrorVisible(false);
                setPlayButtonVisible(View.GONE);
                setReplayVisible(View.GONE);
                setProgressVisible(false);
                break;

            //第一帧开始渲染、缓冲结束
            case 3:
                setTimeViewVisible(false);
                setLoadingVisible(false);
                setCoverVisible(false);
                setLoadErrorVisible(false);
                setPlayButtonVisible(View.GONE);
                setReplayVisible(View.GONE);
                setProgressVisible(true);
                // Restarts the once-a-second progress tick. Removing the message first makes sure
                // only one chain of message 21 is ever queued.
                progressHandler.removeMessages(21);
                progressHandler.sendEmptyMessage(21);
                break;
            //暂停播放
            case 4:
                setTimeViewVisible(true);
                setLoadingVisible(false);
                setLoadErrorVisible(false);
                setPlayButtonVisible(View.VISIBLE);
                setReplayVisible(View.GONE);
                setProgressVisible(false);
                break;
            //播放完毕
            case 5:
                setTimeViewVisible(false);
                setLoadingVisible(false);
                setLoadErrorVisible(false);
                progressHandler.removeMessages(21);
                // After completion the CheckBox is made to match the player, which has stopped, so
                // the next tap or replay starts it again.
                syncPlayState();
                setReplayVisible(View.VISIBLE);
                setProgressVisible(true);
                break;
            //错误 加载失败
            case -1:
                setProgressVisible(false);
                setTimeViewVisible(false);
                setPlayButtonVisible(View.GONE);
                setReplayVisible(View.GONE);
                setLoadingVisible(false);
                setLoadErrorVisible(true);
                // On error the CheckBox is synced with the player and the progress tick is
                // stopped, so the error view stays in place.
                syncPlayState();
                progressHandler.removeMessages(21);
                break;
        }
    }

    /**
     * 设置进度时间view可见性
     */
    private void setTimeViewVisible(boolean visible) {
        time_view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置进度条可见性
     */
    private void setProgressVisible(boolean visible) {
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 有网络时上报卡顿
     */
    private void loadCollectStatus() {
        // All three conditions must hold: a connection, a material id, and a url.
        if (NetworkUtil.isConnected(this) && !TextUtils.isEmpty(materialId) && !TextUtils.isEmpty(videoUrl)) {
            // The stutter model is built lazily on the first error and reused. Its result calls
            // back onKarTun on this activity.
            if (collectModel == null)
                collectModel = new KarTunModel(this);
            collectModel.checkKarTun(materialId);
        }
    }

    /**
     * 设置进度条自适应
     * @param duration
     */
    public void setDuration(int duration) {
        // 设置0表示显示默认时间
        if (duration >= 0) {
            // 设置进度条自适应
            this.duration = duration;
            mSeekBar.setMax(duration);
            progressBar.setMax(duration);
        }

        // A negative duration changes nothing. Zero sets both bars' max to 0 and shows "00:00". A
        // positive value, in the player's millisecond units, is formatted by TimeFormatUtil.
        if (duration == 0) {
            this.tv_total_time.setText(defaultTimeText);
        } else if (duration > 0) {
            String formatDuration = TimeFormatUtil.formatDuration(duration);
            this.tv_total_time.setText(formatDuration);
        }
    }

    /**
     * 更新播放时间
     * @param played
     */
    public void updatePlayedTime(int played) {
        // Clamps into [0, duration] before formatting. With duration 60000, an input of 65000
        // shows the 60000 text, and -5 shows "00:00".
        if (played > duration) {
            played = duration;
        } else if (played < 0) {
            played = 0;
        }
        // Zero shows the default text instead of asking the formatter for zero.
        if (played > 0) {
            String formatPlayed = TimeFormatUtil.formatDuration(played);
            this.tv_played_time.setText(formatPlayed);
        } else {
            this.tv_played_time.setText(defaultTimeText);
        }
    }

    /**
     * 播放中的加载动画
     * @param visible
     */
    public void setLoadingVisible(boolean visible) {
        if (visible) {
            this.mProgressBar.setVisibility(View.VISIBLE);
        } else {
            // 去掉加载框
            this.mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * 贴片
     * @param visible
     */
    public void setCoverVisible(boolean visible) {
        if (visible) {
            this.cover_view.setVisibility(View.VISIBLE);
        } else {
            // 去掉贴片
            this.cover_view.setVisibility(View.GONE);
        }
    }

    /**
     * 播放完毕的显示的按钮
     * @param visibility
     */
    private void setReplayVisible(int visibility) {
        mReplayButton.setVisibility(visibility);
    }

    /**
     * 播放中按钮
     * @param visibility
     */
    private void setPlayButtonVisible(int visibility) {
        cb_videoView_play.setVisibility(visibility);
    }

    /**
     * 同步播放状态
     */
    private void syncPlayState() {

        // Makes the CheckBox agree with the real player state. Without this, the next tap after
        // completion or an error would act on a stale checked flag.
        if (mIjkVideoView.isPlaying() && !cb_videoView_play.isChecked()) {
            setPlayChecked(true);
        } else if (!mIjkVideoView.isPlaying() && cb_videoView_play.isChecked()) {
            setPlayChecked(false);
        }
    }

    /**
     * 播放按钮点击选中
     * @param checked
     */
    private void setPlayChecked(boolean checked) {
        // The checked state and the icon are always set together. togglePlay reads the checked
        // flag as the wanted state.
        if (checked) {
            //点击选中
            cb_videoView_play.setChecked(true);
            cb_videoView_play.setBackgroundResource(R.mipmap.icon_suspend);
        } else {
            //点击不选中
            cb_videoView_play.setChecked(false);
            cb_videoView_play.setBackgroundResource(R.mipmap.icon_play3);
        }
    }

    /**
     * 加载失败页面
     * @param visible
     */
    public void setLoadErrorVisible(boolean visible) {
        if (visible) {
            this.rl_loadError.setVisibility(View.VISIBLE);
        } else {
            // Hides the loading view only when the error view was showing. Otherwise the loading
            // view is left as it is, so a spinner raised elsewhere is not cleared by accident.
            if (rl_loadError.getVisibility() == View.VISIBLE) {
                rl_loadError.setVisibility(View.GONE);
                setLoadingVisible(false);
            }
        }
    }

    /**
     * 重新加载播放
     */
    private void reloadPlayer() {
        // Counts the whole length of the failed attempt as watched time before retrying.
        // reportPlayTime later adds the current position on top of it.
        this.watchedTime += this.duration;
        retryLoad();
    }

    /**
     * 更新进度条
     */
    private void updateProgress() {
        // Skipped while the user is dragging, so the bar is not pulled back under the finger.
        if (!isSeeking) {
            long position = mIjkVideoView.getCurrentPosition();

            // Both bars are only moved once the player knows a positive duration, which is the
            // same value setDuration used as max.
            if (mIjkVideoView.getDuration() > 0) {
                mSeekBar.setProgress((int) position);
                progressBar.setProgress((int) position);
            }

            int percent = mIjkVideoView.getBufferPercentage();
            // The secondary, buffered bar gets the buffer percentage times ten.
            mSeekBar.setSecondaryProgress(percent * 10);

            updatePlayedTime((int) position);

        }
    }

    /**
     * 视频准备好播放
     * @param url
     * @param delayTime
     */
    public void prepareVideo(String url, int delayTime) {
        // Same url while the CheckBox is checked means the player already holds this source, so it
        // simply resumes. Anything else stores the url and queues message 24, which calls
        // loadVideo after delayTime ms.
        if (mIjkVideoView != null && !TextUtils.isEmpty(url) && cb_videoView_play.isChecked() && url.equals(videoUrl)) {
            mIjkVideoView.start();
            isPlaying = true;
        } else {
            // Valid url ?
            if (TextUtils.isEmpty(url)) {
                showError(getResources().getString(R.string.common_player_activity_dialog_string1));
                L.error(TAG, "--- url is Empty 1 --------");
            } else {
                // Stored before the delay because message 24 takes no payload and reads videoUrl
                // when it fires.
                videoUrl = url;
                progressHandler.sendEmptyMessageDelayed(24, delayTime);
            }
        }
    }

    /**
     * 加载视频
     * @param url
     */
    public void loadVideo(String url) {
        L.error("VideoPreViewFragment", "---url:" + url);
        // Valid url ?
        if (TextUtils.isEmpty(url)) {
            showError(this.getResources().getString(R.string.common_player_activity_dialog_string1));
            L.error(TAG, "--- url is Empty 2 --------");
        } else {
            this.videoUrl = url;
            // If the native library failed to load, the path is not set. The method retries
            // through message 23 instead.
            if (isPlayerLoaded) {
                try {
                    this.mIjkVideoView.setVideoPath(url);
                } catch (Exception e) {
                    showError(this.getResources().getString(R.string.common_player_activity_dialog_string1));
                    L.error(TAG, "--- setVideoPath error 视频播放失败--------");
                }

                // Autoplay marks the wanted state as playing and shows the spinner before
                // togglePlay. togglePlay still runs the network and mobile-data checks.
                if (UserSession.isWifiAutoPlay()) {
                    setPlayChecked(true);
                    setLoadingVisible(true);
                    togglePlay();
                }

                // A successful setup resets the retry counter, so a later reload gets its full
                // number of retries.
                retryCount = 0;
            }else {
                //播放库未加载完成
                retryCount++;

                // Up to seven retries 300 ms apart, about 2.1 s in total. The eighth failure shows
                // a toast and resets the counter, and no further retry is posted.
                if (retryCount > 7) {
                    ToastUtil.show(this.getResources().getString(R.string.common_player_activity_dialog_string2));
                    retryCount = 0;
                } else {
                    if (UserSession.isWifiAutoPlay()) {
                        setPlayChecked(true);
                        setLoadingVisible(true);
                        setPlayButtonVisible(View.GONE);
                    }
                    // Message 23 calls loadVideo again with the stored videoUrl.
                    progressHandler.sendEmptyMessageDelayed(23, 300);
                }
            }
        }
    }

    /**
     * 开始播放
     */
    private void togglePlay() {
        // 无网络
        if (!NetworkUtil.isConnected(this)) {
            showNoNetwork();
            return;
        }

        // The CheckBox state is the command. Callers set it first, so unchecked means pause and
        // checked means start. With no network, the error state is shown instead.
        if (!cb_videoView_play.isChecked()) {
            pausePlayback();
        } else {
            // Shows the spinner only for the very first start, before the player has reported any
            // state.
            if (playStatus == 0) {
                setLoadingVisible(true);
            }
            startPlayback();
        }
    }

    /**
     * 开始播放操作
     */
    private void startPlayback() {
        // 链接无效
        if (TextUtils.isEmpty(videoUrl)) {
            // An empty url ends in the error state rather than calling start on a player without a
            // source.
            showError(this.getResources().getString(R.string.common_player_activity_dialog_string1));
            L.error(TAG, "--- url is empty 3 --------");
            return;
        }

        // 无网络
        if (!NetworkUtil.isConnected(this)) {
            showNoNetwork();
        } else {
            // 流量
            if (!checkMobileDataAllowed()) {
                setProgressVisible(true);
                setTimeViewVisible(false);

                // Reached only when checkMobileDataAllowed returns false, meaning no data-warning
                // dialog was raised. When it is raised, the dialog's confirm button restarts
                // playback.
                mIjkVideoView.start();
                isPlaying = true;
                setPlayButtonVisible(View.GONE);
                // If playback is already running, the overlays are cleared at once. Otherwise
                // onInfo moves to state 3 when rendering starts.
                if (mIjkVideoView.isPlaying()) {
                    changePlayStatus(3);
                }
            }
        }
    }

    /**
     * 暂停播放
     */
    public void pausePlayback() {
        // Clears the wanted state too, so onResume does not start playback again after an explicit
        // pause.
        setPlayChecked(false);

        mIjkVideoView.pause();
        isPlaying = false;
        changePlayStatus(4);
    }

    /**
     * 重新加载
     */
    private void retryLoad() {
        // 无网络
        if (!NetworkUtil.isConnected(this)) {
            showNoNetwork();
        }else {
            // Retries only when no data-warning dialog was raised. Message 22 then reloads the
            // player after 300 ms while the spinner shows.
            if (!checkMobileDataAllowed()) {
                setLoadErrorVisible(false);
                setLoadingVisible(true);
                progressHandler.sendEmptyMessageDelayed(22, 300);
            }
        }
    }

    public void setAspectRatio(String r) {
        // Maps a named mode onto IjkVideoView's integer aspect setting. An unknown name leaves the
        // current ratio unchanged.
        if ("fitParent".equals(r)) {
            this.mIjkVideoView.setAspectRatio(0);
        } else if ("fillParent".equals(r)) {
            this.mIjkVideoView.setAspectRatio(1);
        } else if ("wrapContent".equals(r)) {
            this.mIjkVideoView.setAspectRatio(2);
        } else if ("fitXY".equals(r)) {
            this.mIjkVideoView.setAspectRatio(3);
        } else if ("16:9".equals(r)) {
            this.mIjkVideoView.setAspectRatio(4);
        } else if ("4:3".equals(r)) {
            this.mIjkVideoView.setAspectRatio(5);
        }
    }

    /**
     * 网络无链接
     */
    public void showNoNetwork() {
        ToastUtil.show(getResources().getString(R.string.common_player_activity_dialog_string4));
        changePlayStatus(-1);
    }

    /**
     * 网络错误
     * @param text
     */
    public void showError(String text) {
        ToastUtil.show(text);
        // Shows any message and then moves to the error state, which raises the reload button.
        changePlayStatus(-1);
    }

    /**
     * 移动网络下是否需要弹出流量提醒
     * @return
     */
    public boolean checkMobileDataAllowed() {
        // Returns true only when connected on mobile data while allowMobileData is set, and in
        // that case it also shows the warning dialog. Callers go on to play only on false. Without
        // a connection it shows a toast and returns false.
        boolean bNoNetwork = false;
        // 手机流量
        if (!NetworkUtil.isConnected(this)) {
            ToastUtil.show(getResources().getString(R.string.common_player_activity_dialog_string5));
            return bNoNetwork;
        } else {
            if (NetworkUtil.isMobile(this) && allowMobileData) {
                bNoNetwork = true;
                handleDialogAction(1);
            }
        }
        return bNoNetwork;
    }

    public void handleDialogAction(int type) {
        // 1 shows the warning dialog. 2 dismisses it but keeps the instance for reuse. 3 dismisses
        // it and drops the reference, so the next show builds a new dialog.
        switch (type) {
            case 3:
                if (promptDialog != null) {
                    promptDialog.dismiss();
                    promptDialog = null;
                }
                break;
            case 2:
                if (promptDialog != null) promptDialog.dismiss();
                break;
            case 1:
                showMobileDialog();
                break;
            default:
                break;
        }
    }

    private void showMobileDialog() {
        // 流量警告
        setPlayChecked(false);
        mIjkVideoView.pause();
        isPlaying = false;
        changePlayStatus(4);
        // The dialog is built once and kept in promptDialog, so repeated network changes reuse it
        // instead of stacking new dialogs.
        if (promptDialog == null) {
            promptDialog = DataWarningDialog.showDataWarning(this, new DialogActions.DialogButtonListener() {
                @Override
                public void onConfirm(DialogInterface dialog) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    handleDialogAction(3);

                    // Confirming turns off the prompt for this screen, and also for later screens,
                    // through the static MyApplication.debugOverride that the allowMobileData
                    // field starts from.
                    allowMobileData = false;
                    MyApplication.debugOverride = true;

                    //流量播放
                    setPlayChecked(true);
                    togglePlay();
                }

                @Override
                public void onCancel(DialogInterface dialog) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    handleDialogAction(3);
                    // Cancelling keeps the prompt flag, so the next attempt to play on mobile data
                    // asks again.
                    allowMobileData = true;
                    pausePlayback();
                }
            });
        }
        promptDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();

        // 监听网络
        NetBroadcastReceiver.addListener(this);

        // Resumes only if the user's last wanted state was playing. A paused video stays paused
        // when the screen comes back.
        if (cb_videoView_play.isChecked()) {
            togglePlay();
        }

        //report
        reportLoadStats();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pausing here leaves the CheckBox checked on purpose, so onResume can tell that playback
        // should continue.
        mIjkVideoView.pause();
        isPlaying = false;

        //report
        reportPlayTime();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 反注册网络监听
        NetBroadcastReceiver.removeListener(this);
        // 释放资源
        if (promptDialog != null) {
            // The dialog is dismissed and dropped before the window goes away. After a return,
            // checkMobileDataAllowed builds a fresh one.
            promptDialog.dismiss();
            promptDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released, then all pending handler messages are cleared, so no delayed
        // load, reload or tick touches the released view.
        mIjkVideoView.release();
        progressHandler.removeMessages(21);
        // The null token removes every callback and message, including the reload, load and tick
        // codes that the line above does not cover.
        progressHandler.removeCallbacksAndMessages(null);

        //广播注销
        BroadcastUtil.unregisterReceiver(loginReceiver);
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default exit animation with the dialog-style slide-out.
        overridePendingTransition(0, R.anim.dialog_player_exit);
    }

    /**
     * 网络变化
     * @param state
     */
    @Override
    public void onNetworkChanged(int state) {
        switch (state) {
            //无网络
            case NetworkUtil.NETWORK_NONE:
                ToastUtil.show(getResources().getString(R.string.common_player_activity_dialog_string6));
                break;

            //移动网络
            case NetworkUtil.NETWORK_MOBILE:
                // Switching to mobile data pauses playback and prompts, but only while
                // allowMobileData is set. Losing the network only shows a toast, and playback
                // errors are left to the player.
                if (allowMobileData) {
                    setPlayChecked(false);
                    pausePlayback();
                    handleDialogAction(1);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 播放状态数据统计
     */
    private void reportPlayStats() {
        // Sends the two play-count events through the analytics agent only when playType is 3.
        if (playType == 3) {
            MobclickAgent.a(this, "mix_play_num");
            MobclickAgent.a(this, "video_play_num");
        }
    }

    /**
     * 卡顿统计
     */
    @Override
    public void onKarTun() {
        MobclickAgent.a(this, "video_kartun_num");
    }

    /**
     * 每秒滴答一次
     */
    private void scheduleCountTick() {
        progressHandler.sendEmptyMessage(26);
    }

    @Override
    public void showCollectStatus(String checkstatus) {
        if (cm_preview_collect != null) {
            // An empty status hides the button. "1" means collected, and any other value shows the
            // "add" icon. isCollected decides what the next click asks the presenter to do.
            if (TextUtils.isEmpty(checkstatus)) {
                cm_preview_collect.setVisibility(View.GONE);
            } else {
                if ("1".equals(checkstatus)){
                    isCollected = true;
                    cm_preview_collect.setImageResource(R.mipmap.shoucang);
                }else {
                    isCollected = false;
                    cm_preview_collect.setImageResource(R.mipmap.addshoucang);
                }
                cm_preview_collect.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void hideCollectButton() {
        if (cm_preview_collect != null) cm_preview_collect.setVisibility(View.GONE);
    }

    @Override
    public void onCollectAdded() {
        isCollected = true;
        if (cm_preview_collect != null)
            cm_preview_collect.setImageResource(R.mipmap.shoucang);
        ToastUtil.show(getString(R.string.collect_add_ok));
    }

    @Override
    public void onCollectAddError() {
        ToastUtil.show(getString(R.string.collect_add_error));
    }

    @Override
    public void onCollectRemoved() {
        isCollected = false;
        if (cm_preview_collect != null)
            cm_preview_collect.setImageResource(R.mipmap.addshoucang);
        ToastUtil.show(getString(R.string.collect_cancle_ok));
    }

    @Override
    public void onCollectRemoveError() {
        ToastUtil.show(getString(R.string.collect_cancle_error));
    }

    @OnClick(R.id.cm_preview_material_dub)
    public void onClickUserCooperate(){

        Intent toUserCooperate = new Intent();
        toUserCooperate.setClass(this, UserCooperateActivity.class);

        // Passes the material id under the "materailId" key for published or collected materials.
        // A cooperated material adds no id here.
        if (publishMaterial!=null){
            //发布素材
            toUserCooperate.putExtra("materailId",publishMaterial.getId());
        } else if (collectMaterial!=null){
            //收藏素材
            toUserCooperate.putExtra("materailId",collectMaterial.getId());
        }

        // The screen is finished after starting UserCooperateActivity. The video is paused first
        // unless the error view is showing.
        toUserCooperate.putExtra("hot_activity_id", hotActivityId);
        startActivity(toUserCooperate);

        //未展示失败页时暂停播放
        if (!(rl_loadError.getVisibility() == View.VISIBLE))
            pausePlayback();
        finish();
    }

    @OnClick(R.id.tv_toMix)
    public void onClickMix(){
        Intent intent = new Intent();
        intent.setClass(this, RecordActivity.class);
        intent.putExtra("mid",materialId);
        intent.putExtra("dub_type", dubType);
        intent.putExtra("hot_activity_id", hotActivityId);
        // Only cooperated materials pass their subtitle id, since only that branch filled
        // cooperateMaterial.
        if ("2".equals(fromPage)){
            //合作配音 素材srtid
            intent.putExtra("srtid", cooperateMaterial.getSrtid());
        }
        startActivity(intent);
        //未展示失败页时暂停播放
        if (!(rl_loadError.getVisibility() == View.VISIBLE))
            pausePlayback();
        finish();
    }

    @OnClick(R.id.cm_preview_user_conver)
    public void onClickUserConver(){
        // Does nothing when the bean had no uploader id. Unlike the other buttons, this screen
        // stays open behind the user's home page.
        if (!TextUtils.isEmpty(userId)){
            Intent intent = new Intent(this, UserHomePagerActivity.class);
            intent.putExtra("user_id", userId);
            startActivity(intent);
            //未展示失败页时暂停播放
            if (!(rl_loadError.getVisibility() == View.VISIBLE))
                pausePlayback();
        }
    }

    @OnClick(R.id.cm_preview_collect)
    public void onClickCollect(){
        // Guests get a LoginDialog. A successful login then reaches the login receiver, which
        // starts the presenter.
        if (UserSession.isLoggedIn()){
            if (collectPresenter!=null){
                // Which presenter method runs depends on isCollected. A null presenter, as for
                // collected or cooperated sources, ignores the click.
                if (isCollected)
                    collectPresenter.destroy();
                else
                    collectPresenter.pause();
            }
        } else {
            new LoginDialog(this).show();
        }
    }

    /**
     * 上报加载统计
     */
    private void reportLoadStats() {
        // Sent on every onResume with the current and previous page names, the material id, the
        // source type and the load-type module.
        PageStatParams params = new PageStatParams(PageTracker.getInstance().getCurrentPage());
        params.setEvent("load");
        params.setFromPage(PageTracker.getInstance().getPreviousPage());
        params.setCurrentId(materialId);
        params.setCurrentRectype(sourceType);
        params.setModule(loadType);
        StatReporter.getInstance().report(params);
    }

    /**
     * 上报播放时长统计
     */
    private void reportPlayTime() {

        PageStatParams params = new PageStatParams(PageTracker.getInstance().getCurrentPage());

        params.setEvent("playtime");
        params.setCurrentId(materialId);
        params.setFromPage(PageTracker.getInstance().getPreviousPage());
        params.setCurrentRectype(sourceType);

        // Adds the current position to the accumulated time on every onPause. Failed attempts were
        // already counted by reloadPlayer.
        if (mIjkVideoView != null)
            this.watchedTime += mIjkVideoView.getCurrentPosition();
        params.setPlayTime(this.watchedTime + "");
        params.setModule(loadType);
        StatReporter.getInstance().report(params);
    }

    /**
     * All timed work runs on this main-thread handler, keyed by message code. Its messages are
     * cleared in onDestroy.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //更新进度条
                case 21:
                    // Runs the progress update and reschedules itself every 1000 ms. The chain
                    // stops while the user is dragging and is restarted by the SeekBar release or
                    // by state 3.
                    updateProgress();
                    if (!isSeeking) {
                        sendMessageDelayed(obtainMessage(21), 1000);
                    }
                    break;
                //重新加载播放
                case 22:
                    // Reload only with a known url. The wanted state is set to playing and the
                    // spinner shows until onInfo reports rendering.
                    if (!TextUtils.isEmpty(videoUrl)) {
                        mIjkVideoView.reload();
                        isPlaying = true;
                        setPlayChecked(true);
                        setLoadingVisible(true);
                    } else {
                        showError(getResources().getString(R.string.common_player_activity_dialog_string1));
                    }
                    break;
                //播放库未加载完成时重试
                case 23:
                    // Retry path for when the native library was not loaded. It re-enters
                    // loadVideo with the stored url.
                    loadVideo(videoUrl);
                    break;
                //加载视频
                case 24:
                    // First load queued by prepareVideo once its delay has passed.
                    loadVideo(videoUrl);
                    break;
                //每秒滴答一次
                case 26:
                    // Counts seconds only while isPlaying is set and then re-queues itself through
                    // scheduleCountTick.
                    if (isPlaying) {
                        playSeconds++;
                    }
                    scheduleCountTick();
                    break;
                default:
                    break;
            }
        }
    };
}
