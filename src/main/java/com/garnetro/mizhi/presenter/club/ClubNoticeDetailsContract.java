package com.garnetro.mizhi.presenter.club;

import com.garnetro.mizhi.model.javabean.ClubNoticeDetailsBean;

/**
 * One join request: its details, accepting or refusing it.
 */
public interface ClubNoticeDetailsContract {

    interface ClubNoticeDetailsContractView {
        void showDetails(ClubNoticeDetailsBean bean);

        void onActionSuccess(String message);

        void onLoadError(String message);

        void onRefuseError(String message);
    }
}
