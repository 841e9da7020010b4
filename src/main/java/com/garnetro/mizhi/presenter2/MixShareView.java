package com.garnetro.mizhi.presenter2;

/**
 * Share flow callbacks: start, share info, result and end.
 */
public interface MixShareView {
    void onShareResult(String method, int action);
    void onShareInfo(String share, String comment, String share_url, String post, String platform, String shareUrl);
    void onShareStart();

    void onShareEnd();

}
