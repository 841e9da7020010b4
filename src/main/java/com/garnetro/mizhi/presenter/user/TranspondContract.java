package com.garnetro.mizhi.presenter.user;

import com.garnetro.mizhi.model.javabean.MyTranspondBean;

/**
 * The forwards list of UserTranspondFragment: a page of a type ("-1" all) after lastId.
 */
public interface TranspondContract {

    interface View2 {
        void onLoadSuccess(MyTranspondBean bean, int page);

        void onLoadError(String message);
    }

    interface Presenter {
        void loadTranspondList(String type, int page, String size, String lastId);

        void destroy();
    }
}
