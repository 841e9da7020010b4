package com.garnetro.mizhi.presenter2;

/**
 * Follow flow: start, then the result for an opusId.
 */
public interface MixFollowView {
    void onFollowResult(String opusId, int action, String message);
    void onFollowStart();

}
