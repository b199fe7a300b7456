// Stands in for RongCloud IM (IMKit): a conversation as the conversation list shows it.
package io.rong.imkit.model;

import android.content.Context;
import android.net.Uri;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class UIConversation {
    private Conversation.ConversationType conversationType;
    private String targetId;
    private String title;
    private Uri portraitUri;
    private CharSequence content;
    private int unreadCount;
    private long time;
    private String senderId;
    private Message.SentStatus sentStatus;

    @SuppressWarnings("unchecked")
    public static UIConversation obtain(Context context, Conversation conversation) {
        UIConversation ui = new UIConversation();
        ui.conversationType = conversation.getConversationType();
        ui.targetId = conversation.getTargetId();
        UserInfo info = RongIM.getInstance().getUserInfo(ui.targetId);
        ui.title = info != null && info.getName() != null ? info.getName() : ui.targetId;
        ui.portraitUri = info != null ? info.getPortraitUri() : null;
        ui.unreadCount = conversation.getUnreadMessageCount();
        Message latest = conversation.getLatestMessage();
        if (latest != null) {
            ui.time = latest.getSentTime();
            ui.senderId = latest.getSenderUserId();
            ui.sentStatus = latest.getSentStatus();
            ui.content = RongContext.getInstance().getMessageTemplate(latest.getContent().getClass()).getContentSummary(context, latest.getContent());
        }
        return ui;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getConversationTargetId() {
        return targetId;
    }

    public String getUIConversationTitle() {
        return title;
    }

    public Uri getIconUrl() {
        return portraitUri;
    }

    public CharSequence getConversationContent() {
        return content;
    }

    public int getUnReadMessageCount() {
        return unreadCount;
    }

    public long getUIConversationTime() {
        return time;
    }

    public String getConversationSenderId() {
        return senderId;
    }

    public Message.SentStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(Message.SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }
}
