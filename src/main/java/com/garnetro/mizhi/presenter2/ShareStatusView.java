package com.garnetro.mizhi.presenter2;

/**
 * Status reporting with a result code, detail and loading state.
 */
public interface ShareStatusView {
    void showStatus(int resultCode, String message);
    void showDetail(String methodType, String platform);

    void showLoading();

}
