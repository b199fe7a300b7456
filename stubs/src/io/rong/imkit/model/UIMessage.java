// Stands in for RongCloud IM (IMKit): a message as the conversation screen shows it; the text of a
// TextMessage is kept as a builder that item providers may decorate.
package io.rong.imkit.model;

import android.text.SpannableStringBuilder;

import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

public class UIMessage {
    private final Message message;
    private SpannableStringBuilder textMessageContent;

    private UIMessage(Message message) {
        this.message = message;
    }

    public static UIMessage obtain(Message message) {
        return new UIMessage(message);
    }

    public Message getMessage() {
        return message;
    }

    public MessageContent getContent() {
        return message.getContent();
    }

    public String getSenderUserId() {
        return message.getSenderUserId();
    }

    public long getSentTime() {
        return message.getSentTime();
    }

    public Message.SentStatus getSentStatus() {
        return message.getSentStatus();
    }

    public void setSentStatus(Message.SentStatus sentStatus) {
        message.setSentStatus(sentStatus);
    }

    public Message.MessageDirection getMessageDirection() {
        return message.getMessageDirection();
    }

    /** Built from the text on first use, so a change of the text before the first bind is what shows. */
    public SpannableStringBuilder getTextMessageContent() {
        if (textMessageContent == null) {
            String text = message.getContent() instanceof TextMessage ? ((TextMessage) message.getContent()).getContent() : null;
            textMessageContent = new SpannableStringBuilder(AndroidEmoji.ensure(text));
        }
        return textMessageContent;
    }
}
