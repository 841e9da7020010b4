package com.garnetro.mizhi.presenter2;

import com.garnetro.mizhi.model.javabean.MyFansBean;

/**
 * Fans list contract. page tells the view which page showList carries.
 */
public interface MyFansContract {

    public interface MyFansView {
        void showList(MyFansBean myFansBean, int page);
        void showError(String tip);
        void showLoginDialog();
    }

    public interface MyFansPresenter {
        void loadFans(int page, String size);
        void cancelRequests();
    }
}
