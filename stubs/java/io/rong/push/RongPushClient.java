// Stand-in for RongCloud Push (not served by any registry): the conversation kinds a push names; no push service is rebuilt.
package io.rong.push;

public class RongPushClient {

    public enum ConversationType {
        NONE, PRIVATE, DISCUSSION, GROUP, CHATROOM, CUSTOMER_SERVICE, SYSTEM, APP_PUBLIC_SERVICE, PUBLIC_SERVICE, PUSH_SERVICE
    }
}
