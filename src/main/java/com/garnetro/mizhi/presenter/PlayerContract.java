package com.garnetro.mizhi.presenter;

/**
 * PlayerCallback mirrors PlayerView one method for one method; PlayerPresenter forwards each
 * callback to the matching view method.
 */
public interface PlayerContract {

    interface PlayerView {

        void showStart();

        void showPlay(String name);

        void showPause();

        void showStop();

        void showComplete();

        void showError();
    }

    interface PlayerCallback {

        void onStart();

        void onPlay(String name);

        void onPause();

        void onStop();

        void onComplete();

        void onError();
    }

    interface PlayerModel {

        void start();

        void pause();

        void destroy();
    }
}
