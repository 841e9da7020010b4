package com.garnetro.mizhi.presenter.user.impl;

import com.garnetro.mizhi.model.javabean.BeanUserInfo;
import com.garnetro.mizhi.presenter.user.UserInfoPresenter2;
import com.garnetro.mizhi.view.user.callback.UserInfoView;
import com.garnetro.mizhi.view.user.iview.IUserInfoView;

/**
 * UserInfoPresenter2 for the "Mine" tab: a failed request keeps the local profile, and 203 (the
 * session already logged out) shows the logged-out state.
 */
public class UserInfoPresenterImpl extends UserInfoPresenter2 {

    public UserInfoPresenterImpl(final IUserInfoView view) {
        super(new UserInfoView() {
            @Override
            public void showUserInfo(BeanUserInfo bean) {
                view.onUserInfoLoaded(bean);
            }

            @Override
            public void showFollowSuccess() {
                view.onLocalUserLoaded();
            }

            @Override
            public void showFollowFailure() {
                view.onTicketExpired();
            }
        });
    }

    public void destroy() {
        cancelUserInfo();
    }
}
