/*
 * Pairs the view and presenter of a theme page, which loads the theme's details and its works page
 * by page; each of the two requests has its own success and error method on the view.
 */
package com.garnetro.mizhi.contract;

import com.garnetro.mizhi.model.javabean.ThemeDetailsBean;
import com.garnetro.mizhi.model.javabean.ThemeDetailsOpusBean;

public interface ThemeDetailsContract {
    interface ThemeDetailsView{
        void showThemeDetails(ThemeDetailsBean detailsBean);
        void showDetailError(String code, String msg);
        void showThemeOpus(ThemeDetailsOpusBean opusBean, int page);
        void showOpusError(String code, String msg);
    }
    interface ThemeDetailsPresenter{
        void loadThemeDetails(String doujinId, int page);
        void loadThemeOpus(String doujinId, int page);
        void cancel();
    }
}
