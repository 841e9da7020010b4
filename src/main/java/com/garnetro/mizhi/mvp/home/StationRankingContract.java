/*
 * Declares the ranking list's view callbacks and a presenter that loads a page by number and size
 * and can be detached.
 */
package com.garnetro.mizhi.mvp.home;

import com.garnetro.mizhi.model.javabean.StationRankingVideoListBean;

/**
 * The station ranking of works, page by page.
 */
public interface StationRankingContract {
    interface View {
        void onLoadRankingListSuccess(StationRankingVideoListBean data, int page);

        void onLoadRankingListError(String resultCode, String msg);
    }

    interface Presenter {
        void loadRankingList(int page, int pageSize);

        void detach();
    }
}
