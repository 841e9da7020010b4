/*
 * Each presenter action has its own pair of view callbacks, one for success and one for failure,
 * as ClubMemberPresenter shows: showTip and showWarning for removal, onDissolveSuccess and
 * showNotice, onQuitSuccess and showInfo.
 */
package com.garnetro.mizhi.presenter.club;

import com.garnetro.mizhi.model.javabean.ClubMemberBean;

/**
 * A club's members: the owner removes members or dissolves the club, a member quits.
 */
public interface ClubMemberContract {

    interface ClubMemberContractView {
        void showMembers(ClubMemberBean bean);

        void onLoadFailed(String message);

        void showTip(String message);

        void showWarning(String message);

        void onDissolveSuccess(String message);

        void showNotice(String message);

        void onQuitSuccess(String message);

        void showInfo(String message);
    }

    interface ClubMemberContractPresenter {
        /**
         * ClubMemberPresenter sends page as given, with a fixed size of 20.
         */
        void loadMembers(String clubId, int page);

        void removeMembers(String clubId, String uids);

        void dissolveClub(String clubId);

        void quitClub(String clubId);
    }
}
