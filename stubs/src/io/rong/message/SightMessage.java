// Stands in for RongCloud IM (message types): a 小视频 message; only its extra string is read by the app.
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:SightMsg", flag = MessageTag.ISCOUNTED)
public class SightMessage extends MessageContent {
    private String extra;

    public SightMessage(byte[] data) {
        extra = Json.opt(Json.read(data), "extra");
    }

    @Override
    public byte[] encode() {
        return Json.write("extra", extra);
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
