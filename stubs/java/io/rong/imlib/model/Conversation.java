// Stand-in for RongCloud IMLib (not served by any registry): one conversation of the local store.
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        NONE(0), PRIVATE(1), DISCUSSION(2), GROUP(3), CHATROOM(4), CUSTOMER_SERVICE(5), SYSTEM(6),
        APP_PUBLIC_SERVICE(7), PUBLIC_SERVICE(8), PUSH_SERVICE(9);

        private final int value;

        ConversationType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ConversationType setValue(int code) {
            for (ConversationType type : values()) {
                if (type.value == code) {
                    return type;
                }
            }
            return PRIVATE;
        }
    }

    private final ConversationType conversationType;
    private final String targetId;
    private MessageContent latestMessage;
    private int latestMessageId;
    private int unreadMessageCount;
    private long sentTime;
    private long receivedTime;
    private String senderUserId;
    private boolean top;

    public Conversation(ConversationType conversationType, String targetId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    /** Takes the message as the conversation's latest. */
    public void update(Message message) {
        latestMessage = message.getContent();
        latestMessageId = message.getMessageId();
        sentTime = message.getSentTime();
        receivedTime = message.getReceivedTime();
        senderUserId = message.getSenderUserId();
    }

    /** Its messages were cleared: it has no latest message. */
    public void clearLatest() {
        latestMessage = null;
        latestMessageId = 0;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public MessageContent getLatestMessage() {
        return latestMessage;
    }

    public int getLatestMessageId() {
        return latestMessageId;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public long getSentTime() {
        return sentTime;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }
}
