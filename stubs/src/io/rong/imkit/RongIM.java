// Stands in for RongCloud IM (IMKit): the kit's entry point over the in-memory RongIMClient. It runs the
// app's send listener around every send, keeps a user-info cache filled by the app's UserInfoProvider,
// holds the click listeners the conversation screens call, tells unread observers of every change, and
// opens conversations through rong://<package>/conversation/<type>?targetId=&title= intents. Received
// messages the app's listener leaves unhandled get a system notification.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.notification.MessageNotificationManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.InformationNotificationMessage;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class RongIM {

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface OnSendMessageListener {
        Message onSend(Message message);

        boolean onSent(Message message, SentMessageErrorCode sentMessageErrorCode);
    }

    public enum SentMessageErrorCode {
        UNKNOWN
    }

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType type, UserInfo userInfo);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType type, UserInfo userInfo);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    public interface ConversationListBehaviorListener {
        boolean onConversationPortraitClick(Context context, Conversation.ConversationType type, String targetId);

        boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType type, String targetId);

        boolean onConversationLongClick(Context context, View view, UIConversation conversation);

        boolean onConversationClick(Context context, View view, UIConversation conversation);
    }

    private static RongIM INSTANCE = new RongIM();
    private static UserInfoProvider userInfoProvider;
    private static ConversationBehaviorListener conversationBehaviorListener;
    private static ConversationListBehaviorListener conversationListBehaviorListener;

    private OnSendMessageListener sendMessageListener;
    private final Map<String, UserInfo> userInfoCache = new ConcurrentHashMap<>();
    private final Set<String> asked = new HashSet<>();
    private final Map<IUnReadMessageObserver, Conversation.ConversationType[]> unreadObservers = new LinkedHashMap<>();
    private boolean watching;

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (RongContext.getInstance() != null && RongContext.getInstance().getBaseContext() != app) {
            INSTANCE = new RongIM();
            userInfoProvider = null;
            conversationBehaviorListener = null;
            conversationListBehaviorListener = null;
            RongExtensionManager.getInstance().clear();
        }
        RongIMClient.init(app);
        RongContext.init(app);
        if (RongExtensionManager.getInstance().getExtensionModules().isEmpty()) {
            RongExtensionManager.getInstance().registerExtensionModule(new DefaultExtensionModule());
        }
        if (!INSTANCE.watching) {
            INSTANCE.watching = true;
            RongIMClient.getInstance().addChangeWatcher(INSTANCE::notifyUnreadObservers);
        }
    }

    public static RongIMClient connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.getInstance().connect(token, callback);
        return RongIMClient.getInstance();
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        RongIMClient.registerMessageType(type);
    }

    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        RongContext.getInstance().registerMessageTemplate(provider);
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
    }

    /** A received message the listener leaves unhandled is notified, unless its conversation is on screen. */
    public static void setOnReceiveMessageListener(final RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.setOnReceiveMessageListener((message, left) -> {
            boolean handled = listener != null && listener.onReceived(message, left);
            if (!handled && message.getMessageId() != 0) MessageNotificationManager.getInstance().notifyIfNeed(RongContext.getInstance(), message, left);
            return handled;
        });
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        RongIMClient.setConnectionStatusListener(listener);
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        conversationBehaviorListener = listener;
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        conversationListBehaviorListener = listener;
    }

    public static ConversationBehaviorListener getConversationBehaviorListener() {
        return conversationBehaviorListener;
    }

    public static ConversationListBehaviorListener getConversationListBehaviorListener() {
        return conversationListBehaviorListener;
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        sendMessageListener = listener;
    }

    public void disconnect() {
        RongIMClient.getInstance().disconnect();
    }

    public void logout() {
        RongIMClient.getInstance().disconnect();
    }

    public RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return RongIMClient.getInstance().getCurrentConnectionStatus();
    }

    public String getCurrentUserId() {
        return RongIMClient.getInstance().getCurrentUserId();
    }

    /** Attaching the sender's info to messages changes nothing here: every user of the run shares this cache. */
    public void setMessageAttachedUserInfo(boolean attach) {
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        refreshUserInfoCache(userInfo);
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        userInfoCache.put(userInfo.getUserId(), userInfo);
        RongIMClient.getInstance().notifyChanged();
    }

    /** Kit plumbing: the cached info of a user, asking the app's provider once when there is none. */
    public UserInfo getUserInfo(String userId) {
        if (userId == null) return null;
        UserInfo info = userInfoCache.get(userId);
        UserInfoProvider provider = userInfoProvider;
        if (info == null && provider != null && asked.add(userId)) {
            info = provider.getUserInfo(userId);
            if (info != null) userInfoCache.put(userId, info);
        }
        return info;
    }

    private Message send(Message message) {
        OnSendMessageListener listener = sendMessageListener;
        if (listener != null) {
            message = listener.onSend(message);
            if (message == null) return null;
        }
        Message sent = RongIMClient.getInstance().sendMessage(message);
        if (listener != null) listener.onSent(sent != null ? sent : message, sent != null ? null : SentMessageErrorCode.UNKNOWN);
        return sent;
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content, String pushContent, String pushData,
                            RongIMClient.SendMessageCallback callback, RongIMClient.ResultCallback<Message> resultCallback) {
        Message sent = send(Message.obtain(targetId, type, content));
        if (sent != null) {
            if (resultCallback != null) resultCallback.onSuccess(sent);
            if (callback != null) callback.onSuccess(sent.getMessageId());
        } else {
            if (resultCallback != null) resultCallback.onError(RongIMClient.ErrorCode.RC_NET_UNAVAILABLE);
            if (callback != null) callback.onError(0, RongIMClient.ErrorCode.RC_NET_UNAVAILABLE);
        }
    }

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        if (callback != null) callback.onAttached(message);
        Message sent = send(message);
        if (callback == null) return;
        if (sent != null) callback.onSuccess(sent);
        else callback.onError(message, RongIMClient.ErrorCode.RC_NET_UNAVAILABLE);
    }

    public void insertMessage(Conversation.ConversationType type, String targetId, String senderId, MessageContent content) {
        insertMessage(type, targetId, senderId, content, 0, null);
    }

    public void insertMessage(Conversation.ConversationType type, String targetId, String senderId, MessageContent content,
                              RongIMClient.ResultCallback<Message> callback) {
        insertMessage(type, targetId, senderId, content, 0, callback);
    }

    public void insertMessage(Conversation.ConversationType type, String targetId, String senderId, MessageContent content, long sentTime,
                              RongIMClient.ResultCallback<Message> callback) {
        result(RongIMClient.getInstance().insertMessage(type, targetId, senderId, null, content, sentTime, false), callback);
    }

    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderId, Message.ReceivedStatus receivedStatus,
                                      MessageContent content, long sentTime, RongIMClient.ResultCallback<Message> callback) {
        result(RongIMClient.getInstance().insertMessage(type, targetId, senderId, receivedStatus, content, sentTime, true), callback);
    }

    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count, RongIMClient.ResultCallback<List<Message>> callback) {
        result(connected() ? RongIMClient.getInstance().getLatestMessages(type, targetId, count) : null, callback);
    }

    public void deleteMessages(int[] messageIds, RongIMClient.ResultCallback<Boolean> callback) {
        result(RongIMClient.getInstance().deleteMessages(messageIds), callback);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        result(RongIMClient.getInstance().removeConversation(type, targetId), callback);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        result(RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId), callback);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean top, RongIMClient.ResultCallback<Boolean> callback) {
        result(RongIMClient.getInstance().setConversationToTop(type, targetId, top), callback);
    }

    public void setMessageSentStatus(int messageId, Message.SentStatus sentStatus, RongIMClient.ResultCallback<Boolean> callback) {
        result(RongIMClient.getInstance().setMessageSentStatus(messageId, sentStatus), callback);
    }

    public void getTotalUnreadCount(RongIMClient.ResultCallback<Integer> callback) {
        result(connected() ? RongIMClient.getInstance().getUnreadCount() : null, callback);
    }

    public void getConversationList(RongIMClient.ResultCallback<List<Conversation>> callback) {
        result(connected() ? RongIMClient.getInstance().getConversationList() : null, callback);
    }

    /** Replaces a sent message, for its sender and its receiver, by a notice saying it was recalled. */
    public void recallMessage(Message message, String pushContent) {
        RongIMClient.getInstance().recallMessage(message, InformationNotificationMessage.obtain(pushContent != null ? pushContent : "撤回了一条消息"));
    }

    public void addUnReadMessageCountChangedObserver(IUnReadMessageObserver observer, Conversation.ConversationType... types) {
        unreadObservers.put(observer, types);
        observer.onCountChanged(RongIMClient.getInstance().getUnreadCount(types));
    }

    private void notifyUnreadObservers() {
        for (Map.Entry<IUnReadMessageObserver, Conversation.ConversationType[]> e : new LinkedHashMap<>(unreadObservers).entrySet()) {
            e.getKey().onCountChanged(RongIMClient.getInstance().getUnreadCount(e.getValue()));
        }
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title, null);
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title, Bundle extras) {
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon().appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        if (extras != null) intent.putExtras(extras);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static boolean connected() {
        return RongIMClient.getInstance().getCurrentUserId() != null;
    }

    private static <T> void result(T value, RongIMClient.ResultCallback<T> callback) {
        if (callback == null) return;
        if (value == null || Boolean.FALSE.equals(value)) callback.onError(RongIMClient.ErrorCode.RC_NET_UNAVAILABLE);
        else callback.onSuccess(value);
    }
}
