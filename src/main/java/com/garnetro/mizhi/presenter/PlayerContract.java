/*
 * Declares the three sides of the collection feature: PlayerView is what the screen shows,
 * PlayerCallback is how the model reports results, and PlayerModel holds the check, add and cancel
 * requests.
 */
package com.garnetro.mizhi.presenter;

public interface PlayerContract {

    interface PlayerView {

        void showCollectStatus(String checkstatus);

        void hideCollectButton();

        void onCollectAdded();

        void onCollectAddError();

        void onCollectRemoved();

        void onCollectRemoveError();
    }

    interface PlayerCallback {

        void onCollectionState(String isCollection);

        void onCollectionStateFailed();

        void onCollectionAdded();

        void onCollectionAddFailed();

        void onCollectionCanceled();

        void onCollectionCancelFailed();
    }

    interface PlayerModel {

        void checkCollection();

        void addCollection();

        void cancelCollection();
    }
}
