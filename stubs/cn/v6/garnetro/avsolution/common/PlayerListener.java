// Stand-in for the 6.cn live player SDK (cn.v6.garnetro.avsolution.common), which no registry here
// serves. The live player is a renderer that is not rebuilt: this plain stand-in plays through
// android.media.MediaPlayer.
package cn.v6.garnetro.avsolution.common;

/** The player's events; a listener overrides those it needs. */
public interface PlayerListener {
    default void onPlayerReady() {
    }

    default void onPlayStarted() {
    }

    default void onPlayStopped() {
    }

    default void onPlayError(int code) {
    }

    default void onVideoSizeChanged(int width, int height) {
    }

    default void onPlayerClosed() {
    }
}
