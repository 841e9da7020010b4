package com.garnetro.mizhi.mvp.club;

/**
 * Applying to join a club with a message.
 */
public interface JoinClubContract {

    interface JoinClubView {
        void onJoinSuccess(String message);

        void onJoinFailed(String reason);

        void showLoginDialog();
    }

    interface JoinClubPresenter {
        void joinClub(String clubId, String message);
    }
}
