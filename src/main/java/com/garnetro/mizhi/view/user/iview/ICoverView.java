package com.garnetro.mizhi.view.user.iview;

/**
 * Saving the cover image to the profile: started, finished, and its result.
 */
public interface ICoverView {
    void onLoginStart();

    void hideProgress();

    void onUploadSuccess(String successMessage);

    void onUploadFailed(String errorMessage);
}
