/*
 * Intercepts incoming private chat messages whose extra JSON marks them as special, and replays
 * them on delays through the RongIM client. handleSpecialMessage(Message, int) reads the
 * "extratype" field and sends the message to the recall, inputting or combined handler, returning
 * true when it has consumed the message. The inputting path deletes the message at once, then
 * either shows a typing title or parks the message in MessageUtil's relation map. A Timer
 * re-inserts the message later, and a positive recall delay then passes it on to the recall path.
 * When the sender's chat screen is not in front, pending work waits in the relation map until
 * handleSpecialMessage(String) replays it for that conversation.
 */
package cn.pelderix.meetoftuhao.module.message.util;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.commom.Constants;
import cn.pelderix.meetoftuhao.interfacemanager.NotifyMessageManager;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.utils.MessageUtil;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.notification.MessageNotificationManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static; state shared between calls lives only in MessageUtil's relation map and
 * in the Timer threads each scheduling call creates.
 */
public class SpecialMessageUtil {
    /**
     * These values are matched against the extra's "extratype"; the inputting and recall tags also
     * select which relation-map entry updateRelationMap writes or clears.
     */
    public static final String INPUT_RECALL_MESSAGE_TAG = "input_recall_message";
    public static final String INPUTTING_MESSAGE_TAG = "inputting_message";
    public static final String RECALL_MESSAGE_TAG = "recall_message";

    // After inputTime seconds, re-inserts the message without its extra and optionally schedules a recall.
    private static void doInputtingMessage(final String SenderUserId, final MessageContent messageContent, final int unReadMessageCount, final int inputTime, final int recallDelay) {
        // A new Timer, and so a new background thread, serves each call; cancelling both the task
        // and the timer after the single run lets that thread end.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                // Clearing the extra makes the re-inserted copy carry no extratype JSON; content
                // types other than these four keep their extra unchanged.
                if (messageContent instanceof TextMessage) {
                    ((TextMessage) messageContent).setExtra(null);
                } else if (messageContent instanceof VoiceMessage) {
                    ((VoiceMessage) messageContent).setExtra(null);
                } else if (messageContent instanceof ImageMessage) {
                    ((ImageMessage) messageContent).setExtra(null);
                } else if (messageContent instanceof RichContentMessage) {
                    ((RichContentMessage) messageContent).setExtra(null);
                }
                // The insert is asynchronous, so the title refresh and relation-map reset below
                // run without waiting for onSuccess.
                RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, SenderUserId, SenderUserId, messageContent, new RongIMClient.ResultCallback<Message>() {
                    public void onSuccess(Message message) {
                        MessageUtil.beforeHandleExtra(SenderUserId);
                        // When the new recall strategy is enabled and the content is text,
                        // CommandMessageUtil shows the text instead of the usual notification; a
                        // null dataConfig always takes the notification branch.
                        if (MyApplication.dataConfig != null && MyApplication.dataConfig.isNewplanRecallStrategy() && messageContent instanceof TextMessage) {
                            CommandMessageUtil.showRecallMessage(SenderUserId, ((TextMessage) messageContent).getContent());
                        } else {
                            MessageNotificationManager.getInstance().notifyIfNeed(RongContext.getInstance(), message, unReadMessageCount);
                        }
                        // Plain inputting messages arrive with recallDelay -1 and stay. With
                        // input_time 5 and recall_delay 3 and the chat open, the message appears
                        // about 5 s after receipt and is recalled about 3 s later. Passing a
                        // positive inputTime makes handleRecallMessage skip the notification
                        // already given above.
                        if (recallDelay > 0) {
                            SpecialMessageUtil.handleRecallMessage(message, unReadMessageCount, inputTime, recallDelay);
                        }
                    }

                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
                // Clears the typing title that handleInputtingMessage set, but only while this
                // sender's chat is still in front.
                if (TextUtils.equals(Tool.getRunningActivityName(MyApplication.getInstance()), ChatFragmentActivity.class.getCanonicalName()) && TextUtils.equals(SenderUserId, MyApplication.curPrivateUserId)) {
                    NotifyMessageManager.getInstance().refreshTitle(null);
                }
                // A null message with -1 clears the parked inputting entry, so a later
                // handleSpecialMessage(String) shows no stale typing title.
                MessageUtil.updateRelationMap(SenderUserId, null, INPUTTING_MESSAGE_TAG, Integer.valueOf(-1));
                cancel();
                timer.cancel();
            }
        }, (long) (inputTime * 1000));
    }

    // Recalls the message after recallDelay seconds; local-only messages are replaced by a notification
    // and the following messages are re-inserted to keep their order.
    private static void doRecallMessage(final Message message, int recallDelay) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                // A message with a non-empty UId goes through the client's recall; otherwise it is
                // deleted by local id and a notification carrying the same string is inserted in
                // its place.
                if (!TextUtils.isEmpty(message.getUId())) {
                    RongIM.getInstance().recallMessage(message, "\u5979\u64a4\u56de\u4e86\u4e00\u6761\u6d88\u606f");
                } else {
                    int[] messageIds = new int[]{message.getMessageId()};
                    RongIM.getInstance().deleteMessages(messageIds, null);
                    InformationNotificationMessage informationNotificationMessage = InformationNotificationMessage.obtain("\u5979\u64a4\u56de\u4e86\u4e00\u6761\u6d88\u606f");
                    // The notification takes the removed message's sent time so it sorts into that
                    // slot, with the current user as sender.
                    RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, message.getTargetId(), "" + MyApplication.getUserId_2(), informationNotificationMessage, message.getSentTime(), new RongIMClient.ResultCallback<Message>() {
                        public void onSuccess(final Message insertedMessage) {
                            // Only the five latest messages are checked. If seven messages
                            // followed the recalled one, the two oldest of them keep their
                            // original entries and are not re-inserted.
                            RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, insertedMessage.getTargetId(), 5, new RongIMClient.ResultCallback<List<Message>>() {
                                public void onSuccess(List<Message> messages) {
                                    if (messages != null && !messages.isEmpty()) {
                                        // Sorting by sent time, oldest first, makes the
                                        // delete-and-insert steps run in time order; equal times
                                        // compare as 0.
                                        Collections.sort(messages, new Comparator<Message>() {
                                            public int compare(Message o1, Message o2) {
                                                if (o1.getSentTime() < o2.getSentTime()) {
                                                    return -1;
                                                }
                                                if (o1.getSentTime() > o2.getSentTime()) {
                                                    return 1;
                                                }
                                                return 0;
                                            }
                                        });
                                        for (Message latestMessage : messages) {
                                            // Skips the inserted notification and anything sent at
                                            // or before it, so only strictly newer messages are
                                            // moved.
                                            if (!(latestMessage.getMessageId() == insertedMessage.getMessageId() || latestMessage.getSentTime() <= insertedMessage.getSentTime() || latestMessage.getSentTime() <= insertedMessage.getSentTime())) {
                                                int[] messageIds = new int[]{latestMessage.getMessageId()};
                                                RongIM.getInstance().deleteMessages(messageIds, null);
                                                // Received messages are re-inserted with the peer as
                                                // sender and sent ones with the current user's id,
                                                // so each keeps its direction and original sent
                                                // time.
                                                if (latestMessage.getMessageDirection().equals(Message.MessageDirection.RECEIVE)) {
                                                    RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, latestMessage.getTargetId(), latestMessage.getTargetId(), latestMessage.getContent(), latestMessage.getSentTime(), null);
                                                } else {
                                                    RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, latestMessage.getTargetId(), "" + MyApplication.getUserId_2(), latestMessage.getContent(), latestMessage.getSentTime(), null);
                                                }
                                            }
                                        }
                                    }
                                }

                                public void onError(RongIMClient.ErrorCode errorCode) {
                                }
                            });
                        }

                        public void onError(RongIMClient.ErrorCode errorCode) {
                        }
                    });
                }
                cancel();
                timer.cancel();
            }
        }, (long) (recallDelay * 1000));
    }

    /**
     * The combined type shares the inputting path; the positive recall delay it passes makes
     * doInputtingMessage chain into the recall path once the message is re-inserted.
     */
    private static void handleInputRecallMessage(Message message, int unReadMessageCount, int inputTime, int recallDelay) {
        handleInputtingMessage(message, unReadMessageCount, inputTime, recallDelay);
    }

    private static void handleInputtingMessage(Message message, int unReadMessageCount, int inputTime, int recallDelay) {
        // The original is removed at once, so the sender's content appears only when the timer
        // re-inserts it.
        int[] ids = new int[]{message.getMessageId()};
        RongIM.getInstance().deleteMessages(ids, null);
        if (TextUtils.equals(Tool.getRunningActivityName(MyApplication.getInstance()), ChatFragmentActivity.class.getCanonicalName()) && TextUtils.equals(message.getSenderUserId(), MyApplication.curPrivateUserId)) {
            // The title text depends on whether the content is a voice message.
            NotifyMessageManager.getInstance().refreshTitle(message.getContent() instanceof VoiceMessage ? "\u5bf9\u65b9\u6b63\u5728\u8bb2\u8bdd\u4e2d..." : "\u5bf9\u65b9\u6b63\u5728\u8f93\u5165\u4e2d...");
        } else {
            // With the chat not in front, the message and its recall delay are parked so
            // handleSpecialMessage(String) can show the typing title when the chat opens.
            MessageUtil.updateRelationMap(message.getSenderUserId(), message, INPUTTING_MESSAGE_TAG, Integer.valueOf(recallDelay));
        }
        // The timer starts in both branches, so re-insertion does not wait for the chat to open.
        doInputtingMessage(message.getSenderUserId(), message.getContent(), unReadMessageCount, inputTime, recallDelay);
    }

    static void handleRecallMessage(Message message, int unReadMessageCount, int inputTime, int recallDelay) {
        // inputTime is -1 when called straight from a recall-type message, which has had no
        // notification yet. From doInputtingMessage it is the positive input time, and the
        // notification was already given there.
        if (inputTime <= 0) {
            MessageUtil.beforeHandleExtra(message.getSenderUserId());
            if (MyApplication.dataConfig != null && MyApplication.dataConfig.isNewplanRecallStrategy() && message.getContent() instanceof TextMessage) {
                CommandMessageUtil.showRecallMessage(message.getTargetId(), ((TextMessage) message.getContent()).getContent());
            } else {
                MessageNotificationManager.getInstance().notifyIfNeed(RongContext.getInstance(), message, unReadMessageCount);
            }
        }
        // The recall timer starts only while this sender's chat is in front; otherwise the message
        // and delay are parked under the recall tag, and the timer starts when
        // handleSpecialMessage(String) runs for this target.
        if (TextUtils.equals(Tool.getRunningActivityName(MyApplication.getInstance()), ChatFragmentActivity.class.getCanonicalName()) && TextUtils.equals(message.getSenderUserId(), MyApplication.curPrivateUserId)) {
            doRecallMessage(message, recallDelay);
        } else {
            MessageUtil.updateRelationMap(message.getSenderUserId(), message, RECALL_MESSAGE_TAG, Integer.valueOf(recallDelay));
        }
    }

    /**
     * Replays work parked for targetId when its chat opens; a missing map is treated as empty, so
     * nothing happens.
     */
    public static void handleSpecialMessage(String targetId) {
        ConcurrentHashMap<String, Object> map = MessageUtil.getRelationMap(targetId);
        if (map == null) {
            map = new ConcurrentHashMap<>();
        }
        Message recallMessage = (Message) map.get("recallMessage");
        if (recallMessage != null) {
            Integer recallDelay = (Integer) map.get("recallDelay");
            // A missing or negative stored delay becomes 3 s. A stored 0 recalls at once, and a
            // stored -1 waits 3 s.
            doRecallMessage(recallMessage, (recallDelay == null || recallDelay.intValue() < 0) ? 3 : recallDelay.intValue());
            // The recall entry is cleared right after scheduling so a second call for the same
            // target does not start another timer.
            MessageUtil.updateRelationMap(targetId, null, RECALL_MESSAGE_TAG, Integer.valueOf(-1));
        }
        Message inputtingMessage = (Message) map.get("inputtingMessage");
        if (inputtingMessage != null) {
            // Only the title is restored here; the message itself comes back through the timer
            // doInputtingMessage already started.
            NotifyMessageManager.getInstance().refreshTitle(inputtingMessage.getContent() instanceof VoiceMessage ? "\u5bf9\u65b9\u6b63\u5728\u8bb2\u8bdd\u4e2d..." : "\u5bf9\u65b9\u6b63\u5728\u8f93\u5165\u4e2d...");
            MessageUtil.updateRelationMap(targetId, null, INPUTTING_MESSAGE_TAG, Integer.valueOf(-1));
        }
    }

    /**
     * Returns true when the message was consumed and false when the caller should handle it
     * normally. An empty extra, a missing or null extratype, an unknown type or malformed JSON all
     * give false.
     */
    public static boolean handleSpecialMessage(Message message, int unReadMessageCount) {
        String extra = MessageUtil.getMessageExtra(message);
        if (TextUtils.isEmpty(extra)) {
            return false;
        }
        try {
            JSONObject extraJson = new JSONObject(extra);
            if (extraJson.isNull("extratype")) {
                return false;
            }
            String extraType = extraJson.optString("extratype");
            if (TextUtils.equals(extraType, RECALL_MESSAGE_TAG)) {
                // recall_delay defaults to 3 s, and inputTime -1 marks this as a direct recall.
                handleRecallMessage(message, unReadMessageCount, -1, extraJson.optInt("recall_delay", 3));
                return true;
            } else if (TextUtils.equals(extraType, INPUTTING_MESSAGE_TAG)) {
                // input_time defaults to 5 s, and recallDelay -1 means the re-inserted message is
                // never recalled.
                handleInputtingMessage(message, unReadMessageCount, extraJson.optInt("input_time", 5), -1);
                return true;
            } else if (TextUtils.equals(extraType, INPUT_RECALL_MESSAGE_TAG)) {
                handleInputRecallMessage(message, unReadMessageCount, extraJson.optInt("input_time", 5), extraJson.optInt("recall_delay", 3));
                return true;
            } else if (TextUtils.equals(extraType, "vip7day") && MyApplication.dataConfig != null && MyApplication.dataConfig.isContentAudit() && Arrays.asList(Constants.OPPO_CHANNELS).contains(Constants.MY_FROMCHENNEL)) {
                RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);
                return true;
            } else {
                return false;
            }
        } catch (JSONException e) {
            // Malformed JSON is logged and the message is left for normal handling.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * For users who are not actual VIPs on the listed channels, a text message containing the
     * marker string is deleted and replaced with a fixed text inserted into the customer-service
     * conversation with the given id; other content types are left as they are.
     */
    private static void handlerCustomerServiceMessage(Message message, int unReadMessageCount) {
        if (!MyApplication.isActualVip() && Arrays.asList(Constants.OPPO_CHANNELS).contains(Constants.MY_FROMCHENNEL)) {
            MessageContent messageContent = message.getContent();
            if (messageContent instanceof TextMessage) {
                String content = ((TextMessage) messageContent).getContent();
                if (!TextUtils.isEmpty(content) && content.contains("#\u5e38\u89c1\u95ee\u9898#")) {
                    RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);
                    TextMessage textMessages = TextMessage.obtain("\u60a8\u597d\uff0c\u5f88\u9ad8\u5174\u4e3a\u60a8\u670d\u52a1\uff0c\u8bf7\u95ee\u6709\u4ec0\u4e48\u53ef\u4ee5\u5e2e\u60a8\u7684\uff1f");
                    RongIM.getInstance().insertMessage(Conversation.ConversationType.CUSTOMER_SERVICE, "KEFU150209336827696", "KEFU150209336827696", textMessages, null);
                }
            }
        }
    }
}
