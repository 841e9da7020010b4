// Stand-in for RongCloud IM's kit (io.rong.imkit.RongIM), an IM service that no registry here
// serves. Hands the calls on to the in-memory client (io.rong.imlib.RongIMClient). The kit's chat
// screens are plain ones built in code: startConversationList opens ConversationListActivity,
// startPrivateChat and startGroupChat open ConversationActivity. Those screens show a message
// through the template registered for its type, or as text, and name its sender (and a private
// conversation's target) by the user record that it carries or that the user info provider gives
// for that id. The behaviour listeners that the app sets are kept.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RongIM {
    private static final RongIM instance = new RongIM();
    private static final List<IContainerItemProvider.MessageProvider<?>> templates = new ArrayList<>();
    private static final Map<String, String> titles = new HashMap<>();
    private static UserInfoProvider userInfoProvider;
    private static GroupInfoProvider groupInfoProvider;
    private static ConversationListBehaviorListener conversationListBehaviorListener;
    private static ConversationBehaviorListener conversationBehaviorListener;

    public static void init(Context context) {
    }

    public static RongIM getInstance() {
        return instance;
    }

    public RongIMClient getRongIMClient() {
        return RongIMClient.getInstance();
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
    }

    public void disconnect() {
        RongIMClient.getInstance().disconnect();
    }

    public void logout() {
        RongIMClient.getInstance().logout();
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        RongIMClient.setConnectionStatusListener(listener);
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        RongIMClient.registerMessageType(type);
    }

    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
        templates.add(provider);
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        conversationListBehaviorListener = listener;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        conversationBehaviorListener = listener;
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean cache) {
        userInfoProvider = provider;
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean cache) {
        groupInfoProvider = provider;
    }

    public void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.getInstance().setOnReceiveMessageListener(listener);
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        RongIMClient.getInstance().setSendMessageListener(listener);
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        RongIMClient.getInstance().setCurrentUserInfo(userInfo);
    }

    public void setMessageAttachedUserInfo(boolean attach) {
        RongIMClient.getInstance().setMessageAttachedUserInfo(attach);
    }

    public void addUnReadMessageCountChangedObserver(IUnReadMessageObserver observer,
                                                     Conversation.ConversationType... types) {
        RongIMClient.getInstance().addUnReadMessageCountChangedObserver(observer, types);
    }

    public void removeUnReadMessageCountChangedObserver(IUnReadMessageObserver observer) {
        RongIMClient.getInstance().removeUnReadMessageCountChangedObserver(observer);
    }

    public void getBlacklistStatus(String userId, RongIMClient.ResultCallback<RongIMClient.BlacklistStatus> callback) {
        RongIMClient.getInstance().getBlacklistStatus(userId, callback);
    }

    public void addToBlacklist(String userId, RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().addToBlacklist(userId, callback);
    }

    public void removeFromBlacklist(String userId, RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().removeFromBlacklist(userId, callback);
    }

    public void startConversationList(Context context) {
        context.startActivity(new Intent(context, ConversationListActivity.class));
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title);
    }

    public void startGroupChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.GROUP, targetId, title);
    }

    /** Opens the conversation screen; the title is remembered for the conversation list. */
    static void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        titles.put(type + "/" + targetId, title);
        context.startActivity(new Intent(context, ConversationActivity.class)
                .putExtra("type", type.name()).putExtra("targetId", targetId).putExtra("title", title));
    }

    /**
     * The title that the conversation was opened with, else (private) its target's name in the
     * messages, else the one the user info provider gives for the target, else the target id.
     */
    static String title(Conversation conversation) {
        String title = titles.get(conversation.getConversationType() + "/" + conversation.getTargetId());
        for (Message message : RongIMClient.getInstance().getMessages(conversation.getConversationType(), conversation.getTargetId())) {
            if (title == null && message.getSenderUserId().equals(conversation.getTargetId())) {
                title = senderName(message);
            }
        }
        if (title == null && conversation.getConversationType() == Conversation.ConversationType.PRIVATE && userInfoProvider != null) {
            UserInfo target = userInfoProvider.getUserInfo(conversation.getTargetId());
            if (target != null) title = target.getName();
        }
        return title == null ? conversation.getTargetId() : title;
    }

    /** The name in the user record that the message carries, else the one the provider gives for the sender, else the sender id. */
    static String senderName(Message message) {
        UserInfo user = message.getContent().getUserInfo();
        if (user == null && userInfoProvider != null) {
            user = userInfoProvider.getUserInfo(message.getSenderUserId());
        }
        return user != null && message.getSenderUserId().equals(user.getUserId()) ? user.getName() : message.getSenderUserId();
    }

    /** A line of text for the content: a text's own, else the summary of the template registered for its type. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static CharSequence summary(MessageContent content) {
        IContainerItemProvider.MessageProvider template = template(content);
        return content instanceof TextMessage ? ((TextMessage) content).getContent()
                : template == null ? "" : template.getContentSummary(content);
    }

    /** The content shown by the template registered for its type, else as its summary. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static View contentView(Context context, ViewGroup parent, int position, MessageContent content) {
        IContainerItemProvider.MessageProvider template = template(content);
        if (template == null) {
            TextView text = new TextView(context);
            text.setText(summary(content));
            return text;
        }
        View view = template.newView(context, parent);
        template.bindView(view, position, content, new UIMessage());
        return view;
    }

    private static IContainerItemProvider.MessageProvider<?> template(MessageContent content) {
        for (IContainerItemProvider.MessageProvider<?> template : templates) {
            ProviderTag tag = template.getClass().getAnnotation(ProviderTag.class);
            if (tag != null && tag.messageContent() == content.getClass()) {
                return template;
            }
        }
        return null;
    }

    /** Gives the kit a user's name and portrait. */
    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    /** Gives the kit a group's name and portrait. */
    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    /** Told of each message that the app sent. */
    public interface OnSendMessageListener {
        void onSent(Message message);
    }

    /** Clicks in the kit's conversation list screen. */
    public interface ConversationListBehaviorListener {
    }

    /** Clicks in the kit's chat screen. */
    public interface ConversationBehaviorListener {
    }
}
