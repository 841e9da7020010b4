package com.garnetro.mizhi.mvp.club;

/**
 * Creating a club or saving a club's edited details.
 */
public interface ClubCreateContract {

    interface ClubCreateView {
        void onClubSaved(String clubId);

        void onClubSaveFailed(String message);

        void onNotLogin();

        void showLoading();

        void hideLoading();
    }
}
