// Stand-in for the 6.cn live player SDK (cn.v6.garnetro.avsolution.common), which no registry here
// serves. The live player is a renderer that is not rebuilt: this plain stand-in plays through
// android.media.MediaPlayer.
// SixPlayer is a SurfaceView: play opens the url in a MediaPlayer that renders on this view's
// surface (or the one given to openRender) and reports to the PlayerListener. States: 0 idle,
// 1 preparing, 2 playing.
package cn.v6.garnetro.avsolution.common;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceView;

public class SixPlayer extends SurfaceView implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnCompletionListener {
    private MediaPlayer mediaPlayer;
    private PlayerListener listener;
    private int state;

    public SixPlayer(Context context) {
        super(context);
    }

    public SixPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** android.media.MediaPlayer needs no library of its own. */
    public static boolean isLibraryLoaded() {
        return true;
    }

    /** 1: this device can play. */
    public static int isSupport() {
        return 1;
    }

    public void setPlayerListener(PlayerListener listener) {
        this.listener = listener;
    }

    public int getState() {
        return state;
    }

    /** Opens the url; a negative result means it could not be opened. */
    public int play(String url) {
        stop();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.setDisplay(getHolder());
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            mediaPlayer.release();
            mediaPlayer = null;
            return -1;
        }
        state = 1;
        if (listener != null) {
            listener.onPlayerReady();
        }
        return 0;
    }

    /** Renders on a new surface. */
    public void openRender(Surface surface) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            state = 0;
            if (listener != null) {
                listener.onPlayStopped();
            }
        }
    }

    public void release() {
        stop();
        if (listener != null) {
            listener.onPlayerClosed();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        state = 2;
        if (listener != null) {
            listener.onPlayStarted();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stop();
        if (listener != null) {
            listener.onPlayError(what);
        }
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (listener != null) {
            listener.onVideoSizeChanged(width, height);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stop();
    }
}
