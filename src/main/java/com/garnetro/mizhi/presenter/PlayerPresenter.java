/*
 * Connects a player screen to a CollectionPresenterImpl built for the given name; this object is
 * that model's callback and relays each result to the view unchanged.
 */
package com.garnetro.mizhi.presenter;

import com.garnetro.mizhi.model.remote.CollectionPresenterImpl;

/**
 * Forwards start (check), pause (add) and destroy (cancel) to the collection model, and each model
 * callback to the matching view method.
 */
public class PlayerPresenter implements PlayerContract.PlayerCallback {

    private PlayerContract.PlayerView view;

    private PlayerContract.PlayerModel model;

    public PlayerPresenter(String name, PlayerContract.PlayerView view) {
        this.view = view;
        // The model is given this presenter, so its answers arrive at the callback methods below.
        model = new CollectionPresenterImpl(name, this);
    }

    public void start() {
        model.checkCollection();
    }

    public void pause() {
        model.addCollection();
    }

    public void destroy() {
        model.cancelCollection();
    }

    @Override
    public void onCollectionState(String isCollection) {
        view.showCollectStatus(isCollection);
    }

    @Override
    public void onCollectionStateFailed() {
        // A failed state check hides the collect button rather than showing an error.
        view.hideCollectButton();
    }

    @Override
    public void onCollectionAdded() {
        view.onCollectAdded();
    }

    @Override
    public void onCollectionAddFailed() {
        view.onCollectAddError();

    }

    @Override
    public void onCollectionCanceled() {
        view.onCollectRemoved();

    }

    @Override
    public void onCollectionCancelFailed() {
        view.onCollectRemoveError();

    }
}
