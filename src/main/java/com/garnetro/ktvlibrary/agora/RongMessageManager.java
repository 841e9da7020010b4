/*
 * Turns incoming message JSON strings into typed beans and hands each one to every registered
 * RongMessageListener. One shared instance holds the listener list, so listeners register before
 * messages arrive and unregister when they are done. The top-level "flag" and the "typeID" inside
 * "content" choose the bean class. Gson then maps the whole string onto that class, and the
 * matching callback runs on each listener in registration order. For the mic-queue type it first
 * compares the new queue with the one stored in FloatRoomViewManager, which may open the room
 * page, and then stores the new queue there.
 */
package com.garnetro.ktvlibrary.agora;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.garnetro.ktvlibrary.MyLog;
import com.garnetro.ktvlibrary.UserModel;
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
import com.garnetro.ktvlibrary.widget.FloatRoomViewManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收融云消息的管理类
 * 将解析之后的对象，返回给实现了接口类
 */
public class RongMessageManager {

    //单例的对象
    private static RongMessageManager mInstance;

    /**
     * Creates the instance on the first call. The second null check inside the lock stops two
     * threads that both saw null from each creating their own instance.
     */
    public static RongMessageManager getInstance() {
        if (mInstance == null) {
            synchronized (RongMessageManager.class) {
                if (mInstance == null) {
                    mInstance = new RongMessageManager();
                }
            }
        }
        return mInstance;
    }

    //解析json串的gson对象
    private Gson gson = new Gson();

    //需要回调的接口  有多个所以用List管理
    private List<RongMessageListener> mListenerList = new ArrayList<>();

    /**
     * 注册回调接口类
     *
     * @param rongMessageListener
     */
    public void registerListener(RongMessageListener rongMessageListener) {
        // No duplicate check is made, so a listener registered twice is called twice for every
        // message.
        mListenerList.add(rongMessageListener);
    }

    /**
     * 取消注册回调接口
     *
     * @param rongMessageListener
     */
    public void unRegisterListener(RongMessageListener rongMessageListener) {
        // ArrayList.remove(Object) drops only the first matching entry, so a listener registered
        // twice must be unregistered twice. Do not register or unregister from inside a callback,
        // because the for-each loops below iterate this same list and can throw
        // ConcurrentModificationException.
        mListenerList.remove(rongMessageListener);
    }

    /**
     * 接收消息的方法  ，分发各个场景的消息
     *
     * @param message 接收到消息的json串  包含系统消息  点歌送花 等等
     * @throws JSONException 消息格式不对时抛出
     */
    public void onGetRongMessage(String message) throws JSONException {
        // Invalid JSON, or a missing "flag", throws JSONException to the caller before any
        // listener runs. For example, {"flag":"001","content":{"typeID":"200"}} reaches
        // onGetChatMessage.
        JSONObject jsonObject = new JSONObject(message);
        String flag = jsonObject.getString("flag");
        // Messages with any other flag are ignored without a callback.
        if ("001".equals(flag)) {
            // For flag "001", a missing or non-object "content", or a missing "typeID", also
            // throws JSONException.
            JSONObject content = jsonObject.getJSONObject("content");
            String typeID = content.getString("typeID");
            MyLog.e("onGetRongMessage: message --- " + message);
            MyLog.e("onGetRongMessage: typeID -- " + typeID);
            // A typeID that matches no case, for example "230", falls out of the switch and
            // reaches no listener.
            switch (typeID) {
                case "100":
                    // The full message string, not just "content", goes to Gson, so each bean
                    // class models the whole envelope including the flag.
                    SystemMessageBean sysMessageBean = getObjectBean(message, SystemMessageBean.class);
                    // Every listener gets the same bean instance, so a change one listener makes
                    // to it is seen by the listeners after it.
                    for (RongMessageListener rongListener : mListenerList) {
                        rongListener.onGetSystemMessage(sysMessageBean);
                    }
                    break;
                case "200":
                    ChatMessageBean chatMessageBean = getObjectBean(message, ChatMessageBean.class);
                    for (RongMessageListener rongListener : mListenerList) {
                        rongListener.onGetChatMessage(chatMessageBean);
                    }
                    break;
                case "210":
                    GiftMessageBean giftMessageBean = getObjectBean(message, GiftMessageBean.class);
                    for (RongMessageListener rongListener : mListenerList) {
                        rongListener.onGetSendGift(giftMessageBean);
                    }
                    break;
                case "220":
                    Preview15sBean previewBean = getObjectBean(message, Preview15sBean.class);
                    for (RongMessageListener rongListener : mListenerList) {
                        rongListener.onGetPre15sMessage(previewBean);
                    }
                    break;
                case "221":
                    MQueueBean mQuenueBean = getObjectBean(message, MQueueBean.class);
                    // The check runs only while the floating room view is shown.
                    if (FloatRoomViewManager.isFloatViewVisible) {
                        checkNeedBroadcast(mQuenueBean);
                    }
                    // This must come after checkNeedBroadcast, which reads the stored queue as the
                    // previous state. If the two lines were swapped, the check would compare the
                    // new queue with itself and never open the room.
                    FloatRoomViewManager.mMicBean = mQuenueBean;
                    for (RongMessageListener rongListener : mListenerList) {
                        rongListener.onGetMicList(mQuenueBean);
                    }
                    break;
                case "222":
                    PrivateMicBean privateMicBean = getObjectBean(message, PrivateMicBean.class);
                    for (RongMessageListener rongListener : mListenerList) {
                        rongListener.onGetPrivateChat(privateMicBean);
                    }
                    break;
                case "224":
                    StartPre10sBean pre10sBean = getObjectBean(message, StartPre10sBean.class);
                    for (RongMessageListener rongListener : mListenerList) {
                        rongListener.onGetCountTimeOrder(pre10sBean);
                    }
                    break;
                case "225":
                    RoomAgreeUpMicBean agreeUpMicBean = getObjectBean(message, RoomAgreeUpMicBean.class);
                    for (RongMessageListener rongListener : mListenerList) {
                        rongListener.onAgreeMic(agreeUpMicBean);
                    }
                    break;
                case "226":
                    EnterRoomBean enterRoomBean = getObjectBean(message, EnterRoomBean.class);
                    for (RongMessageListener rongListener : mListenerList) {
                        rongListener.onEnterRoom(enterRoomBean);
                    }
                    break;
                case "227":
                    NextMusicRemindBean nextMusicRemindBean = getObjectBean(message, NextMusicRemindBean.class);
                    for (RongMessageListener rongListener : mListenerList) {
                        rongListener.onGetNextMusicRemind(nextMusicRemindBean);
                    }
                    break;
                case "228":
                    ExitRoomBean exitRoomBean = getObjectBean(message, ExitRoomBean.class);
                    for (RongMessageListener rongListener : mListenerList) {
                        rongListener.onGetRoomClose(exitRoomBean);
                    }
                    break;
                case "229":
                    ApplyMicBean applyMicBean = getObjectBean(message, ApplyMicBean.class);
                    for (RongMessageListener rongListener : mListenerList) {
                        rongListener.onApplyMic(applyMicBean);
                    }
                    break;
                case "231":
                    ChangeBanZouBean changeBanZouBean = getObjectBean(message, ChangeBanZouBean.class);
                    for (RongMessageListener rongListener : mListenerList) {
                        rongListener.onGetChangeBanZou(changeBanZouBean);
                    }
                    break;
            }
        }
    }

    /**
     * 获取实体 对象
     *
     * @param message 接收到的json串
     * @param cls     要解析的类
     * @param <T>     解析成为的实体类  根据typeID 做出不同的判断
     * @return T
     */
    private <T> T getObjectBean(String message, Class<T> cls) {
        // Fields absent from the JSON stay at their Java defaults (null for objects). JSON that
        // does not fit the class makes Gson throw an unchecked exception, which onGetRongMessage
        // does not catch.
        return gson.fromJson(message, cls);
    }

    /**
     * 歌曲切换到当前用户时打开房间页面
     *
     * @param mQuenueBean
     */
    public void checkNeedBroadcast(MQueueBean mQuenueBean) {
        // Holds the queue from the previous mic-queue message, not the one just received.
        MQueueBean mMicQueuenueBean = FloatRoomViewManager.mMicBean;
        // Returns when either queue lacks its content, inner content or music, which includes the
        // first mic-queue message when nothing has been stored yet.
        if (null == mMicQueuenueBean || null == mMicQueuenueBean.getContent() || null == mMicQueuenueBean.getContent().getContent()
                || null == mMicQueuenueBean.getContent().getContent().getMusic() || mQuenueBean == null || null == mQuenueBean.getContent() ||
                null == mQuenueBean.getContent().getContent() || null == mQuenueBean.getContent().getContent().getMusic()) {
            return;
        }

        String lastMusicId = mMicQueuenueBean.getContent().getContent().getMusic().getId();
        String musicId = mQuenueBean.getContent().getContent().getMusic().getId();
        String uid = mQuenueBean.getContent().getContent().getMusic().getUid();
        // The room opens only when the song changed and belongs to the current user. For example,
        // previous id "A", new id "B" and uid equal to UserModel.getUid() opens the room. An empty
        // new id, or an unchanged "A", does nothing. A null previous id never equals a non-empty
        // new id, so it counts as a change.
        if (!TextUtils.isEmpty(musicId) && !musicId.equals(lastMusicId) && UserModel.getUid().equals(uid)) {
            FloatRoomViewManager.startRoomActivity(true);
        }
    }
}
