/*
 * The presenter pages a club's works by club id and page number. The view gets the parsed bean or
 * the error text, and detach ends the pairing.
 */
package com.garnetro.mizhi.presenter.contract;

import com.garnetro.mizhi.model.javabean.HomeOpusBean;

/**
 * A club's works, page by page.
 */
public interface OpusContract {

    interface View {
        void onLoadSuccess(HomeOpusBean bean);

        void onLoadError(String message);
    }

    interface Presenter {
        void loadData(String clubId, int page);

        void detach();
    }
}
