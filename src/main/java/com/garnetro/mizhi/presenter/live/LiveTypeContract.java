package com.garnetro.mizhi.presenter.live;

import com.garnetro.mizhi.model.javabean.LiveTypeResponse;

import java.util.List;

/**
 * The types a live room can be created with, for SuperCreateActivity.
 */
public interface LiveTypeContract {
    interface LiveTypeView {
        void showLiveTypes(List<LiveTypeResponse.ContentBean> data);

        void showError(String code, String message);
    }

    interface LiveTypePresenter {
        void loadLiveTypes();
    }
}
