package com.garnetro.mizhi.presenter2;

import com.garnetro.mizhi.model.javabean.HomeOpusBean;

/**
 * Opus list contract. Deletion is addressed by showType and list position.
 */
public interface HomeOpusContract {
    interface HomeOpusView {
        void showEmpty();

        void showToast(String message);

        void showEdit(String message, String showType);

        void showError(String message);

        void showOpus(HomeOpusBean data, int page);
    }

    interface HomeOpusPresenter {

        void loadOpusPage(String page);

        void loadOpus();

        void deleteOpus(String showType, int position);
    }
}
