package com.garnetro.mizhi.control.listener;

import com.garnetro.mizhi.model.javabean.HomeWebShareContentBean;

/**
 * What an H5 page hands to its host for sharing: the share fields it sets itself, or the event
 * content loaded for it.
 */
public interface ShareCallbacks {

    interface ShareInfoListener {
        void onShareInfoChanged(String title, String content, String url, String pic, String flag, String activeState);
    }

    interface ShareContentListener {
        void onShareContentLoaded(HomeWebShareContentBean bean);

        void hideShareLoading(String url, String message);
    }
}
