package com.garnetro.mizhi.presenter2;

/**
 * The calls that the screens make on CommentMessagePresenter, typed by this name.
 */
public interface ShareLinkView {
    void loadComments(String uid, int page, String type, String typeContent);
    void submitComment(String type, String id);
    void cancelRequests();
}
