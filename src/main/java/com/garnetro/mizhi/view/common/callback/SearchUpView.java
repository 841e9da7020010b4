package com.garnetro.mizhi.view.common.callback;

import com.garnetro.mizhi.model.javabean.SearchUpBean;

/**
 * The user search results page: a loaded page of users, or a failed request.
 */
public interface SearchUpView {

    void onUserListLoaded(SearchUpBean originalUserInfo, int page);

    void onLoadFailed();
}
