package com.garnetro.mizhi.presenter2;

import com.garnetro.mizhi.model.javabean.MyFansBean;

/**
 * Fans list contract. page tells the view which page showFans carries.
 */
public interface MyFansContract {

    public interface MyFansView {
        void showFans(MyFansBean myFansBean, int page);
        void showError(String tip);
        void finishLoading();
    }

    public interface MyFansPresenter {
        void loadFans();
        void loadFansPage(int page, String keywords);
    }
}
