/*
 * Pairs the view and presenter of an event page. The presenter fetches the event's details and its
 * works page by page, and the view has a separate error method for each of the two requests.
 */
package com.garnetro.mizhi.contract;

import com.garnetro.mizhi.model.javabean.HomeOpusBean;

public interface HomeOpusContract {
    interface HomeOpusView{
        void showDetail(String pagePic, String detailId, String describe, String numType, String isOne, String isPublish, String title, String isvote);
        void showOpusPage(HomeOpusBean opusBean, int page);
        void showDetailError(String code, String msg);
        void showPageError(String code, String msg);
    }
    interface HomeOpusPresenter{
        void loadDetail(String detailId);
        void loadOpusPage(String detailId, int page);
        void cancel();
    }
}
