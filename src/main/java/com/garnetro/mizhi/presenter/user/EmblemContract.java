package com.garnetro.mizhi.presenter.user;

import com.garnetro.mizhi.model.javabean.EmblemBean;

/**
 * My emblems. Here Presenter is the screen's side (MyEmblemActivity) and View2 the loader.
 */
public interface EmblemContract {

    interface Presenter {
        void onEmblemLoaded(EmblemBean emblemBean);

        void onEmblemSuccess();

        void onError(String msg);

        void onFinishWithMessage(String msg);
    }

    interface View2 {
        void loadEmblems();

        void wearEmblem(String emblemId);
    }
}
