/*
 * Inflates one controller layout holding both the portrait and the landscape controls and sends
 * every button, checkbox and seek bar event to a single VideoPlayCallback that the host sets with
 * setCallBack. The host pushes player state in through setters (total and played time, progress,
 * volume, brightness, play state), and the view clamps and formats the values before writing them
 * to the widgets of both orientations. Header and footer are shown or hidden by 300 ms
 * translationY animations chosen from the orientation field, which onConfigurationChanged updates
 * before asking the callback to auto-hide. Orientation switching and back handling read the real
 * display rotation and cast the context to Activity, so the view needs an Activity context. The
 * seek bar listeners, configuration changes, the top-right button and back in portrait call the
 * callback with no null check, so setCallBack has to happen before any of these can occur.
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
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.util.TimeFormatUtil;

/**
 * 视频播放界面控制多合一布局
 */
public class VideoPlayControllerView extends RelativeLayout implements View.OnClickListener {

    /**
     * tag
     */
    private static final String TAG = VideoPlayControllerView.class.getSimpleName();

    /**
     * 判断竖屏还是横屏
     */
    public enum VideoPlayOrientation {
        /**
         * The orientation field holds one of these; animateHeader and refreshLayout branch on it.
         */
        VERTICAL, HORIZONTAL

    }

    /**
     * 横竖屏切换后控制栏自动隐藏时长
     */
    private static final int TWEEN_DURATION = 3000;

    /**
     * 竖屏标题部布局
     */
    private RelativeLayout titleLayout;

    /**
     * 返回若不加载的时候所在的布局
     */
    private RelativeLayout backVerticalErrorLayout;

    /**
     * 竖屏加载左上返回布局
     */
    private RelativeLayout backVerticalLayout;

    /**
     * 加载出错界面布局
     */
    private LinearLayout loadErrorLayout;

    /**
     * 竖屏，横屏结合的底部布局
     */
    private LinearLayout bottomLayout;

    /**
     * 竖屏底部布局
     */
    private RelativeLayout footerVerticalLayout;

    /**
     * 横屏底部布局
     */
    private RelativeLayout footerLandscapeLayout;

    /**
     * 顶部右上视频宽高切换布局
     */
    private RelativeLayout topRightLayout;

    /**
     * 弹幕相关布局
     */
    private RelativeLayout danmuLayout;

    /**
     * 声音布局
     */
    private RelativeLayout voiceLayout;

    /**
     * 亮度布局
     */
    private RelativeLayout lightLayout;

    /**
     * 进度条布局
     */
    private RelativeLayout progressLayout;

    /**
     * 快进布局
     */
    private LinearLayout forwardLayout;

    /**
     * 横屏左上返回布局
     */
    private RelativeLayout backLandscapeLayout;

    /**
     * 横屏右上分享按钮所在布局
     */
    private RelativeLayout shareLandscapeLayout;

    /**
     * 横屏右上视频缩略图布局
     */
    private RelativeLayout thumbLandscapeLayout;

    /**
     * 横屏scaleLayout布局
     */
    private RelativeLayout scaleLandscapeLayout;

    /**
     * 标题文本框
     */
    private TextView titleText;

    /**
     * 音量文本框
     */
    private TextView voiceText;

    /**
     * 亮度文本框
     */
    private TextView lightText;

    /**
     * 竖屏已播放文本框
     */
    private TextView playedTimeText;

    /**
     * 横屏已播放文本框
     */
    private TextView playedTimeLandscapeText;

    /**
     * 竖屏时总时间文本框
     */
    private TextView totalTimeText;

    /**
     * 讲话按钮文本
     */
    private TextView speakText;

    /**
     * 横屏总时间文本框
     */
    private TextView totalTimeLandscapeText;

    /**
     * 竖屏时进度条
     */
    private SeekBar verticalSeekBar;

    /**
     * 横屏时进度条
     */
    private SeekBar landscapeSeekBar;

    /**
     * 快进时当前时间
     */
    private TextView forwardCurrentText;

    /**
     * 快进时总时间
     */
    private TextView forwardTotalText;

    /**
     * 弹幕开关复选框
     */
    private CheckBox danmuCheckBox;

    /**
     * 播放开关复选框
     */
    private CheckBox playCheckBox;

    /**
     * 横屏右上分享按钮
     */
    private ImageView shareImage;

    /**
     * 横屏右上缩略图
     */
    private ImageView thumbImage;

    /**
     * 竖屏右上按钮
     */
    private ImageView topRightImage;

    /**
     * 重新加载按钮
     */
    private Button reloadButton;

    /**
     * 重新播放图标
     */
    private ImageView replayImage;

    /**
     * 记录播放的total时间
     */
    private int totalTime = 0;

    /**
     * 操作竖屏/横屏的回调
     */
    private VideoPlayCallback callBack;

    /**
     * 当前横竖屏状态
     */
    private VideoPlayOrientation orientation = VideoPlayOrientation.VERTICAL;

    /**
     * 上下文
     */
    private Context context;

    /**
     * User actions on the controller are reported through these methods; the view itself changes
     * only icons, visibility and the requested screen orientation, leaving playback and seeking to
     * the implementer.
     */
    public interface VideoPlayCallback {

        /**
         * 进度条滑动时
         * @param seekBar
         * @param progress
         * @param fromUser
         */
        void onSeekProgress(final SeekBar seekBar, final int progress, final boolean fromUser);

        /**
         * 滑动停止
         * @param progress
         */
        void onStopSeek(final SeekBar progress);

        /**
         * 滑动开始
         * @param progress
         */
        void onStartSeek(final SeekBar progress);

        /**
         * 反馈界面重新加载按钮
         */
        void onReloadClick();

        /**
         * 竖屏时点击返回按钮
         */
        void onBackClick();

        /**
         * 右上角按钮点击
         */
        void onFullscreenClick();

        /**
         * 播放/重开/暂停按钮点击事件
         */
        void onPlayToggle();

        /**
         * 重播按钮点击
         */
        void onReplayClick();

        /**
         * 弹幕点击
         * @param isDanmuEnabled 弹幕是否开启
         */
        void onDanmuToggle(boolean isDanmuEnabled);

        /**
         * 分享点击事件
         */
        void onShareClick();

        /**
         * 缩略图点击
         */
        void onThumbClick();

        /**
         * 讲话按钮点击
         */
        void onSpeakClick();

        /**
         * 自动隐藏时长
         * @param millis 毫秒数
         */
        void onAutoHide(int millis);
    }

    /**
     * 构造函数
     * @param context 上下文
     */
    public VideoPlayControllerView(
            Context context) {
        this(context, null);
    }

    /**
     * 构造函数
     * @param context 上下文
     * @param attrs 属性行参
     */
    public VideoPlayControllerView(
            final Context context,
            final AttributeSet attrs
    ) {
        this(context, attrs, 0);
    }

    /**
     * 构造函数
     * @param context 上下文
     * @param attrs 属性行参
     * @param defStyleAttr 主题
     */
    public VideoPlayControllerView(
            final Context context, AttributeSet attrs,
            final int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
        // Kept for inflating the layout and for the later casts to Activity when changing
        // orientation or the status bar.
        this.context = context;
        // Runs after the context is stored, because findViews inflates with it.
        initViews();
    }

    private void initViews() {
        findViews();
        // Must follow findViews, since it registers listeners on the fields that findViews
        // assigns.
        bindListeners();
    }

    public void setCallBack(VideoPlayCallback callBack) {
        this.callBack = callBack;
    }

    /**
     * 加载布局
     */
    private void findViews() {
        // With attachToRoot true the returned view is this controller, so the lookups below search
        // its own children.
        View view = LayoutInflater.from(context).inflate(R.layout.widget_video_controller, this,
                true);

        titleLayout = (RelativeLayout)view.findViewById(R.id.rl_player_title);

        backVerticalLayout = (RelativeLayout)view.findViewById(R.id.rl_back_vertical);

        topRightLayout = (RelativeLayout)view.findViewById(R.id.rl_top_right);

        topRightImage = (ImageView)view.findViewById(R.id.iv_top_right);

        replayImage = (ImageView)view.findViewById(R.id.iv_replay);

        backVerticalErrorLayout = (RelativeLayout)view
                .findViewById(R.id.rl_back_vertical_inError);

        loadErrorLayout = (LinearLayout)view.findViewById(R.id.ll_loadError);

        bottomLayout = (LinearLayout)view.findViewById(R.id.rl_bottomView);

        reloadButton = (Button)view.findViewById(R.id.btn_reLoad);

        footerVerticalLayout = (RelativeLayout)view.findViewById(R.id.rl_footer_view_vertical);

        footerLandscapeLayout = (RelativeLayout)view.findViewById(R.id.rl_footer_view_landscape);

        voiceLayout = (RelativeLayout)view.findViewById(R.id.rl_voice_layout);

        lightLayout = (RelativeLayout)view.findViewById(R.id.rl_light_layout);

        footerLandscapeLayout = (RelativeLayout)view.findViewById(R.id.rl_footer_view_landscape);

        progressLayout = (RelativeLayout)view.findViewById(R.id.rl_progress);

        forwardLayout = (LinearLayout)view.findViewById(R.id.ll_forward);

        backLandscapeLayout = (RelativeLayout)view.findViewById(R.id.rl_back_landScape);

        // The layout's title view has to be a MarQueenTextView, otherwise this cast throws
        // ClassCastException.
        titleText = (MarQueenTextView)view.findViewById(R.id.tv_title);

        playedTimeText = (TextView)view.findViewById(R.id.tv_played_time);

        playedTimeLandscapeText = (TextView)view.findViewById(R.id.tv_played_time_landScape);

        scaleLandscapeLayout = (RelativeLayout)view.findViewById(R.id.rl_scale_landscape);

        totalTimeText = (TextView)view.findViewById(R.id.tv_total_time);

        totalTimeLandscapeText = (TextView)view.findViewById(R.id.tv_total_time_landScape);

        verticalSeekBar = (SeekBar)view.findViewById(R.id.sk_playing_vertical);

        landscapeSeekBar = (SeekBar)view.findViewById(R.id.sk_playing_landscape);

        danmuCheckBox = (CheckBox)view.findViewById(R.id.cb_video_danmu_kaiguan);

        shareLandscapeLayout = (RelativeLayout)view.findViewById(R.id.rl_share_landScape);

        danmuLayout = (RelativeLayout)view.findViewById(R.id.rl_video_danmu_kaiguan);

        shareImage = (ImageView)view.findViewById(R.id.iv_share_landScape);

        thumbImage = (ImageView)view.findViewById(R.id.iv_thumb_landScape);

        thumbLandscapeLayout = (RelativeLayout)view.findViewById(R.id.rl_thumb_landScape);

        speakText = (TextView)view.findViewById(R.id.tv_speak);

        forwardCurrentText = (TextView)view.findViewById(R.id.tv_forward_currentTime);

        forwardTotalText = (TextView)view.findViewById(R.id.tv_forward_totalTime);

        voiceText = (TextView)view.findViewById(R.id.tv_voiceView);

        lightText = (TextView)view.findViewById(R.id.tv_lightView);

        replayImage = (ImageView)view.findViewById(R.id.iv_replay);

        playCheckBox = (CheckBox)view.findViewById(R.id.cb_videoView_play);

        // Starting state: landscape title and footer hidden, error page hidden, danmu box checked;
        // setting the box here reaches no callback, since only clicks are listened to and
        // listeners are bound after this.
        titleLayout.setVisibility(GONE);
        footerLandscapeLayout.setVisibility(GONE);
        danmuCheckBox.setChecked(true);
        loadErrorLayout.setVisibility(GONE);
    }

    /**
     * 因为是多合一的类，所以绑定所有的监听
     */
    private void bindListeners() {
        backVerticalLayout.setOnClickListener(this);
        topRightLayout.setOnClickListener(this);
        backVerticalErrorLayout.setOnClickListener(this);
        backLandscapeLayout.setOnClickListener(this);
        playCheckBox.setOnClickListener(this);
        danmuCheckBox.setOnClickListener(this);
        scaleLandscapeLayout.setOnClickListener(this);
        speakText.setOnClickListener(this);
        shareLandscapeLayout.setOnClickListener(this);
        thumbLandscapeLayout.setOnClickListener(this);
        reloadButton.setOnClickListener(this);
        replayImage.setOnClickListener(this);

        // 竖屏进度条的事件
        verticalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // The same three forwarders are used for both bars, and the seekBar argument tells the
            // callback which one moved.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                callBack.onStopSeek(seekBar);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                callBack.onStartSeek(seekBar);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Also fires when setProgress updates the bar from code, with fromUser false,
                // which is how drags are told apart from programmatic updates.
                callBack.onSeekProgress(seekBar, progress, fromUser);
            }
        });

        // 横屏进度条的事件
        landscapeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                callBack.onStopSeek(seekBar);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                callBack.onStartSeek(seekBar);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                callBack.onSeekProgress(seekBar, progress, fromUser);
            }
        });
    }

    /**
     * 设置播放状态
     * @param isPlaying 是否播放
     */
    public void setPlayStatus(boolean isPlaying) {
        // Keeps the checked state and the icon in step: checked means playing and shows the
        // suspend icon; setChecked from code fires no click, so the callback is not told.
        if (isPlaying) {
            playCheckBox.setChecked(true);
            playCheckBox.setBackgroundResource(R.mipmap.icon_suspend);
        } else {
            playCheckBox.setChecked(false);
            playCheckBox.setBackgroundResource(R.mipmap.icon_play3);
        }
    }

    /**
     * 设置进度条显示状态
     * @param isVisible 是否显示
     */
    public void setProgressVisible(boolean isVisible) {
        if (isVisible) {
            progressLayout.setVisibility(View.VISIBLE);
        } else {
            progressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 加载错误时展示的界面
     * @param isErrorShown 是否显示错误提示
     */
    public void setErrorVisible(boolean isErrorShown) {
        // While the error page shows, the play button is hidden and the header and footer slide
        // out, but the portrait back button is forced visible so the user can still leave.
        if (isErrorShown) {
            loadErrorLayout.setVisibility(View.VISIBLE);
            setControllerVisible(false);
            backVerticalLayout.setVisibility(View.VISIBLE);
        } else {
            // Only undoes the error state when it is actually showing, so repeated false calls do
            // not replay the show animations or hide the progress layout again.
            if (loadErrorLayout.getVisibility() == View.VISIBLE) {
                loadErrorLayout.setVisibility(View.GONE);
                setProgressVisible(false);
                setControllerVisible(true);
            }
        }
    }

    /**
     * 控制多合一布局显示状态
     */
    public void setControllerVisible(boolean isVisible) {
        // Play button visibility changes at once; header and footer change through refreshLayout's
        // animations.
        setPlayVisible(isVisible);
        refreshLayout(isVisible);
    }

    /**
     * 底部布局显示动画
     * @param isVisible 是否显示
     * @param mode 竖屏还是横屏
     */
    public void animateFooter(boolean isVisible, VideoPlayOrientation mode) {
        // Portrait slides the whole bottomLayout, landscape slides only the landscape footer; the
        // distance is the view's measured height, so before layout (height 0) nothing moves.
        // Example: with a height of 120 px, showing animates translationY from 120 to 0.
        switch (mode) {
            case VERTICAL:
                // The footer of the other orientation is hidden at once, with no animation.
                footerLandscapeLayout.setVisibility(View.GONE);
                footerVerticalLayout.setVisibility(View.VISIBLE);
                if (isVisible) {
                    animate(bottomLayout, "translationY", bottomLayout.getMeasuredHeight(), 0);
                } else {
                    animate(bottomLayout, "translationY", 0, bottomLayout.getMeasuredHeight());
                }

                break;
            case HORIZONTAL:
                footerVerticalLayout.setVisibility(View.GONE);
                footerLandscapeLayout.setVisibility(View.VISIBLE);
                if (isVisible) {
                    animate(footerLandscapeLayout, "translationY",
                            footerLandscapeLayout.getMeasuredHeight(), 0);
                } else {
                    animate(footerLandscapeLayout, "translationY", 0,
                            footerLandscapeLayout.getMeasuredHeight());
                }

                break;
            default:
                break;

        }
    }

    /**
     * 设置视频标题
     * @param title
     */
    public void setTitle(String title) {
        // A null or empty title leaves the previous text in place.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
    }

    /**
     * 设置声音音量
     * @param volume 音量
     */
    public void setVoice(int volume) {

        // Clamps to 0..100 before adding the percent sign, so 130 shows "100%" and -5 shows "0%".
        if (volume < 0) {
            volume = 0;
        } else if (volume > 100) {
            volume = 100;
        }
        voiceText.setText(volume + "%");
    }

    /**
     * 设置亮度
     * @param brightness 亮度
     */
    public void setLight(int brightness) {
        if (brightness < 0) {
            brightness = 0;
        } else if (brightness > 100) {
            brightness = 100;
        }
        lightText.setText(brightness + "%");
    }

    /**
     * 设置第二进度条
     * @param progress 第二进度
     */
    public void setSecondaryProgress(int progress) {
        // Secondary progress uses the same scale as setMax, which setTotalTime sets from the total
        // time.
        verticalSeekBar.setSecondaryProgress(progress);
        landscapeSeekBar.setSecondaryProgress(progress);
        requestLayout();
    }

    /**
     * 设置进度条
     * @param progress 进度
     */
    public void setProgress(int progress) {
        // Both bars are kept in step so switching orientation shows the same position; each call
        // also reaches onSeekProgress with fromUser false.
        verticalSeekBar.setProgress(progress);
        landscapeSeekBar.setProgress(progress);
    }

    /**
     * 设置已播放的时间
     * @param playedTime 播放时间
     */
    public void setPlayedTime(int playedTime) {

        // Clamps into 0..totalTime. totalTime starts at 0, so before setTotalTime any played time
        // becomes 0 and shows "00:00"; with a total of 600, a played time of 750 becomes 600.
        if (playedTime > totalTime) {
            playedTime = totalTime;
        } else if (playedTime < 0) {
            playedTime = 0;
        }

        // Zero falls to the literal "00:00" instead of going through the formatter.
        if (playedTime > 0) {
            String formattedPlayedTimeStr = TimeFormatUtil.formatDuration(playedTime);
            forwardCurrentText.setText(formattedPlayedTimeStr);
            playedTimeText.setText(formattedPlayedTimeStr);
            playedTimeLandscapeText.setText(formattedPlayedTimeStr);
        } else {
            forwardCurrentText.setText("00:00");
            playedTimeText.setText("00:00");
            playedTimeLandscapeText.setText("00:00");
        }
    }

    /**
     * 设置播放时间总长度
     * @param totalTime 时间总长度
     */
    public void setTotalTime(int totalTime) {
        // A negative total is ignored: the stored total, the bar maxima and the texts all stay
        // unchanged.
        if (totalTime >= 0) {
            this.totalTime = totalTime;
            verticalSeekBar.setMax(totalTime);
            landscapeSeekBar.setMax(totalTime);
        }
        // The landscape and fast-forward totals are prefixed with " / " so they read as "played /
        // total" beside the played time; the portrait total stands alone.
        if (totalTime == 0) {
            totalTimeText.setText("00:00");
            totalTimeLandscapeText.setText(" / 00:00");
            forwardTotalText.setText(" / 00:00");
        } else if (totalTime > 0) {
            String formattedTotalTimeStr = TimeFormatUtil.formatDuration(totalTime);
            totalTimeText.setText(formattedTotalTimeStr);
            totalTimeLandscapeText.setText(" / " + formattedTotalTimeStr);
            forwardTotalText.setText(" / " + formattedTotalTimeStr);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Only the orientation field and the auto-hide request change here; other orientation
        // values are ignored and no animation runs.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switchToLandscape();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            switchToPortrait();
        }
    }

    /**
     * 显示顶部布局
     * @param isVisible 是否显示
     */
    public void animateHeader(boolean isVisible) {
        // Portrait shows the back and top-right buttons and slides them and the danmu layout down;
        // landscape slides only the title layout. The status bar is hidden in every landscape case
        // and is toggled in portrait unless devMode is set.
        switch (orientation) {
            case VERTICAL:
                if (isVisible) {
                    // The landscape title is removed at once in portrait, whichever way the rest
                    // animates.
                    titleLayout.setVisibility(View.GONE);
                    backVerticalLayout.setVisibility(View.VISIBLE);
                    topRightLayout.setVisibility(View.VISIBLE);
                    animate(backVerticalLayout, "translationY", -backVerticalLayout
                            .getMeasuredHeight(), 0);

                    animate(topRightLayout, "translationY", -topRightLayout.getMeasuredHeight(), 0);

                    animate(danmuLayout, "translationY", -danmuLayout.getMeasuredHeight(), 0);

                    if (!MyApplication.devMode) {
                        //显示状态栏
                        ActivityUtils.setStatusBarVisible((Activity)context, true);
                    }
                } else {
                    // Hiding only slides the views up by their height; their visibility stays as
                    // it was.
                    titleLayout.setVisibility(View.GONE);
                    animate(backVerticalLayout, "translationY", 0, -backVerticalLayout
                            .getMeasuredHeight());

                    animate(topRightLayout, "translationY", 0, -topRightLayout.getMeasuredHeight());

                    animate(danmuLayout, "translationY", 0, -danmuLayout.getMeasuredHeight());

                    if (!MyApplication.devMode) {
                        //隐藏状态栏
                        ActivityUtils.setStatusBarVisible((Activity)context, false);
                    }
                }

                break;
            case HORIZONTAL:
                if (isVisible) {
                    // The portrait-only buttons are removed at once before the landscape title
                    // slides in.
                    backVerticalLayout.setVisibility(View.GONE);
                    topRightLayout.setVisibility(View.GONE);
                    titleLayout.setVisibility(View.VISIBLE);
                    animate(titleLayout, "translationY", -titleLayout.getMeasuredHeight(), 0);
                    //隐藏状态栏
                    ActivityUtils.setStatusBarVisible((Activity)context, false);
                } else {
                    backVerticalLayout.setVisibility(View.GONE);
                    topRightLayout.setVisibility(View.GONE);
                    //隐藏状态栏
                    ActivityUtils.setStatusBarVisible((Activity)context, false);
                    animate(titleLayout, "translationY", 0, -titleLayout.getMeasuredHeight());
                }

                break;
            default:
                break;

        }
    }

    /**
     * 项目中做动画特效的方法
     * @param view
     * @param propertyName
     * @param from
     * @param to
     */
    private void animate(View view, String propertyName, float from, float to) {
        // Runs a 300 ms animation on the named float property, which must have a setter on the
        // view, such as translationY. The view jumps to from at the start, so a view already at to
        // still replays the whole slide.
        ObjectAnimator.ofFloat(view, propertyName, from, to).setDuration(300L).start();
    }

    /**
     * 设置分享按钮状态
     * @param isTransparent 是否透明
     */
    public void setShare(boolean isTransparent) {
        if (isTransparent) {
            // ImageView.setAlpha(int) takes 0..255, so 178 draws the share icon at about 70%
            // opacity and 255 fully opaque.
            shareImage.setAlpha(178);
        } else {
            shareImage.setAlpha(255);
        }
    }

    /**
     * 获取播放按钮状态.若返回true，那么正在播放状态，点击表示更换为暂停 若返回false，那么现在正在暂停状态，点击表示更换为播放
     * @return isChecked 播放状态
     */
    public boolean getPlayStatus() {
        // A click has already flipped this before onClick runs, so inside onClick it gives the new
        // state.
        return playCheckBox.isChecked();
    }

    /**
     * 设置弹幕开关是否可见
     * @param isVisible 是否显示
     */
    public void setDanmuVisible(boolean isVisible) {
        if (isVisible) {
            danmuCheckBox.setVisibility(View.VISIBLE);
        } else {
            danmuCheckBox.setVisibility(View.GONE);
        }

    }

    /**
     * 对播放状态图片的修改
     * @param state 播放状态
     */
    public void setPlayBackGround(String state) {
        // Changes only the icon, never the checked state; any string other than the three listed
        // leaves the icon unchanged.
        if ("replay".equals(state)) {
            playCheckBox.setBackgroundResource(R.mipmap.icon_chongbo);
        } else if ("pause".equals(state)) {
            playCheckBox.setBackgroundResource(R.mipmap.icon_play3);
        } else if ("play".equals(state)) {
            playCheckBox.setBackgroundResource(R.mipmap.icon_suspend);
        }
    }

    /**
     * 当转换为横屏时
     */
    private void switchToLandscape() {
        // The orientation is recorded before the callback runs, so animations it starts use the
        // new mode.
        orientation = VideoPlayOrientation.HORIZONTAL;
        callBack.onAutoHide(TWEEN_DURATION);
    }

    /**
     * 当转换为竖屏时
     */
    private void switchToPortrait() {
        orientation = VideoPlayOrientation.VERTICAL;
        callBack.onAutoHide(TWEEN_DURATION);
    }

    @Override
    public void onClick(View v) {
        // Each case matches a view registered in bindListeners; the two seek bars use their own
        // listeners and never arrive here.
        switch (v.getId()) {
            case R.id.cb_videoView_play:
                if (callBack != null) {
                    // CompoundButton toggled the box before this listener ran, so checked here
                    // means playback is about to run and the pause-style suspend icon is shown.
                    if (playCheckBox.isChecked()) {
                        playCheckBox.setBackgroundResource(R.mipmap.icon_suspend);
                    } else {
                        playCheckBox.setBackgroundResource(R.mipmap.icon_play3);
                    }
                    callBack.onPlayToggle();
                }
                break;
            case R.id.btn_reLoad:
                if (callBack != null) {
                    callBack.onReloadClick();
                }
                break;

            case R.id.iv_replay:
                // Marks the controller as playing before telling the callback, then hides the
                // replay image and shows the play button.
                setPlayStatus(true);
                playCheckBox.setBackgroundResource(R.mipmap.icon_suspend);
                if (callBack != null) {
                    callBack.onReplayClick();
                }

                setReplayVisibility(GONE);
                setPlayVisible(true);
                break;
            // All three back views go through handleBack, so in landscape they return to portrait
            // instead of reporting back.
            case R.id.rl_back_vertical:
            case R.id.rl_back_vertical_inError:
            case R.id.rl_back_landScape:
                handleBack();
                break;
            case R.id.rl_top_right:
                onTopRightClick();
                break;
            case R.id.cb_video_danmu_kaiguan:
                // Read after the click toggled the box, so the callback gets the new danmu state.
                boolean isChecked = danmuCheckBox.isChecked();
                if (callBack != null) {
                    if (isChecked) {
                        callBack.onDanmuToggle(true);
                    } else {
                        callBack.onDanmuToggle(false);
                    }
                }
                break;

            case R.id.rl_scale_landscape:
                toggleOrientation();
                break;
            case R.id.rl_thumb_landScape:
                if (callBack != null) {
                    callBack.onThumbClick();
                }
                break;
            case R.id.rl_share_landScape:
                if (callBack != null) {
                    callBack.onShareClick();
                }
                break;
            case R.id.tv_speak:
                // Always animates the landscape footer out, which also hides the portrait footer
                // and makes the landscape footer visible before it slides, whatever the current
                // orientation.
                animateFooter(false, VideoPlayOrientation.HORIZONTAL);
                if (callBack != null) {
                    callBack.onSpeakClick();
                }

                break;
            default:
                break;
        }
    }

    /**
     * 右上角点击按钮
     */
    private void onTopRightClick() {
        callBack.onFullscreenClick();
    }

    /**
     * 设置亮度layout可见状态
     * @param visible 是否可见
     */
    public void setLightVisible(boolean visible) {
        if (visible) {
            lightLayout.setVisibility(View.VISIBLE);
        } else {
            lightLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置音量layout可见状态
     * @param visible 是否可见
     */
    public void setVoiceVisible(boolean visible) {
        if (visible) {
            voiceLayout.setVisibility(View.VISIBLE);
        } else {
            voiceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置快进layout可见状态
     * @param visible 是否可见
     */
    public void setForwardVisible(boolean visible) {
        if (visible) {
            forwardLayout.setVisibility(View.VISIBLE);
        } else {
            forwardLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 设置播放图标可见状态
     * @param visible
     */
    public void setPlayVisible(boolean visible) {
        if (visible) {
            playCheckBox.setVisibility(View.VISIBLE);
        } else {
            playCheckBox.setVisibility(View.GONE);
        }
    }

    /**
     * 设置重播按钮状态
     * @param visibility 重播按钮可见状态
     */
    public void setReplayVisibility(int visibility) {
        // Takes a View visibility constant (VISIBLE, INVISIBLE or GONE) as is.
        replayImage.setVisibility(visibility);
    }

    /**
     * 刷新layout显示状态
     * @param visible 底部布局是否显示
     */
    public void refreshLayout(boolean visible) {
        // The footer follows the orientation field, and animateHeader reads the same field, so
        // both halves always match.
        animateFooter(visible, orientation);
        animateHeader(visible);
    }

    /**
     * 设置讲话按钮可见状态
     * @param isVisible 是否可见
     */
    public void setSpeakVisible(boolean isVisible) {
        if (isVisible) {
            speakText.setVisibility(View.VISIBLE);
        } else {
            speakText.setVisibility(View.GONE);
        }
    }

    /**
     * 获取屏幕方向
     * @return
     */
    public int getScreenOrientation() {
        // Combines the rotation with which side of the display is longer to learn the natural
        // orientation. Example: a portrait-natural phone at ROTATION_90 is 1920 wide by 1080 high,
        // so the first branch gives LANDSCAPE; a landscape-natural tablet at ROTATION_0 is wider
        // than high, fails both tests and the second branch also gives LANDSCAPE.
        int rotation = ((Activity)context).getWindowManager().getDefaultDisplay().getRotation();

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int orientation;
        // if the device's natural orientation is portrait:
        if ((rotation == Surface.ROTATION_0
        || rotation == Surface.ROTATION_180) && dm.heightPixels > dm.widthPixels
                || (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)
                && dm.widthPixels > dm.heightPixels) {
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
        } else {
            // Reached for landscape-natural displays and also for a square display, which fails
            // both size tests.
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
     * 切换横竖屏方向
     */
    public void toggleOrientation() {
        // Only plain LANDSCAPE switches to portrait; reverse landscape and both portraits request
        // landscape. setRequestedOrientation also locks the activity to that orientation.
        if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * 处理返回键
     * @return 横屏时转为竖屏并返回true，否则回调返回事件并返回false
     */
    public boolean handleBack() {
        // True only when the display reads as plain landscape and the view switched to portrait,
        // which lets the host consume the back key; every other orientation is passed to the
        // callback and gives false.
        boolean flag = false;
        // 返回键在横屏时为转为竖屏，竖屏时则交给回调处理
        if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            toggleOrientation();
            flag = true;
        } else {
            callBack.onBackClick();
            flag = false;
        }
        return flag;
    }
}
