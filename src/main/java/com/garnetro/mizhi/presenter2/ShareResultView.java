package com.garnetro.mizhi.presenter2;

/**
 * Reports a result code with a message, then the finish.
 */
public interface ShareResultView {
    void showResult(int resultCode, String message);
    void onFinish();

}
