// Stand-in for RongCloud IM's client (io.rong.imlib.RongIMClient), an IM service that no registry
// here serves. Works in memory on this machine: connect answers success at once (the user is the
// current user record's id, else the token); a message that the app sends is kept in its
// conversation and handed to the app's receive listener, so the app sees what was sent. Unread
// counts are the kept messages from other senders, per conversation; blacklists are kept in
// memory. Callbacks run on the main thread.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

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

    /** Every content travels as the object that the app sent: nothing to register. */
    public static void registerMessageType(Class<? extends MessageContent> type) {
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
