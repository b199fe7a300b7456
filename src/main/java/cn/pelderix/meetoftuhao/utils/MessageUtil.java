/*
 * Handles private-chat messages sent through the RongIM client: it reads a message's extra JSON on
 * receipt and, depending on its extratype or dataChangeType, caches it, records analytics events
 * or updates the logged-in user, and when the user taps a message it turns that message's JSON
 * into navigation to an app screen by jumptype or extratype. State for each conversation lives in
 * a ConcurrentHashMap cached under "jm_relation_map" plus the current user id plus the target id.
 * Each updateRelationMap overload loads that map, creates it if absent, changes only the keys its
 * arguments name and stores it back. manageExtra is the entry point for received messages and runs
 * beforeHandleExtra before it parses anything. sendCommonMessage and sendRichMessage send messages
 * and report success by posting the caller's what code to a Handler.
 */
package cn.pelderix.meetoftuhao.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.MessageExtra;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.interfacemanager.NotifyMessageManager;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.InterestListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyDateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.VipH5DateListActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicDetailActivity;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PayActivity1;
import cn.pelderix.meetoftuhao.module.user.activity.GiftActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MyFollowsActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PersonalDetailsEditorActivity;

import frame.analytics.AnalyticsEvents;
import frame.cache.CacheStore;
import frame.cache.Logger;
import frame.cache.SharedPrefs;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers only; all shared state is the relation-map cache entries plus the SharedPrefs
 * keys written below.
 */
public class MessageUtil {

    /**
     * Every relation-map lookup in this class goes through this instance's get. Writes go through
     * the static CacheStore.put with the same key string.
     */
    private static CacheStore<ConcurrentHashMap<String, Object>> relationCache = new CacheStore<>();
    /**
     * Scratch reference that every method loading a relation map reassigns. Between calls it only
     * reflects whichever map was loaded last by any caller.
     */
    private static ConcurrentHashMap<String, Object> relationMap;

    /**
     * 检测是否在等待对方回复  是的话刷新界面
     *
     */
    public static synchronized void beforeHandleExtra(String targetId) {
        // This key is the full cache key that handleExtraTypeMessage saved for the last extra
        // received from this target. It is what the chat screen is notified with.
        String key = SharedPrefs.getString("jm_message_extra_cache_" + MyApplication.getUserId_2().longValue() + targetId);
        // A missing map and a missing waitReply entry both give null, and the check below treats
        // null as not waiting.
        relationMap = relationCache.get("jm_relation_map" + MyApplication.getUserId_2().longValue() + targetId);
        Boolean waitReply = relationMap == null ? null : (Boolean) relationMap.get("waitReply");

        if (waitReply != null && waitReply) {
            // The flag is cleared before notifying, so further messages from this target trigger
            // no refresh until something sets waitReply true again.
            updateRelationMap(targetId, false);
            // The notification goes out only when the foreground activity's name matches the chat
            // screen's canonical class name.
            if (TextUtils.equals(Tool.getRunningActivityName(MyApplication.getInstance()), ChatFragmentActivity.class.getCanonicalName())) {
                NotifyMessageManager.getInstance().sendNotifyMessage(key);
            }
        }
    }



    /**
     * 更新底部按钮UI
     *
     * @param extra
     * @param extraType
     */
    private static void beforeUpdateButtomUI(MessageExtra extra, String extraType) {

        // Only records analytics. sayhello and replayhello are the only types checked; any other
        // type does nothing.
        if (extra == null) return;

        // A hello that carries no reply content counts a VIP block event when the user lacks
        // privilege VIP.
        if (TextUtils.equals(extraType, "sayhello")) {// 打招呼

            if (extra.getReplayContent() == null && !MyApplication.isPrivilegeVip()) {// 条件满足，提示vip禁言事件
                MobclickAgentUtil.onEventSayHelloVipBlock();
            }
        } else if (TextUtils.equals(extraType, "replayhello")) {

            // The next step is used as text only when both the reply extra and the next step are
            // set; otherwise the value is "0". Example: nextStep 2 gives "2" and skips the event,
            // while a missing reply extra gives "0" and fires it for a user without privilege VIP.
            String replyExtra = extra.getReplayExtra() != null && extra.getNextStep() != null ? extra.getNextStep() + "" : "0";

            if (!MyApplication.isPrivilegeVip() && !TextUtils.equals(replyExtra, "2")) {
                MobclickAgentUtil.onEventSayHelloVipBlock();
            }
        }
    }


    /**
     * 埋点统计
     *
     * @param modifiedMessage
     */
    public static void buriedPoint(Message modifiedMessage) {

        // Asks for the latest two messages of the private conversation and records analytics in
        // the callback, asynchronously. An error callback records nothing.
        Logger.log("xxx", "buriedPoint     " + modifiedMessage.getTargetId());

        //获取历史消息

        RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, modifiedMessage.getTargetId(), 2, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                Logger.log("xxx", "onSuccess");
                // A null or empty result only logs, so no event fires.
                if (messages != null && messages.size() > 0) {
                    // The first returned message's extra decides the QA and gift-reply events
                    // below.
                    String str = getMessageExtra(messages.get(0));

                    if (messages.size() > 1) {
                        String str2 = getMessageExtra(messages.get(1));
                        // A manual reply is counted when the second message has no extra and the
                        // first message was sent by someone other than the logged-in user. Sender
                        // ids are compared as text.
                        if (TextUtils.isEmpty(str2) && !TextUtils.equals(messages.get(0).getSenderUserId(), MyApplication.user.getUserId().longValue() + "")) {
                            MobclickAgentUtil.onEventSayHelloTotalManualReplyMessage();
                            Logger.log("xxx", "总手动回复统计");
                        }
                    }


                    //回复二次QA
                    if (getJSONObject(str) != null) {
                        JSONObject jsonObject = getJSONObject(str);
                        // A sayhello extra with no replycontent, sent by the other side, counts as
                        // a second QA reply.
                        if (jsonObject != null && TextUtils.equals(jsonObject.optString("extratype"), "sayhello")) {
                            if (jsonObject.isNull("replycontent") && !TextUtils.equals(messages.get(0).getSenderUserId(), MyApplication.user.getUserId().longValue() + "")) {
                                MobclickAgentUtil.onEventSayHelloReplyTwoTimesQA();
                                Logger.log("xxx", "回复二次QA");
                            }
                        }

                        //回复送礼消息
                        if (jsonObject != null && TextUtils.equals(jsonObject.optString("extratype"), "hello_gift")
                                && !TextUtils.equals(messages.get(0).getSenderUserId(), MyApplication.user.getUserId().longValue() + "")) {

                            // Reached when the first message carries a hello_gift extra and was
                            // not sent by the current user.
                            MobclickAgentUtil.onEventSayHelloReplyMessageAfterBeingPresent();
                            Logger.log("xxx", "回复送礼消息");

                        }

                    }


                } else {
                    Logger.log("xxx", "null  onsucess");
                }

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }


    /**
     * Returns null for null or empty input, and also for malformed JSON after printing the stack
     * trace, so callers need only a null check.
     */
    protected static JSONObject getJSONObject(String extra) {
        if (TextUtils.isEmpty(extra)) return null;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(extra);
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }


    /**
     * Reads the extra from text, image, voice or rich-content messages. Any other content type, or
     * a message without an extra, gives null.
     */
    public static String getMessageExtra(Message modifiedMessage) {
        String extra = null;
        MessageContent messageContent = modifiedMessage.getContent();
        if (messageContent instanceof TextMessage) {          //文本消息
            TextMessage textMessage = (TextMessage) messageContent;
            extra = textMessage.getExtra();
            Logger.log("xxx", "text    " + textMessage.getContent());
            Logger.log("targetID   " + modifiedMessage.getSenderUserId(), "content:     " + textMessage.getContent() + "    extra:" + extra);
        } else if (messageContent instanceof ImageMessage) { //图片消息
            extra = ((ImageMessage) messageContent).getExtra();
            Logger.log("xxx", "image");
        } else if (messageContent instanceof VoiceMessage) {  //语音消息
            extra = ((VoiceMessage) messageContent).getExtra();
        } else if (messageContent instanceof RichContentMessage) { //图文消息
            extra = ((RichContentMessage) messageContent).getExtra();
            Logger.log("xxx", "rich");
        }

        return extra;
    }

    /**
     * Applies a server push about changed account data to MyApplication.user and persists it with
     * MyApplication.save. Other dataChangeType values are ignored.
     */
    private static void onDataChange(JSONObject messageJson) {
        String type = messageJson.optString("dataChangeType");

        if (TextUtils.equals(type, "VIPSuccess")) {
            // VIPSuccess sets VIP level 1 and takes the end time from VIPTime. optString gives an
            // empty string when VIPTime is absent.
            BaseManager.getInstance().checkLivePlugin(BaseManager.getInstance().getContext(), false);
            String endTime = messageJson.optString("VIPTime");
            MyApplication.user.setVipLevel(1);
            MyApplication.user.setVip_endtime(endTime);
            MyApplication.save();
        } else if (TextUtils.equals(type, "buyCoinSuccess")) {

            // optDouble returns NaN when a field is missing or not numeric, so a missing balance
            // and a zero balance both leave the stored value unchanged. Example: remainCoin 12.5
            // with no remainFCoin updates only coin.
            Double coin = messageJson.optDouble("remainCoin");
            Double fcoin = messageJson.optDouble("remainFCoin");

            if (!coin.isNaN() && coin != 0) {
                MyApplication.user.setCoin(coin);
            }

            if (!fcoin.isNaN() && fcoin != 0) {
                MyApplication.user.setFcoin(fcoin);
            }

            MyApplication.save();
        }
    }

    /**
     * 关系是否是建立 非建立状态  则埋点统计
     */
    public static void setRelationEstablish(String targetId) {
        // Fires the relation event once per target. It returns early when no map is cached, when
        // hasRelation is already true, or when no relationType has been stored yet.
        relationMap = relationCache.get("jm_relation_map" + MyApplication.getUserId_2().longValue() + targetId);
        if (relationMap == null) return;

        Boolean state = (Boolean) relationMap.get("hasRelation");
        if (state != null && state)
            return;

        Integer type = (Integer) relationMap.get("relationType");
        if (type == null) return;

        // Type 0 is what handleExtraTypeMessage stores for an incoming sayhello or invitedate. Any
        // other value besides 0 and 1 fires no event but still sets hasRelation.
        if (type == 0) {
            AnalyticsEvents.receiveRelation();
        } else if (type == 1) {
            AnalyticsEvents.sendRelation();
        }
        relationMap.put("hasRelation", true);
        CacheStore.put("jm_relation_map" + MyApplication.getUserId_2().longValue() + targetId, relationMap);
    }

    /**
     * 修改非管理员邮件阅读状态
     *
     * @param targetId
     */
    public static void setNonAdminMailRead(String targetId) {
        // Same once-only pattern as setRelationEstablish, keyed on nonAdminMailRead. No event
        // fires while no relation map exists for the target.
        relationMap = relationCache.get("jm_relation_map" + MyApplication.getUserId_2().longValue() + targetId);
        if (relationMap == null) return;
        Boolean state = (Boolean) relationMap.get("nonAdminMailRead");
        if (state != null && state) return;
        AnalyticsEvents.nonAdminMailSee();
        relationMap.put("nonAdminMailRead", true);
        CacheStore.put("jm_relation_map" + MyApplication.getUserId_2().longValue() + targetId, relationMap);
    }

    /**
     * 标记用户注册途径（参数未使用，固定写入2）
     */
    public static void setRegisMode(int userId) {
        SharedPrefs.putInt("userRegistMode", 2);
    }

    /**
     * @param context 上下文
     * @param text    文本消息body
     * @return 是否走回调 （没走回调可以执行默认行为）
     */
    public static boolean onEventTextMessage(Context context, String text, Message modifiedMessage) {
        // Returns true when the tap was handled here; jumptype is checked before extratype.
        // Non-JSON text, empty text, or any exception thrown during handling leaves the result
        // false.
        boolean status = false;
        if (!TextUtils.isEmpty(text)) {
            try {
                JSONObject messageJson = new JSONObject(text);
                if (messageJson != null) {
                    if (!messageJson.isNull("jumptype")) {//跳转
                        status = skipJumpType(context, messageJson);
                    } else if (!messageJson.isNull("extratype")) {
                        status = skipExtraType(context, messageJson, modifiedMessage);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return status;
    }

    /**
     * Starts the screen that matches the extratype. Because of the final assignment below, any
     * message that has an extratype returns true, even when no branch matched or a branch opened
     * nothing.
     */
    private static boolean skipExtraType(Context context, JSONObject messageJson, Message modifiedMessage) {

        boolean status = false;

        if (messageJson != null && !messageJson.isNull("extratype")) {
            String extrType = messageJson.optString("extratype");

            if (TextUtils.equals(extrType, "agreereply")) {            // 私信发起方同意回复约会
                String dateId = messageJson.optString("date_id");
                if (!TextUtils.isEmpty(dateId)) {
                    // The date id reaches the detail screen through SharedPrefs under
                    // appointmentID, not through intent extras, so it is written before
                    // startActivity.
                    SharedPrefs.putLong("appointmentID", Long.parseLong(dateId));
                    context.startActivity(new Intent(context, DetailTestActivitiy.class));
                    status = true;
                }

            } else if (TextUtils.equals(extrType, "addreply")) {  // 聊天中点击回复约会，自动发起回复
                String dateId = messageJson.optString("date_id");
                String userId = messageJson.optString("send_user_id");

                // Long.parseLong throws on an empty or non-numeric date_id. The exception leaves
                // this method and is caught in onEventTextMessage, which then returns false.
                SharedPrefs.putLong("appointmentID", Long.parseLong(dateId));

                SharedPrefs.putString("pageTag", "");
                context.startActivity(new Intent(context, DetailTestActivitiy.class));
                status = true;
            } else if (TextUtils.equals(extrType, "add_gift_reply_date")) { //聊天中点击回复约会，自动发起回复
                String dateId = messageJson.optString("date_id");
                String userId = messageJson.optString("send_user_id");

                // With no date id the tap counts as handled and nothing opens.
                if (TextUtils.isEmpty(dateId)) return true;

                // The reply list opens only when send_user_id differs from the current user's id,
                // compared as text.
                if (!TextUtils.equals(userId, "" + MyApplication.getUserId_2().longValue())) {
                    SharedPrefs.putLong("replyList_dateId", Long.parseLong(dateId));
                    context.startActivity(new Intent(context, ReplyListActivity.class));
                    status = true;
                }
            } else if (TextUtils.equals(extrType, "invitetheme")) {   //邀请响应主题

                String themeId = messageJson.optString("themeid");
                if (!TextUtils.isEmpty(themeId)) {
                    Intent intent = new Intent(context, DateThemeDetailActivity.class);
                    // Unlike the date branches, the theme id travels as an intent extra.
                    intent.putExtra("theme_id", themeId);
                    context.startActivity(intent);
                    status = true;
                }
            } else if (TextUtils.equals(extrType, "invitedate")) {//聊天中点击邀约回复我（约我），自动发起回复
                String dateId = messageJson.optString("date_id");
                String userId = modifiedMessage.getSenderUserId();

                SharedPrefs.putLong("appointmentID", Long.parseLong(dateId));
                SharedPrefs.putString("pageTag", "");

                context.startActivity(new Intent(context, DetailTestActivitiy.class));
                status = true;
            } else if (TextUtils.equals(extrType, "invitedate")) {
                String dateId = messageJson.optString("date_id");
                if (!TextUtils.isEmpty(dateId)) {
                    SharedPrefs.putLong("appointmentID", Long.parseLong(dateId));
                    SharedPrefs.putString("pageTag", "");
                    context.startActivity(new Intent(context, DetailTestActivitiy.class));
                    status = true;
                }

            } else if (TextUtils.equals(extrType, "vip7day")) {        //优惠七日卡消息

                // Builds the PayTag handed to the payment screen. A missing price_rmb becomes the
                // text "NaN", because optDouble defaults to NaN; missing id and pay_type become 0.
                PayTag payTag = new PayTag();
                payTag.setId(messageJson.optLong("id"));
                payTag.setType(messageJson.optInt("pay_type"));
                payTag.setPrice(messageJson.optDouble("price_rmb") + "");
                payTag.setText(messageJson.optString("text") + "");


                //统计
                payTag.setTab("Vip");
                MobclickAgentUtil.onEventChatVipPaymentOptions();

                Intent intent = new Intent(context, PayActivity1.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("PayTag", payTag);
                intent.putExtras(bundle);
                context.startActivity(intent);
                status = true;
            } else if (TextUtils.equals(extrType, "chess_card")) {
                // Opens the rich message's URL with an ACTION_VIEW intent, handled by whichever
                // app claims it. Content that is not rich opens nothing.
                if (modifiedMessage.getContent() instanceof RichContentMessage) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(((RichContentMessage) modifiedMessage.getContent()).getUrl());
                    intent.setData(content_url);
                    context.startActivity(intent);

                    status = true;
                }

            } else if (TextUtils.equals(extrType, "bookstore_extend")) {
                // Shows the rich message's URL inside the app's HTML screen, together with the
                // message's app_package field.
                if (modifiedMessage.getContent() instanceof RichContentMessage) {
                    Intent intent = new Intent(context, EmbedHtmlActivity.class);
                    intent.putExtra("html", ((RichContentMessage) modifiedMessage.getContent()).getUrl());
                    intent.putExtra("app_package", messageJson.optString("app_package"));
                    context.startActivity(intent);
                    status = true;
                }

            }
            // 带extratype的消息一律视为已处理
            status = true;
        }
        return status;
    }

    /**
     * Returns true for any JSON that has a jumptype, including noop, the branches that do nothing
     * and unknown types. Only a missing jumptype, or a null object, returns false.
     */
    private static boolean skipJumpType(Context context, JSONObject messageJson) {
        boolean status;
        if (messageJson != null) {
            if (!messageJson.isNull("jumptype")) {
                status = true;
                Intent intent = new Intent();
                String type = messageJson.optString("jumptype");
                // optLong gives 0 when linked_id is missing or not a number. Branches that use the
                // id then receive 0.
                long linkedId = messageJson.optLong("linked_id");
                if (TextUtils.equals(type, "noop")) {//默认什么也不做

                } else if (TextUtils.equals(type, "giftjump")) {   // 礼包

                    // The gift screen gets the current user's own id through SharedPrefs.
                    SharedPrefs.putLong("gift_userId", MyApplication.getUserId_2());
                    intent.setClass(context, GiftActivity.class);
                    context.startActivity(intent);

                } else if (TextUtils.equals(type, "datejump")) {   //跳约见详情

                    SharedPrefs.putLong("appointmentID", linkedId);
                    SharedPrefs.putString("pageTag", "");

                    intent.setClass(context, DetailTestActivitiy.class);
                    context.startActivity(intent);

                } else if (TextUtils.equals(type, "cofferjump")) { // 金库

                } else if (TextUtils.equals(type, "dynamicjump")) {  // 动态详情

                    intent.setClass(context, DynamicDetailActivity.class);

                    // The detail screen receives a one-item list holding a Dynamic with only its
                    // id set, plus position extra p set to 0.
                    ArrayList<Dynamic> dynamics = new ArrayList<>();
                    Dynamic dynamic = new Dynamic();
                    dynamic.setDynamicId(linkedId);
                    dynamics.add(dynamic);

                    intent.putExtra("dynamic", dynamics);
                    intent.putExtra("p", 0);

                    context.startActivity(intent);

                } else if (TextUtils.equals(type, "invitatedlistjump")) {// 邀约列表

                    SharedPrefs.putLong("replyList_dateId", linkedId);
                    intent.setClass(context, ReplyListActivity.class);
                    context.startActivity(intent);
                } else if (TextUtils.equals(type, "fanlistjump")) {  // 粉丝列表
                    Logger.log("xxx", "跳我的粉丝列表");

                    intent.setClass(context, MyFollowsActivity.class);
                    intent.putExtra("isFans", true);
                    context.startActivity(intent);

                } else if (TextUtils.equals(type, "selfinfojump")) {  // 个人信息
                    intent.setClass(context, MeHomeActivity.class);
                    context.startActivity(intent);

                } else if (TextUtils.equals(type, "userinfojump")) { // 用户信息
                    String selfUserId = MyApplication.getUserId_2().longValue() + "";
                    // The ids are compared as text. A linked id equal to the current user opens
                    // the user's own home screen; any other id is stored under othersHome_userId
                    // for the other user's home screen.
                    if (TextUtils.equals(linkedId + "", selfUserId)) {
                        intent.setClass(context, MeHomeActivity.class);
                        context.startActivity(intent);
                    } else {
                        SharedPrefs.putLong("othersHome_userId", linkedId);
                        intent.setClass(context, OthersHomeActivity.class);
                        context.startActivity(intent);
                    }
                } else if (TextUtils.equals(type, "datenoticejump")) {   // 邀约通知

                } else if (TextUtils.equals(type, "dynamicnoticejump")) { // 动态通知

                } else if (TextUtils.equals(type, "datethemejump")) { // 主题详情

                    // Opens the same date detail screen as datejump, with the linked id as
                    // appointmentID.
                    SharedPrefs.putLong("appointmentID", linkedId);
                    SharedPrefs.putString("pageTag", "");
                    intent.setClass(context, DetailTestActivitiy.class);
                    context.startActivity(intent);

                } else if (TextUtils.equals(type, "myinvitatedlistjump")) {
                    // Resets the agreed-count badge to 0 before opening the list. The next branch
                    // does the same.
                    MyApplication.redPointNews.setAgreedNum(0);
                    intent.setClass(context, ReplyDateListActivity.class);
                    context.startActivity(intent);

                } else if (TextUtils.equals(type, "mydatelistjump")) { //跳我的邀约详情

                    MyApplication.redPointNews.setAgreedNum(0);
                    intent.setClass(context, CreateDateListActivity.class);
                    context.startActivity(intent);

                } else if (TextUtils.equals(type, "themeinterestlistjump")) {    //跳主题的感兴趣的列表
                    // A missing or zero theme id returns true without opening anything.
                    if (linkedId == 0) return status;

                    SharedPrefs.putString("interestlist_theme_id", linkedId + "");
                    intent.setClass(context, InterestListActivity.class);
                    context.startActivity(intent);
                } else if (TextUtils.equals(type, "persondetailjump")) {
                    intent.setClass(context, PersonalDetailsEditorActivity.class);
                    context.startActivity(intent);
                } else if (TextUtils.equals(type, "h5datelistjump")) {   //跳h5约会列表
                    intent.setClass(context, VipH5DateListActivity.class);
                    context.startActivity(intent);
                } else {
                    // Any jumptype not listed above shows a long toast that says the client
                    // version is too old.
                    Toast.makeText(context, "客户端版本过低", Toast.LENGTH_LONG).show();
                }
            } else {
                status = false;
            }
        } else {
            status = false;
        }
        return status;
    }


    /**
     * 处理本地extraType消息状态 弹出提示 并缓存消息至sp
     *
     * @param messageJson
     * @param targetId
     */
    private static synchronized void handleExtraTypeMessage(JSONObject messageJson, String targetId) {
        // Maps each known extratype to a cache-key prefix and performs that type's relation and
        // analytics side effects. It then stores the parsed extra under the full key and records
        // that key as the conversation's latest extra. Unknown types return before anything is
        // stored.
        MessageExtra extra = JsonToObj.jsonToSendMessageExtra(messageJson);
        String extraType = extra.getExtraType();

        String key = "";

        // Incoming sayhello and invitedate record relation type 0 only if no type is stored yet,
        // so the first of them decides the type. isrbt value 2 additionally fires jzMailReceive.
        if (TextUtils.equals(extraType, "sayhello")) { //打招呼

            // 记录关系类型
            updateRelationMap(targetId, 0);
            if (extra.getIsrbt() == 2) {
                AnalyticsEvents.jzMailReceive();
            }
            MobclickAgentUtil.onEventSayHelloReceiveHello();
            key = "jm_say_hello_message_extra";
        } else if (TextUtils.equals(extraType, "replayhello")) {  //回复打招呼
            // A reply to a hello marks the relation established, which fires its analytics once
            // per target.
            setRelationEstablish(targetId);
            key = "jm_reply_hello_message_extra";
        } else if (TextUtils.equals(extraType, "hello_gift")) {  //礼物消息

            key = "jm_gift_message_extra";
            Logger.log("xxx", "礼物礼物");
        } else if (TextUtils.equals(extraType, "agreereply")) {  //私信发起方同意回复约会

            key = "jm_agree_reply_message_extra";
        } else if (TextUtils.equals(extraType, "addreply")) {  //聊天中点击回复约会，自动发起回复

            // Sets reply_statu true and agree_statu false and keeps the other relation fields,
            // then marks the relation established.
            updateRelationMap(targetId, null, true, false, null);
            //有互动， 更新聊天列表关系状态
            setRelationEstablish(targetId);

            key = "jm_add_reply_message_extra";
        } else if (TextUtils.equals(extraType, "add_gift_reply_date")) {

            key = "jm_add_gift_reply_message_extra";
        } else if (TextUtils.equals(extraType, "invitedate")) {//邀请约会

            // Same relation bookkeeping as sayhello, but without the hello analytics event.
            updateRelationMap(targetId, 0);
            if (extra.getIsrbt() == 2) {
                AnalyticsEvents.jzMailReceive();
            }
            key = "jm_invite_date_message_extra";
        } else if (TextUtils.equals(extraType, "invitetheme")) {  // 邀请约见主题

            key = "jm_invite_theme_message_extra";
        } else if (TextUtils.equals(extraType, "response_invitetheme")) {//邀请响应主题
            key = "jm_response_invitetheme_message_extra";
        } else {
            return;
        }

        // Example: prefix jm_say_hello_message_extra, user id 100 and target "200" give the key
        // jm_say_hello_message_extra100200.
        key += MyApplication.user.getUserId().longValue() + targetId;

        // CacheStore keeps the MessageExtra object, while the SharedPrefs entry below keeps only
        // its key. beforeHandleExtra later reads that key back to notify the chat screen.
        CacheStore.put(key, extra);

        Logger.log("xxx", "" + Tool.getRunningActivityName(MyApplication.getInstance()));
        //正在等待的消息
        SharedPrefs.putString("jm_message_extra_cache_" + MyApplication.user.getUserId().longValue() + targetId, key);

        Logger.log("targetID  " + targetId + "  key", key);

        // The chat screen is notified only when it is in the foreground. Otherwise the cached
        // extra waits until the key is read again.
        if (TextUtils.equals(Tool.getRunningActivityName(MyApplication.getInstance()), ChatFragmentActivity.class.getCanonicalName())) {
            NotifyMessageManager.getInstance().sendNotifyMessage(key);
        }

        // Bottom-button analytics run last, after the extra is cached and any notification has
        // been sent.
        beforeUpdateButtomUI(extra, extraType);
    }


    /**
     * 查询并处理消息复杂类别:newmessage_extratype  newmessage_data_changetype 的消息
     *
     * @param modifiedMessage
     */
    public static synchronized void manageExtra(Message modifiedMessage) {

        // Runs the wait-reply check for the sender first, so it happens even for messages that
        // carry no extra.
        beforeHandleExtra(modifiedMessage.getSenderUserId());

        String extra = getMessageExtra(modifiedMessage);

        JSONObject messageJson = null;

        // No extra means there is nothing more to process.
        if (TextUtils.isEmpty(extra)) {
            Logger.log("xxx", "isEmpty");
            return;
        }

        // Only an extra that Tool.isJson accepts is parsed. Any other extra is ignored.
        if (Tool.isJson(extra)) {
            try {
                messageJson = new JSONObject(extra);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Jump extras act only when tapped, through onEventTextMessage, so receiving one does
            // nothing here.
            if (!messageJson.isNull("jumptype")) {   // 跳转用户信息不做处理
                return;
            }

            // extratype takes precedence over dataChangeType when both are present.
            if (!messageJson.isNull("extratype")) {
                Logger.log("targetID  " + modifiedMessage.getSenderUserId() + "   extra", messageJson.toString());
                handleExtraTypeMessage(messageJson, modifiedMessage.getSenderUserId());
            } else if (!messageJson.isNull("dataChangeType")) {
                onDataChange(messageJson);
            }

        }

    }


    /**
     * Stores theme_id and contact_state only when they are non-empty, and response_theme only when
     * it is non-null. Fields that are left out keep their old values.
     */
    public static void updateRelationMap(String targetId, String contactState, String themeId, Boolean isResponse) {

        relationMap = relationCache.get("jm_relation_map" + MyApplication.getUserId_2().longValue() + targetId);
        if (relationMap == null) relationMap = new ConcurrentHashMap<>();

        if (!TextUtils.isEmpty(themeId)) {
            relationMap.put("theme_id", themeId);
        }

        if (isResponse != null) {
            relationMap.put("response_theme", isResponse);
        }

        if (!TextUtils.isEmpty(contactState)) {
            relationMap.put("contact_state", contactState);
        }
        CacheStore.put("jm_relation_map" + MyApplication.getUserId_2().longValue() + targetId, relationMap);
    }


    /**
     * Null or empty arguments leave the stored value untouched, so callers pass only the fields
     * they want to change. Example: contactState "1" with everything else null changes only
     * contact_state.
     */
    public static void updateRelationMap(String targetId, String contactState, String nextStep, Boolean isActive,
                                         String otherUserOnline, String otherUserSex, Boolean replyStatu, Boolean agreeStatu, String dateId) {

        relationMap = relationCache.get("jm_relation_map" + MyApplication.getUserId_2().longValue() + targetId);
        if (relationMap == null) relationMap = new ConcurrentHashMap<>();

        if (!TextUtils.isEmpty(contactState)) {
            relationMap.put("contact_state", contactState);
        }
        if (!TextUtils.isEmpty(nextStep)) {
            relationMap.put("next_step", nextStep);
        }
        if (isActive != null) {
            relationMap.put("is_active", isActive);
        }
        if (!TextUtils.isEmpty(otherUserOnline)) {
            relationMap.put("other_user_online", otherUserOnline);
        }
        if (!TextUtils.isEmpty(otherUserSex)) {
            relationMap.put("other_user_sex", otherUserSex);
        }
        if (replyStatu != null) {
            relationMap.put("reply_statu", replyStatu);
        }
        if (agreeStatu != null) {
            relationMap.put("agree_statu", agreeStatu);
        }

        if (!TextUtils.isEmpty(dateId)) {
            relationMap.put("date_id", dateId);
        }

        CacheStore.put("jm_relation_map" + MyApplication.getUserId_2().longValue() + targetId, relationMap);
    }

    public static void updateRelationMap(String targetId, String contactState, Boolean replyStatu, Boolean agreeStatu, String dateId) {

        // Delegates with nextStep, isActive, other_user_online and other_user_sex set to null, so
        // their stored values are kept.
        updateRelationMap(targetId, contactState, null, null, null, null, replyStatu, agreeStatu, dateId);
    }

    public static void updateRelationMap(String targetId, Boolean waitReply) {
        relationMap = relationCache.get("jm_relation_map" + MyApplication.getUserId_2().longValue() + targetId);
        if (relationMap == null) relationMap = new ConcurrentHashMap<>();
        // A null waitReply still stores the map back, creating an empty map for the target if none
        // existed.
        if (waitReply != null) {
            relationMap.put("waitReply", waitReply);
        }
        CacheStore.put("jm_relation_map" + MyApplication.getUserId_2().longValue() + targetId, relationMap);

    }

    public static void updateRelationMap(String targetId, Integer relationtype) {
        relationMap = relationCache.get("jm_relation_map" + MyApplication.getUserId_2().longValue() + targetId);
        if (relationMap == null) relationMap = new ConcurrentHashMap<>();

        // The first write wins: relationType is set only when absent, so a later call with a
        // different type leaves the stored value as it was.
        Integer oldtype = (Integer) relationMap.get("relationType");
        if (oldtype == null) {
            relationMap.put("relationType", relationtype);
        }
        CacheStore.put("jm_relation_map" + MyApplication.getUserId_2().longValue() + targetId, relationMap);
    }


    public static void updateRelationMap(String targetId, Message mes, String type, Integer delay) {
        relationMap = relationCache.get("jm_relation_map" + MyApplication.getUserId_2().longValue() + targetId);
        if (relationMap == null) relationMap = new ConcurrentHashMap<>();

        // recall_message stores or clears the message and its delay together as a pair.
        // inputting_message stores or clears only the message. Any other type just stores the map
        // back unchanged.
        if (TextUtils.equals(type, "recall_message")) {// 缓存 撤销消息
            if (mes != null) {
                relationMap.put("recallMessage", mes);
                relationMap.put("recallDelay", delay);
            } else {
                relationMap.remove("recallMessage");
                relationMap.remove("recallDelay");
            }
        } else if (TextUtils.equals(type, "inputting_message")) {
            if (mes != null) {
                relationMap.put("inputtingMessage", mes);
            } else {
                relationMap.remove("inputtingMessage");
            }
        }
        CacheStore.put("jm_relation_map" + MyApplication.getUserId_2().longValue() + targetId, relationMap);

    }


    /**
     * Replaces the target's whole relation map, under the same key the update methods use.
     */
    public static void putCache(String targetId, ConcurrentHashMap<String, Object> map) {
        CacheStore.put("jm_relation_map" + MyApplication.getUserId_2().longValue() + targetId, map);
    }

    /**
     * Returns null when no map has been cached for this target yet, so callers must handle a
     * conversation that has no relation state.
     */
    public static ConcurrentHashMap<String, Object> getRelationMap(String targetId) {
        relationMap = relationCache.get("jm_relation_map" + MyApplication.getUserId_2().longValue() + targetId);
        if (relationMap == null) return null;
        return relationMap;
    }


    /**
     * Picks one of six fixed invitation phrases uniformly at random, using a new Random on each
     * call.
     */
    public static String getRandomInviteDate() {
        String[] chats = new String[]{"你去吗？", "能请我吗？", "AA怎么样？", "一块儿去吗？", "周末有空吗？", "晚上有时间吗？"};
        Random rand = new Random();
        int n = rand.nextInt(chats.length);
        return chats[n];
    }

    /**
     * Sends a text message in a private conversation and attaches the extra only when it is
     * non-empty. Errors are only logged; the handler, when given, receives what only on success.
     */
    public static void sendCommonMessage(String content, String targetId, String extra, final Handler handler, final int what) {

        // 文字消息
        TextMessage myTextMessage = TextMessage.obtain(content);
        if (!TextUtils.isEmpty(extra)) {
            myTextMessage.setExtra(extra);
            Logger.log("xxx", "sendCommonMessage");
        }

        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId, myTextMessage, "", "", new RongIMClient.SendMessageCallback() {
            @Override
            public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                Logger.log("xxx", "error     " + errorCode.toString());
            }

            @Override
            public void onSuccess(Integer integer) {
                if (null != handler){
                    handler.obtainMessage(what).sendToTarget();
                }

            }
        }, null);
    }


    /**
     * Returns without sending when user is null, when the client is not connected, or when the
     * extra does not contain invitedate and any of title, content or url is empty.
     */
    public static void sendRichMessage(final Context context, String title, String content, String url, User user, String extra, boolean isStart, final Handler handler, final int what) {

        if (null == user) return;

        if (!RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED))
            return;

        // An extra containing invitedate anywhere in its text lets a rich message go out with an
        // empty title, content or url. A null content is sent as an empty string.
        if (extra == null || !extra.contains("invitedate")) {
            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content) || TextUtils.isEmpty(url))
                return;
        }

        final long targetUserId = user.getUserId();

        // When isStart is true, opens the private chat with the user, under the user's name,
        // before sending.
        if (isStart)// 刷新聊天列表
            RongIM.getInstance().startPrivateChat(context, "" + targetUserId, user.getName() + "");

        // 图文消息
        RichContentMessage myTextMessage = RichContentMessage.obtain(title, TextUtils.isEmpty(content) ? "" : content, url);
        if (!TextUtils.isEmpty(extra)) {
            myTextMessage.setExtra(extra);
        }

        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetUserId + "", myTextMessage, "", "", new RongIMClient.SendMessageCallback() {
            @Override
            public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                Logger.log("xxx", "error     " + errorCode.toString());
            }

            @Override
            public void onSuccess(Integer integer) {
                if (null != handler){
                    handler.obtainMessage(what).sendToTarget();
                }
            }
        }, null);

    }
}
