// Stands in for RongCloud IM (IMLib): an in-memory IM server and client in one. Every user of the run has
// a store of messages and conversations; a message sent to a user lands in that user's store, and reaches
// the listeners when that user is the one connected. The token names the user: "rc-<userId>-<anything>"
// (as the backend stand-in issues it), or else the whole token is the user id. sendAs lets the backend
// stand-in or a test send as any user. State lives as long as the run: RongIM.init with another
// application context starts afresh.
package io.rong.imlib;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.CommandMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.rong.push.RongPushClient;
import io.rong.push.notification.PushNotificationMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class RongIMClient {

    public enum ErrorCode {
        UNKNOWN, PARAMETER_ERROR, RC_NET_UNAVAILABLE
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public abstract static class SendMessageCallback {
        public abstract void onSuccess(Integer messageId);

        public abstract void onError(Integer messageId, ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTING, CONNECTED, DISCONNECTED
        }

        void onChanged(ConnectionStatus status);
    }

    private static final class Store {
        final List<Message> messages = new ArrayList<>();
        final Map<String, Conversation> conversations = new LinkedHashMap<>();
    }

    private static RongIMClient INSTANCE = new RongIMClient();

    private final Map<String, Store> stores = new HashMap<>();
    private final Set<String> chatRooms = new HashSet<>();
    private static final Set<Class<?>> messageTypes = new HashSet<>(Arrays.asList(TextMessage.class, ImageMessage.class, VoiceMessage.class,
            RichContentMessage.class, InformationNotificationMessage.class, CommandMessage.class));
    private final List<Runnable> changeWatchers = new CopyOnWriteArrayList<>();
    private final List<OnReceiveMessageListener> receiveWatchers = new CopyOnWriteArrayList<>();
    private Context context;
    private String currentUserId;
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private OnReceiveMessageListener receiveListener;
    private ConnectionStatusListener statusListener;
    private int nextMessageId = 1;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** Another application context means another run of the app: it starts with empty stores. */
    public static void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (INSTANCE.context != null && INSTANCE.context != app) INSTANCE = new RongIMClient();
        INSTANCE.context = app;
    }

    /** A registered type travels encoded and is rebuilt for the receiver; any other content is handed over as it is. */
    public static void registerMessageType(Class<? extends MessageContent> type) {
        synchronized (messageTypes) {
            messageTypes.add(type);
        }
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        INSTANCE.receiveListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        INSTANCE.statusListener = listener;
    }

    /** Connects as the user the token names; the callback and the CONNECTED status arrive on the main thread. */
    public void connect(String token, final ConnectCallback callback) {
        if (token == null || token.trim().isEmpty()) {
            onMain(() -> { if (callback != null) callback.onTokenIncorrect(); });
            return;
        }
        int dash = token.startsWith("rc-") ? token.indexOf('-', 3) : -1;
        final String userId = dash > 3 ? token.substring(3, dash) : token.trim();
        synchronized (this) {
            currentUserId = userId;
            status = ConnectionStatusListener.ConnectionStatus.CONNECTED;
        }
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> { if (callback != null) callback.onSuccess(userId); });
        main.post(() -> fireStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED));
        changed();
    }

    public void disconnect() {
        synchronized (this) {
            if (currentUserId == null) return;
            status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
            currentUserId = null;
            chatRooms.clear();
        }
        onMain(() -> fireStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED));
        changed();
    }

    public synchronized String getCurrentUserId() {
        return currentUserId;
    }

    public synchronized ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    /** Sends a message of the connected user; returns the sender's stored copy, or null when not connected. */
    public Message sendMessage(Message message) {
        String sender = getCurrentUserId();
        if (sender == null) {
            message.setSentStatus(Message.SentStatus.FAILED);
            return null;
        }
        return deliver(sender, message.getConversationType(), message.getTargetId(), message.getContent(), message);
    }

    /** Entry point for the backend stand-in or a test: sends content as senderId to targetId. */
    public static Message sendAs(String senderId, Conversation.ConversationType type, String targetId, MessageContent content) {
        return INSTANCE.deliver(senderId, type, targetId, content, Message.obtain(targetId, type, content));
    }

    private Message deliver(String senderId, Conversation.ConversationType type, String targetId, MessageContent content, Message out) {
        long now = System.currentTimeMillis();
        String uid = UUID.randomUUID().toString();
        Message in = Message.obtain(senderId, type, copy(content));
        boolean toCurrent;
        synchronized (this) {
            out.setSenderUserId(senderId);
            out.setMessageDirection(Message.MessageDirection.SEND);
            out.setSentStatus(Message.SentStatus.SENT);
            out.setSentTime(now);
            out.setUId(uid);
            if (type == Conversation.ConversationType.CHATROOM) {
                toCurrent = currentUserId != null && !currentUserId.equals(senderId) && chatRooms.contains(targetId);
                in.setTargetId(targetId);
            } else {
                store(senderId, out, false);
                toCurrent = !senderId.equals(targetId) && targetId.equals(currentUserId);
            }
            in.setSenderUserId(senderId);
            in.setMessageDirection(Message.MessageDirection.RECEIVE);
            in.setSentStatus(Message.SentStatus.SENT);
            in.setSentTime(now);
            in.setUId(uid);
            if (type != Conversation.ConversationType.CHATROOM && !senderId.equals(targetId)) store(targetId, in, true);
        }
        if (toCurrent) onMain(() -> received(in));
        changed();
        return out;
    }

    private void received(Message message) {
        if (message.getConversationType() == Conversation.ConversationType.PUSH_SERVICE && context != null) {
            PushNotificationMessage push = new PushNotificationMessage();
            push.setConversationType(RongPushClient.ConversationType.PUSH_SERVICE);
            push.setSenderName(message.getSenderUserId());
            if (message.getContent() instanceof TextMessage) {
                push.setPushContent(((TextMessage) message.getContent()).getContent());
                push.setExtra(((TextMessage) message.getContent()).getExtra());
            }
            context.sendBroadcast(new Intent("io.rong.push.intent.MESSAGE_ARRIVED").setPackage(context.getPackageName()).putExtra("message", push));
        }
        OnReceiveMessageListener listener = receiveListener;
        if (listener != null) listener.onReceived(message, 0);
        for (OnReceiveMessageListener watcher : receiveWatchers) watcher.onReceived(message, 0);
    }

    /** Stores a message in the connected user's store without sending it. */
    public Message insertMessage(Conversation.ConversationType type, String targetId, String senderId, Message.ReceivedStatus receivedStatus,
                                 MessageContent content, long sentTime, boolean countUnread) {
        Message message = Message.obtain(targetId, type, content);
        synchronized (this) {
            if (currentUserId == null) return null;
            message.setSenderUserId(senderId);
            message.setMessageDirection(currentUserId.equals(senderId) ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
            message.setSentStatus(Message.SentStatus.SENT);
            message.setSentTime(sentTime > 0 ? sentTime : System.currentTimeMillis());
            if (receivedStatus != null) message.setReceivedStatus(receivedStatus);
            store(currentUserId, message, countUnread && !message.getReceivedStatus().isRead());
        }
        changed();
        return message;
    }

    private void store(String owner, Message message, boolean countUnread) {
        MessageTag tag = message.getContent() == null ? null : message.getContent().getClass().getAnnotation(MessageTag.class);
        int flag = tag == null ? MessageTag.ISCOUNTED : tag.flag();
        if ((flag & MessageTag.ISPERSISTED) == 0) return;
        message.setMessageId(nextMessageId++);
        Store store = store(owner);
        store.messages.add(message);
        Conversation conversation = conversation(store, message.getConversationType(), message.getTargetId(), true);
        if (countUnread && flag == MessageTag.ISCOUNTED) conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
    }

    private Store store(String owner) {
        Store store = stores.get(owner);
        if (store == null) {
            store = new Store();
            stores.put(owner, store);
        }
        return store;
    }

    private static Conversation conversation(Store store, Conversation.ConversationType type, String targetId, boolean create) {
        String key = type.getName() + "/" + targetId;
        Conversation conversation = store.conversations.get(key);
        if (conversation == null && create) {
            conversation = new Conversation(type, targetId);
            store.conversations.put(key, conversation);
        }
        return conversation;
    }

    /** The messages of a conversation of the connected user, oldest first. */
    public synchronized List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId) {
        List<Message> list = new ArrayList<>();
        if (currentUserId == null) return list;
        for (Message m : store(currentUserId).messages) {
            if (m.getConversationType() == type && targetId.equals(m.getTargetId())) list.add(m);
        }
        Collections.sort(list, (a, b) -> Long.compare(a.getSentTime(), b.getSentTime()));
        return list;
    }

    /** The newest count messages of a conversation, newest first. */
    public List<Message> getLatestMessages(Conversation.ConversationType type, String targetId, int count) {
        List<Message> list = getHistoryMessages(type, targetId);
        Collections.reverse(list);
        return new ArrayList<>(list.subList(0, Math.min(count, list.size())));
    }

    /** The connected user's conversations, pinned ones first, then the newest first. */
    public synchronized List<Conversation> getConversationList() {
        List<Conversation> list = new ArrayList<>();
        if (currentUserId == null) return list;
        for (Conversation c : store(currentUserId).conversations.values()) {
            List<Message> history = getHistoryMessages(c.getConversationType(), c.getTargetId());
            c.setLatestMessage(history.isEmpty() ? null : history.get(history.size() - 1));
            list.add(c);
        }
        Collections.sort(list, (a, b) -> a.isTop() != b.isTop() ? (a.isTop() ? -1 : 1) : Long.compare(b.getSentTime(), a.getSentTime()));
        return list;
    }

    public boolean deleteMessages(int[] messageIds) {
        boolean removed = false;
        synchronized (this) {
            if (currentUserId == null) return false;
            for (Iterator<Message> it = store(currentUserId).messages.iterator(); it.hasNext(); ) {
                Message m = it.next();
                for (int id : messageIds) {
                    if (m.getMessageId() == id) {
                        it.remove();
                        removed = true;
                    }
                }
            }
        }
        changed();
        return removed;
    }

    public boolean removeConversation(Conversation.ConversationType type, String targetId) {
        boolean removed;
        synchronized (this) {
            removed = currentUserId != null && store(currentUserId).conversations.remove(type.getName() + "/" + targetId) != null;
        }
        changed();
        return removed;
    }

    public boolean clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        synchronized (this) {
            if (currentUserId == null) return false;
            Conversation c = conversation(store(currentUserId), type, targetId, false);
            if (c == null || c.getUnreadMessageCount() == 0) return c != null;
            c.setUnreadMessageCount(0);
            for (Message m : getHistoryMessages(type, targetId)) m.getReceivedStatus().setRead();
        }
        changed();
        return true;
    }

    public boolean setConversationToTop(Conversation.ConversationType type, String targetId, boolean top) {
        synchronized (this) {
            if (currentUserId == null) return false;
            conversation(store(currentUserId), type, targetId, true).setTop(top);
        }
        changed();
        return true;
    }

    public boolean setMessageSentStatus(int messageId, Message.SentStatus sentStatus) {
        boolean found = false;
        synchronized (this) {
            if (currentUserId == null) return false;
            for (Message m : store(currentUserId).messages) {
                if (m.getMessageId() == messageId) {
                    m.setSentStatus(sentStatus);
                    found = true;
                }
            }
        }
        changed();
        return found;
    }

    /** Unread messages of the connected user in the given types (all types when none are given). */
    public synchronized int getUnreadCount(Conversation.ConversationType... types) {
        int count = 0;
        if (currentUserId == null) return 0;
        for (Conversation c : store(currentUserId).conversations.values()) {
            boolean wanted = types == null || types.length == 0;
            for (int i = 0; !wanted && i < types.length; i++) wanted = types[i] == c.getConversationType();
            if (wanted) count += c.getUnreadMessageCount();
        }
        return count;
    }

    /** Replaces the content of every copy of a sent message, in every store, by the given content. */
    public boolean recallMessage(Message message, MessageContent replacement) {
        boolean found = false;
        synchronized (this) {
            if (message.getUId() == null) return false;
            for (Store store : stores.values()) {
                for (Message m : store.messages) {
                    if (message.getUId().equals(m.getUId())) {
                        m.setContent(replacement);
                        found = true;
                    }
                }
            }
        }
        message.setContent(replacement);
        changed();
        return found;
    }

    public void joinChatRoom(String roomId, int defMessageCount, OperationCallback callback) {
        synchronized (this) {
            if (currentUserId == null) {
                if (callback != null) callback.onError(ErrorCode.RC_NET_UNAVAILABLE);
                return;
            }
            chatRooms.add(roomId);
        }
        if (callback != null) callback.onSuccess();
    }

    public void quitChatRoom(String roomId, OperationCallback callback) {
        synchronized (this) {
            chatRooms.remove(roomId);
        }
        if (callback != null) callback.onSuccess();
    }

    /** Kit plumbing: runs on the main thread after any change of the stores. */
    public void addChangeWatcher(Runnable watcher) {
        changeWatchers.add(watcher);
    }

    public void removeChangeWatcher(Runnable watcher) {
        changeWatchers.remove(watcher);
    }

    /** Kit plumbing: also told of every message the connected user receives, after the app's listener. */
    public void addReceiveWatcher(OnReceiveMessageListener watcher) {
        receiveWatchers.add(watcher);
    }

    public void removeReceiveWatcher(OnReceiveMessageListener watcher) {
        receiveWatchers.remove(watcher);
    }

    private void fireStatus(ConnectionStatusListener.ConnectionStatus s) {
        ConnectionStatusListener listener = statusListener;
        if (listener != null) listener.onChanged(s);
    }

    /** Kit plumbing: tells the change watchers that something they show has changed. */
    public void notifyChanged() {
        changed();
    }

    private void changed() {
        onMain(() -> {
            for (Runnable watcher : changeWatchers) watcher.run();
        });
    }

    private static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }

    /** The receiver's own copy of a content, rebuilt from its encoded bytes when the type allows it. */
    private static MessageContent copy(MessageContent content) {
        synchronized (messageTypes) {
            if (content == null || !messageTypes.contains(content.getClass())) return content;
        }
        try {
            return content.getClass().getConstructor(byte[].class).newInstance((Object) content.encode());
        } catch (ReflectiveOperationException | RuntimeException e) {
            return content;
        }
    }
}
