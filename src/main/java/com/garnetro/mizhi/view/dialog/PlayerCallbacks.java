/*
 * Callback with three hooks: a result with an id and tips text, an int progress, and a finish
 * signal.
 */
package com.garnetro.mizhi.view.dialog;

public interface PlayerCallbacks {

    void onResult(String id, String tips);

    void onProgress(int progress);

    void onFinish();

}
