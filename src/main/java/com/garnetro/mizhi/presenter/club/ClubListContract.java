/*
 * Declares the search result and error callbacks the view receives and the presenter's search and
 * destroy calls.
 */
package com.garnetro.mizhi.presenter.club;

import com.garnetro.mizhi.model.javabean.SearchClubBean;

/**
 * Searching clubs by keyword, page by page.
 */
public interface ClubListContract {

    interface View {
        void onSearchResult(SearchClubBean bean);

        void onSearchError(String msg);
    }

    /**
     * Adds no members to View.
     */
    interface View2 extends View {
    }

    interface Presenter {
        void searchClub(String keyword, int page);

        void destroy();
    }
}
