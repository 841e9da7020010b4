package com.garnetro.mizhi.presenter2;

import com.garnetro.mizhi.model.javabean.HomeWebShareContentBean;

/**
 * Roles for web sharing. The share type is passed as a String through every step.
 */
public interface WebShareContract {
    public interface WebSharePresenter {
        void shareTo(String type);
        void copyLink(String url);
        void loadContent(String token);
    }

    public interface WebShareView {
        void showContent(HomeWebShareContentBean content);
        void showShareInfo(String title, String type);
    }

    public interface WebShareFinishView {
        void onShareFinished();
    }

    public interface WebShareSender {
        void send(String type, String title, String desc, String url, String share, String cover);
    }

    /**
     * Each outcome method receives the share type string.
     */
    public interface WebShareCallback {
        void onSuccess(String type);
        void onFailure(String type);
        void onCancel(String type);
    }
}
