// Stand-in for ijkplayer's TextureMediaPlayer (tv.danmaku.ijk.media.player), which no registry
// here serves: wraps another IMediaPlayer and hands every call on to it.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

/**
 * Holds one back end and hands each call and listener on to it unchanged. It keeps no surface
 * texture of its own, unlike ijkplayer's class.
 */
public class TextureMediaPlayer implements IMediaPlayer {
    private final IMediaPlayer backEnd;

    public TextureMediaPlayer(IMediaPlayer backEnd) {
        this.backEnd = backEnd;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        // Always passes the holder on, whereas ijkplayer's version skips it once a surface texture
        // is attached.
        backEnd.setDisplay(holder);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        backEnd.setDataSource(context, uri, headers);
    }

    @Override
    public void setDataSource(String path) throws IOException {
        backEnd.setDataSource(path);
    }

    @Override
    public void setAudioStreamType(int streamType) {
        backEnd.setAudioStreamType(streamType);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        backEnd.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void prepareAsync() {
        backEnd.prepareAsync();
    }

    @Override
    public void start() {
        backEnd.start();
    }

    @Override
    public void pause() {
        backEnd.pause();
    }

    @Override
    public void stop() {
        backEnd.stop();
    }

    @Override
    public void release() {
        backEnd.release();
    }

    @Override
    public boolean isPlaying() {
        return backEnd.isPlaying();
    }

    @Override
    public long getDuration() {
        return backEnd.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return backEnd.getCurrentPosition();
    }

    @Override
    public void seekTo(long msec) {
        backEnd.seekTo(msec);
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        backEnd.setOnPreparedListener(listener);
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        backEnd.setOnCompletionListener(listener);
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        backEnd.setOnBufferingUpdateListener(listener);
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        backEnd.setOnSeekCompleteListener(listener);
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        backEnd.setOnErrorListener(listener);
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        backEnd.setOnInfoListener(listener);
    }
}
