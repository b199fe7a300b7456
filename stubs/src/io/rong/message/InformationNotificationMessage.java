// Stands in for RongCloud IM (message types): a grey notice line in a conversation; stored, not counted as unread.
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:InfoNtf", flag = MessageTag.ISPERSISTED)
public class InformationNotificationMessage extends MessageContent {
    private String message;

    private InformationNotificationMessage() {
    }

    public InformationNotificationMessage(byte[] data) {
        message = Json.read(data).optString("message");
    }

    public static InformationNotificationMessage obtain(String message) {
        InformationNotificationMessage content = new InformationNotificationMessage();
        content.message = message;
        return content;
    }

    @Override
    public byte[] encode() {
        return Json.write("message", message);
    }

    public String getMessage() {
        return message;
    }
}
