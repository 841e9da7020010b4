// Stand-in for RongCloud IM's conversation (io.rong.imlib.model.Conversation), part of an IM
// service that no registry here serves: the conversation types that the app names, and one
// conversation as the kit's list shows it (its target, unread count and latest message).
package io.rong.imlib.model;

public class Conversation {
    private final ConversationType conversationType;
    private final String targetId;
    private final int unreadMessageCount;
    private final Message latestMessage;

    public Conversation(ConversationType conversationType, String targetId, int unreadMessageCount, Message latestMessage) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.unreadMessageCount = unreadMessageCount;
        this.latestMessage = latestMessage;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public Message getLatestMessage() {
        return latestMessage;
    }

    public enum ConversationType {
        PRIVATE, GROUP, CHATROOM
    }
}
