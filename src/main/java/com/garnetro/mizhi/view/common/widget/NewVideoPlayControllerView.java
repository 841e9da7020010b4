/*
 * An overlay of video playback controls that displays state pushed in by its host and reports user
 * actions through a PlaybackCallback. The host feeds in duration, played time and played and
 * buffered progress, which are mirrored onto a portrait seek bar, a landscape seek bar and a thin
 * bottom bar. setFooterVisible slides in or out whichever footer matches the tracked orientation.
 * Every control's click goes through one onClick switch, and seek bar events are forwarded as they
 * happen. setCallBack must be called before the seek bars change, the configuration changes or the
 * play, back and seek controls are used, and orientation switching needs the Context to be an
 * Activity.
 */
package com.garnetro.mizhi.view.common.widget;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.util.TimeFormatUtil;

/**
 * desc :新版本 视频播放控制
 */

public class NewVideoPlayControllerView extends RelativeLayout implements View.OnClickListener{
    private static final String tagName = NewVideoPlayControllerView.class.getSimpleName();
    private SeekBar verticalSeekBar;
    private SeekBar landscapeSeekBar;
    private TextView totalTimeText;
    private TextView forwardTotalText;
    private TextView totalTimeLandscapeText;
    private TextView playedTimeText;
    private TextView playedTimeLandscapeText;
    private TextView forwardCurrentText;
    private TextView speakText;
    /**
     * There are two separate danmu toggles, and they read their checked state in opposite ways;
     * see onClick.
     */
    private CheckBox danmuControlBox;
    private CheckBox danmuCheckBox;
    private RelativeLayout shareLayout;
    private RelativeLayout thumbLayout;
    private RelativeLayout footerVerticalLayout;
    private RelativeLayout footerLandscapeLayout;
    /**
     * Receives every user action. Several paths call it without a null check, so it must be set
     * early.
     */
    private PlaybackCallback callback;
    private LinearLayout forwardLayout;
    private RelativeLayout scaleLayout;
    private RelativeLayout voiceLayout;
    private RelativeLayout lightLayout;
    private RelativeLayout progressLayout;
    private TextView lightText;
    private TextView voiceText;
    private ImageView shareImage;
    private ImageView thumbImage;
    private ImageView playButton;
    private ImageView topRightImage;
    private ImageView replayImage;
    private ImageView downloadImage;
    private TextView titleText;
    private Context context;
    private Button reloadButton;
    private RelativeLayout backVerticalLayout;
    private RelativeLayout backLandscapeLayout;
    private RelativeLayout topRightLayout;
    private RelativeLayout errorBackLayout;
    private LinearLayout loadErrorLayout;
    /**
     * 悬浮进度条
     */
    private ProgressBar bottomProgressBar;
    /**
     * 当前屏幕方向
     */
    private VideoPlayOrientation orientation = VideoPlayOrientation.VERTICAL;
    /**
     * 播放状态 true 播放 false暂停
     */
    private boolean playing;
    /**
     * Upper bound used by setPlayedTime. It stays 0 until setTotalTime gets a non-negative value,
     * so any played time reported before that shows 00:00.
     */
    private int duration = 0; // 视频总时长
    /**
     * 是否可下载
     */
    private boolean downloadAllowed = false;

    public NewVideoPlayControllerView(Context context) {
        this(context, null);
    }

    public NewVideoPlayControllerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * playing starts as true, so getPlayStatus reports playing before any start or pause call.
     */
    public NewVideoPlayControllerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        playing = true;
        this.context = context;
        initViews();

    }

    //初始化
    private void initViews() {
        findViews();
        bindListeners();
    }

    public void setCallBack(PlaybackCallback callback) {
        this.callback = callback;
    }

    /**
     * find all views and initialize
     */
    private void findViews() {
        // attachToRoot is true, so the layout's children are added to this view and rootView is
        // this view itself.
        View rootView = LayoutInflater.from(context).inflate(R.layout.widget_video_controller_new, this, true);
        backVerticalLayout = (RelativeLayout) rootView.findViewById(R.id.rl_back_vertical);
        topRightLayout = (RelativeLayout) rootView.findViewById(R.id.rl_top_right);
        topRightImage = (ImageView) rootView.findViewById(R.id.iv_top_right);
        replayImage = (ImageView) rootView.findViewById(R.id.iv_replay);
        errorBackLayout = (RelativeLayout) rootView.findViewById(R.id.rl_back_vertical_inError);
        loadErrorLayout = (LinearLayout) rootView.findViewById(R.id.ll_loadError);
        reloadButton = (Button) rootView.findViewById(R.id.btn_reLoad);
        footerVerticalLayout =  (RelativeLayout) rootView.findViewById(R.id.rl_footer_view_vertical);
        footerLandscapeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_footer_view_landscape);
        voiceLayout = (RelativeLayout) rootView.findViewById(R.id.rl_voice_layout);
        lightLayout = (RelativeLayout) rootView.findViewById(R.id.rl_light_layout);
        footerLandscapeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_footer_view_landscape);
        progressLayout = (RelativeLayout) rootView.findViewById(R.id.rl_progress);
        forwardLayout = (LinearLayout) rootView.findViewById(R.id.ll_forward);
        backLandscapeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_back_landScape);
        titleText = (MarQueenTextView) rootView.findViewById(R.id.tv_title);
        playedTimeText = (TextView) rootView.findViewById(R.id.tv_played_time);
        playedTimeLandscapeText = (TextView) rootView.findViewById(R.id.tv_played_time_landScape);
        scaleLayout = ((RelativeLayout) rootView.findViewById(R.id.rl_scale_landscape));
        scaleLayout.setVisibility(GONE);
        totalTimeText = ((TextView) rootView.findViewById(R.id.tv_total_time));
        totalTimeLandscapeText = ((TextView) rootView.findViewById(R.id.tv_total_time_landScape));
        verticalSeekBar = (SeekBar) rootView.findViewById(R.id.sk_playing_vertical);
        landscapeSeekBar = (SeekBar) rootView.findViewById(R.id.sk_playing_landscape);
        danmuControlBox = (CheckBox) rootView.findViewById(R.id.cb_control_danMu);
        shareLayout = (RelativeLayout) rootView.findViewById(R.id.rl_share_landScape);
        shareImage = (ImageView) rootView.findViewById(R.id.iv_share_landScape);
        thumbImage = ((ImageView) rootView.findViewById(R.id.iv_thumb_landScape));
        thumbLayout = ((RelativeLayout) rootView.findViewById(R.id.rl_thumb_landScape));
        speakText = (TextView) rootView.findViewById(R.id.tv_speak);
        forwardCurrentText = (TextView) rootView.findViewById(R.id.tv_forward_currentTime);
        forwardTotalText = (TextView) rootView.findViewById(R.id.tv_forward_totalTime);
        voiceText = (TextView) rootView.findViewById(R.id.tv_voiceView);
        lightText = (TextView) rootView.findViewById(R.id.tv_lightView);
        replayImage = (ImageView) rootView.findViewById(R.id.iv_replay);
        playButton = (ImageView) rootView.findViewById(R.id.cb_videoView_play);
        // Initial state: the scale control, play button, landscape footer, error panel and
        // download icon are hidden; the footer danmu box starts unchecked and the other danmu box
        // starts checked.
        playButton.setVisibility(GONE);
        footerLandscapeLayout.setVisibility(GONE);
        danmuControlBox.setChecked(false);
        loadErrorLayout.setVisibility(GONE);
        danmuCheckBox = ((CheckBox) rootView.findViewById(R.id.cb_danmu));
        danmuCheckBox.setChecked(true);
        downloadImage = (ImageView) rootView.findViewById(R.id.iv_download);
        downloadImage.setVisibility(GONE);
        bottomProgressBar = (ProgressBar) rootView.findViewById(R.id.bottom_progressbar);
    }

    private void bindListeners() {
        backVerticalLayout.setOnClickListener(this);
        topRightLayout.setOnClickListener(this);
        errorBackLayout.setOnClickListener(this);
        backLandscapeLayout.setOnClickListener(this);
        playButton.setOnClickListener(this);
        danmuControlBox.setOnClickListener(this);
        scaleLayout.setOnClickListener(this);
        speakText.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        thumbLayout.setOnClickListener(this);
        reloadButton.setOnClickListener(this);
        replayImage.setOnClickListener(this);
        danmuCheckBox.setOnClickListener(this);
        downloadImage.setOnClickListener(this);
        // Both seek bars forward the same three events. onProgressChanged also fires when
        // setProgress is called from code, with fromUser false, so the callback receives
        // programmatic updates too.
        verticalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                callback.onSeekProgress(seekBar, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                callback.onSeekStart(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                callback.onSeekStop(seekBar);
                // Ending a drag hides the play button whatever the playing flag says.
                playButton.setVisibility(GONE);
            }
        });
        landscapeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                callback.onSeekProgress(seekBar, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                callback.onSeekStart(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                callback.onSeekStop(seekBar);
                playButton.setVisibility(GONE);
            }
        });
    }

    /**
     * Only shows or hides the play button. The playing flag that getPlayStatus returns is left
     * unchanged.
     */
    public void setPlayStatus(boolean isPlaying) {
        playButton.setVisibility(isPlaying? GONE:VISIBLE);
    }

    public void setProgressVisible(boolean visible) {
        if (visible) {
            progressLayout.setVisibility(VISIBLE);
        } else {
            progressLayout.setVisibility(GONE);
        }
    }

    /**
     * Showing the error panel slides the footer out and keeps the portrait back button visible, so
     * the user can still leave. Hiding acts only while the panel is visible, so repeated hide
     * calls neither hide the progress layout nor replay the footer animation.
     */
    public void setErrorVisible(boolean visible) {
        if (visible) {
            loadErrorLayout.setVisibility(VISIBLE);
            setControlsVisible(false);
            backVerticalLayout.setVisibility(VISIBLE);
        } else if (loadErrorLayout.getVisibility() == VISIBLE) {
            loadErrorLayout.setVisibility(GONE);
            setProgressVisible(false);
            setControlsVisible(true);
        }
    }

    public void setControlsVisible(boolean visible) {
        setFooterVisible(visible);
    }

    /**
     * When hideFooter is true, the chosen footer slides from its own measured height down back to
     * translation 0, bringing it into view. When false, it slides from 0 down by its height, out
     * of view. For example, a 120-pixel footer goes 120 to 0 or 0 to 120, over 300 ms either way.
     * The other orientation's footer is set GONE, and the chosen one stays VISIBLE even after
     * sliding out.
     */
    public void setOrientationFooter(boolean hideFooter, VideoPlayOrientation orientation) {
        switch (orientation) {
            case VERTICAL:
                footerLandscapeLayout.setVisibility(GONE);
                footerVerticalLayout.setVisibility(VISIBLE);
                if (hideFooter) {
                    animateTranslation(footerVerticalLayout, "translationY", footerVerticalLayout.getMeasuredHeight(), 0);
                } else {
                    animateTranslation(footerVerticalLayout, "translationY", 0, footerVerticalLayout.getMeasuredHeight());
                }
                break;
            case HORIZONTAL:
                footerVerticalLayout.setVisibility(GONE);
                footerLandscapeLayout.setVisibility(VISIBLE);
                if (hideFooter) {
                    animateTranslation(footerLandscapeLayout, "translationY", footerLandscapeLayout.getMeasuredHeight(), 0);
                } else {
                    animateTranslation(footerLandscapeLayout, "translationY", 0, footerLandscapeLayout.getMeasuredHeight());
                }
                break;
            default:
        }
    }

    /**
     * 设置title信息
     *
     * @param title
     */
    public void setTitle(String title) {
        // A null or empty title keeps the previous text.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
    }

    /**
     * 设置音量显示
     *
     * @param i 音量百分比
     */
    public void setVoice(int i) {
        // The value is clamped into 0..100 before display, so -5 shows 0% and 130 shows 100%.
        i = i < 0 ? 0 : (i > 100 ? 100 : i);
        voiceText.setText(i + "%");
    }

    /**
     * 设置亮度显示
     *
     * @param i 亮度百分比
     */
    public void setLight(int i) {
        // Uses the same clamping as setVoice, so 250 shows 100%.
        i = i < 0 ? 0 : (i > 100 ? 100 : i);
        lightText.setText(i + "%");
    }

    /**
     * 设置次级进度条
     *
     * @param progress 大小
     */
    public void setSecondaryProgress(int progress) {
        // Both seek bars get the same buffered value. The bottom progress bar has no secondary
        // progress set here.
        verticalSeekBar.setSecondaryProgress(progress);
        landscapeSeekBar.setSecondaryProgress(progress);
        requestLayout();
    }

    /**
     * 设置进度条
     *
     * @param progress 进度
     */
    public void setProgress(int progress) {
        verticalSeekBar.setProgress(progress);
        landscapeSeekBar.setProgress(progress);
    }

    /**
     * 设置已播放时间
     *
     * @param time 播放时间
     */
    public void setPlayedTime(int time) {
        // Clamped to 0..duration first: with duration 300, a time of 450 shows as 300 and -2 as 0.
        // One formatted string feeds the seek-overlay, portrait and landscape labels, and the
        // bottom bar takes the clamped value. A zero time writes 00:00 without calling the
        // formatter. The seek bars are moved separately, through setProgress.
        time = time > duration ? duration : time < 0 ? 0 : time;

        if (time > 0) {
            String formatTime = TimeFormatUtil.formatDuration(time);
            forwardCurrentText.setText(formatTime);

            playedTimeText.setText(formatTime);
            playedTimeLandscapeText.setText(formatTime);

            bottomProgressBar.setProgress(time);
        } else {
            forwardCurrentText.setText("00:00");
            playedTimeText.setText("00:00");
            playedTimeLandscapeText.setText("00:00");
            bottomProgressBar.setProgress(0);
        }
    }

    /**
     * 设置总时长
     */
    public void setTotalTime(int duration) {
        // A negative duration changes nothing. Otherwise the bound and all three bar maxima take
        // the value. The portrait label shows the bare time, while the landscape and seek-overlay
        // labels get a " / " prefix, giving " / 00:00" for zero.
        if (duration >= 0) {
            this.duration = duration;
            verticalSeekBar.setMax(duration);
            landscapeSeekBar.setMax(duration);
            bottomProgressBar.setMax(duration);
        }
        if (duration == 0) {
            totalTimeText.setText("00:00");
            totalTimeLandscapeText.setText(" / 00:00");
            forwardTotalText.setText(" / 00:00");
        } else if (duration > 0) {
            String formatTime = TimeFormatUtil.formatDuration(duration);
            totalTimeText.setText(formatTime);
            totalTimeLandscapeText.setText(" / " + formatTime);
            forwardTotalText.setText(" / " + formatTime);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Only the tracked orientation changes here, and the callback is asked for a 3000 ms
        // auto-hide delay. The footers switch on the next setFooterVisible or setControlsVisible
        // call. Orientations other than landscape and portrait are ignored.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            onLandscape();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            onPortrait();
        }
    }

    private void animateTranslation(View target, String propertyName, float from, float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, propertyName, from, to).setDuration(300);
        animator.start();
    }

    public void setShare(boolean isLiveEnd) {
        if (isLiveEnd) {
            // 70 * 255 / 100 is integer math and gives 178 of 255, about 70% opacity, for a live
            // that has ended.
            shareImage.setAlpha(70 * 255 / 100);
        } else {
            shareImage.setAlpha(255);
        }
    }

    /**
     * 设置弹幕显示
     */
    public void setDanmuVisible(boolean show) {
        if (show) {
            danmuCheckBox.setVisibility(VISIBLE);
        } else {
            danmuCheckBox.setVisibility(GONE);
        }
    }

    /**
     * 设置下载可用
     */
    public void setDownloadAllowed(boolean allowed) {
        downloadAllowed = allowed;
    }

    /**
     * 设置下载显示
     *
     * @param show
     */
    public void setDownloadVisible(boolean show) {
        // Visibility changes only while downloads are allowed, so setDownloadAllowed has to come
        // first. After downloads are disallowed, the icon keeps whatever visibility it had.
        if (downloadAllowed) {
            if (show) {
                downloadImage.setVisibility(VISIBLE);
            } else {
                downloadImage.setVisibility(GONE);
            }
        }
    }

    private void onLandscape() {
        orientation = VideoPlayOrientation.HORIZONTAL;
        callback.onAutoHideDelay(3000);
    }

    private void onPortrait() {
        orientation = VideoPlayOrientation.VERTICAL;
        callback.onAutoHideDelay(3000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_videoView_play:
                startPlayback();
                break;
            case R.id.btn_reLoad:
                if (callback != null) {
                    callback.onReload();
                }
                break;
            case R.id.iv_replay:
                // playing is set before the callback runs, so the callback sees the playing state.
                // The replay icon is hidden after the callback returns.
                playing = true;
                if (callback != null) {
                    callback.onReplayClick();
                }
                setReplayVisibility(View.GONE);
                break;
            case R.id.rl_back_vertical:
            case R.id.rl_back_vertical_inError:
            case R.id.rl_back_landScape:
                handleBack();
                break;
            case R.id.cb_danmu:
                // The box has already toggled by the time the click listener runs, so its checked
                // state is the new setting and is reported as it is.
                boolean danmuOn = danmuCheckBox.isChecked() ? true : false;
                if (callback != null) {
                    if (danmuOn) {
                        callback.onDanmuToggle(true);
                    } else {
                        callback.onDanmuToggle(false);
                    }
                }
                break;
            case R.id.iv_download:
                if (callback != null) {
                    callback.onDownloadClick();
                }
                break;
            case R.id.rl_scale_landscape:
                toggleOrientation();
                break;
            case R.id.rl_thumb_landScape:
                //点赞
                if (callback != null) {
                    callback.onThumbClick();
                }
                break;
            case R.id.rl_share_landScape:
                if (callback != null) {
                    callback.onShareClick();
                }
                break;
            case R.id.tv_speak:
                // Speaking hides the portrait footer and slides the landscape footer out before
                // the callback runs.
                setOrientationFooter(false, VideoPlayOrientation.HORIZONTAL);
                if (callback != null) {
                    callback.onSpeakClick();
                }
                break;
            case R.id.cb_control_danMu:
                // This box reads the opposite way from cb_danmu: checked means danmu off with the
                // shut icon, and unchecked means on with the open icon. Without a callback nothing
                // changes, not even the icon.
                if (danmuControlBox.isChecked() && callback != null) {
                    danmuControlBox.setBackgroundResource(R.mipmap.icon_barrage_shut);
                    if (callback != null) {
                        callback.onDanmuToggle(false);
                    }
                } else if(!danmuControlBox.isChecked() && callback != null) {
                    danmuControlBox.setBackgroundResource(R.mipmap.icon_barrage_open);
                    if (callback != null) {
                        callback.onDanmuToggle(true);
                    }
                }
                break;
            default:
        }
    }

    /**
     * 设置亮度显示
     * @param visibility
     */
    public void setLightVisible(boolean visibility) {
        if (visibility) {
            lightLayout.setVisibility(VISIBLE);
        } else {
            lightLayout.setVisibility(GONE);
        }
    }

    /**
     * 设置音量显示
     * @param visibility
     */
    public void setVoiceVisible(boolean visibility) {
        if (visibility) {
            voiceLayout.setVisibility(VISIBLE);
        } else {
            voiceLayout.setVisibility(GONE);
        }

    }

    /**
     * 设置 快进显示
     * @param visibility
     */
    public void setForwardVisible(boolean visibility) {
        if (visibility) {
            forwardLayout.setVisibility(VISIBLE);
        } else {
            forwardLayout.setVisibility(GONE);
        }
    }

    /**
     * 设置重播
     * @param visibility
     */
    public void setReplayVisibility(int visibility) {
        replayImage.setVisibility(visibility);
    }

    /**
     * 设置控制台显示
     * @param visible
     */
    public void setFooterVisible(boolean visible) {
        // Uses the orientation recorded by onConfigurationChanged, which is VERTICAL until the
        // first change.
        setOrientationFooter(visible, orientation);
    }

    /**
     * 说个"小话"文本的显示
     * @param visibility
     */
    public void setSpeakVisible(boolean visibility) {
        if (visibility) {
            speakText.setVisibility(VISIBLE);
        } else {
            speakText.setVisibility(GONE);
        }
    }

    /**
     * 获取显示方向
     * @return
     */
    public int getScreenOrientation() {
        // Combines the rotation with the display size to infer the device's natural orientation. A
        // phone at ROTATION_90 with 1920 x 1080 pixels passes the width > height test and maps to
        // SCREEN_ORIENTATION_LANDSCAPE. A tablet at ROTATION_0 that is wider than tall fails both
        // tests and lands in the second switch, which also gives LANDSCAPE. Square displays fail
        // both tests too.
        int rotation = ((Activity) context).getWindowManager().getDefaultDisplay()
                .getRotation();
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int orientation;
        // if the device's natural orientation is portrait:
        if ((rotation == Surface.ROTATION_0
                || rotation == Surface.ROTATION_180) && height > width ||
                (rotation == Surface.ROTATION_90
                        || rotation == Surface.ROTATION_270) && width > height) {
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
            }
        }
        // if the device's natural orientation is landscape or if the device
        // is square:
        else {
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
            }
        }
        return orientation;
    }

    /**
     * 切换方向
     */
    public void toggleOrientation() {
        // Only the exact LANDSCAPE value requests portrait. Portrait, reverse portrait and reverse
        // landscape all request LANDSCAPE.
        if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * 返回处理：横屏时切回竖屏
     * @return
     */
    public boolean handleBack() {
        // Returns true when the back press is used to leave landscape. Otherwise the callback's
        // onBack runs and false is returned. Reverse landscape counts as not landscape here.
        if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            toggleOrientation();
            return true;
        }
        else {
            callback.onBack();
            return false;
        }
    }

    /**
     * 开始播放
     */
    public void startPlayback() {
        // playing is updated before onPlayToggle, which takes no argument, so the callback can
        // read the new state from getPlayStatus. Starting playback hides the play icon and the
        // download icon.
        playing = true;
        callback.onPlayToggle();
        playButton.setVisibility(GONE);
        setDownloadVisible(false);
    }

    /**
     * 暂停播放
     */
    public void pausePlayback() {
        // Works like startPlayback and makes the same onPlayToggle call, but shows the play button
        // and, when downloads are allowed, the download icon.
        playing = false;
        callback.onPlayToggle();
        playButton.setVisibility(VISIBLE);
        setDownloadVisible(true);
    }

    /**
     * 关闭弹幕
     */
    public void uncheckDanmu() {
        danmuCheckBox.setChecked(false);
    }

    /**
     * 显示重播
     */
    public void showReplay() {
        // Marks playback as stopped without calling the callback. Clicking the replay icon sets
        // playing back to true.
        playing = false;
        setReplayVisibility(VISIBLE);
    }

    /**
     * onAutoHideDelay receives 3000 on each change to landscape or portrait. onDanmuToggle
     * receives true for "on" from either danmu control.
     */
    public interface PlaybackCallback {
        void onPlayToggle();

        void onAutoHideDelay(int milliseconds);

        void onSeekStart(SeekBar seekBar);

        void onSeekProgress(SeekBar seekBar, int progress, boolean isFromUser);

        void onDanmuToggle(boolean on);

        void onSpeakClick();

        void onSeekStop(SeekBar seekBar);

        void onShareClick();

        void onThumbClick();

        void onReload();

        void onBack();

        void onReplayClick();

        void onDownloadClick();
    }

    /**
     * Decides which footer setOrientationFooter shows and animates.
     */
    public enum VideoPlayOrientation {
        VERTICAL, HORIZONTAL
    }

    /**
     * 获取播放状态
     * @return
     */
    public boolean getPlayStatus() {
        return this.playing;
    }

}
