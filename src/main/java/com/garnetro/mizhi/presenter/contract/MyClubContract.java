/*
 * Links the club list screen to its presenter. The presenter loads my clubs, pages through the
 * others and follows a club by id. The view gets the results, auth errors and whether creating a
 * club is allowed.
 */
package com.garnetro.mizhi.presenter.contract;

import com.garnetro.mizhi.model.javabean.MyClubBean;

/**
 * My club and the list of other clubs, with following them.
 */
public interface MyClubContract {

    interface View {
        void onMyClubsLoaded(MyClubBean myClubBean);

        void onLoadFailed(String msg);

        void onAuthError(String msg);

        void setCreateClubAllowed(boolean isAllowed);

        void onItemUpdated(String title, int position);

        void showMessage(String message);
    }

    interface Presenter {
        void loadMyClubs();

        void loadPage(int page);

        /**
         * position travels with the request, and onItemUpdated also receives a position.
         */
        void follow(String clubId, boolean isFollow, int position);
    }
}
