/*
 * Pairs a view that receives one HomeMoreBean or a failure text with a presenter that loads it and
 * detaches.
 */
package com.garnetro.mizhi.presenter.home;

import com.garnetro.mizhi.model.javabean.HomeMoreBean;

/**
 * The grid of more categories.
 */
public interface HomeMoreContract {
    interface HomeMoreView {
        void onDataLoaded(HomeMoreBean bean);

        void onLoadFailed(String message);
    }

    interface HomeMorePresenter {
        void loadData();

        void detachView();
    }
}
