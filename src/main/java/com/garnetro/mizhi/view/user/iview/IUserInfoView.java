package com.garnetro.mizhi.view.user.iview;

import com.garnetro.mizhi.model.javabean.BeanUserInfo;

/**
 * The "Mine" tab's profile: loaded, or kept from the local copy when the request fails, or the
 * login ticket expired.
 */
public interface IUserInfoView {
    void onUserInfoLoaded(BeanUserInfo userBean);

    void onLocalUserLoaded();

    void onTicketExpired();
}
