// Stand-in for RongCloud IM's conversation (io.rong.imlib.model.Conversation), part of an IM
// service that no registry here serves: the conversation types that the app names.
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType {
        PRIVATE, GROUP, CHATROOM
    }
}
