package com.garnetro.mizhi.presenter2;

import com.garnetro.mizhi.model.javabean.MyMixBean;

/**
 * Mix list contract. showMixes carries the page number of its data.
 */
public interface MyMixContract {
    public interface MyMixPresenter {
        void loadMixes();
        void loadMixPage(int pageNum, String mixOpusid);
    }

    public interface MyMixView {
        void showMixes(MyMixBean mixBean, int page);
        void showEmpty();
        void showError(String tip);
    }
}
