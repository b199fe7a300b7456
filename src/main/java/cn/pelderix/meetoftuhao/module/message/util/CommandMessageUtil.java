/*
 * Turns incoming RongIM command messages into UI actions. The actions are video and audio call
 * screens, coupon popups, chat shakes, recalled-message notices and live-stream notifications.
 * handleCommandMessage picks a handler by command name and parses the payload as JSON; a parse
 * failure only prints a stack trace. Before showing anything, most handlers read the foreground
 * activity's name from Tool.getRunningActivityName and stay silent when that screen is a payment,
 * call, loading or similar page, or when PhoneBoundGuidePromptDialog.isShow is set. Screens open
 * from BaseActivity.curContext when it is set, otherwise from the application context with
 * FLAG_ACTIVITY_NEW_TASK.
 */
package cn.pelderix.meetoftuhao.module.message.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.agorautil.AgoraUtil;
import cn.pelderix.meetoftuhao.module.base.activity.LaunchMiniProActivity;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.module.base.utils.BBLiveUtil;
import cn.pelderix.meetoftuhao.module.base.view.PhoneBoundGuidePromptDialog;
import cn.pelderix.meetoftuhao.module.calling.model.AppDidBecomeActive;
import cn.pelderix.meetoftuhao.module.calling.ui.GiftActivity;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.module.message.activity.RecallActivity;
import cn.pelderix.meetoftuhao.module.message.activity.VideoCallActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.EventDetailsActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.GainCouponActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PayActivity1;
import cn.pelderix.meetoftuhao.module.pay.activity.QuickPayFcoinActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.TermsServiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipRenewActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;
import cn.pelderix.meetoftuhao.recevier.RongIMNotificationReceiver;
import cn.pelderix.meetoftuhao.utils.BaseManager;
import cn.pelderix.meetoftuhao.utils.LogUtil;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import com.alipay.sdk.app.H5PayActivity;
import com.cysaro.host.utils.HostCommUtils;

import frame.analytics.AnalyticsEvents;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.CommandMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.push.RongPushClient;
import io.rong.push.notification.PushNotificationMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息接收处理类
 */
public class CommandMessageUtil {

    /**
     * 命令消息处理
     */
    public static void handleCommandMessage(io.rong.imlib.model.Message rcMessage, CommandMessage commandMessage) {
        // The command name alone selects the branch. A null or unknown name matches none of the
        // TextUtils.equals checks, so the message is ignored.
        String name = commandMessage.getName();
        if (TextUtils.equals(name, "AtQAVideo")) {//视频邀请
            AnalyticsEvents.qaVideoReceive();
            // When Agora and the no-VIP voice strategy are both on, the video invite is reshaped
            // into an audio-talk payload and routed to enterAudioTalkCall. Otherwise the raw
            // payload goes to enterVideoCall unchanged.
            if (AgoraUtil.isOpenAgora() && MyApplication.dataConfig.isVoiceNoVipServiceStrategy()){
                try {
                    // A malformed payload throws here. The catch below only prints it, so the
                    // invite is dropped without any screen or chat entry.
                    JSONObject jsonObject = new JSONObject(commandMessage.getData());
                    jsonObject.put("call_type",1);
                    // The sender fields are copied under virtual_* keys, because
                    // enterAudioTalkCall reads virtual_id and virtual_nickname to open the chat.
                    // Sex and age are fixed values, not taken from the payload.
                    jsonObject.put("virtual_id",jsonObject.optLong("user_id"));
                    jsonObject.put("virtual_nickname",jsonObject.optString("nickname"));
                    jsonObject.put("virtual_sex",0);
                    jsonObject.put("virtual_age",22);
                    jsonObject.put("virtual_head_img",jsonObject.optString("headimg"));
                    jsonObject.put("virtual_loc_city", MyApplication.getCity());
                    // The rich chat message is stored under the RongIM sender id. The chat screen
                    // is opened with the payload's user_id copied into virtual_id.
                    enterAudioTalkCall(jsonObject, rcMessage.getSenderUserId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else {
                try {
                    // Any call_type in the payload is kept, so enterVideoCall decides between a
                    // plain call and a call with a video clip.
                    enterVideoCall(new JSONObject(commandMessage.getData()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (TextUtils.equals(name, "AtBaobaoPush")) {//处理宝宝直播推送消息
            // The raw string is passed on unparsed. handleBBLivePush does its own parsing and
            // keeps the whole string as push data.
            handleBBLivePush(commandMessage.getData());
        } else if (TextUtils.equals(name, "AtMessageShake")) {//信息抖一抖
            try {
                JSONObject shakeObject = new JSONObject(commandMessage.getData());
                // handlerShakeCommand is synchronized on the class, so it waits while another
                // synchronized handler, such as a video invite, is running.
                handlerShakeCommand(shakeObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        else if (TextUtils.equals(name, "audio_talk_delay")) {//语音会话邀请
            // Without Agora the whole audio_talk_delay command is ignored, including the chat
            // message that enterAudioTalkCall would insert.
            if (AgoraUtil.isOpenAgora()){
                try {
                    JSONObject videoDelayObject = new JSONObject(commandMessage.getData());
                    enterAudioTalkCall(videoDelayObject, rcMessage.getSenderUserId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } else if (TextUtils.equals(name, "AtRecallMessage")) {//推送消息撤回
            // An empty payload is only logged. A payload that Tool.isJson rejects is dropped
            // silently by the next check.
            if (TextUtils.isEmpty(commandMessage.getData())) {
                LogUtil.e("add", "isEmpty");
                return;
            }
            if (Tool.isJson(commandMessage.getData())) {
                try {
                    JSONObject jsonObject = new JSONObject(commandMessage.getData());
                    // The recall handler receives the original RongIM message because it needs the
                    // target id and sent time to place the replacement text.
                    enterRecallMessage(rcMessage, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }else if (TextUtils.equals(name, "PushUserCashCoupon")){//收到优惠券消息下发
            try {
                JSONObject couponObject = new JSONObject(commandMessage.getData());
                // The coupon handler applies its own master switch and foreground-screen checks
                // before anything is shown.
                handlerCouponCommand(couponObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals(name, "video_talk_delay")) {//视频会话邀请

            // The foreground activity name is read once and used for the whole blocklist below.
            String currentActivity = Tool.getRunningActivityName(MyApplication.getInstance());
            try {
                JSONObject object = new JSONObject(commandMessage.getData());
                LogUtil.e("info","object===== "+object.toString());
                // If the user is on one of these screens, the invite is not shown. Gift and
                // PhoneBound screens count only for actual VIPs. This list includes
                // VideoCallActivity but has no HostCommUtils enable check.
                if (TextUtils.equals(currentActivity, H5PayActivity.class.getCanonicalName())
                        || TextUtils.equals(currentActivity, MyApplication.getInstance().getPackageName() + ".wxapi.WXPayEntryActivity")
                        || TextUtils.equals(currentActivity, QuickPayFcoinActivity.class.getCanonicalName())
                        || TextUtils.equals(currentActivity, VipActivity.class.getCanonicalName())
                        || TextUtils.equals(currentActivity, VipRenewActivity.class.getCanonicalName())
                        || TextUtils.equals(currentActivity, PayActivity1.class.getCanonicalName())
                        || TextUtils.equals(currentActivity, EventDetailsActivity.class.getCanonicalName())
                        || TextUtils.equals(currentActivity, TermsServiceActivity.class.getCanonicalName())
                        || TextUtils.equals(currentActivity, VideoCallActivity.class.getCanonicalName())
                        || TextUtils.equals(currentActivity, ChatSingleCallActivity.class.getCanonicalName())
                        || TextUtils.equals(currentActivity, LoadingActivity.class.getCanonicalName())
                        || TextUtils.equals(currentActivity, LaunchMiniProActivity.class.getCanonicalName())
                        || TextUtils.equals(currentActivity, GainCouponActivity.class.getCanonicalName()) //当前正在下发优惠券
                        || ((TextUtils.equals(currentActivity, GiftActivity.class.getCanonicalName()) && MyApplication.isActualVip()))
                        || (TextUtils.equals(currentActivity, PhoneBoundActivity.class.getCanonicalName()) && MyApplication.isActualVip())
                        || PhoneBoundGuidePromptDialog.isShow
                ) {
                    // When the invite is suppressed, the strategyId is handed to
                    // AppDidBecomeActive.policyId instead of opening a call. The object is not
                    // kept.
                    new AppDidBecomeActive().policyId(object.optString("strategyId"));
                    return;
                }
                if ( Tool.isJson(commandMessage.getData())){
                    if (AgoraUtil.isOpenAgora()){
                        boolean checkPluginInstalled = BaseManager.getInstance().checkPluginInstalled();
                        // The call opens only when the plugin is installed and the HostCommUtils
                        // user model's id equals the logged-in user id as text, for example 123
                        // against "123". In every other case nothing happens.
                        if (checkPluginInstalled && HostCommUtils.getInstance().getmUserMode()!=null && HostCommUtils.getInstance().getmUserMode().getId().equals(MyApplication.user.getUserId()+"")){
                            //进入亲情通服务器
                            JSONObject jsonObject = new JSONObject();
                            // The payload keys are renamed for the plugin: anchorId becomes
                            // user_id, miniAvatar becomes head_url, ryId becomes rc_id and
                            // strategyId becomes policyId. isServer is always "1".
                            jsonObject.put("user_id",object.optString("anchorId"));
                            jsonObject.put("nickname",object.optString("nickname"));
                            jsonObject.put("head_url",object.optString("miniAvatar"));
                            jsonObject.put("rc_id",object.optString("ryId"));
                            jsonObject.put("isServer","1");
                            jsonObject.put("policyId",object.optString("strategyId"));
                            // liveId goes as a separate argument rather than inside the JSON, and
                            // the application's base context is used rather than curContext.
                            BaseManager.getInstance().jump2OneToOneVideoActivity(MyApplication.getInstance().getBaseContext(),object.optString("liveId"),jsonObject);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 优惠券的推送消息
     */
    public static void handlerCouponCommand(JSONObject object) {
        // 总开关名
        if (!HostCommUtils.getInstance().getEnable()){
            // When the master switch is off, the coupon is not even saved.
            return;
        }
        // The coupon is saved before the screen check, so it is stored even when the popup is
        // suppressed below.
        GainCouponActivity.saveCoupon(object.toString());
        String currentActivity = Tool.getRunningActivityName(MyApplication.getInstance());
        // Same blocklist as the video_talk_delay branch, plus the HostCommUtils enable check. A
        // match only logs the activity name.
        if (TextUtils.equals(currentActivity, H5PayActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivity, MyApplication.getInstance().getPackageName() + ".wxapi.WXPayEntryActivity")
                || TextUtils.equals(currentActivity, QuickPayFcoinActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivity, VipActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivity, VipRenewActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivity, PayActivity1.class.getCanonicalName())
                || TextUtils.equals(currentActivity, EventDetailsActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivity, TermsServiceActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivity, VideoCallActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivity, ChatSingleCallActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivity, LoadingActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivity, LaunchMiniProActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivity, GainCouponActivity.class.getCanonicalName()) //当前正在下发优惠券
                || ((TextUtils.equals(currentActivity, GiftActivity.class.getCanonicalName()) && MyApplication.isActualVip()))
                || (TextUtils.equals(currentActivity, PhoneBoundActivity.class.getCanonicalName()) && MyApplication.isActualVip())
                || PhoneBoundGuidePromptDialog.isShow
                //亲情号是否开启接口控制
                ||  !HostCommUtils.getInstance().getEnable()
        ) {
            LogUtil.e("At_PushUserCashCoupon", "currentActivity=" + currentActivity);
            return;
        }
        // With a live activity context the coupon screen opens directly. FLAG_ACTIVITY_NEW_TASK is
        // set here even though an activity context would not need it.
        if (BaseActivity.curContext != null) {
            BaseActivity.curContext.startActivity(new Intent(BaseActivity.curContext, GainCouponActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (MyApplication.getInstance() != null) {
            // Without curContext, only the app's own launcher activity is started (ACTION_MAIN
            // with CATEGORY_LAUNCHER, limited to this package), not GainCouponActivity.
            MyApplication.getInstance().startActivity(new Intent().setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(MyApplication.getInstance().getPackageName()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }

    }

    /**
     * 抖一抖信息处理
     */
    private static synchronized void handlerShakeCommand(JSONObject jsonObject) {
        // Every shake wakes the screen and vibrates, even when a chat is already open. Only the
        // jump into the chat is skipped when ChatFragmentActivity is in front.
        String currentActivity = Tool.getRunningActivityName(MyApplication.getInstance());
        if (BaseActivity.curContext != null) {
            callingDeviceProperties(BaseActivity.curContext, true);
            if (!TextUtils.equals(currentActivity, ChatFragmentActivity.class.getCanonicalName())) {
                // Opens the private chat with the payload's user_id, using nickname as the title.
                // Missing keys become empty strings.
                RongIM.getInstance().startPrivateChat(BaseActivity.curContext, jsonObject.optString("user_id"), jsonObject.optString("nickname"));
            }
        } else if (MyApplication.getInstance() != null) {
            callingDeviceProperties(MyApplication.getInstance(), true);
            if (!TextUtils.equals(currentActivity, ChatFragmentActivity.class.getCanonicalName())) {
                MyApplication.getInstance().startActivity(new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setData(Uri.parse("rong://" + MyApplication.getInstance().getPackageName()).buildUpon()
                        .appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                        .appendQueryParameter("targetId", jsonObject.optString("user_id")).appendQueryParameter("title", jsonObject.optString("nickname")).build()));
            }
        }

    }

    /**
     * Shows RecallActivity with the sender id and the recalled text. It is called after
     * enterRecallMessage has inserted the replacement message into the conversation.
     */
    public static void showRecallMessage(String userId, String content) {
        boolean isDeviceProperties = Tool.isDeviceProperties(MyApplication.getInstance());
        // The screen opens only when userId is non-empty and either Tool.isDeviceProperties is
        // true or MyApplication.isBackstage is true. For example, false and false returns at once.
        if (!(isDeviceProperties ? true : MyApplication.isBackstage) || TextUtils.isEmpty(userId)) {
            return;
        }

        if (BaseActivity.curContext != null) {
            // inKeyguardRestricted carries the isDeviceProperties result to the activity. This
            // path adds no NEW_TASK flag because curContext is an activity.
            BaseActivity.curContext.startActivity(new Intent(BaseActivity.curContext, RecallActivity.class).putExtra("user_id", userId).putExtra("content", content).putExtra("inKeyguardRestricted", isDeviceProperties));
        } else if (MyApplication.getInstance() != null) {
            // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK, so
            // it is set on this fallback path.
            MyApplication.getInstance().startActivity(new Intent(MyApplication.getInstance(), RecallActivity.class).putExtra("user_id", userId).putExtra("content", content).putExtra("inKeyguardRestricted", isDeviceProperties).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Shows a local notification for a live-stream push when BBLiveUtil reports the feature is on.
     */
    private static void handleBBLivePush(String pushData) {
        if(!BBLiveUtil.isOpenBBLive()){
            return;
        }
        PushNotificationMessage pushNotificationMessage = new PushNotificationMessage();
        // NONE marks the notification as not belonging to any conversation.
        pushNotificationMessage.setConversationType(RongPushClient.ConversationType.NONE);
        // This default text is kept only when the payload fails to parse. If the payload parses
        // but has no content key, optString replaces it with an empty string.
        String text = "你有一条直播消息哦";
        try {
            JSONObject jsonObject = new JSONObject(pushData);
            text = jsonObject.optString("content");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        pushNotificationMessage.setPushContent(text);
        // The whole raw payload travels as push data. The sender name repeats the command name so
        // the notification can be told apart.
        pushNotificationMessage.setPushData(pushData);
        pushNotificationMessage.setSenderName("AtBaobaoPush");
        // The notification goes through the app's custom RongIM notification interface, with the
        // same context preference as the launch paths.
        if (BaseActivity.curContext != null) {
            RongIMNotificationReceiver.CustomRongNotificationInterface.sendNotification(BaseActivity.curContext, pushNotificationMessage);
        } else if (MyApplication.getInstance() != null) {
            RongIMNotificationReceiver.CustomRongNotificationInterface.sendNotification(MyApplication.getInstance(), pushNotificationMessage);
        }
    }


    /**
     * Puts the recalled text into the private conversation, then shows the recall screen.
     */
    private static void enterRecallMessage(io.rong.imlib.model.Message rcMessage, JSONObject jsonObject) {

        boolean isCurrentActivity = TextUtils.equals(Tool.getRunningActivityName(MyApplication.getInstance()),
                ChatFragmentActivity.class.getCanonicalName());

        // When that exact chat is open (ChatFragmentActivity in front and curPrivateUserId equal
        // to the target), insertMessage adds the text directly. Otherwise it is added as an
        // incoming message.
        if (isCurrentActivity && TextUtils.equals(rcMessage.getTargetId(), MyApplication.curPrivateUserId)) {
            RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, rcMessage.getTargetId(),
                    rcMessage.getTargetId(), TextMessage.obtain(jsonObject.optString("content")),
                    rcMessage.getSentTime(), null);
        } else {
            // ReceivedStatus(0) starts with no received flags set. Both branches reuse the
            // command's sent time and use the target id as both conversation and sender.
            RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE,
                    rcMessage.getTargetId(), rcMessage.getTargetId(), new io.rong.imlib.model.Message.ReceivedStatus(0),
                    TextMessage.obtain(jsonObject.optString("content")),
                    rcMessage.getSentTime(), new RongIMClient.ResultCallback<io.rong.imlib.model.Message>() {
                        @Override
                        public void onSuccess(io.rong.imlib.model.Message message) {
                            // After a successful insert, the new message's sent status is set to
                            // RECEIVED. No callback is given.
                            RongIM.getInstance().setMessageSentStatus(message.getMessageId(), Message.SentStatus.RECEIVED,null);
                        }

                        // Insert failures are ignored. showRecallMessage below still runs.
                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }
                    });
        }
        // Runs in both branches. It uses the payload's user_id rather than the message target id.
        showRecallMessage(jsonObject.optString("user_id"), jsonObject.optString("content"));
    }


    /**
     * Static synchronized, so it shares one class-wide lock with handlerShakeCommand and
     * enterAudioTalkCall.
     */
    private static synchronized void enterVideoCall(JSONObject jsonObject) {
         String currentActivity = Tool.getRunningActivityName(MyApplication.getInstance());
        // Unlike the video_talk_delay list, VideoCallActivity is absent here, so a new invite can
        // replace an open video call screen.
        if (TextUtils.equals(currentActivity, H5PayActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivity, MyApplication.getInstance().getPackageName() + ".wxapi.WXPayEntryActivity")
                || TextUtils.equals(currentActivity, QuickPayFcoinActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivity, VipActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivity, VipRenewActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivity, PayActivity1.class.getCanonicalName())
                || TextUtils.equals(currentActivity, EventDetailsActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivity, TermsServiceActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivity, ChatSingleCallActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivity, LoadingActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivity, LaunchMiniProActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivity, GainCouponActivity.class.getCanonicalName()) //当前正在下发优惠券
                || ((TextUtils.equals(currentActivity, GiftActivity.class.getCanonicalName()) && MyApplication.isActualVip()))
                || (TextUtils.equals(currentActivity, PhoneBoundActivity.class.getCanonicalName()) && MyApplication.isActualVip())
                || PhoneBoundGuidePromptDialog.isShow
                //亲情号是否开启接口控制
                ||  !HostCommUtils.getInstance().getEnable()
       ) {
            LogUtil.e("AtQAVideo", "currentActivity=" + currentActivity);
            return;
        }
        // Stays null for plain calls and for clip calls without a URL, so VideoCallActivity then
        // gets a null localVideoPath extra.
        String localVideoPath = null;
        // A missing call_type reads as 0. Only 2 takes the clip path, and only that path records
        // qaVideoPlusReceive.
        if (jsonObject.optInt("call_type") !=2){//非视频来电
            jumpToVideoCallActivity(currentActivity, jsonObject, localVideoPath);
            return;
        }
        AnalyticsEvents.qaVideoPlusReceive();
        String videoUrl = jsonObject.optString("video_url");

        if (TextUtils.isEmpty(videoUrl)){
            jumpToVideoCallActivity(currentActivity, jsonObject, localVideoPath);
        }else {
            DownLoadMVideo loadMVideo = new DownLoadMVideo();
            // A clip already on disk opens the call screen at once with its local path.
            if (loadMVideo.getIsDownLoad(videoUrl)) {
                localVideoPath = loadMVideo.getLocalVideoPath(videoUrl);
                jumpToVideoCallActivity(currentActivity, jsonObject, localVideoPath);
            } else {
                // A clip not yet downloaded is fetched on a new thread, and the call screen is
                // launched from that thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        String localPath = loadMVideo.downLoadVideo(videoUrl);
                        try {
                            // Waits 3 seconds after the download returns. If the thread is
                            // interrupted during the wait, the call screen is never opened.
                            Thread.sleep(3000);
                            jumpToVideoCallActivity(currentActivity, jsonObject, localPath);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        }

    }

    /**
     * Builds the call screen intent from the invite JSON; a missing call_time rings 45 s, other missing fields become empty strings or
     * 0.
     */
    private static void jumpToVideoCallActivity(String currentActivity, JSONObject jsonObject, String localVideoPath) {
        // Without a curContext, this intent is also started from a non-UI thread in the download
        // case.
        Intent videoIntent = new Intent()
                .putExtra("head_img_url", jsonObject.optString("headimg"))
                .putExtra("nick_name", jsonObject.optString("nickname"))
                .putExtra("user_id", jsonObject.optString("user_id"))
                .putExtra("call_time", jsonObject.optInt("call_time", 45))
                .putExtra("call_type", jsonObject.optInt("call_type"))
                .putExtra("video_url", jsonObject.optString("video_url"))
                .putExtra("localVideoPath", localVideoPath)
                .putExtra("first_frame_url", jsonObject.optString("first_frame_url"));

        // The private chat is started before the call screen, so the call screen opens on top of
        // the chat.
        if (BaseActivity.curContext != null) {
            // false wakes the screen without vibrating.
            callingDeviceProperties(BaseActivity.curContext,false);
            RongIM.getInstance().startPrivateChat(BaseActivity.curContext,
                    jsonObject.optString("user_id"), jsonObject.optString("nickname"));
            videoIntent.setClass(BaseActivity.curContext, VideoCallActivity.class);
            BaseActivity.curContext.startActivity(videoIntent);
        } else if (MyApplication.getInstance() != null) {
            callingDeviceProperties(MyApplication.getInstance(),false);

            MyApplication.getInstance().startActivity(new Intent().setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK).setData(Uri.parse("rong://" + MyApplication.getInstance().getPackageName()).buildUpon()
                    .appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                    .appendQueryParameter("targetId", jsonObject.optString("user_id"))
                    .appendQueryParameter("title", jsonObject.optString("nickname")).build()));

            videoIntent.setClass(MyApplication.getInstance(), VideoCallActivity.class);
            // NEW_TASK is needed because this intent starts from the application context.
            videoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.getInstance().startActivity(videoIntent);
        }
    }

    /**
     * Wakes the screen and can give a short vibration.
     */
    private static void callingDeviceProperties(Context context,boolean isVibrator) {

        PowerManager powerManager = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP makes the acquire turn the screen on. The dim lock is released
        // right away, so afterwards the screen follows its normal timeout.
        PowerManager.WakeLock wakeLock = powerManager
                .newWakeLock(
                        PowerManager.ACQUIRE_CAUSES_WAKEUP
                                | PowerManager.SCREEN_DIM_WAKE_LOCK,
                        "bright");
        // The lock is used only when the screen is off, so it is never held beyond this method.
        if (!powerManager.isScreenOn()) {
            wakeLock.acquire();
            wakeLock.release();
        }
        if (isVibrator){
            Vibrator vibrator = (Vibrator) context
                    .getSystemService(Context.VIBRATOR_SERVICE);
            // hasVibrator exists from API 11. Older devices vibrate without the check.
            if(Build.VERSION.SDK_INT >= 11){
                if(vibrator.hasVibrator()){
                    // vibrate takes milliseconds, so this is a 200 ms buzz.
                    vibrator.vibrate(200);
                }
            }else{
                vibrator.vibrate(200);
            }
        }
    }

    /**
     * Records an audio-call invite in the chat and, unless blocked, opens the call screen.
     */
    private static synchronized void enterAudioTalkCall(JSONObject sigObject, String senderId) {
        try {
            // The extratype tag is written into the invite JSON itself, and that JSON is stored as
            // the rich message's extra. The caller's object is changed in place.
            sigObject.put("extratype", "audio_talk_delay");
            RichContentMessage richContentMessage = RichContentMessage.obtain("发来一个语音邀请", "我在等你哦~", null);
            richContentMessage.setExtra(sigObject.toString());
            // The invite is inserted before the screen check, so it appears in chat history even
            // when the call screen is suppressed.
            RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, senderId, senderId, richContentMessage,  null);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String currentActivity = Tool.getRunningActivityName(MyApplication.getInstance());
        // Same blocklist as enterVideoCall, plus VideoCallActivity, so an audio invite never
        // interrupts a video call screen.
        if (TextUtils.equals(currentActivity, H5PayActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivity, MyApplication.getInstance().getPackageName() + ".wxapi.WXPayEntryActivity")
                || TextUtils.equals(currentActivity, QuickPayFcoinActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivity, VipActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivity, VipRenewActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivity, PayActivity1.class.getCanonicalName())
                || TextUtils.equals(currentActivity, EventDetailsActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivity, TermsServiceActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivity, VideoCallActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivity, ChatSingleCallActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivity, LoadingActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivity, LaunchMiniProActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivity, GainCouponActivity.class.getCanonicalName())
                || (TextUtils.equals(currentActivity, PhoneBoundActivity.class.getCanonicalName()) && MyApplication.isActualVip())
                || ((TextUtils.equals(currentActivity, GiftActivity.class.getCanonicalName()) && MyApplication.isActualVip()))
                || PhoneBoundGuidePromptDialog.isShow//显示绑定手机号的弹框
                //亲情号是否开启接口控制
                ||  !HostCommUtils.getInstance().getEnable()
        ) {
            LogUtil.e("At_AudioTalkCall", "currentActivity=" + currentActivity);
            return;
        }
        // The chat opens with virtual_id and virtual_nickname from the payload, not with senderId.
        if (BaseActivity.curContext != null) {
            RongIM.getInstance().startPrivateChat(BaseActivity.curContext,
                    sigObject.optString("virtual_id"), sigObject.optString("virtual_nickname"));
            // The call screen gets the invite converted by JsonToObj.jsonToAgoraExtra, the
            // audio-delay flag and signaling value 1002.
            BaseActivity.curContext.startActivity(new Intent(BaseActivity.curContext, ChatSingleCallActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("showCallUserInfo", JsonToObj.jsonToAgoraExtra(sigObject))
                    .putExtra("bool_audio_talk_delay", true)
            .putExtra("key_signaling", 1002));
        } else if (MyApplication.getInstance() != null) {
            // Without an activity context, the conversation URI is started first and the call
            // screen second, both as new tasks.
            MyApplication.getInstance().startActivity(new Intent().setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK).setData(Uri.parse("rong://" + MyApplication.getInstance().getPackageName()).buildUpon()
                    .appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                    .appendQueryParameter("targetId", sigObject.optString("virtual_id"))
                    .appendQueryParameter("title", sigObject.optString("virtual_nickname")).build()));

            MyApplication.getInstance().startActivity(new Intent(
                    MyApplication.getInstance(), ChatSingleCallActivity.class).setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("showCallUserInfo", JsonToObj.jsonToAgoraExtra(sigObject))
                    .putExtra("bool_audio_talk_delay", true)
                    .putExtra("key_signaling", 1002));
        }
    }
}
