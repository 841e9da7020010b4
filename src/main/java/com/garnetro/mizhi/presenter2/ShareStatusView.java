package com.garnetro.mizhi.presenter2;

/**
 * The calls that the screens make on CollectPresenter, typed by this name.
 */
public interface ShareStatusView {
    void loadCollects(int page, String uid);
    void deleteCollect(String collectId, String type);
    void cancelRequests();
}
