package com.garnetro.mizhi.view.common.callback;

/**
 * Result of a request that reports three values back, or fails with a code and a message.
 */
public interface ReportCallback {

    void onReportSubmitted(String first, String second, String third);

    void onReportFailed(String code, String message);

    // Views without a progress indicator show nothing while the upload runs.
    default void showUploadProgress() {
    }

    default void hideUploadProgress() {
    }
}
