// Stand-in for RongCloud IM's client (io.rong.imlib.RongIMClient), an IM service that no registry
// here serves. Works in memory on this machine: connect answers success at once (the user is the
// current user record's id, else the token); a message that the app sends is kept in its
// conversation and handed to the app's receive listener, so the app sees what was sent. Unread
// counts are the kept messages from other senders, per conversation; blacklists are kept in
// memory. Callbacks run on the main thread. A joined chat room's messages are read from the IM
// service's stand-in on the stub server (rong/chatRoomMessages.php under the system property
// mizhi.baseUrl) while the room is joined; each is handed to the receive listener as the registered
// message type whose tag the server names, built from its bytes.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RongIMClient {
    private static final RongIMClient instance = new RongIMClient();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, List<Message>> conversations = new LinkedHashMap<>();
    private final Map<IUnReadMessageObserver, List<Conversation.ConversationType>> unreadObservers = new LinkedHashMap<>();
    private final Set<String> blacklist = new HashSet<>();
    private final Map<String, Class<? extends MessageContent>> messageTypes = new LinkedHashMap<>();
    private volatile String chatRoomId;
    private volatile Object chatRoomJoin;
    private ConnectionStatusListener connectionStatusListener;
    private OnReceiveMessageListener receiveListener;
    private RongIM.OnSendMessageListener sendListener;
    private UserInfo currentUserInfo;
    private boolean attachUserInfo;
    private String userId;
    private int lastMessageId;

    public static RongIMClient getInstance() {
        return instance;
    }

    public static void connect(String token, final ConnectCallback callback) {
        instance.userId = instance.currentUserInfo != null ? instance.currentUserInfo.getUserId() : token;
        final String connected = instance.userId;
        instance.main.post(() -> {
            instance.changeStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
            if (callback != null) {
                callback.onSuccess(connected);
            }
        });
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        instance.connectionStatusListener = listener;
    }

    /** Contents that the app sends travel as the objects sent; chat room messages need their type. */
    public static void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag != null) {
            instance.messageTypes.put(tag.value(), type);
        }
    }

    /**
     * Joins a chat room, leaving the one joined before; defMessageCount earlier messages are
     * delivered first (-1: none).
     */
    public void joinChatRoom(final String chatRoomId, final int defMessageCount, final OperationCallback callback) {
        this.chatRoomId = chatRoomId;
        // A new join (of the same room too) replaces the reader of the one before.
        final Object join = new Object();
        chatRoomJoin = join;
        Thread reader = new Thread(() -> {
            int read = -1;
            while (join == chatRoomJoin && chatRoomId.equals(this.chatRoomId)) {
                try {
                    org.json.JSONArray messages = new org.json.JSONArray(fetch(chatRoomId, Math.max(read, 0)));
                    int from = read >= 0 ? 0 : Math.max(0, messages.length() - Math.max(defMessageCount, 0));
                    for (int i = from; i < messages.length(); i++) {
                        final org.json.JSONObject json = messages.getJSONObject(i);
                        main.post(() -> deliver(chatRoomId, json));
                    }
                    if (read < 0) {
                        main.post(() -> {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        });
                    }
                    read = Math.max(read, 0) + messages.length();
                    Thread.sleep(200);
                } catch (Exception e) {
                    return;
                }
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    public void quitChatRoom(String chatRoomId, final OperationCallback callback) {
        if (chatRoomId.equals(this.chatRoomId)) {
            this.chatRoomId = null;
        }
        if (callback != null) {
            main.post(callback::onSuccess);
        }
    }

    /** The room's messages after the first {@code after}, each {"objectName","content"}. */
    private static String fetch(String chatRoomId, int after) throws Exception {
        URL url = new URL(System.getProperty("mizhi.baseUrl") + "/rong/chatRoomMessages.php?chatroom="
                + URLEncoder.encode(chatRoomId, "UTF-8") + "&after=" + after);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new org.json.JSONObject(out.toString("UTF-8")).getJSONArray("content").toString();
        }
    }

    private void deliver(String chatRoomId, org.json.JSONObject json) {
        Class<? extends MessageContent> type = messageTypes.get(json.optString("objectName"));
        if (type == null || receiveListener == null || !chatRoomId.equals(this.chatRoomId)) {
            return;
        }
        try {
            MessageContent content = type.getConstructor(byte[].class).newInstance(json.getString("content").getBytes("UTF-8"));
            receiveListener.onReceived(new Message(Conversation.ConversationType.CHATROOM, chatRoomId, ++lastMessageId, null, content), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public void setSendMessageListener(RongIM.OnSendMessageListener listener) {
        sendListener = listener;
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
        if (userInfo != null && userId != null) {
            userId = userInfo.getUserId();
        }
    }

    public void setMessageAttachedUserInfo(boolean attach) {
        attachUserInfo = attach;
    }

    public void disconnect() {
        changeStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    /** Disconnects and forgets the user and its conversations. */
    public void logout() {
        disconnect();
        userId = null;
        currentUserInfo = null;
        conversations.clear();
        notifyUnread();
    }

    private void changeStatus(ConnectionStatusListener.ConnectionStatus status) {
        if (connectionStatusListener != null) {
            connectionStatusListener.onChanged(status);
        }
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, final SendMessageCallback callback) {
        if (attachUserInfo && content.getUserInfo() == null) {
            content.setUserInfo(currentUserInfo);
        }
        final Message message = new Message(type, targetId, ++lastMessageId, userId, content);
        String key = key(type, targetId);
        List<Message> messages = conversations.get(key);
        if (messages == null) {
            messages = new ArrayList<>();
            conversations.put(key, messages);
        }
        messages.add(message);
        main.post(() -> {
            if (callback != null) {
                callback.onSuccess(message.getMessageId());
            }
            if (sendListener != null) {
                sendListener.onSent(message);
            }
            if (receiveListener != null) {
                receiveListener.onReceived(message, 0);
            }
            notifyUnread();
        });
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, final ResultCallback<Boolean> callback) {
        final boolean removed = conversations.remove(key(type, targetId)) != null;
        main.post(() -> {
            notifyUnread();
            if (callback != null) {
                callback.onSuccess(removed);
            }
        });
    }

    public void getBlacklistStatus(String id, final ResultCallback<BlacklistStatus> callback) {
        final BlacklistStatus status = blacklist.contains(id) ? BlacklistStatus.IN_BLACK_LIST : BlacklistStatus.NOT_IN_BLACK_LIST;
        main.post(() -> callback.onSuccess(status));
    }

    public void addToBlacklist(String id, final OperationCallback callback) {
        blacklist.add(id);
        main.post(callback::onSuccess);
    }

    public void removeFromBlacklist(String id, final OperationCallback callback) {
        blacklist.remove(id);
        main.post(callback::onSuccess);
    }

    public void addUnReadMessageCountChangedObserver(IUnReadMessageObserver observer, Conversation.ConversationType... types) {
        unreadObservers.put(observer, Arrays.asList(types));
        observer.onCountChanged(unreadCount(types));
    }

    public void removeUnReadMessageCountChangedObserver(IUnReadMessageObserver observer) {
        unreadObservers.remove(observer);
    }

    /** Messages from other senders in conversations of these types. */
    private int unreadCount(Conversation.ConversationType... types) {
        List<Conversation.ConversationType> wanted = Arrays.asList(types);
        int count = 0;
        for (List<Message> messages : conversations.values()) {
            for (Message message : messages) {
                if (wanted.contains(message.getConversationType())
                        && (message.getSenderUserId() == null || !message.getSenderUserId().equals(userId))) {
                    count++;
                }
            }
        }
        return count;
    }

    private void notifyUnread() {
        for (Map.Entry<IUnReadMessageObserver, List<Conversation.ConversationType>> entry
                : new ArrayList<>(unreadObservers.entrySet())) {
            entry.getKey().onCountChanged(unreadCount(entry.getValue().toArray(new Conversation.ConversationType[0])));
        }
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + "/" + targetId;
    }

    /** Why a call failed; the stand-in fails none. */
    public enum ErrorCode {
    }

    public enum BlacklistStatus {
        IN_BLACK_LIST, NOT_IN_BLACK_LIST
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class SendMessageCallback {
        public abstract void onSuccess(Integer messageId);

        public abstract void onError(Integer messageId, ErrorCode errorCode);
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            CONNECTED, DISCONNECTED
        }
    }

    public interface OnReceiveMessageListener {
        /** @return whether the app handled the message itself */
        boolean onReceived(Message message, int left);
    }
}
