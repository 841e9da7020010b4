/*
 * Declares the four interfaces of the discovery screen's data flow. A caller asks through
 * FindRequest, and the request is handed to a FindModel. Results come back through FindCallback
 * and are passed to a FindListener for display. Each callback method has a listener counterpart
 * with the same parameters.
 */
package com.garnetro.mizhi.contract;

import com.garnetro.mizhi.model.javabean.FindHotActivityBean;
import com.garnetro.mizhi.model.javabean.FindThemeListBean;
import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.mizhi.model.javabean.MixBean;

public interface FindOpusContract {
    interface FindModel{
        void loadFind(int tagType, int type, String category, String sortType, String time);
    }
    interface FindListener{
        void showHotActivity(FindHotActivityBean hotActivityBean, int tagType);
        void showThemeList(FindThemeListBean themeListBean, int tagType);
        void showOpus(HomeOpusBean opusBean, int tagType);
        void showMix(MixBean mixBean, int tagType);
        /**
         * Errors carry no tagType, so a listener cannot tell which tab's request failed.
         */
        void showError(String code, String msg);
    }
    interface FindRequest{
        void requestFind(int tagType, int type, String category, String sortType, String time);
    }
    interface FindCallback{
        void onHotActivity(FindHotActivityBean hotActivityBean, int tagType);
        void onThemeList(FindThemeListBean themeListBean, int tagType);
        void onOpus(HomeOpusBean opusBean, int tagType);
        void onMix(MixBean mixBean, int tagType);
        void onError(String code, String msg);

    }
}
