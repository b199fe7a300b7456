/*
 * Singleton bridge between the host app and the cysaro plugin. It answers the plugin's
 * HostCallback calls by forwarding to Rong IM helpers, the signaling API, preferences and the
 * app's session state, and it opens plugin screens through RePlugin. Plugin requests that need a
 * screen (live, search, conversation, user info, session error) are posted as Message codes to the
 * Handler registered through setHandler, while the methods ending in Ex take a context and perform
 * launches directly. checkLivePlugin runs a single background thread that asks the server for a
 * plugin update, downloads and installs it, and reports back through pluginHandler, whose message
 * codes follow installPluginState. init sets up preferences, HostCommUtils with this object as its
 * callback, and the IM context; the remaining members are device, network and permission queries.
 */
package cn.pelderix.meetoftuhao.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.commom.Constants;
import cn.pelderix.meetoftuhao.module.agoracall.agorautil.AgoraUtil;
import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.module.base.http.HostCommonParams;
import cn.pelderix.meetoftuhao.module.cysaro.PluginUpdateData;
import cn.pelderix.meetoftuhao.module.calling.ui.GiftActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;

import com.cysaro.host.utils.Config;
import com.cysaro.host.utils.HostCallback;
import com.cysaro.host.utils.HostCommUtils;
import cn.pelderix.meetoftuhao.module.calling.data.HotBean;
import com.cysaro.host.utils.UpdateInfoModelImpl;
import com.cysaro.host.utils.UserInfoData;
import com.cysaro.host.utils.UserMode;
import com.cysaro.host.utils.common.FileUtil;
import com.cysaro.host.utils.common.ILiveCloseListener;
import com.cysaro.host.utils.common.MessageUtils;
import com.cysaro.host.utils.common.OtherUtilities;
import com.cysaro.host.utils.common.SharedPreferencesUtils;
import com.cysaro.host.utils.mode.HttpType;
import com.google.gson.JsonObject;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.base.IPC;
import com.qihoo360.replugin.model.PluginInfo;
import com.qihoo360.replugin.utils.FileUtils;

import frame.analytics.AnalyticsEvents;
import frame.analytics.EventReporter;
import frame.cache.SharedPrefs;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rongim.RongImHelper;
import rongim.core.ImContext;

/**
 * The only instance comes from getInstance, since the constructor is private, so every caller
 * shares the same handler, last activity, progress dialog and install state.
 */
public final class BaseManager implements HostCallback {

    /**
     * Set once a session-error message has been queued so that sendErrorMsg posts MsgWhatError
     * only once; connectRongIM clears it after a successful automatic login, which re-arms the
     * notice.
     */
    private boolean isSendSessionErrorMsg = false;

    /**
     * Message.what codes posted to the Handler given to setHandler; MsgWhatError is also posted as
     * the literal 104 in sendErrorMsg, so the two values must stay equal.
     */
    public static final int MsgWhatOpenMain = 100;

    public static final int MsgWhatOpenLive = 101;

    public static final int MsgWhatOpenConversation = 102;

    public static final int MsgWhatOpenSearch = 103;

    public static final int MsgWhatError = 104;

    public static final int MsgWhatOpenUserInfo = 105;

    public static final int MsgWhatAliPaySuccess = 106;

    /**打开1v1聊天界面*/
    public static final int MsgWhatOpen1To1Video = 107;

    public static final int MsgWhatInstallPluginFail = 200;

    /**
     * Receives the screen-request messages; while it is null, every request that goes through it
     * is dropped without notice.
     */
    private Handler handler;

    private static final String TAG = "BaseManager";


    /**
     * Package name under which RePlugin knows the plugin; each launch and install check uses it,
     * and the activity names below are class names inside that plugin.
     */
    public static final String CysaRoPkgName = "com.cysaro.plugin";

    public static final String WelcomeActivityName = "com.cysaro.plugin.body.ui.welcome.WelcomeActivity";

    public static final String LiveActivityName = "com.cysaro.plugin.body.ui.live.LiveActivity";

    public static final String SearchActivityName = "com.cysaro.plugin.body.ui.search.SearchActivity";

    public static final String LevelInfoActivityName = "com.cysaro.plugin.body.ui.mine.LevelInfoActivity";

    /**1v1视频聊天界面*/
    public static final String OneToOneVideoActivityName = "com.cysaro.plugin.body.ui.video1to1.VideoChatViewActivity";
    /**
     * Initialization-on-demand holder: the JVM creates the instance the first time getInstance
     * touches this class, which makes creation lazy and thread-safe without locking.
     */
    private static class BaseManagerHolder {
        private static BaseManager mInstance = new BaseManager();
    }

    private BaseManager() {

    }

    public static BaseManager getInstance() {
        return BaseManagerHolder.mInstance;
    }

    /**
     * Held strongly from setLastActivity until clearLastActivity, and in this class read only by
     * getLiveCloseListener.
     */
    private Activity mLastActivity;

    public void setLastActivity(Activity activity) {
        this.mLastActivity = activity;
    }

    public void clearLastActivity() {
        this.mLastActivity = null;
    }

    @Override
    public ILiveCloseListener getLiveCloseListener() {
        // The listener is the gift screen itself; any other recorded activity, or none, yields
        // null.
        if (mLastActivity != null && mLastActivity instanceof GiftActivity) {
            return (ILiveCloseListener) mLastActivity;
        }

        return null;
    }

    @Override
    public void checkSignalingAlive(int state) {

        // State 0 initializes the signaling engine and state 1 logs in, both with the configured
        // account; other states, or signaling turned off, do nothing.
        if (AgoraUtil.isOpenAgora()){
            if (state == 0){
                AgoraUtil.initSignalEngine(getContext(), MyApplication.dataConfig.getAgora_account());
            }else if (state == 1){
                AgoraUtil.loginAgoraSign(getContext(), MyApplication.dataConfig.getAgora_account());
            }

        }



    }

    /**
     * Event handlers, sending, message-type registration and chat-room join and quit are all
     * forwarded to RongImHelper unchanged.
     */
    @Override
    public void removeEventHandler(Handler handler) {
        RongImHelper.removeEventHandler(handler);
    }

    @Override
    public void sendMessage(MessageContent message) {
        RongImHelper.sendMessage(message);
    }

    @Override
    public void insertRongMessage(String sendUser, TextMessage message, String myId, String toId) {
        // The sender travels as JSON in the message extra, e.g. a sendUser of 42 gives
        // {"extracall":"42"}; if building the JSON fails the extra is set to null.
        JSONObject jsonObject = new JSONObject();
        String extra;
        try {
            jsonObject.put("extracall", sendUser);
            extra = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            extra = null;
        }

        message.setExtra(extra);

        // The message is placed in the private conversation between myId and toId, carrying the
        // extra set above.
        RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, myId, toId, message);

    }

    @Override
    public void addEventHandler(Handler handler) {
        RongImHelper.addEventHandler(handler);
    }

    @Override
    public void registerMessageType(Class<? extends MessageContent> messageClass) {
        RongImHelper.registerMessageType(messageClass);
    }

    @Override
    public void joinChatRoom(String id, int messageCount,RongIMClient.OperationCallback optionCallback) {
        RongImHelper.joinChatRoom(id,messageCount,optionCallback);
    }

    @Override
    public void quitChatRoom(RongIMClient.OperationCallback optionCallback) {
        RongImHelper.quitChatRoom(optionCallback);
    }

    @Override
    public void connectRongIM(Context context) {

        // Marks a finished automatic login: the session-error guard is re-armed and the plugin
        // auto-login callback, if one is set, is told.
        LogUtil.e(TAG, "自动登录成功");
        isSendSessionErrorMsg = false;


        if (pluginAutoLoginCallback != null) pluginAutoLoginCallback.autoLoginOk();
    }

    @Override
    public void sendErrorMsg() {
        // The session is dropped right away, even when no handler is set; only the screen notice
        // is deduplicated and delayed by 2000 ms.
        HostCommUtils.getInstance().setmUserMode(null);
        MyApplication.loginOut();
        if (handler != null) {
            // Further errors before the next successful automatic login post nothing more, so the
            // error notice is queued once.
            if (!isSendSessionErrorMsg) {
                isSendSessionErrorMsg = true;
                handler.sendEmptyMessageDelayed(104, 2000);
            }
        }
    }

    public void sendErrorMsgEx(Context context) {
        LogUtil.e(TAG, "登录异常，待处理");
        // Restarts the plugin welcome flow with auto-finish and login both set; context must be an
        // Activity because it is cast.
        openCysaroWelcome((Activity) context, true, true);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void sendUserModel(UserMode userMode) {
        // Stores the plugin's user mode for later launches; sendErrorMsg and LogOut clear it
        // again.
        HostCommUtils.getInstance().setmUserMode(userMode);



    }

    @Override
    public void LogOut() {
        // Analytics for the current user are submitted before the session is torn down below.
        EventReporter.startSubmitService(MyApplication.user, MyApplication.isNewUser);
        try {
            LogUtil.e("RongIM.getInstance().disconnect();","RongIM.getInstance().disconnect();:");
            // A failing disconnect is logged and ignored so the rest of the logout still runs.
            RongIM.getInstance().disconnect();
            LogUtil.e("RongIM.getInstance().disconnect();","RongIM.getInstance().disconnect():成功");
        } catch (Exception e) {
            LogUtil.e("RongIM.getInstance().disconnect();","RongIM.getInstance().disconnect():异常");
        }

        // Persisted even when no current screen exists, unlike the steps inside the branch below.
        SharedPrefs.putBoolean("loginOut", true);

        HostCommUtils.getInstance().setmUserMode(null);
        // The redirect and the toast need a live activity context; without one only the loginOut
        // flag and the user mode change.
        if (BaseActivity.curContext != null) {
            HostCommUtils.getInstance().setmUserMode(null);
            MyApplication.loginOut();
            SharedPrefs.putBoolean("News_clear", true);

            Intent intent = new Intent(getContext(), LoadingActivity.class);
            // CLEAR_TOP removes activities above an existing LoadingActivity in the task so the
            // user lands on it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            BaseActivity.curContext.startActivity(intent);

            SharedPrefs.putBoolean("is_regist_new", false);

            Toast.makeText(BaseActivity.curContext, "该账户在别的地方登陆，请重新登录", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void startLiveActivity(HotBean hotBean) {
        // Posts MsgWhatOpenLive; the launch itself happens wherever the handler processes the
        // message.
        if (handler != null) {
            Message message = new Message();
            message.what = MsgWhatOpenLive;
            Bundle bundle = new Bundle();
            // The bean is converted to JSON under the key hotBean, the same extra name
            // startLiveActivityEx passes to the plugin.
            bundle.putString("hotBean", HotBean.getJsonString(hotBean));
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }

    public void startLiveActivityEx(Context context,String hotBeanJson){

        if (RePlugin.isPluginInstalled(CysaRoPkgName)) {
            // The IM current user is set from the stored user mode before the plugin screen opens,
            // so a user mode must be set at this point.
            UserMode userMode = HostCommUtils.getInstance().getmUserMode();
            RongIM.getInstance().setCurrentUserInfo(new UserInfo(userMode.getRcId(), userMode.getNickname()
                    , Uri.parse(userMode.getAvatar())));
            Intent intent = RePlugin.createIntent(CysaRoPkgName, LiveActivityName);
            intent.putExtra("hotBean", hotBeanJson);
            RePlugin.startActivity(context, intent);
        } else {
            Toast.makeText(context, "直播插件未安装", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the plugin's one-to-one video screen with caller data from callData; missing keys
     * become empty strings through optString, and unlike the other launchers nothing is shown when
     * the plugin is absent.
     */
    public void jump2OneToOneVideoActivity(Context context, String roomId, JSONObject callData) {
        if (RePlugin.isPluginInstalled(CysaRoPkgName)) {
            UserMode userMode = HostCommUtils.getInstance().getmUserMode();
            RongIM.getInstance().setCurrentUserInfo(new UserInfo(userMode.getRcId(), userMode.getNickname()
                    , Uri.parse(userMode.getAvatar())));
            Intent intent = RePlugin.createIntent(CysaRoPkgName, OneToOneVideoActivityName);
            // NEW_TASK lets the launch start from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("userId", callData.optString("user_id"));
            intent.putExtra("nickname", callData.optString("nickname"));
            intent.putExtra("imgUrl", callData.optString("head_url"));
            intent.putExtra("rcId", callData.optString("rc_id"));
            intent.putExtra("roomId", roomId);
            intent.putExtra("callId", callData.optString("call_id"));
            intent.putExtra("city", MyApplication.getCity());
            // 0: normal call, 1: started from the plugin, 2: started by the server with a policy
            int type = 0;
            // isPlugin is checked first, so data holding both keys counts as type 1 and carries no
            // policyId.
            if (callData.has("isPlugin")) {
                type = 1;
            } else if (callData.has("isServer")) {
                intent.putExtra("policyId", callData.optString("policyId"));
                type = 2;
            }
            intent.putExtra("type", type);
            RePlugin.startActivity(context, intent);
        }
    }

    public void jump2LevelExplainEx(Context context) {
        if (RePlugin.isPluginInstalled(CysaRoPkgName)) {
            RePlugin.startActivity(context, RePlugin.createIntent(CysaRoPkgName, LevelInfoActivityName));
        } else {
            Toast.makeText(context, "直播插件未安装", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void openUserInfoActivity(Bundle bundle) {

        // The caller's bundle becomes the message data as it is.
        if (handler != null) {
            Message message = new Message();
            message.what = MsgWhatOpenUserInfo;
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }

    public void openUserInfoActivityEx(BaseActivity context, Bundle bundle) {
        try {

            // A non-empty meetId selects the host's own profile screen; otherwise the plugin's
            // user space opens.
            String meetId=bundle.getString("meetId");

            if (!TextUtils.isEmpty(meetId)){
                // The id is handed over through preferences; a non-numeric meetId throws
                // NumberFormatException, caught below, and nothing opens.
                SharedPrefs.putLong("othersHome_userId",Long.valueOf(meetId));
                context.jump(OthersHomeActivity.class);
            }else {
                if (RePlugin.isPluginInstalled(CysaRoPkgName)) {
                    Intent intent = RePlugin.createIntent(CysaRoPkgName, "com.cysaro.plugin.body.ui.mine.UserSpaceActivity");
                    // City is written into the caller's own bundle, so the caller sees the change,
                    // and the whole bundle is then passed as the data extra.
                    bundle.putString("city",MyApplication.user.getCity());
                    intent.putExtra("data", bundle);
                    RePlugin.startActivity(context, intent);

                    AnalyticsEvents.interUserSpace();
                } else {
                    Toast.makeText(context, "直播插件未安装", Toast.LENGTH_LONG).show();
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startSearchActivity() {
        // Carries no data; the receiving handler only needs the code.
        if (handler != null) {
            Message message = new Message();
            message.what = MsgWhatOpenSearch;
            handler.sendMessage(message);
        }
    }

    public void startSearchActivityEx(Context context) {
        if (RePlugin.isPluginInstalled(CysaRoPkgName)) {
            Intent intent = RePlugin.createIntent(CysaRoPkgName, SearchActivityName);
            RePlugin.startActivity(context, intent);
        } else {
            Toast.makeText(context, "直播插件未安装", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void openConversationWindow(Bundle bundle) {

        if (handler != null) {
            Message message = new Message();
            message.what = MsgWhatOpenConversation;
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }

    public void openConversationWindowEx(Context context,Bundle bundle){
        // Expects id and title keys in the bundle; the full bundle is also passed along with the
        // conversation.
        RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE,bundle.getString("id"),bundle.getString("title"), bundle);
    }
    @Override
    public int getUnreadMsgCount() {
        // Always reports zero unread messages.
        return 0;
    }

    @Override
    public void onEvent(int eventId, String... params) {
        // Only the event id is tracked, as a string; params are not sent.
        AnalyticsEvents.trackEvent(String.valueOf(eventId));
    }

    @Override
    public void sendPluginLoginResult(int result, long endTime) {
        // Result 19 broadcasts pluginLoginSuccess with endTime and result 20 broadcasts
        // pluginLoginFail, each also tracked; any other result is ignored.
        if (result == 19) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("pluginLoginSuccess");
            intent.putExtra("endTime", endTime);
            getContext().sendBroadcast(intent);
            AnalyticsEvents.trackEvent("pluginLoginSuccess");
        } else if (result == 20) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("pluginLoginFail");
            getContext().sendBroadcast(intent);
            AnalyticsEvents.trackEvent("pluginLoginFail");
        }
    }

    @Override
    public void sendSignature(int type, Map<String, Object> params) {
        // When signaling is on, the engine is initialized again before every send.
        if (AgoraUtil.isOpenAgora()) {
            AgoraUtil.initSignalEngine(getContext(), MyApplication.dataConfig.getAgora_account());
        }
        // callId, channel and userId must be present for every type, since toString is called on
        // each.
        String callId = params.get("callId").toString();
        String channel = params.get("channel").toString();
        String userId = params.get("userId").toString();
        switch (type) {
            case 0: {
                // invite: send own user data along with the call
                JsonObject extra = new JsonObject();
                User user = MyApplication.user;
                // The invite extra is JSON with the local user's id, name, avatar, the call id,
                // strategyId and needWait "1"; strategyId must be present for type 0.
                extra.addProperty("user_id", user.getUserId().toString());
                extra.addProperty("nickname", user.getName());
                extra.addProperty("head_url", user.getHeadUrl());
                extra.addProperty("call_id", callId);
                extra.addProperty("strategyId", params.get("strategyId").toString());
                extra.addProperty("needWait", "1");
                Object city = params.get("city");
                // Only a non-empty string city is sent; anything else, including a missing key,
                // becomes an empty city.
                if (city instanceof String && !CheckUtils.stringIsEmpty(city.toString())) {
                    extra.addProperty("city", city.toString());
                } else {
                    extra.addProperty("city", "");
                }
                SignalingService.m_agoraAPI.channelInviteUser2(channel, userId, extra.toString());
                break;
            }
            case 1:
                SignalingService.m_agoraAPI.channelInviteAccept(channel, userId, 0, "");
                break;
            case 2: {
                String extra;
                // Only isBusy equal to "1" adds {"isBusy":"1"} to the refusal; a missing or
                // different value, or a JSON error, sends an empty extra.
                if (params.get("isBusy") != null) {
                    if (TextUtils.equals(params.get("isBusy").toString(), "1")) {
                        JSONObject busyJson = new JSONObject();
                        try {
                            busyJson.put("isBusy", "1");
                            extra = busyJson.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            extra = "";
                        }
                    } else {
                        extra = "";
                    }
                } else {
                    extra = "";
                }
                SignalingService.m_agoraAPI.channelInviteRefuse(channel, userId, 0, extra);
                break;
            }
            case 3:
                LogUtil.e("signaling", "come here to send end signal");
                SignalingService.m_agoraAPI.channelInviteEnd(channel, userId, 0);
                break;
            case 4:
                LogUtil.e("signaling", "come here to send message");
                // Sends the message entry as an instant message to userId, so type 4 also needs a
                // message key.
                SignalingService.m_agoraAPI.messageInstantSend(userId, 0, params.get("message").toString(), "");
                break;
            default:
                break;
        }
    }

    public void updateUserInfo(UserInfoData oldInfo, UserInfoData newInfo) throws JSONException {
        // Only changed fields go into params; update records whether anything changed at all.
        boolean update = false;
        HostCommonParams params = new HostCommonParams();
        params.setUrl("spectator/updateSpectatorInfo.do");
        params.setApiType(HttpType.UPDATE_USER_INFO);

        // equals is called on the new value, so the new string fields must be non-null, while a
        // null old value simply counts as a change.
        if (!newInfo.getNickName().equals(oldInfo.getNickName())) {
            params.put("nickName", newInfo.getNickName());
            update = true;
        }

        if (newInfo.getBirth() != oldInfo.getBirth()) {
            params.put("birthday", newInfo.getBirth() + "");
            update = true;
        }

        if (!newInfo.getSign().equals(oldInfo.getSign())) {
            params.put("signature", newInfo.getSign());
            update = true;
        }

        if (newInfo.getRelationship() != oldInfo.getRelationship()) {
            params.put("emotional_state", newInfo.getRelationship() + "");
            update = true;
        }

        if (newInfo.getPersonality() != oldInfo.getPersonality()) {
            params.put("temperament", newInfo.getPersonality());
            update = true;
        }

        // Numbers are sent as strings, e.g. a height change from 170 to 172 with nothing else
        // changed adds only height="172".
        if (newInfo.getHeight() != oldInfo.getHeight()) {
            params.put("height", newInfo.getHeight() + "");
            update = true;
        }

        if (newInfo.getWeight() != oldInfo.getWeight()) {
            params.put("weight", newInfo.getWeight() + "");
            update = true;
        }

        if (!newInfo.getHobby().equals(oldInfo.getHobby())) {
            params.put("hobby", newInfo.getHobby());
            update = true;
        }

        if (!newInfo.getPlace().equals(oldInfo.getPlace())) {
            params.put("places", newInfo.getPlace());
            update = true;
        }

        // A new avatar URL counts as a change but adds no parameter, so the cache write and
        // request below still go out.
        if (!newInfo.getAvatar().getPicUrl().equals(oldInfo.getAvatar().getPicUrl())) {
            update = true;
        }

        // The full new info is cached as JSON under user_info_json before the request is sent;
        // with no change neither happens.
        if (update) {
            BaseManager.getInstance().getSpConfig().put("user_info_json", newInfo.getJsonObjectFromData().toString());
            new UpdateInfoModelImpl().updateUserInfo(params);
        }
    }

    public void updateThumb(String s) {
        new UpdateInfoModelImpl().updateThumb(s);
    }

    @Override
    public boolean isVip() {
        return MyApplication.isActualVip();
    }

    @Override
    public boolean isRechargeSuccess() {



        // True exactly when the TalkBuyCoinSuccess preference is true; otherwise false.
        if (SharedPrefs.getBoolean("TalkBuyCoinSuccess",false)) {
            SharedPrefs.putBoolean("TalkBuyCoinSuccess",true);
            return true;
        }

        return false;
    }

    @Override
    public void openPresentDialog(Activity activity, Bundle bundle) {
        GiftActivity.JumpToMe(activity, bundle);
    }

    @Override
    public void setUserCoins(double userCoins) {
        MyApplication.refreshCurrentBalance(null, userCoins);
    }

    @Override
    public double getUserCoins() {
        // Reads the balance from the current user object, while setUserCoins goes through
        // refreshCurrentBalance.
        return MyApplication.user.getFcoin();
    }

    /**
     * The context HostCommUtils received in init; many methods here call it, so they depend on
     * init having run.
     */
    public Context getContext() {
        return HostCommUtils.getInstance().getContext();
    }

    @Override
    public int getPayCode(int payType) {
        // pay code depends on the build channel; pay type 2 has its own code
        final String channel = "lisangz_kvugnu";

        if (channel.contains("skinPeeler")) {
            return payType == 2 ? 5 : 1;
        }
        if (channel.contains("cimob_offolive")) {
            return payType == 2 ? 6 : 1;
        }
        if (channel.contains("cimob_xmviolet")) {
            return payType == 2 ? 7 : 1;
        }
        if (channel.contains("legion_xmoptimus")) {
            return payType == 2 ? 8 : 101;
        }
        if (channel.contains("legion_cutleek")) {
            return payType == 2 ? 9 : 102;
        }
        if (channel.contains("bjmeet_pretty")) {
            return payType == 2 ? 10 : 201;
        }
        if (channel.contains("sgbrand_culture")) {
            return payType == 2 ? 1211500 : 1111500;
        }
        if (channel.contains("yuanju_night")) {
            return payType == 2 ? 12 : 301;
        }
        if (channel.contains("meimei_yulove")) {
            return payType == 2 ? 13 : 302;
        }
        if (channel.contains("lingai_gaybar")) {
            return payType == 2 ? 14 : 303;
        }
        if (channel.contains("kindsay_lovely")) {
            return payType == 2 ? 1211400 : 1111400;
        }
        if (channel.contains("heystone_cardpro")) {
            return payType == 2 ? 1211600 : 1111600;
        }
        if (channel.contains("juewo_nobody")) {
            return payType == 2 ? 48 : 313;
        }
        if (channel.contains("juewo_sakura")) {
            return payType == 2 ? 1211200 : 1111200;
        }
        if (channel.contains("jiuda_sunshine")) {
            return payType == 2 ? 49 : 314;
        }
        if (channel.contains("gaogu_batman")) {
            return payType == 2 ? 50 : 315;
        }
        if (channel.contains("gaogu_butterfly")) {
            return payType == 2 ? 1211300 : 1111300;
        }
        if (channel.contains("yixiang_asshole")) {
            return payType == 2 ? 1211100 : 1111100;
        }
        if (channel.contains("infoflow_winter")) {
            return payType == 2 ? 15 : 304;
        }
        if (channel.contains("infoflow_summer")) {
            return payType == 2 ? 19 : 309;
        }
        if (channel.contains("infoflow_spring")) {
            return payType == 2 ? 22 : 312;
        }
        if (channel.contains("infoflow_autumn")) {
            return payType == 2 ? 1220400 : 1120400;
        }
        if (channel.contains("selfoperate_bdifeast")) {
            return payType == 2 ? 1220500 : 1120500;
        }
        if (channel.contains("selfoperate_bdifwest")) {
            return payType == 2 ? 1220600 : 1120600;
        }
        if (channel.contains("selfoperate_otherifin")) {
            return payType == 2 ? 1220700 : 1120700;
        }
        if (channel.contains("selfoperate_maybexx")) {
            return payType == 2 ? 1221200 : 1121200;
        }
        if (channel.contains("if_xiaoyif_magazine")) {
            return payType == 2 ? 1220800 : 1120800;
        }
        if (channel.contains("if_guojyif_ironfan")) {
            return payType == 2 ? 1221100 : 1121100;
        }
        if (channel.contains("if_moreif_jungle")) {
            return payType == 2 ? 1220900 : 1120900;
        }
        if (channel.contains("if_moreif_nshape")) {
            return payType == 2 ? 1221000 : 1121000;
        }
        if (channel.contains("legion_highrisk")) {
            return payType == 2 ? 17 : 307;
        }
        if (channel.contains("legion_bumblebee")) {
            return payType == 2 ? 18 : 308;
        }
        if (channel.contains("legion_rodimus")) {
            return payType == 2 ? 20 : 310;
        }
        if (channel.contains("legion_optimus")) {
            return payType == 2 ? 21 : 311;
        }
        if (channel.contains("xx_maxxx_nitpick")) {
            return payType == 2 ? 1230100 : 1130100;
        }
        if (channel.contains("xx_maxxx_vagitus")) {
            return payType == 2 ? 1230800 : 1130800;
        }
        if (channel.contains("xx_xiagyxx_tomato")) {
            return payType == 2 ? 1230200 : 1130200;
        }
        if (channel.contains("xx_xiagyxx_agraffe")) {
            return payType == 2 ? 1230700 : 1130700;
        }
        if (channel.contains("xx_huodxxx_godzilla")) {
            return payType == 2 ? 1230300 : 1130300;
        }
        if (channel.contains("xx_liuzxx_poison")) {
            return payType == 2 ? 1230400 : 1130400;
        }
        if (channel.contains("xx_wangzpxx_potato")) {
            return payType == 2 ? 1230500 : 1130500;
        }
        if (channel.contains("xx_xiaoqxx_bazaar")) {
            return payType == 2 ? 1230600 : 1130600;
        }
        if (channel.contains("xx_otherxx_forest")) {
            return payType == 2 ? 1230900 : 1130900;
        }
        if (channel.contains("xx_otherxx_infinite")) {
            return payType == 2 ? 1231000 : 1131000;
        }
        if (channel.contains("wisdom_lasbar")) {
            return payType == 2 ? 16 : 306;
        }
        if (channel.contains("wisdom_tuodbar")) {
            return payType == 2 ? 40 : 306;
        }
        if (channel.contains("lz_dljh_fjxa")) {
            return payType == 2 ? 1250100 : 1150100;
        }
        if (channel.contains("lz_tcqzyw_bdya")) {
            return payType == 2 ? 1250200 : 1150200;
        }
        if (channel.contains("lz_mpbmkkp1_a")) {
            return payType == 2 ? 1250300 : 1150300;
        }
        if (channel.contains("dz_xuxxdz_hotefg")) {
            return payType == 2 ? 1250400 : 1150400;
        }
        // Default when no channel matches: 2 for pay type 2, otherwise 1.
        return payType == 2 ? 2 : 1;
    }

    @Override
    public void openVideoPayActivity(Activity activity, Bundle bundle) {

        // Both payment entry points open the same recharge screen and ignore the bundle or
        // activity type; returnClassAfterPay is cleared so no earlier return target remains.
        Intent intent = new Intent(activity, RechargeVoiceActivity.class);
        intent.putExtra("int_jump_class_after_buy_coin_success", 3);
        MyApplication.returnClassAfterPay = null;
        activity.startActivity(intent);
    }

    @Override
    public void openRechargeActivity(Activity activity, int activityType) {
        Intent intent = new Intent(activity, RechargeVoiceActivity.class);
        intent.putExtra("int_jump_class_after_buy_coin_success", 3);
        MyApplication.returnClassAfterPay = null;
        activity.startActivity(intent);
    }

    @Override
    public void doPay(String payInfo, int payType, final Handler handler, final Activity activity) {

    }

    @Override
    public String getProductId() {
        return "3";
    }


    public void init(@NonNull Application application) {
        // Preferences are set up first because the next line reads the server file name from them,
        // defaulting to yuehui.
        SharedPreferencesUtils.init(application);

        String srvFile = SharedPreferencesUtils.getString("netconfig", "srv_file", "yuehui");

        HostCommUtils.getInstance().init(application, "www.livehost.example", "1.0", srvFile);

        // Registers this singleton as the callback HostCommUtils calls back into.
        HostCommUtils.getInstance().setHostCallback(this);

        ImContext.getInstance().init(application);

        // getSpConfig goes through HostCommUtils, so these writes follow its init.
        getSpConfig().put("host_version", getHostVersionName(application));

        getSpConfig().put("cysaro_version", 2);

        // The last calling user is reset to an empty id on every init.
        HostCommUtils.getInstance().setLastCallingUserId("");

        HostCommUtils.getInstance().setEnable();

    }

    public String getHostVersionName(Context context) {

        // Stays null when the package lookup fails.
        String versionName = null;

        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);

            versionName = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    public static String getRongAppId(Context context) {
        String appKey;
        try {
            // Reads the RONG_CLOUD_APP_KEY meta-data of the package IPC reports; a lookup failure
            // yields an empty key.
            appKey = context.getPackageManager().getApplicationInfo(IPC.getPackageName(), PackageManager.GET_META_DATA).metaData
                    .getString("RONG_CLOUD_APP_KEY");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appKey = "";
        }
        return appKey;
    }

    public Config getSpConfig() {
        return HostCommUtils.getInstance().getSpConfig();
    }


    /**
     * autofinish and isLogin reach the welcome screen as the AutoFinish and isLogin extras,
     * together with user id, token and IMEI.
     */
    public void openCysaroWelcome(Activity context, boolean autofinish, boolean isLogin) {

        if (RePlugin.isPluginInstalled(CysaRoPkgName)) {
            Intent intent = RePlugin.createIntent(CysaRoPkgName, WelcomeActivityName);
            intent.putExtra("userid", MyApplication.getUserId_2().toString());
            intent.putExtra("token", MyApplication.getToken());
            intent.putExtra("AutoFinish", autofinish);
            intent.putExtra("imei", MyApplication.phoneInfo.imei);
            intent.putExtra("isLogin", isLogin);

            LogUtil.e("info","come here to jump");

            RePlugin.startActivity(context, intent);
        } else {
            Toast.makeText(context, CysaRoPkgName + " 未安装", Toast.LENGTH_LONG).show();
            // 判断是vip用户时开始下载插件
            if (MyApplication.isActualVip()) {
                // The install started here runs silently, without a progress dialog or toasts.
                checkLivePlugin(context, false);
            }
        }
    }


    /**
     * Copies the plugin file at path into the app's private files as name, installs that copy, and
     * deletes the source only when installation succeeds; returns null if the copy or the install
     * fails.
     */
    public PluginInfo reinstallPlugin(Context context, String path, String name) {
        PluginInfo info = null;
        String pluginPath = context.getFilesDir().getAbsolutePath() + File.separator + name;
        File pluginFile = new File(pluginPath);
        // Any older copy is deleted before copying, so an existing file after the copy means this
        // run wrote it.
        if (pluginFile.exists()) {
            FileUtils.deleteQuietly(pluginFile);
        }
        copyFileToAppFiles(context, path, name);
        if (pluginFile.exists()) {
            info = RePlugin.install(pluginPath);
        }

        if (info != null) {
            File file1 = new File(path);
            if (file1.exists()) {
                FileUtils.deleteQuietly(file1);
            }
        }

        return info;
    }

    /**
     * Streams the file in 1024-byte chunks into the app's private files directory; errors are only
     * printed, so callers judge success by whether the target file exists.
     */
    private void copyFileToAppFiles(Context context, String path, String name) {
        FileOutputStream fos = null;
        InputStream fis = null;
        try {
            fis = new FileInputStream(path);
            fos = context.openFileOutput(name, Context.MODE_PRIVATE);
            byte[] temp = new byte[1024];
            int i = 0;
            while ((i = fis.read(temp)) != -1) {
                fos.write(temp, 0, i);
            }
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            try {

                fis.close();
                fos.close();

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    public boolean checkPluginInstalled() {
        return RePlugin.isPluginInstalled(CysaRoPkgName);
    }

    /**
     * Dialog shown by checkLivePlugin on request; set to null when cancelled or dismissed, so a
     * later call builds a new one.
     */
    private ProgressDialog progressDialog;
    /**
     * Whether the current install run shows the dialog and toasts; each checkLivePlugin call
     * overwrites it, also while a run is already in progress.
     */
    private boolean showProgressDialog;

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;

    }

    private void setProgressText(String text) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage(text);
        }
    }

    private Handler pluginHandler;
    /**
     * True from the first download progress message until a code 4 message or downloadingComplete;
     * it makes the beginDownload broadcast happen once per download.
     */
    private boolean isPluginDownloading = false;
    private boolean isGetAnchorList = false;

    public void setGetAnchorList(boolean getAnchorList) {
        isGetAnchorList = getAnchorList;
    }

    public boolean isGetAnchorList() {
        return isGetAnchorList;
    }

    /**
     * Live users are told apart by an id starting with a, e.g. a1024 counts while 1024 or an empty
     * id does not.
     */
    public boolean isLiveUser(String userId) {
        if (!CheckUtils.stringIsEmpty(userId)) {
            if (userId.startsWith("a")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows or reuses the progress dialog, creates pluginHandler once, and starts the install
     * thread only when no run is active; otherwise it only notifies when showing is requested.
     */
    public void checkLivePlugin(final Context context, final boolean show) {

        this.showProgressDialog = show;

        if (showProgressDialog) {
            if (progressDialog == null) {

                // Cancelable and indeterminate; cancelling drops the reference so the next call
                // creates a fresh dialog.
                progressDialog = ProgressDialog.show(context, "正在安装直播插件...", "请等待...", true, true, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        progressDialog = null;
                    }
                });
            } else {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        }

        if (pluginHandler == null) {
            // Created on the looper of the thread that first calls this method, so all progress
            // messages are handled there.
            pluginHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Message codes follow installPluginState: 1 download progress, 2 installing,
                    // 3 installed, 4 finished, 5 failed.
                    if (msg.what == 1) {
                        if (!isPluginDownloading) {
                            isPluginDownloading = true;
                            Intent intent = new Intent();
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction("beginDownload");
                            intent.putExtra("progress", 0);
                            getContext().sendBroadcast(intent);

                            AnalyticsEvents.videoPluginDownloadBegin();
                        }
                        // arg1 and arg2 are progress and total divided by 1000, e.g. 512000 of
                        // 2048000 gives 512 and 2048 and a rate of 25.
                        int rate = msg.arg1 * 100 / msg.arg2;

                        setProgressText("正在下载直播插件：" + rate + "%");

                    } else if (msg.what == 2) {

                        AnalyticsEvents.videoPluginDownloadSuccess();
                        AnalyticsEvents.videoPluginInstallBegin();

                        setProgressText("正在安装插件...");

                    } else if (msg.what == 3) {
                        AnalyticsEvents.videoPluginInstallSuccess();
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction("pluginInstalled");
                        getContext().sendBroadcast(intent);

                        setProgressText("安装成功，正在启动...");

                    } else if (msg.what == 4) {
                        // pluginInstalled and the version toast go out only when this run
                        // downloaded something; with no update the dialog is just closed.
                        if (isPluginDownloading) {
                            Intent intent = new Intent();
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction("pluginInstalled");
                            getContext().sendBroadcast(intent);
                            if (showProgressDialog) {
                                OtherUtilities.showToastText(context, "插件版本已更新到：" + msg.obj);
                            }
                            isPluginDownloading = false;
                        }

                        dismissProgressDialog();
                        // Back to INIT; a new run also needs installThread to be null.
                        installPluginState = 0;
                    } else if (msg.what == 5) {
                        if (showProgressDialog) {
                            OtherUtilities.showToastText(context, "直播插件安装失败");
                        }
                        dismissProgressDialog();
                        installPluginState = 0;
                    }
                }
            };
        }

        if (installPluginState == 0 && installThread == null) {


            final InstallCallback installCysaroCallback = new InstallCallback() {
                @Override
                public void installOk(PluginInfo info) {
                    installPluginState = 4;
                    if (pluginHandler != null) {
                        // The message carries the installed plugin version as obj, used in the
                        // update toast.
                        pluginHandler.sendMessage(MessageUtils.getMessage(4, getPluginVersion()));
                    }
                }

                @Override
                public void installFail() {
                    // State 5 is set before the handler check; the failure is tracked and posted
                    // only when a handler exists.
                    installPluginState = 5;
                    if (pluginHandler != null) {
                        AnalyticsEvents.videoPluginInstallFail();
                        pluginHandler.sendEmptyMessage(5);
                    }
                }
            };

            final PluginUtil.DownloadCallback downloadCallback = new PluginUtil.DownloadCallback() {

                @Override
                public void downing(int progress, int total) {
                    // what is the current installPluginState, which is DOWNLOADING during the
                    // download, so progress lands in the code 1 branch.
                    Message message = Message.obtain(pluginHandler, installPluginState, progress / 1000, total / 1000);

                    if (pluginHandler != null) {
                        pluginHandler.sendMessage(message);
                    }
                }
            };

            installThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.e("info","come here to install plugin");
                    // Everything below runs off the handler's thread; all UI updates go through
                    // pluginHandler.
                    installPluginState = DOWNLOADING;


                    PackageManager pm = context.getPackageManager();
                    // Fallback host version used when the package lookup fails.
                    String v = "3.0.0";
                    try {
                        PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
                        v = packageInfo.versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    // Plugin info is read before any download so the no-update path can pass it to
                    // installOk.
                    PluginInfo info = RePlugin.getPluginInfo(BaseManager.CysaRoPkgName);
                    String pv = getPluginVersion();
                    String pt = "1";

                    LogUtil.e("info", "checkPluginNewVersion checkePluginVer v:" + v + " pv:" + pv + " pt: " + pt);

                    HostCommonParams params = new HostCommonParams();
                    params.setApiType(HttpType.CHECK_UPDATE).setUrl("noss/checkUpdate.do");
                    LogUtil.e("url", "this is check update url : " + params.getUrl());
                    // Queries the update endpoint with the host version, current plugin version
                    // and plugin type "1"; a result without a download URL means there is no
                    // update.
                    final PluginUpdateData pluginUpdateData = PluginUtil.checkPluginVer(context, params.getUrl(), v, pv, pt);

                    if (pluginUpdateData != null && !TextUtils.isEmpty(pluginUpdateData.purl)) {
                        LogUtil.e("info", "checkPluginNewVersion pluginUpdateData pver: " + pluginUpdateData.pver + " purl: " + pluginUpdateData.purl);

                        // Progress is reported through downloadCallback; afterwards the code
                        // installs whatever file lies at getPluginPath.
                        PluginUtil.downloadCysaroPlugin(pluginUpdateData.purl, downloadCallback);

                        installPluginState = INSTALLING;
                        // Reports INSTALLING so the dialog text changes before the install begins.
                        pluginHandler.sendEmptyMessage(installPluginState);
                        String pluginPath = PluginUtil.getPluginPath();
                        final File pluginFile = new File(pluginPath);
                        if (pluginFile.exists()) {
                            final PluginInfo pluginInfo = RePlugin.install(pluginFile.getAbsolutePath());
                            if (pluginInfo != null) {
                                // GETDATA (3) and then installOk's code 4 are sent back to back,
                                // so the dialog shows success and then closes.
                                installPluginState = GETDATA;
                                pluginHandler.sendEmptyMessage(installPluginState);
                                if (installCysaroCallback != null) {
                                    installCysaroCallback.installOk(pluginInfo);
                                }
                            } else {
                                if (installCysaroCallback != null) {
                                    try {
                                        // A file RePlugin rejected is deleted before the failure
                                        // is reported.
                                        FileUtil.delFile(PluginUtil.getPluginPath());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    installPluginState = INIT;
                                    installCysaroCallback.installFail();
                                    installThread = null;
                                }
                            }
                        } else {
                            // No file was found after the download: state returns to INIT and
                            // failure is reported.
                            installPluginState = INIT;
                            installCysaroCallback.installFail();
                            installThread = null;
                        }
                    } else {
                        LogUtil.e("info", "checkPluginNewVersion 没有新版本");

                        installPluginState = INIT;

                        // With no update the existing plugin counts as installed: installOk posts
                        // code 4, which closes the dialog and broadcasts pluginInstalled only if a
                        // download was flagged.
                        installCysaroCallback.installOk(info);

                        installThread = null;
                    }
                }
            });

            installThread.start();


        } else {
            if (showProgressDialog) {
                OtherUtilities.showToastText(context, "正在下载安装直播插件...");
            }
        }

    }

    /**
     * Non-null while an install run is active and part of the guard in checkLivePlugin; it is set
     * back to null on the no-update and failure paths.
     */
    Thread installThread = null;

    /**
     * These values double as pluginHandler message codes; codes 4 and 5 are set only by the
     * install callbacks.
     */
    private static final int INSTALLING = 2;
    private static final int GETDATA = 3;
    private static final int DOWNLOADING = 1;
    private static final int INIT = 0;

    private int installPluginState = INIT;

    public void checkPluginNewVersion(final Activity context) {
        // Runs without dialog or toasts and shares the same single-run guard.
        checkLivePlugin(context, false);

    }

    public String getPluginVersion() {
        String version = "1.0.0";
        PluginInfo pluginInfo = RePlugin.getPluginInfo(CysaRoPkgName);
        if (pluginInfo != null) {
            // Built as high.low.version, e.g. 1, 2 and 37 give 1.2.37; without the plugin the
            // result stays 1.0.0.
            version = pluginInfo.getHighInterfaceApi() + "."
                    + pluginInfo.getLowInterfaceApi() + "."
                    + pluginInfo.getVersion();
        }

        return version;
    }

    public void downloadingComplete() {
        // Clears the download flag from outside, so a later code 4 message no longer broadcasts
        // pluginInstalled.
        isPluginDownloading = false;
    }

    @Override
    public String getString(int resId) {
        // Returns null until HostCommUtils can supply a context.
        if (getContext() != null) {
            return getContext().getResources().getString(resId);
        }
        return null;
    }

    @Override
    public String getAPKChannel() {
        return Constants.MY_FROMCHENNEL;
    }

    /**
     * Plugin timing values kept for other callers; this class only stores and returns them.
     */
    private long endPluginTime = 0;

    public long getEndPluginTime() {
        return endPluginTime;
    }

    public void setEndPluginTime(long endPluginTime) {
        this.endPluginTime = endPluginTime;
    }

    private long openPluginTime = 0;

    public long getOpenPluginTime() {
        return openPluginTime;
    }

    public void setOpenPluginTime(long openPluginTime) {
        this.openPluginTime = openPluginTime;
    }

    public boolean isForeground(Context context, String className) {

        ActivityManager activityManager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);

        // Only the top task is examined, and its top activity's class name is compared exactly
        // with className.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);

        if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
            String name = runningTaskInfos.get(0).topActivity.getClassName();
            return className.equals(name);
        }
        return false;
    }

    public boolean isPluginDownloading() {
        return isPluginDownloading;
    }



    private PluginAutoLoginCallback pluginAutoLoginCallback;

    public void setPluginAutoLoginCallback(PluginAutoLoginCallback pluginAutoLoginCallback) {
        this.pluginAutoLoginCallback = pluginAutoLoginCallback;
    }

    public interface PluginAutoLoginCallback {
        void autoLoginOk();
    }

    public static final int NETWORK_NONE = 0x00;
    public static final int NETWORK_WIFI = 0x01;
    public static final int NETWORK_2G = 0x02;
    public static final int NETWORK_3G = 0x03;
    public static final int NETWORK_4G = 0x04;
    public static final int NETWORK_MOBILE = 0x05;


    public boolean checkSelfPermission(Context context, String permission, int requestCode) {
        // Requests the permission when missing and returns false at once; the grant result arrives
        // later in the activity's permission callback, so context must be an Activity.
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, requestCode);
            return false;
        }
        return true;
    }

    public String getBuildVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * NETWORK_MOBILE and any unlisted value fall to the default label.
     */
    public String getNetworkType(Context ctx) {
        int nt = getNetworkState(ctx);
        switch (nt) {
            case NETWORK_NONE:
                return "无网络";
            case NETWORK_WIFI:
                return "WIFI";
            case NETWORK_2G:
                return "2G";
            case NETWORK_3G:
                return "3G";
            case NETWORK_4G:
                return "4G";
            default:
                return "手机流量";
        }

    }

    /**
     * Returns one of the NETWORK_ constants for the current connection.
     */
    private static int getNetworkState(Context ctx) {
        ConnectivityManager connManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager == null) {
            return NETWORK_NONE;
        }

        NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();
        // No active network, or one that is not available, counts as none before any type is
        // checked.
        if (activeNetInfo == null || !activeNetInfo.isAvailable()) {
            return NETWORK_NONE;
        }

        // Wi-Fi that is connected or connecting wins over any cellular type.
        NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiInfo != null) {
            NetworkInfo.State state = wifiInfo.getState();
            if (state != null) {
                if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                    return NETWORK_WIFI;
                }
            }
        }

        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // Cellular types map to 2G, 3G or 4G, with LTE the only 4G type; unknown types give
        // NETWORK_MOBILE.
        switch (tm.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETWORK_4G;
            default:
                return NETWORK_MOBILE;
        }
    }

    public String getPhoneModel() {
        return Build.MODEL;
    }

    public int getBuildLevel() {
        return Build.VERSION.SDK_INT;
    }

    public String getPhoneBrand() {
        return Build.BRAND;
    }

    public String getAbis(){
        String[] abis;
        // API 21 and above report the full ABI list; older versions report only the primary and
        // secondary ABI.
        if (Build.VERSION.SDK_INT >= 21) {
            abis = Build.SUPPORTED_ABIS;
        } else {
            abis = new String[]{
                    Build.CPU_ABI,
                    Build.CPU_ABI2
            };
        }

        StringBuilder sb = new StringBuilder();
        // Every ABI is followed by a comma, so the result ends with one, e.g.
        // arm64-v8a,armeabi-v7a,.
        for (String abi : abis) {
            sb.append(abi).append(',');
        }

        return sb.toString();
    }
}
