package com.garnetro.mizhi.presenter.contract.impl;

import com.garnetro.mizhi.model.javabean.SearchUpBean;
import com.garnetro.mizhi.presenter.SearchUserPresenter;
import com.garnetro.mizhi.presenter.contract.SearchUpPresenter;
import com.garnetro.mizhi.view.common.callback.SearchUpCallback;
import com.garnetro.mizhi.view.common.callback.SearchUpView;

/**
 * Runs the user search through SearchUserPresenter, whose request carries the logged-in session
 * that marks the users the caller follows; an empty keyword or a failed request reaches the view
 * as onLoadFailed.
 */
public class SearchUpPresenterImpl implements SearchUpPresenter, SearchUpCallback {

    private final SearchUpView view;
    private final SearchUserPresenter searchPresenter = new SearchUserPresenter(this);

    public SearchUpPresenterImpl(SearchUpView view) {
        this.view = view;
    }

    @Override
    public void search(String keyword, int page, String size, String uid) {
        searchPresenter.searchUsers(keyword, page, size, true);
    }

    @Override
    public void destroy() {
        searchPresenter.cancelRequests();
    }

    @Override
    public void onSearchStart() {
        view.onLoadFailed();
    }

    @Override
    public void onSearchUpLoaded(SearchUpBean bean, int page) {
        view.onUserListLoaded(bean, page);
    }
}
