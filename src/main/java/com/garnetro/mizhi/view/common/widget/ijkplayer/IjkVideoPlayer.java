/*
 * A FrameLayout that inflates a SurfaceView and drives an ijkplayer IMediaPlayer through a small
 * integer state machine. Setting a URI, or the surface being created, calls prepareMediaPlayer. It
 * releases any old player, requests audio focus, builds either an AndroidMediaPlayer or a
 * configured IjkMediaPlayer (optionally wrapped in a TextureMediaPlayer), registers this view as
 * every player listener and starts async preparation. The player callbacks update currentState and
 * then forward to the listeners the caller set. Controls called before preparation are stored in
 * targetState and seekWhenPrepared, and onPrepared applies them; the surface callbacks attach and
 * detach the display.
 */
package com.garnetro.mizhi.view.common.widget.ijkplayer;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.garnetro.mizhi.R;
import com.garnetro.util.L;

import java.io.IOException;
import java.util.Map;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.TextureMediaPlayer;

public class IjkVideoPlayer extends FrameLayout implements SurfaceHolder.Callback,
        IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnSeekCompleteListener {

    // 播放状态: -1 出错, 0 空闲, 1 准备中, 2 已准备, 3 播放中, 4 暂停, 5 播放完成
    private int currentState = 0;
    /**
     * The state the caller asked for, using the same codes as currentState. start() sets 3 even
     * before preparation so onPrepared can begin playback; errors and completion force it to -1
     * and 5.
     */
    private int targetState = 0;
    /**
     * While null, prepareMediaPlayer returns without creating a player.
     */
    private Uri videoUri;
    /**
     * Passed to setDataSource only on API levels above ICE_CREAM_SANDWICH; setVideoURI and
     * setVideoPath always pass null here.
     */
    private Map<String, String> headers;
    /**
     * Null after surfaceDestroyed. prepareMediaPlayer needs it non-null, so a URI set while no
     * surface exists is prepared later by surfaceCreated.
     */
    private SurfaceHolder surfaceHolder;
    private SurfaceView surfaceView;
    private boolean playbackEnabled = true;
    // 解码模式
    private boolean useAndroidPlayer = false;
    /**
     * These decoder options are read only in prepareMediaPlayer, so they affect only the next
     * player created.
     */
    private boolean enableMediaCodec = false;
    private boolean mediaCodecAutoRotate = false;
    private boolean useOpenSles = false;
    /**
     * Empty means the RV32 overlay format is used.
     */
    private String overlayFormat = "";
    private boolean useTextureView = false;
    /**
     * Pending seek target applied in onPrepared; 0 means no pending seek, so a request to seek to
     * 0 before preparation is the same as none.
     */
    private long seekWhenPrepared;
    /**
     * Last percentage from onBufferingUpdate, reset to 0 for each new player.
     */
    private int bufferPercentage;
    /**
     * When true, onPrepared starts playback whatever targetState holds.
     */
    private boolean autoPlay = true;
    /**
     * Application context used for inflation, the audio service and the data source.
     */
    private Context appContext;
    /**
     * Null whenever no player exists; isInPlaybackState checks this before any call on it.
     */
    private IMediaPlayer mediaPlayer;
    /**
     * Caller-supplied listeners, each invoked after this view has updated its own state for that
     * event.
     */
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnSeekCompleteListener onSeekCompleteListener;
    private IMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;

    public IjkVideoPlayer(Context context) {
        this(context, null);
    }

    public IjkVideoPlayer(Context context, AttributeSet attributeset) {
        this(context, attributeset, 0);
    }

    public IjkVideoPlayer(Context context, AttributeSet attributeset, int i) {
        super(context, attributeset, i);
        // Must be set before initView, because inflateSurfaceView inflates with this context.
        appContext = context.getApplicationContext();
        initView();
    }

    /**
     * The surface view must be inflated before its holder can be taken, so the two calls keep this
     * order.
     */
    private void initView() {
        inflateSurfaceView();
        initSurfaceHolder();
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        currentState = 0;
        targetState = 0;
    }

    private void inflateSurfaceView() {
        LayoutInflater layoutInflater = LayoutInflater.from(appContext);
        // Inflating with this view as root and attachToRoot true returns this view, so
        // findViewById searches the inflated children.
        View v = layoutInflater.inflate(R.layout.widget_ijkmediaplayer, this, true);
        surfaceView = (SurfaceView) v.findViewById(R.id.surfaceView);
    }

    private void initSurfaceHolder() {
        surfaceHolder = surfaceView.getHolder();
        if (surfaceHolder != null) {
            // Registering the callback is what makes surfaceCreated later create and prepare the
            // player.
            surfaceHolder.addCallback(this);
        }
    }

    private void attachDisplay(SurfaceHolder sh) {
        if (mediaPlayer != null && sh != null) {
            mediaPlayer.setDisplay(sh);
        }
    }

    private void detachDisplay() {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener onpreparedlistener) {
        onPreparedListener = onpreparedlistener;
    }

    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener onseekcompletelistener) {
        onSeekCompleteListener = onseekcompletelistener;
    }

    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener onbufferingupdatelistener) {
        onBufferingUpdateListener = onbufferingupdatelistener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener oncompletionlistener) {
        onCompletionListener = oncompletionlistener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener onerrorlistener) {
        onErrorListener = onerrorlistener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener oninfolistener) {
        onInfoListener = oninfolistener;
    }

    public void setVideoPath(String s) {
        setVideoURI(Uri.parse(s));
    }

    public void setVideoURI(Uri uri) {
        setVideoUriWithHeaders(uri, null);
    }

    /**
     * Prepares at once; if no surface exists yet, prepareMediaPlayer returns early and
     * surfaceCreated prepares the stored URI instead.
     */
    private void setVideoUriWithHeaders(Uri uristring, Map<String, String> map) {
        videoUri = uristring;
        headers = map;
        prepareMediaPlayer();
        requestLayout();
        invalidate();
    }

    public void setIsAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Stop and release run on a new thread. The fields are reset on the calling thread before
     * that thread starts.
     */
    public void stopPlaybackAsync() {
        // After these resets isInPlaybackState is false, so controls do nothing until setVideoURI
        // or surfaceCreated creates a new player.
        final IMediaPlayer player = mediaPlayer;
        mediaPlayer = null;
        currentState = 0;
        targetState = 0;
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (player != null) {
                    player.stop();
                    player.release();
                    AudioManager audioManager = ((AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE));
                    audioManager.abandonAudioFocus(null);
                }
            }
        }.start();
    }

    /**
     * When flag is true, targetState is cleared as well; prepareMediaPlayer passes false so a
     * pending start or pause survives recreation. With no player, nothing happens and audio focus
     * is not abandoned.
     */
    public void releasePlayer(boolean flag) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = 0;
            if (flag) {
                targetState = 0;
            }
            AudioManager audioManager = ((AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE));
            audioManager.abandonAudioFocus(null);
        }
    }

    private void prepareMediaPlayer() {
        if (videoUri == null || surfaceHolder == null) {
            return;
        }
        // Releases any previous player but keeps targetState.
        releasePlayer(false);
        AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        // Focus is requested with a null listener, so later focus changes are not observed by this
        // view.
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        try {
            IjkMediaPlayer ijkMediaPlayer;
            //创建mediaPlayer
            if (useAndroidPlayer) {
                mediaPlayer = new AndroidMediaPlayer();
            } else {
                ijkMediaPlayer = null;
                if (videoUri != null) {
                    ijkMediaPlayer = new IjkMediaPlayer();
                    // Native log level is debug only while L.enabled is true.
                    IjkMediaPlayer.native_setLogLevel(L.enabled ? IjkMediaPlayer.IJK_LOG_DEBUG : IjkMediaPlayer.IJK_LOG_UNKNOWN);
                    if (enableMediaCodec) {
                        //开启硬解码
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
                        if (mediaCodecAutoRotate)
                            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
                        else
                            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0);
                    } else {
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);

                    }
                    if (useOpenSles) {
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 1);
                    } else {
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
                    }
                    if (TextUtils.isEmpty(overlayFormat)) {
                        // An empty overlayFormat falls back to RV32.
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
                    } else {
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", overlayFormat);
                    }
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1L);
                    // Preparation does not start playback by itself; playback begins only through
                    // start(), called from onPrepared.
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0L);
                    // 关闭 http range 探测
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
                    // 超时时间（微秒）
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "timeout", 10000000);
                    //设置自动重连
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1L);
                    //跳过环路滤波
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48L);
                }
                mediaPlayer = ijkMediaPlayer;
            }
            //设置mediaPlayer
            if (useTextureView) {
                // Wraps whichever player was just created, Android or ijk.
                mediaPlayer = new TextureMediaPlayer(mediaPlayer);
                log("---使用了TextureMediaPlayer");
            }
            if (mediaPlayer != null) {
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnSeekCompleteListener(this);
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setOnErrorListener(this);
                mediaPlayer.setOnInfoListener(this);
                mediaPlayer.setOnBufferingUpdateListener(this);
                bufferPercentage = 0;
                // Above ICE_CREAM_SANDWICH the context-and-headers form is used; otherwise the
                // string form is used and any headers are dropped.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    mediaPlayer.setDataSource(appContext, videoUri, headers);
                } else {
                    mediaPlayer.setDataSource(videoUri.toString());
                }
                // The display is attached after the data source is set and before prepareAsync.
                attachDisplay(surfaceHolder);
                //播放设置
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setScreenOnWhilePlaying(true);
                mediaPlayer.prepareAsync();
                // Stays 1 until onPrepared sets 2; until then isInPlaybackState is false.
                currentState = 1;
            }
        } catch (IOException ioexception) {
            log("Unable to open content: " + videoUri + ", ex:" + ioexception);
            currentState = -1;
            targetState = -1;
            onError(mediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        } catch (IllegalArgumentException illegalargumentexception) {
            log("Unable to open content: " + videoUri + ", " + illegalargumentexception);
            currentState = -1;
            targetState = -1;
            onError(mediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * Prepares the current URI again, releasing the existing player first.
     */
    public void openVideo() {
        prepareMediaPlayer();
    }

    public void start() {
        if (isInPlaybackState()) {
            // Playing is allowed from the prepared, paused and completed states, as
            // isInPlaybackState accepts them all.
            mediaPlayer.start();
            currentState = 3;
        }
        // targetState is recorded even when the player is not ready yet. onPrepared then starts
        // playback.
        targetState = 3;
    }

    /**
     * Returns true only when playback was actually paused. Otherwise targetState becomes 4, but
     * onPrepared still starts playback when autoPlay is true, since that check ignores
     * targetState.
     */
    public boolean pause() {
        boolean flag = false;
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = 4;
            flag = true;
        } else {
            targetState = 4;
        }
        return flag;
    }

    public int getDuration() {
        if (isInPlaybackState()) {
            // Duration is narrowed from long to int; -1 is returned when no prepared player
            // exists.
            return (int) mediaPlayer.getDuration();
        } else {
            return -1;
        }
    }

    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return (int) mediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    /**
     * Seeks immediately when prepared and clears any pending seek. Otherwise it stores the target:
     * seekTo(5000) while preparing makes onPrepared call seekTo(5000) once currentState is 2.
     */
    public void seekTo(int i) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(i);
            seekWhenPrepared = 0L;
        } else {
            seekWhenPrepared = i;
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    /**
     * Returns 0 when no player exists, even if a percentage was stored earlier.
     */
    public int getBufferPercentage() {
        if (mediaPlayer != null) {
            return bufferPercentage;
        } else {
            return 0;
        }
    }

    public int getAudioSessionId() {
        // Always 0; no session id is read from the player.
        return 0;
    }

    private boolean isInPlaybackState() {
        // True for states 2, 3, 4 and 5 when a player exists; -1, 0 and 1 are excluded.
        return mediaPlayer != null && currentState != -1 && currentState != 0 && currentState != 1;
    }

    public int getCurrentState() {
        return currentState;
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyevent) {
        boolean flag = true;
        boolean flag1;
        // flag1 is false for back, volume, menu, call and end-call keys; those keys, and every key
        // while not in a playback state, go to super.
        if (i != KeyEvent.KEYCODE_BACK &&
                i != KeyEvent.KEYCODE_VOLUME_UP &&
                i != KeyEvent.KEYCODE_VOLUME_DOWN &&
                i != KeyEvent.KEYCODE_VOLUME_MUTE &&
                i != KeyEvent.KEYCODE_MENU &&
                i != KeyEvent.KEYCODE_CALL
                && i != KeyEvent.KEYCODE_ENDCALL)
            flag1 = true;
        else
            flag1 = false;
        if (!isInPlaybackState() || !flag1) {
            return super.onKeyDown(i, keyevent);
        }
        // Headset hook and play/pause toggle playback, play only starts, and stop is treated the
        // same as pause; these return true.
        if (i == KeyEvent.KEYCODE_HEADSETHOOK ||
                i == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
            if (mediaPlayer.isPlaying()) {
                pause();
            } else {
                start();
            }
        } else if (i == KeyEvent.KEYCODE_MEDIA_PLAY) {
            if (!mediaPlayer.isPlaying()) {
                start();
            }
        } else if (i == KeyEvent.KEYCODE_MEDIA_STOP ||
                i == KeyEvent.KEYCODE_MEDIA_PAUSE) {
            if (mediaPlayer.isPlaying()) {
                pause();
            }
        } else {
            // Other keys fall through to the default handling and return its result.
            flag = super.onKeyDown(i, keyevent);
        }
        return flag;
    }

    private void log(String s) {
        // Every message is logged at error level under the tag IjkVideoView.
        L.error("IjkVideoView", s);
    }

    @Override
    public void surfaceCreated(SurfaceHolder sh) {
        log("    surfaceCreated");
        // The new holder is stored before preparing, so prepareMediaPlayer passes its null check.
        surfaceHolder = sh;
        if (mediaPlayer == null) {
            // No player yet means a URI set earlier without a surface, or a released player, is
            // prepared now; an existing player only gets the new display.
            prepareMediaPlayer();
        } else {
            attachDisplay(sh);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder sh, int i, int j, int k) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder sh) {
        log("    surfaceDestroyed");
        surfaceHolder = null;
        detachDisplay();
    }

    @Override
    public void onPrepared(IMediaPlayer imediaplayer) {
        // Set before seeking and starting, so seekTo and start see a playback state and act on the
        // player directly.
        currentState = 2;
        if (seekWhenPrepared != 0L) {
            seekTo((int) seekWhenPrepared);
        }
        // Without autoPlay, a start() asked for while preparing starts playback now.
        if (autoPlay || targetState == 3) {
            start();
        }
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(imediaplayer);
        }
    }

    @Override
    public boolean onInfo(IMediaPlayer imediaplayer, int i, int j) {
        if (onInfoListener != null) {
            onInfoListener.onInfo(imediaplayer, i, j);
        }
        return false;
    }

    @Override
    public boolean onError(IMediaPlayer imediaplayer, int i, int j) {
        currentState = -1;
        targetState = -1;
        boolean flag = false;
        if (onErrorListener != null) {
            onErrorListener.onError(imediaplayer, i, j);
            flag = true;
        }
        return flag;
    }

    @Override
    public void onSeekComplete(IMediaPlayer imediaplayer) {
        if (onSeekCompleteListener != null) {
            onSeekCompleteListener.onSeekComplete(imediaplayer);
        }
    }

    @Override
    public void onCompletion(IMediaPlayer imediaplayer) {
        // State 5 still counts as a playback state, so start and seekTo keep working on the
        // completed player.
        currentState = 5;
        targetState = 5;
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(imediaplayer);
        }
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer imediaplayer, int i) {
        // Stored for getBufferPercentage before the caller's listener is told.
        bufferPercentage = i;
        if (onBufferingUpdateListener != null) {
            onBufferingUpdateListener.onBufferingUpdate(imediaplayer, i);
        }
    }
}
