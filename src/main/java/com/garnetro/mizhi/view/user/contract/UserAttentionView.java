package com.garnetro.mizhi.view.user.contract;

import com.garnetro.mizhi.model.javabean.MyAttentionBean;

/**
 * What the users-I-follow list is told: a page, a failure, or that the login has expired.
 */
public interface UserAttentionView {

    void onUserAttentionLoaded(MyAttentionBean myAttentionBean, int pageIndex);

    void onLoadFailed(String errorMessage);

    void onLoginInvalid();
}
