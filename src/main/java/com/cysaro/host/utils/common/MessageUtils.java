package com.cysaro.host.utils.common;

import android.os.Message;

/**
 * 从消息池取一个 Message 并填好 what / obj
 */
public final class MessageUtils {
    private MessageUtils() {
    }

    public static Message getMessage(int what) {
        Message message = Message.obtain();
        message.what = what;
        return message;
    }

    public static Message getMessage(int what, Object obj) {
        Message message = getMessage(what);
        message.obj = obj;
        return message;
    }
}
