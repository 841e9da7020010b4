/*
 * Contract for user lookups in which each call takes the view to answer as an argument. One view
 * type receives general user info by uid, and the other receives a user's info within a given
 * room.
 */
package com.garnetro.ktvlibrary.iInterface;

import com.garnetro.ktvlibrary.bean.RoomUsernfoBean;
import com.garnetro.ktvlibrary.bean.UserInfoBean;

public interface UserInfoInterface {
    interface IUserInfoPresenter{
        void getUserInfo(String uid, IUserInfoView userInfoView);
        void getRoomUserInfo(String roomId,String userId,IRoomUserInfoView roomUserInfoView);
    }
    interface IUserInfoView{
         void getUserInfoOK(UserInfoBean data);
         void getUserInfoError(String errMessage);
    }
    interface IRoomUserInfoView{
         void getRoomUserInfoOK(RoomUsernfoBean data);
         void getRoomUserInfoError(String errMessage);
    }
}
