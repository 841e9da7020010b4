/*
 * Callbacks that show user info and report whether a follow succeeded.
 */
package com.garnetro.mizhi.view.user.callback;

import com.garnetro.mizhi.model.javabean.BeanUserInfo;

public interface UserInfoView
{
    void showUserInfo(BeanUserInfo bean);

    void showFollowSuccess();

    void showFollowFailure();
}
