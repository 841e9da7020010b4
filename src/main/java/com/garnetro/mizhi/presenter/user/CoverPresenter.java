package com.garnetro.mizhi.presenter.user;

/**
 * Saves an uploaded image as a profile field (6 is the cover).
 */
public interface CoverPresenter {
    void updateCover(String imageUrl, int field);

    void destroy();
}
