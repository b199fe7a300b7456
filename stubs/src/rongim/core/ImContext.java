// Stands in for the app's private RongCloud IM wrapper (rongim.*, not in the tree): starts the RongIM
// stand-in and routes received chat-room messages to RongImHelper's handlers.
package rongim.core;

import android.app.Application;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import rongim.RongImHelper;

public class ImContext {
    private static final ImContext INSTANCE = new ImContext();
    private Application application;

    public static ImContext getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        if (this.application == application) return;
        this.application = application;
        RongIM.init(application);
        RongIMClient.getInstance().addReceiveWatcher((message, left) -> {
            RongImHelper.onChatRoomMessage(message);
            return false;
        });
    }
}
