/*
 * Declares two nested interfaces; WebShareListener receives either a url and description as
 * Strings, or a whole HomeWebShareContentBean.
 */
package com.garnetro.mizhi.cache;

import com.garnetro.mizhi.model.javabean.HomeWebShareContentBean;

public interface WebShareContract {

    interface WebShareCallback {
        void onShareError(String error);
    }

    interface WebShareListener {
        void onShareResult(String url, String desc);
        void onShareContent(HomeWebShareContentBean contentBean);
    }
}
