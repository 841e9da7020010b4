package com.garnetro.mizhi.presenter2;

/**
 * The calls that the screens make on MyOpusPresenter, typed by this name.
 */
public interface MixListView {
    void loadMyOpus(int page, String userId);
    void deleteOpus(String sid);
    void cancelRequests();
}
