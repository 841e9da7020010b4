package com.garnetro.mizhi.presenter2;

/**
 * Reports playback state together with the opusId and url.
 */
public interface MixPlayView {
    void onPlayStart();
    void onPlayState(int state,String opusId, String url);

}
