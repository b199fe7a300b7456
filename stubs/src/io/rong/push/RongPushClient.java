// Stands in for RongCloud IM (push): the conversation types a push notification can belong to.
package io.rong.push;

public class RongPushClient {

    public enum ConversationType {
        NONE, PRIVATE, DISCUSSION, GROUP, CHATROOM, CUSTOMER_SERVICE, SYSTEM, APP_PUBLIC_SERVICE, PUBLIC_SERVICE, PUSH_SERVICE
    }
}
