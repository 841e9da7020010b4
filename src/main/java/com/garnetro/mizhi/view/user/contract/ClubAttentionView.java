package com.garnetro.mizhi.view.user.contract;

import com.garnetro.mizhi.model.javabean.ClubAttentionBean;

/**
 * What the clubs-I-follow list is told: a page, a failure, an expired login, and the answer to
 * following or unfollowing a club.
 */
public interface ClubAttentionView {

    void onClubAttentionLoaded(ClubAttentionBean clubAttentionBean, int pageIndex);

    void onLoadFailed(String errorMessage);

    void onLoginInvalid();

    void onAttentionChanged(String message, boolean attention);

    void onAttentionFailed(String errorMessage);
}
