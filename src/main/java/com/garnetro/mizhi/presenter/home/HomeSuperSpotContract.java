package com.garnetro.mizhi.presenter.home;

import com.garnetro.ktvlibrary.bean.LiveListBean;

import java.util.List;

/**
 * The super hot spot tab: the live rooms, page by page.
 */
public interface HomeSuperSpotContract {
    interface View2 {
        void showSpotList(List<LiveListBean.ContentBean.ListBean> spots);

        void showError(String err);
    }

    interface Presenter {
        void loadSpotList();

        boolean hasMore();

        void resetPage();

        /** The page of the rooms last shown, 1 for the first. */
        int getPage();
    }
}
