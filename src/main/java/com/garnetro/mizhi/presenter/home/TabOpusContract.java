/*
 * Pairs a view that gets one page of works with its page number, or a failure message, with a
 * presenter that loads pages and later detaches.
 */
package com.garnetro.mizhi.presenter.home;

import com.garnetro.mizhi.model.javabean.HomeMoreTabOpusBean;

/**
 * The works of one category of the more-categories grid.
 */
public interface TabOpusContract {
    interface TabOpusView {
        void onOpusLoaded(HomeMoreTabOpusBean bean, int pageNum);

        void onLoadFailed(String message);
    }

    interface TabOpusPresenter {
        void loadPage(int page, String categoryId, String sortType, String type, String pageSize);

        void detachView();
    }
}
