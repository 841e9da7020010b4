/*
 * Pairs a view that receives subscription pages, errors, unsubscribe results, empty results and
 * expired-login notices with a presenter that loads a page, unsubscribes by label id and detaches.
 */
package com.garnetro.mizhi.presenter.user;

import com.garnetro.mizhi.model.javabean.MySuvscriptionBean;

/**
 * My subscribed labels: a page of them, and unsubscribing one.
 */
public interface MySubscriptionContract {

    interface MySubscriptionView {
        void showSubscriptions(MySuvscriptionBean bean, int pageIndex);

        void showError(String error);

        void onUnsubscribeSuccess(String message);

        void onEmptyResult(String message);

        void onLoginExpired(String message);
    }

    interface MySubscriptionPresenter {
        void loadSubscriptions(int pageIndex);

        void unsubscribe(String labelId);

        void detach();
    }
}
