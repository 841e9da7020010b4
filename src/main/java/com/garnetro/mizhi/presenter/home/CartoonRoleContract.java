/*
 * Declares the view callbacks and presenter calls for the paged roles list; loadPage takes a page
 * number and the lastId cursor of the previous page, and showData hands back the data with its
 * page.
 */
package com.garnetro.mizhi.presenter.home;

import com.garnetro.mizhi.model.javabean.CartoonRoleBean;

/**
 * The list of famous roles, paged by cursor.
 */
public interface CartoonRoleContract {
    interface CartoonRoleView {
        void showData(CartoonRoleBean data, int page);

        void showEmpty(String msg);

        void onLoadComplete(String msg);

        void onLoadFailed(String msg);
    }

    interface CartoonRolePresenter {
        void start();

        void loadPage(int page, String lastId);

        void detach();
    }
}
