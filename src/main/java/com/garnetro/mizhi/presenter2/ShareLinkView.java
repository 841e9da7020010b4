package com.garnetro.mizhi.presenter2;

/**
 * Callbacks for creating a share link, with start, success and error.
 */
public interface ShareLinkView {
    void onStart();
    void onLinkCreated(String message,int type, String title, String desc);
    void onLinkError(String title, String desc);

}
