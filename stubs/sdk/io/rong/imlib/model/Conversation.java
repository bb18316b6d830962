// Stand-in for the RongCloud IM library's Conversation (a chat, by its type and target id).
package io.rong.imlib.model;

public class Conversation {
    private final ConversationType conversationType;
    private final String targetId;

    public Conversation(ConversationType conversationType, String targetId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    @Override
    public String toString() {
        return conversationType + ":" + targetId;
    }

    /**
     * Fewer values than the real ConversationType, which also has DISCUSSION and CHATROOM among
     * others.
     */
    public enum ConversationType {
        PRIVATE, GROUP, SYSTEM, PUBLIC_SERVICE, APP_PUBLIC_SERVICE
    }
}
