package com.garnetro.mizhi.presenter2;

/**
 * Comment flow: start, sent, error and done.
 */
public interface MixCommentView {
    void onCommentSent(String opusId);
    void onCommentError(String message);
    void onCommentStart();

    void onCommentDone(String message);
}
