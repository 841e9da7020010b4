/*
 * Contract for fetching quit-room info by room id: the view receives a UserQuitRoomInfoBean or an
 * error message.
 */
package com.garnetro.ktvlibrary.iInterface;

import com.garnetro.ktvlibrary.bean.UserQuitRoomInfoBean;

public interface UserQuitRoomInterface {
    interface IUserQuitRoomPresenter{
        void getQuitRoomInfo(String roomId);
    }
    interface IUserQuitRoomView{
        void getQuitRoomInfoOK(UserQuitRoomInfoBean data);
        void getQuitRoomInfoError(String errMessage);
    }
}
