package com.garnetro.mizhi.presenter.user.impl;

import com.garnetro.mizhi.presenter.user.CoverPresenter;
import com.garnetro.mizhi.presenter.user.UserInfoPresenter;
import com.garnetro.mizhi.view.user.callback.ProfileView;
import com.garnetro.mizhi.view.user.iview.ICoverView;

/**
 * UserInfoPresenter's field save for the cover. UserInfoPresenter calls hideLoading as the request
 * starts, showLoading when it ends, showError with the server text on success and showSuccess
 * with the message on failure.
 */
public class CoverPresenterImpl extends UserInfoPresenter implements CoverPresenter {

    public CoverPresenterImpl(final ICoverView view) {
        super(new ProfileView() {
            @Override
            public void hideLoading() {
                view.onLoginStart();
            }

            @Override
            public void showLoading() {
                view.hideProgress();
            }

            @Override
            public void showError(String message) {
                view.onUploadSuccess(message);
            }

            @Override
            public void showSuccess(String msg) {
                view.onUploadFailed(msg);
            }
        });
    }

    @Override
    public void updateCover(String imageUrl, int field) {
        saveUserField(imageUrl, field);
    }

    @Override
    public void destroy() {
        cancelRequests();
    }
}
