package com.garnetro.mizhi.presenter2;

import com.garnetro.mizhi.model.javabean.MyMixBean;

/**
 * Mix list contract. onWorksLoaded carries the page number of its data.
 */
public interface MyMixContract {
    public interface MyMixPresenter {
        void loadMyMix(int page, String size);
        void cancelRequests();
    }

    public interface MyMixView {
        void onWorksLoaded(MyMixBean mixBean, int page);
        void onLoadFinished();
        void onTokenExpired(String tip);
    }
}
