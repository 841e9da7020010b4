package com.garnetro.mizhi.presenter.club;

import com.garnetro.mizhi.model.javabean.BaseResponse;
import com.garnetro.mizhi.model.javabean.ClubNoticeBean;

/**
 * A club's join requests, page by page, and accepting one from the list.
 */
public interface ClubNoticeContract {

    interface ClubNoticeContractView {
        void showNotices(ClubNoticeBean bean);

        void showMessage(String message);

        void showLoadingDialog();

        void showLoginDialog();

        void onJoinResult(BaseResponse response);
    }
}
