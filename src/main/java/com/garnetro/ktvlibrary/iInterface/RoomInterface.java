/*
 * Contract between the in-room screen and its presenter. It covers room info, leaving, gifts,
 * chat, music and BanZou changes, mic handling, private chat and the 15s tip. Every presenter
 * method returns void, so results reach the screen through the IView callbacks. Most requests pair
 * with an Ok and an Error callback, and error callbacks carry a message string.
 */
package com.garnetro.ktvlibrary.iInterface;

import com.garnetro.ktvlibrary.bean.ApplyPrivateChatBean;
import com.garnetro.ktvlibrary.bean.RoomInfoBean;
import com.garnetro.ktvlibrary.retrofit.response.base.BaseOKResponse;

public interface RoomInterface {
     interface IView {
         void onGetRoomInfoOk(RoomInfoBean data);
         void onGetRoomInfoError(String error);
        void onLeaveRoomOk(BaseOKResponse bean);
        void onLeaveRoomError(String error);
        void onSendGiftOk(String result);
        void onSendGiftError(String error);
        void onUpdateSongStatusOk(String result);
        void onUpdateSongStatusError(String error);
        void onSendChatMessageOk(String result);
        void onSendChatMessageError(String error);
        void onChangeBanZouOk(String result);
        void onChangeBanZouError(String error);
        void onChangeMusicOk(String result);
        void onChangeMusicError(String error);
        void userEditorMicOK(String result, String userId);
        void userEditorMicError(String error, String userId);
        void onSendJoinChannelError(String error);
        /**
         * Success counterpart of onSendJoinChannelError; it is the only success callback here that
         * carries no data.
         */
        void onJoinChannelSuccess();
        /**
         * Its isChangeControll and songId match the parameters of the same name on upDowmMic. The
         * error callback keeps those two but has no userId.
         */
        void upDowmMicOK(String result, String userId, boolean isChangeControll, int songId);
        void upDowmMicError(String result, boolean isChangeControll, int songId);
        void onPreStartOrPauseOk(String result);
        void onPreStartOrPauseError(String error);
        /**
         * Its isSelfClose, isOnMic, isPrivateMicAll and cancel_msg match the arguments of
         * closePrivateChat, while the error callback gets only a message.
         */
        void onClosePrivateChatOk(String targetId,boolean isSelfClose,boolean isOnMic,boolean isPrivateMicAll,String cancel_msg);
        void onClosePrivateChatError(String error);
        /**
         * Reports targetId, isChangeControll and cancle_msg, although
         * downMicBeforeApplyPrivateChat takes isOnMic and closeMessage rather than
         * isChangeControll.
         */
        void onDownMicBeforeApplyPrivateOk(String targetId, boolean isChangeControll,String cancle_msg);
        void onDownMicBeforeApplyPrivateError(String error);
        void onApplyPrivateChatOk(ApplyPrivateChatBean data);
        void onApplyPrivateChatError(String error);
        void onAgreePrivateOk(String data);
        void onAgreePrivateError(String error);
        void onRquestMQueueError(String error);
        void onRquestMQueueOk(String error);
        void onSend15sTipsError(String error);
        void onSend15sTipsOk(String data);
        void onApplyMaiOk(String result);
        void onApplyMaiError(String error);
    }
    interface IPresenter {
        void getRoomInfo(String mRoomId);
        void sendGift(String mRoomId,String giftId,String giftCount,String targetId);
        void leaveRoom(String roomId);
        void sendJoinChannelOk(String roomId);
        void updateSongStatus(String roomId,String songId);
        void sendChatMessage(String roomId, String chatContent);
        void changeMusic(String roomId,String uid,String songId);
        void changeBanZou(String roomId,String uid,String songId);
        void userEditorMic(String roomId,String userId,String songId);
        /**
         * Needs ketai_token and order_id besides the room id. isChangeControll and songId come
         * back in both upDowmMicOK and upDowmMicError.
         */
        void upDowmMic(String roomId, String ketai_token, String order_id, boolean isChangeControll, int songId);
        void preStartOrPause(String roomId, String ketai_token, String statusMsg, String songId, String order_id);
        /**
         * Its three boolean flags and cancel_msg come back in onClosePrivateChatOk.
         */
        void closePrivateChat(String roomId, String chatId, String userId,String block_user_mid, boolean isSelfClose, boolean isOnMic, boolean isPrivateMicAll, String cancel_msg);
        void downMicBeforeApplyPrivateChat(String roomId,String userId, String targetId, boolean isOnMic, String closeMessage);
        void applyPrivateChat(String roomId, String targetId);
        void agreePrivateChat(String roomId, String userId, String order_id);
        /**
         * Unlike the other requests here, it has no Ok or Error callback pair of its own in IView.
         */
        void pauseMic(String roomId,String userId,String statusMsg);
        void requestMQueue(String roomId,String user_mid);
        void send15sTips(String roomId,String mid);
        void applyMai(String roomId,String userId);
    }
}
