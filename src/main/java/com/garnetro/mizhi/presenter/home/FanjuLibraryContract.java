/*
 * Declares the view callbacks and presenter calls for the paged library list; loadPage takes a
 * page number and the lastId cursor of the previous page, and showData hands back the data with
 * its page.
 */
package com.garnetro.mizhi.presenter.home;

import com.garnetro.mizhi.model.javabean.FanjuLibraryBean;

/**
 * The fanju library, paged by cursor.
 */
public interface FanjuLibraryContract {
    interface FanjuLibraryView {
        void showData(FanjuLibraryBean data, int page);

        void showEmpty(String msg);

        void onLoadComplete(String msg);

        void onLoadFailed(String msg);
    }

    interface FanjuLibraryPresenter {
        void start();

        void loadPage(int page, String lastId);

        void detach();
    }
}
