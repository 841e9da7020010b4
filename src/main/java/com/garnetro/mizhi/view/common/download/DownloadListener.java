/*
 * Reports download progress, completion, failure and a busy rejection.
 */
package com.garnetro.mizhi.view.common.download;

public interface DownloadListener {
    void onProgress(int progress);

    void onSuccess();

    void onFailure();

    void onBusy();
}
