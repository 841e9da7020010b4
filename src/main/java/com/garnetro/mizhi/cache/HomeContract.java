/*
 * A home view shows a HomeOpusBean list or an error message, and its presenter offers only
 * loadData.
 */
package com.garnetro.mizhi.cache;

import com.garnetro.mizhi.model.javabean.HomeOpusBean;

public interface HomeContract {
    interface HomeView {
        void showOpusList(HomeOpusBean homeBean);

        void showError(String message);
    }

    interface HomePresenterApi {
        void loadData();
    }
}
