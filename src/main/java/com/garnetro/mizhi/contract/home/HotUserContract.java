/*
 * Declares the hot-user screen's presenter, listener, view and model. The presenter both starts
 * requests and receives results: onUsersLoaded, onError and onOpusLoaded have the same parameters
 * as the view's showHotUsers, showError and showOpus. Several failure methods take the raw okhttp
 * Call and exception besides a code and message.
 */
package com.garnetro.mizhi.contract.home;

import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.mizhi.model.javabean.HotRecommendUserListBean;

import java.util.ArrayList;

import okhttp3.Call;

public interface HotUserContract {
    interface HotUserPresenter{
        void requestPage(int flag);
        void onUsersLoaded(ArrayList<HotRecommendUserListBean.content.UserListBean> users);
        void onError(Call call, Exception e, String code, String msg);
        void loadUser(String userId);
        /**
         * Here flag is a String, while HotUserModel.loadUserOpus takes flag as an int.
         */
        void loadOpusPage(String userId, String flag, int page);
        void showUserDetail(String pic, String flag);
        void onOpusLoaded(HomeOpusBean opusBean, int page);


        void cancel();

    }
    interface HotUserListener{
        void onTypeChanged(int viewType, String flag);
        /**
         * A selection carries the user's opus count and a background colour as ints alongside the
         * id.
         */
        void onUserSelected(String userId, int opusCount, int bgColor);
        void onPageChanged(int position);
    }
    interface HotUserView{
        void showHotUsers(ArrayList<HotRecommendUserListBean.content.UserListBean> users);
        void showError(Call call, Exception e, String code, String msg);
        void showUserError(Call call, Exception e, String code, String msg);
        void showPageCount(int opusCount);
        void showOpus(HomeOpusBean hotRecommendOpusBean, int page);
        void showOpusPageError(Call call, Exception e, String code, String msg, int page);
    }
    interface HotUserModel{
        void loadHotUsers(int page);
        void loadUserOpus(String userId, int flag, int tag);
        void loadUserPage(int page, String userId);
    }
}
