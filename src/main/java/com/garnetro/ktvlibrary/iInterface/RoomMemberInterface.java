/*
 * Paged room member lookup: the presenter takes a room id and a page, and the view gets a
 * RoomMemberbean or an error message.
 */
package com.garnetro.ktvlibrary.iInterface;

import com.garnetro.ktvlibrary.bean.RoomMemberbean;

public interface RoomMemberInterface {
    interface IRoomMemberPresenter{
        void getRoomRember(String roomId, int page);
    }
    interface IRoomRemberView{
        void getRoomRemberOK(RoomMemberbean data);
        void getRoomRemberError(String errMessage);
    }
}
