/*
 * Pairs a view with one callback for each subscription outcome and a presenter whose three
 * requests each take the fanju id; in FanjuSubscribePresenter, detach drops any later callbacks.
 */
package com.garnetro.mizhi.presenter.home;

/**
 * Subscribing to a fanju (label): its status, subscribe and unsubscribe.
 */
public interface SubscribeContract {
    interface SubscribeView {
        void onSubscribeStatusLoaded(String status);

        /**
         * FanjuSubscribePresenter calls this when the status check fails.
         */
        void onUnsubscribeComplete(String msg);

        void onSubscribeSuccess(String s);

        void onUnsubscribeFailed(String s);

        void onUnsubscribeSuccess(String s);

        void onSubscribedAlready(String s);
    }

    interface SubscribePresenter {
        void checkSubscribeStatus(String fanjuId);

        void subscribe(String fanjuId);

        void unsubscribe(String fanjuId);

        void detach();
    }
}
