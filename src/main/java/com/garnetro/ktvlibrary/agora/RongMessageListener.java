package com.garnetro.ktvlibrary.agora;

import com.garnetro.ktvlibrary.bean.ApplyMicBean;
import com.garnetro.ktvlibrary.bean.ChangeBanZouBean;
import com.garnetro.ktvlibrary.bean.ChatMessageBean;
import com.garnetro.ktvlibrary.bean.EnterRoomBean;
import com.garnetro.ktvlibrary.bean.ExitRoomBean;
import com.garnetro.ktvlibrary.bean.GiftMessageBean;
import com.garnetro.ktvlibrary.bean.MQueueBean;
import com.garnetro.ktvlibrary.bean.NextMusicRemindBean;
import com.garnetro.ktvlibrary.bean.Preview15sBean;
import com.garnetro.ktvlibrary.bean.PrivateMicBean;
import com.garnetro.ktvlibrary.bean.RoomAgreeUpMicBean;
import com.garnetro.ktvlibrary.bean.StartPre10sBean;
import com.garnetro.ktvlibrary.bean.SystemMessageBean;

/**
 * 接收融云消息接口类
 */
public interface RongMessageListener {

    /**
     * 系统消息的返回
     * @param systemMessageBean
     */
    void onGetSystemMessage(SystemMessageBean systemMessageBean) ;

    /**
     * 获取到伴奏的变化
     * @param bean 包含相关伴奏变化的信息
     */
    void onGetChangeBanZou(ChangeBanZouBean bean) ;

    /**
     * 获取聊天信息
     * @param chatMessageBean
     */
    void onGetChatMessage(ChatMessageBean chatMessageBean) ;

    /**
     * 点歌送花的消息
     * @param giftMessageBean
     */
    void onGetSendGift(GiftMessageBean giftMessageBean);

    /**
     * 获取视频15秒的消息
     * @param previewBean
     */
    void onGetPre15sMessage(Preview15sBean previewBean);

    /**
     * 重新获取麦序数据
     * @param mQuenueBean
     */
    void onGetMicList(MQueueBean mQuenueBean);

    /**
     * 收到主持人私聊
     * @param privateMicBean
     */
    void onGetPrivateChat(PrivateMicBean privateMicBean);

    /**
     * 10 秒倒数
     * @param bean
     */
    void onGetCountTimeOrder(StartPre10sBean bean);

    /**
     * 同意开麦自动上麦
     * @param bean
     */
    void onAgreeMic(RoomAgreeUpMicBean bean) ;

    /**
     * 进入房间的  主要修改聊天界面的列表ui
     * @param bean
     */
    void onEnterRoom(EnterRoomBean bean) ;

    /**
     * 下一个歌手的提示
     * @param bean
     */
    public void onGetNextMusicRemind(NextMusicRemindBean bean) ;

    /**
     * 收到关闭房间的信息
     */
    void onGetRoomClose(ExitRoomBean bean) ;

    /**
     * 申请上麦的消息
     * @param bean
     */
    void onApplyMic(ApplyMicBean bean);
}
