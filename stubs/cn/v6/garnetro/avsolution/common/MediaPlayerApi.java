// Stand-in for the 6.cn live player SDK (cn.v6.garnetro.avsolution.common), which no registry here
// serves. The live player is a renderer that is not rebuilt: this plain stand-in plays through
// android.media.MediaPlayer.
package cn.v6.garnetro.avsolution.common;

/** What a live room asks of its player. */
public interface MediaPlayerApi {
    void play(String url);

    /** The stream's hosts and the stream names after each host. */
    void setSources(String[] hosts, String[] streamNamePrefix);
}
