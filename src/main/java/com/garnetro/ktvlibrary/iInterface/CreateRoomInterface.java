/*
 * Contract between the room-creation screen and its presenter. Each of the four presenter requests
 * (room info, send theme, theme list, leave room) has its own Ok and Error callback pair on the
 * view, and errors arrive as strings.
 */
package com.garnetro.ktvlibrary.iInterface;

import com.garnetro.ktvlibrary.bean.CreateRoomOkBean;
import com.garnetro.ktvlibrary.bean.RoomInfoBean;
import com.garnetro.ktvlibrary.bean.RoomThemeBean;
import com.garnetro.ktvlibrary.retrofit.response.base.BaseOKResponse;

public interface CreateRoomInterface {
     interface IView{
         void onGetRoomInfoOk(RoomInfoBean data);
         void onGetRoomInfoError(String error);
         void onSendThemeInfoOk(CreateRoomOkBean data);
         void onSendThemeInfoError(String error);
         void onGetThemeListOk(RoomThemeBean bean);
         void onGetThemeListError(String error);
         void onLeaveRoomOk(BaseOKResponse bean);
         void onLeaveRoomError(String error);
    }
     interface IPresenter{
         void getRoomInfo(String mRoomId);
         /**
          * Answered by onSendThemeInfoOk with a CreateRoomOkBean, or by onSendThemeInfoError.
          */
         void sendRoomThemeInfo(String mRoomId,String mRoomThemeKey);
         void getRoomThemeList();
         void leaveRoom(String roomId);
    }
}
