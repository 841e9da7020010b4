/*
 * Declares the web-share contract: a sender shares content with type, text, link and cover, a view
 * shows content and results, a finish view triggers apply, and presenter and callback interfaces
 * report apply success, failure or error.
 */
package com.garnetro.mizhi.presenter2;

import com.garnetro.mizhi.model.javabean.HomeWebShareContentBean;

public interface WebShareContract {
    public interface WebSharePresenter {
        void showApplySuccess(String type);
        void showApplyFailed(String url);
        void showApplyError(String token);
    }

    public interface WebShareView {
        void showShareContent(HomeWebShareContentBean content);
        void showShareResult(String title, String type);
    }

    public interface WebShareFinishView {
        void apply();
    }

    public interface WebShareSender {
        void onShare(String type, String title, String desc, String url, String share, String cover);
    }

    public interface WebShareCallback {
        void onApplySuccess(String type);
        void onApplyFailed(String type);
        void onApplyError(String type);
    }
}
