// Stands in for the app's private RongCloud IM wrapper (rongim.*, not in the tree): chat-room calls of the
// live plug-in host, thin over the RongIM stand-in. Handlers added here get each chat-room message the
// connected user receives as android.os.Message what=MSG_RECEIVED, obj=io.rong.imlib.model.Message.
package rongim;

import android.os.Handler;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RongImHelper {
    public static final int MSG_RECEIVED = 1;

    private static final List<Handler> handlers = new CopyOnWriteArrayList<>();
    private static String chatRoomId;

    /** Called by ImContext for every message the connected user receives. */
    public static void onChatRoomMessage(Message message) {
        if (message.getConversationType() != Conversation.ConversationType.CHATROOM) return;
        for (Handler handler : handlers) handler.obtainMessage(MSG_RECEIVED, message).sendToTarget();
    }

    public static void addEventHandler(Handler handler) {
        if (!handlers.contains(handler)) handlers.add(handler);
    }

    public static void removeEventHandler(Handler handler) {
        handlers.remove(handler);
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        RongIM.registerMessageType(type);
    }

    /** Sends to the joined chat room; without one there is nowhere to send. */
    public static void sendMessage(MessageContent content) {
        String room = chatRoomId;
        if (room != null) RongIM.getInstance().sendMessage(Message.obtain(room, Conversation.ConversationType.CHATROOM, content), null, null, null);
    }

    public static void joinChatRoom(final String id, int messageCount, final RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().joinChatRoom(id, messageCount, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                chatRoomId = id;
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                if (callback != null) callback.onError(errorCode);
            }
        });
    }

    public static void quitChatRoom(RongIMClient.OperationCallback callback) {
        String room = chatRoomId;
        chatRoomId = null;
        if (room != null) RongIMClient.getInstance().quitChatRoom(room, callback);
        else if (callback != null) callback.onSuccess();
    }
}
