package com.garnetro.mizhi.presenter;

import com.garnetro.mizhi.model.remote.CollectionPresenterImpl;

/**
 * Forwards start, pause and destroy to the model, and each model callback to the same-named show
 * method on the view.
 */
public class PlayerPresenter implements PlayerContract.PlayerCallback {

    private PlayerContract.PlayerView view;

    private PlayerContract.PlayerModel model;

    public PlayerPresenter(String name, PlayerContract.PlayerView view) {
        this.view = view;
        // name is used only to build the model. The model receives this presenter as its callback.
        model = new CollectionPresenterImpl(name, this);
    }

    public void start() {
        model.start();
    }

    public void pause() {
        model.pause();
    }

    public void destroy() {
        model.destroy();
    }

    @Override
    public void onStart() {
        view.showStart();
    }

    @Override
    public void onPlay(String name) {
        view.showPlay(name);
    }

    @Override
    public void onPause() {
        view.showPause();
    }

    @Override
    public void onStop() {
        view.showStop();

    }

    @Override
    public void onComplete() {
        view.showComplete();

    }

    @Override
    public void onError() {
        view.showError();

    }
}
