// Stands in for RongCloud IM (message types): a card with title, text, image and link.
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

@MessageTag(value = "RC:ImgTextMsg", flag = MessageTag.ISCOUNTED)
public class RichContentMessage extends MessageContent {
    private String title;
    private String content;
    private String imgUrl;
    private String url;
    private String extra;

    private RichContentMessage() {
    }

    public RichContentMessage(byte[] data) {
        JSONObject json = Json.read(data);
        title = Json.opt(json, "title");
        content = Json.opt(json, "content");
        imgUrl = Json.opt(json, "imageUri");
        url = Json.opt(json, "url");
        extra = Json.opt(json, "extra");
    }

    public static RichContentMessage obtain(String title, String content, String imgUrl) {
        return obtain(title, content, imgUrl, null);
    }

    public static RichContentMessage obtain(String title, String content, String imgUrl, String url) {
        RichContentMessage message = new RichContentMessage();
        message.title = title;
        message.content = content;
        message.imgUrl = imgUrl;
        message.url = url;
        return message;
    }

    @Override
    public byte[] encode() {
        return Json.write("title", title, "content", content, "imageUri", imgUrl, "url", url, "extra", extra);
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
