// Stand-in for RongCloud IM's client (io.rong.imlib.RongIMClient), an IM service that no registry
// here serves. Talks to the IM service's stand-in on the stub server (rong/*.php under the system
// property mizhi.baseUrl). connect asks it whose the token is and then, while connected, reads the
// private messages sent to that user (rong/privateMessages.php; each is delivered once); a message
// that the app sends is posted there for its target (rong/sendPrivateMessage.php) and kept in its
// conversation here. A group's messages (a club's) are posted to rong/sendGroupMessage.php and read
// from rong/groupMessages.php while the kit's screen shows that group. Conversations live in memory
// until logout; unread counts are the messages from other senders that arrived while their
// conversation was not open, and opening it marks them read; blacklists are kept in memory, and a
// blacklisted sender's messages are dropped.
// Callbacks run on the main thread. A joined chat room's messages are read from
// rong/chatRoomMessages.php while the room is joined. A message read from the server is handed to
// the receive listener as the registered message type whose tag the server names, built from its
// bytes; text (io.rong.message.TextMessage) is known without registering.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RongIMClient {
    private static final RongIMClient instance = new RongIMClient();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, List<Message>> conversations = new LinkedHashMap<>();
    private final Map<String, Integer> unread = new HashMap<>();
    private final Map<IUnReadMessageObserver, List<Conversation.ConversationType>> unreadObservers = new LinkedHashMap<>();
    private final Set<String> blacklist = new HashSet<>();
    private final Map<String, Class<? extends MessageContent>> messageTypes = new LinkedHashMap<>();
    private volatile String chatRoomId;
    private volatile Object groupJoin;
    private String openKey;
    private Runnable openChanged;
    private volatile Object chatRoomJoin;
    private volatile Object connection;
    private volatile String token;
    private ConnectionStatusListener connectionStatusListener;
    private OnReceiveMessageListener receiveListener;
    private RongIM.OnSendMessageListener sendListener;
    private UserInfo currentUserInfo;
    private boolean attachUserInfo;
    private String userId;
    private int lastMessageId;

    {
        messageTypes.put("RC:TxtMsg", TextMessage.class);
    }

    public static RongIMClient getInstance() {
        return instance;
    }

    /** Connects the token's user, replacing the connection before, and reads its messages until disconnected. */
    public static void connect(final String token, final ConnectCallback callback) {
        final Object connection = new Object();
        instance.connection = connection;
        instance.token = token;
        Thread reader = new Thread(() -> {
            boolean first = true;
            while (connection == instance.connection) {
                try {
                    final org.json.JSONObject answer = call("/rong/privateMessages.php", "token=" + URLEncoder.encode(token, "UTF-8"));
                    if (!"001".equals(answer.getString("flag"))) {
                        instance.main.post(() -> {
                            if (callback != null) {
                                callback.onTokenIncorrect();
                            }
                        });
                        return;
                    }
                    final org.json.JSONObject content = answer.getJSONObject("content");
                    if (first) {
                        instance.main.post(() -> instance.connected(connection, content.optString("userId"), callback));
                        first = false;
                    }
                    final org.json.JSONArray messages = content.getJSONArray("messages");
                    for (int i = 0; i < messages.length(); i++) {
                        final org.json.JSONObject json = messages.getJSONObject(i);
                        final int left = messages.length() - i - 1;
                        instance.main.post(() -> instance.receive(connection, json, left));
                    }
                    Thread.sleep(300);
                } catch (Exception e) {
                    return;
                }
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    private void connected(Object connection, String connected, ConnectCallback callback) {
        if (connection != this.connection) {
            return;
        }
        if (!connected.equals(userId)) {
            conversations.clear();
            unread.clear();
            notifyUnread();
        }
        userId = connected;
        changeStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        if (callback != null) {
            callback.onSuccess(connected);
        }
    }

    /** A private message read from the server: kept in its sender's conversation as unread, unless the sender is blacklisted. */
    private void receive(Object connection, org.json.JSONObject json, int left) {
        String from = json.optString("from");
        Message message = connection != this.connection || blacklist.contains(from) ? null
                : take(Conversation.ConversationType.PRIVATE, from, json);
        if (message == null) {
            return;
        }
        if (receiveListener != null) {
            receiveListener.onReceived(message, left);
        }
        notifyUnread();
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
        // Messages posted from the join on are delivered; of those before it, the last defMessageCount.
        final long joined = System.currentTimeMillis();
        Thread reader = new Thread(() -> {
            int read = -1;
            while (join == chatRoomJoin && chatRoomId.equals(this.chatRoomId)) {
                try {
                    org.json.JSONArray messages = new org.json.JSONArray(fetch(chatRoomId, Math.max(read, 0)));
                    int before = 0;
                    while (read < 0 && before < messages.length() && messages.getJSONObject(before).optLong("at") < joined) {
                        before++;
                    }
                    int from = read >= 0 ? 0 : Math.max(0, before - Math.max(defMessageCount, 0));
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
        return call("/rong/chatRoomMessages.php", "chatroom=" + URLEncoder.encode(chatRoomId, "UTF-8")
                + "&after=" + after).getJSONArray("content").toString();
    }

    /** Posts the form to the IM service's stand-in and answers its whole answer. */
    private static org.json.JSONObject call(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("mizhi.baseUrl") + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes("UTF-8"));
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new org.json.JSONObject(out.toString("UTF-8"));
        }
    }

    /** The registered message type that the message names, built from its content; null when none is. */
    private MessageContent decode(org.json.JSONObject json) {
        Class<? extends MessageContent> type = messageTypes.get(json.optString("objectName"));
        try {
            return type == null ? null : type.getConstructor(byte[].class).newInstance(json.getString("content").getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void deliver(String chatRoomId, org.json.JSONObject json) {
        MessageContent content = decode(json);
        if (content != null && receiveListener != null && chatRoomId.equals(this.chatRoomId)) {
            receiveListener.onReceived(new Message(Conversation.ConversationType.CHATROOM, chatRoomId, ++lastMessageId, null, content), 0);
        }
    }

    /** Keeps a message read from the server ({"from", "objectName", "content"}) in its conversation; null when its type is unknown. */
    private Message take(Conversation.ConversationType type, String targetId, org.json.JSONObject json) {
        MessageContent content = decode(json);
        if (content == null) {
            return null;
        }
        Message message = new Message(type, targetId, ++lastMessageId, json.optString("from"), content);
        keep(message);
        return message;
    }

    /**
     * Shows a conversation until closeConversation: its messages count as read, changed runs on
     * each one that arrives, and a group's messages are read from the server meanwhile.
     */
    public void openConversation(final Conversation.ConversationType type, final String targetId, Runnable changed) {
        openKey = key(type, targetId);
        openChanged = changed;
        unread.remove(openKey);
        notifyUnread();
        if (type != Conversation.ConversationType.GROUP) {
            return;
        }
        final Object join = new Object();
        groupJoin = join;
        final int have = getMessages(type, targetId).size();
        final String reader = token;
        Thread thread = new Thread(() -> {
            int read = have;
            while (join == groupJoin) {
                try {
                    org.json.JSONObject answer = call("/rong/groupMessages.php", "token=" + URLEncoder.encode(String.valueOf(reader), "UTF-8")
                            + "&groupId=" + URLEncoder.encode(targetId, "UTF-8") + "&after=" + read);
                    org.json.JSONArray messages = answer.getJSONArray("content");
                    for (int i = 0; i < messages.length(); i++) {
                        final org.json.JSONObject json = messages.getJSONObject(i);
                        main.post(() -> {
                            if (join == groupJoin) {
                                take(type, targetId, json);
                            }
                        });
                    }
                    read += messages.length();
                    Thread.sleep(300);
                } catch (Exception e) {
                    return;
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    public void closeConversation() {
        openKey = null;
        openChanged = null;
        groupJoin = null;
    }

    /** The conversations, the latest first. */
    public List<Conversation> getConversationList() {
        List<Conversation> list = new ArrayList<>();
        for (Map.Entry<String, List<Message>> entry : conversations.entrySet()) {
            Message latest = entry.getValue().get(entry.getValue().size() - 1);
            list.add(new Conversation(latest.getConversationType(), latest.getTargetId(), unread(entry.getKey()), latest));
        }
        Collections.sort(list, (a, b) -> b.getLatestMessage().getMessageId() - a.getLatestMessage().getMessageId());
        return list;
    }

    /** A conversation's messages, oldest first. */
    public List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        List<Message> messages = conversations.get(key(type, targetId));
        return messages == null ? new ArrayList<>() : new ArrayList<>(messages);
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
        connection = null;
        changeStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    /** Disconnects and forgets the user and its conversations. */
    public void logout() {
        disconnect();
        userId = null;
        currentUserInfo = null;
        conversations.clear();
        unread.clear();
        notifyUnread();
    }

    private void changeStatus(ConnectionStatusListener.ConnectionStatus status) {
        if (connectionStatusListener != null) {
            connectionStatusListener.onChanged(status);
        }
    }

    /** Posts the message for its target; a private one is kept here once the server has it, a group's comes back from the server. */
    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, final SendMessageCallback callback) {
        if (attachUserInfo && content.getUserInfo() == null) {
            content.setUserInfo(currentUserInfo);
        }
        final Message message = new Message(type, targetId, ++lastMessageId, userId, content);
        final MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        final String sender = token;
        final boolean group = type == Conversation.ConversationType.GROUP;
        Thread poster = new Thread(() -> {
            boolean sent;
            try {
                sent = "001".equals(call(group ? "/rong/sendGroupMessage.php" : "/rong/sendPrivateMessage.php", "token=" + URLEncoder.encode(String.valueOf(sender), "UTF-8")
                        + (group ? "&groupId=" : "&to=") + URLEncoder.encode(targetId, "UTF-8") + "&objectName=" + URLEncoder.encode(tag.value(), "UTF-8")
                        + "&content=" + URLEncoder.encode(new String(content.encode(), "UTF-8"), "UTF-8")).getString("flag"));
            } catch (Exception e) {
                sent = false;
            }
            final boolean done = sent;
            main.post(() -> {
                if (!done) {
                    if (callback != null) {
                        callback.onError(message.getMessageId(), null);
                    }
                    return;
                }
                if (!group) {
                    keep(message);
                }
                if (callback != null) {
                    callback.onSuccess(message.getMessageId());
                }
                if (sendListener != null) {
                    sendListener.onSent(message);
                }
            });
        });
        poster.setDaemon(true);
        poster.start();
    }

    private void keep(Message message) {
        String key = key(message.getConversationType(), message.getTargetId());
        List<Message> messages = conversations.get(key);
        if (messages == null) {
            messages = new ArrayList<>();
            conversations.put(key, messages);
        }
        messages.add(message);
        if (key.equals(openKey)) {
            openChanged.run();
        } else if (!TextUtils.equals(message.getSenderUserId(), userId)) {
            unread.put(key, unread(key) + 1);
        }
    }

    private int unread(String key) {
        Integer count = unread.get(key);
        return count == null ? 0 : count;
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, final ResultCallback<Boolean> callback) {
        final boolean removed = conversations.remove(key(type, targetId)) != null;
        unread.remove(key(type, targetId));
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

    /** Unread messages in conversations of these types. */
    private int unreadCount(Conversation.ConversationType... types) {
        List<Conversation.ConversationType> wanted = Arrays.asList(types);
        int count = 0;
        for (Map.Entry<String, List<Message>> entry : conversations.entrySet()) {
            if (wanted.contains(entry.getValue().get(0).getConversationType())) {
                count += unread(entry.getKey());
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

    /** Why a call failed; the stand-in names none (a send that fails answers null). */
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
