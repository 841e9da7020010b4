/*
 * Connects a socket client to a SocketListener through the DataCallback methods. onResult stores
 * the listener and registers a callback under a token. Incoming messages, connect events and
 * disconnect events are reposted to the main thread. There, handleMessage branches on the outer
 * "flag", and for "001" handleType branches on the inner "typeID" to reach the matching listener
 * method. onSuccess and onProgress send room messages and likes, onFailure unregisters the token
 * and drops the listener, and onStart asks the client to reconnect.
 */
package com.garnetro.mizhi.model.remote;

import android.os.Handler;
import android.os.Looper;

import com.garnetro.library.socket.protocol.CommonRequest;
import com.garnetro.library.socket.protocol.CommonResponse;
import com.garnetro.library.socket.protocol.SocketCallback;
import com.garnetro.library.socket.protocol.SocketClient;
import com.garnetro.mizhi.model.DataCallback;
import com.garnetro.util.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Socket数据处理
 */

public class SocketModel implements DataCallback {
    public interface SocketListener {
        void onConnected();

        void onDisconnected();

        void onContentMessage(String string);

        void onUserMessage(String string);

        void onErrorCode(String string);  //登录失败

        void onNotice(String string);  //终端互斥返回

        void onRoomMessage(String string); //房间内公告

        void onMessageReceived(String from, String string);  //接收信息

        void onRzanNum(String string);  //点赞数量

        void onListNum(String string);  //在线人数

        void onStartLive(); //开播

        void onLiveEnded(); //断播
    }

    private boolean enabled=true;
    /**
     * Static, so all instances share it. It stays null until a "701" item arrives; until then,
     * messages built by onSuccess carry no "ak" key, because JSONObject.put with a null value
     * removes the key.
     */
    public static String authKey;
    private SocketClient socketClient;
    private SocketListener listener;
    /**
     * Bound to the main looper, so listener methods run on the UI thread whatever thread the
     * socket callbacks use.
     */
    private Handler mainHandler;

    public SocketModel() {
        socketClient = SocketClient.getInstance();
        mainHandler = new Handler(Looper.getMainLooper());

    }

    /**
     * room becomes "r" and num becomes "zannum" in a "vote_love" message; send failures are only
     * printed.
     */
    @Override
    public void onProgress(String room, String num) {
        try {
            socketClient.send(new CommonRequest("sendmessage", buildLoveJson(room, num)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameter named token becomes the message text "m", and the static authKey becomes "ak".
     */
    @Override
    public void onSuccess(String token) {
        try {
            socketClient.send(new CommonRequest("sendmessage", buildMessageJson(authKey, token)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * onReady and onFailure call the captured parameter rather than the field. Those events
     * therefore still reach this listener after the field is cleared, while incoming messages go
     * through handleMessage, which checks the field.
     */
    @Override
    public void onResult(String token, final SocketListener listener) {
        this.listener = listener;
        socketClient.addListener(token, new SocketCallback<CommonResponse>() {
            @Override
            public void onMessage(CommonResponse response) {
                final String content = response.getContent();
                L.error("SocketModel", content);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleMessage(content);
                    }
                });

            }

            @Override
            public void onReady() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConnected();
                    }
                });
            }

            @Override
            public void onFailure() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDisconnected();
                    }
                });

            }

        });
    }

    @Override
    public void onFailure(String token) {
        // Messages already posted to the main handler are then discarded by the null check in
        // handleMessage.
        socketClient.removeListener(token);
        listener = null;
    }

    @Override
    public void onStart() {
        L.error("SocketModel","socket重新登录");
        socketClient.reconnect();
    }

    /**
     * 第一层处理
     */
    private void handleMessage(String message) {
        // Each flag test is a separate if, so an unknown flag matches nothing and is ignored.
        // Parse errors are only printed.
        if (listener != null) {
            try {
                L.error("SocketModel", "接收数据" + message);
                JSONObject object = new JSONObject(message);
                String flag = object.getString("flag");
                //供登錄用,返回终端互斥
                if ("001".equals(flag)) {
                    // For "001", "content" is itself JSON text and is parsed again in handleType.
                    handleType(object.getString("content"));
                }
                //房间内公告
                if ("113".equals(flag)) {
                    listener.onRoomMessage(object.getString("content"));
                }
                //开播
                if ("203".equals(flag)) {
                    listener.onStartLive();
                }
                //断播
                if ("205".equals(flag)) {
                    listener.onLiveEnded();
                }
                //收到信息(仅作返回标识使用)
                if ("101".equals(flag)) {
                    listener.onUserMessage(object.getString("content"));
                }
                //登錄失敗
                if ("401".equals(flag) || "402".equals(flag)) {
                    listener.onErrorCode(object.getString("content"));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * No null check here: this method is reached only from handleMessage after that check, within
     * the same main-thread run.
     */
    private void handleNotice(String content) {
        try {
            JSONObject object = new JSONObject(content);
            String s = object.getString("msg");
            listener.onNotice(s);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //第二层处理
    private void handleType(String implement) {

        try {
            JSONObject object = new JSONObject(implement);
            if (object != null) {
                //返回authkey
                String typeID = object.getString("typeID");
                if ("701".equals(typeID)) {
                    handleAuthKey(object.getString("content"));
                }
                //收到信息
                if ("101".equals(typeID)) {
                    handleFromMessage(implement);
                }
                //点赞
                if ("108".equals(typeID)) {
                    handleRzanNum(object.getString("content"));
                }
                //在线人数
                if ("107".equals(typeID)) {
                    handleListNum(object.getString("content"));
                }
                //终端互斥返回
                if ("123".equals(typeID)) {
                    handleNotice(object.getString("content"));
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * The content of a "701" item has its own "t" and "flag". Flag "001" with t "msg_room" or
     * "priv_info" stores content.authKey; any other t with "001" does nothing. Any flag other than
     * "001" forwards "content" to onContentMessage.
     */
    private void handleAuthKey(String authKey) {

        try {
            JSONObject object = new JSONObject(authKey);
            String t = object.getString("t");
            String flag = object.getString("flag");
            if ("001".equals(flag)) {
                if ("msg_room".equals(t)) {
                    SocketModel.authKey = object.getJSONObject("content").getString("authKey");
                } else if ("priv_info".equals(t)) {
                    SocketModel.authKey = object.getJSONObject("content").getString("authKey");
                }
            } else {
                String content = object.getString("content");
                listener.onContentMessage(content);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handleListNum(String num) {
        try {
            JSONObject object = new JSONObject(num);
            // The count is passed on as the string from "listnum", unparsed.
            String s = object.getString("listnum");
            listener.onListNum(s);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handleRzanNum(String content) {
        try {
            JSONObject object = new JSONObject(content);
            // Passes the "rzannum" string through as it arrives.
            String s = object.getString("rzannum");
            listener.onRzanNum(s);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handleFromMessage(String message) {
        try {
            JSONObject object = new JSONObject(message);
            String content = object.getString("content");
            String userId = object.getString("from");
            listener.onMessageReceived(userId, content);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 发送普通消息
     */
    public String buildMessageJson(String toUserId, String message) {
        JSONObject object = new JSONObject();
        try {
            JSONObject json = new JSONObject();
            json.put("m", message);
            json.put("ak", toUserId);
            object.put("t", "msg_room");
            object.put("content", json);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * 发送点赞
     */
    public String buildLoveJson(String toUserId, String num) {
        JSONObject object = new JSONObject();
        try {
            JSONObject json = new JSONObject();
            json.put("r", toUserId);
            json.put("zannum", num);
            object.put("t", "vote_love");
            object.put("content", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

}
