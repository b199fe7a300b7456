/*
 * Process-wide singleton through which plugin-side code reaches the host app, and the host reaches
 * the plugin. Most methods forward to the HostCallback given to setHostCallback. While none is
 * set, they do nothing or return a fallback (0, false, "" or fixed codes). sendGift and callRefuse
 * go to the PluginCallback instead. init must run once with the Application before getSpConfig or
 * the image loader are used, because it builds the preferences, server info, HTTP client and image
 * loader in that order. The class also holds shared session state: user mode, server host and
 * file, storage paths, connect time, last caller and current chat user.
 */
package com.cysaro.host.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;

import cn.pelderix.meetoftuhao.module.calling.data.HotBean;
import cn.pelderix.meetoftuhao.utils.CheckUtils;
import com.cysaro.host.utils.common.ILiveCloseListener;
import com.cysaro.host.utils.common.SharedPreferencesUtils;
import com.cysaro.host.utils.common.http.OkHttpUtil;
import com.cysaro.host.utils.common.http.ParseResultByteArray;
import com.cysaro.host.utils.common.http.ParseResultJsonString;
import com.cysaro.host.utils.common.http.config.HttpConfig;
import com.cysaro.host.utils.common.http.httpclient.OkClient;
import com.cysaro.host.utils.common.imageloader.ImageLoader;
import com.cysaro.host.utils.common.imageloader.ImageLoaderConfig;
import com.cysaro.host.utils.mode.CommonParams;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * 这个工具类用于宿主项目与插件项目的通信
 * 主要用来传递播放直播、推荐直播、发送礼物等信息
 */
public class HostCommUtils {
    public static final String SEND_GIFT_RESULT_SUCCESS = "send_gift_success";
    public static final String SEND_GIFT_RESULT_FAIL = "send_gift_fail";
    public static final String SEND_GIFT_RESULT_NO_MONEY = "send_gift_no_money";

    private static final String TAG = HostCommUtils.class.getSimpleName();
    /**
     * Preference file name and keys under which initServerInfo persists the server host and file.
     */
    public static final String SP_NETCONFIG = "netconfig";
    public static final String SP_SRV_IP = "srv_ip";
    public static final String SP_SRV_VER = "srv_ver";
    private static final String SP_SRV_VER_DEFAULT = "1.0";
    public static final String SP_SRV_FILE = "srv_file";
    public static final int SIGNAL_TYPE_INIT = 0;
    public static final int SIGNAL_TYPE_LOGIN = 1;
    public static final int MESSAGE_ARRIVED = 0;
    public static final int MESSAGE_SENT = 1;
    public static final int MESSAGE_SEND_ERROR = -1;
    public static final int SIGNATRUE_TYPE_INVITE = 0;
    public static final int SIGNATURE_TYPE_ACCEPCT = 1;
    public static final int SIGNATURE_TYPE_REFUSE = 2;
    public static final int SIGNATURE_TYPE_END = 3;
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final HostCommUtils ourInstance = new HostCommUtils();
    //用户是否可用
    private boolean mIsEnable = true;
    // 根目录
    private String mRootPath = "";
    /**
     * Set by init to the root path plus "avatar/"; OtherManager saves downloaded head images here.
     */
    private String mAvaterPath = "";
    private Context mContext;
    private String mServerHost = "";
    private String mServerVersion = "";
    private UserMode mUserMode;
    private String mLastCallingUserId = "";
    private String mServerFile = "";
    /**
     * Null until init runs; getSpConfig dereferences it.
     */
    private BaseManagerConfig mBaseManagerConfig;
    /**
     * Becomes true once setPluginCallback is called, whatever callback is passed.
     */
    private boolean mIsPluginInit = false;
    private HostCallback mHostCallback;
    private PluginCallback mPluginCallback;
    /**
     * Server time given to setConnectTime; 0 until then.
     */
    private long mConnectTime = 0;
    private UserInfo curChatUserInfo;
    private ImageLoader imageLoader;
    /**
     * Holds a single chatroom listener; addChatroomMsgNotify replaces any previous one.
     */
    private ChatroomMsgNotify chatroomMsgNotify;
    private static ArrayList<Handler> eventHandlerList = new ArrayList<>();

    public static HostCommUtils getInstance() {
        return ourInstance;
    }

    /**
     * Downloader hook handed to the image loader in init; passes each head-image URL to
     * OtherManager, which skips files already present in the avatar directory.
     */
    static void downLoadHeadImgCallback(String httpPath) {
        OtherManager.getInstance().downLoadHeadImg(httpPath);
    }

    public void logout() {
        if (mHostCallback != null) {
            mHostCallback.LogOut();
        }
    }

    /**
     * The coin balance lives in the host; 0 is returned while no host callback is set.
     */
    public double getCoins() {
        if (mHostCallback != null) {
            return mHostCallback.getUserCoins();
        }
        return 0;
    }

    public void setCoins(double coins) {
        if (mHostCallback != null) {
            mHostCallback.setUserCoins(coins);
        }
    }

    public void setPluginCallback(PluginCallback pluginCallback) {
        this.mPluginCallback = pluginCallback;
        mIsPluginInit = true;
    }

    public void setHostCallback(HostCallback hostCallback) {
        this.mHostCallback = hostCallback;
    }

    /**
     * Registration goes to the host callback, so with no host callback set the handler is never
     * registered anywhere.
     */
    public void addEventHandler(Handler eventHandler) {
        if (mHostCallback != null) {
            this.mHostCallback.addEventHandler(eventHandler);
        }
    }

    public void removeEventHandler(Handler eventHandler) {
        if (mHostCallback != null) {
            mHostCallback.removeEventHandler(eventHandler);
        }
    }

    /**
     * Each handler gets its own pooled Message, because one Message instance cannot be queued on
     * two handlers.
     */
    private static void handleEvent(int eventType) {
        for (Handler handler : eventHandlerList) {
            Message message = Message.obtain();
            message.what = eventType;
            handler.sendMessage(message);
        }
    }

    private static void handleEvent(int eventType, Object extraData) {
        for (Handler handler : eventHandlerList) {
            Message message = Message.obtain();
            message.what = eventType;
            message.obj = extraData;
            handler.sendMessage(message);
        }
    }

    private static void handleEvent(int eventType, int arg1, int arg2, Object obj) {
        for (Handler handler : eventHandlerList) {
            Message message = Message.obtain();
            message.what = eventType;
            message.arg1 = arg1;
            message.arg2 = arg2;
            message.obj = obj;
            handler.sendMessage(message);
        }
    }

    /**
     * Empty string until setmUserMode supplies a user mode; after that the mode's ss value.
     */
    public String getSession() {
        if (mUserMode == null) {
            return "";
        }
        return mUserMode.getSs();
    }

    public void onEvent(int eventId, String... args) {
        if (mHostCallback != null) {
            mHostCallback.onEvent(eventId, args);
        }
    }

    public boolean isVip() {
        if (mHostCallback == null) {
            return false;
        }
        return mHostCallback.isVip();
    }

    public void connectRongIM(Context context) {
        if (mHostCallback != null) {
            mHostCallback.connectRongIM(context);
        }
    }

    public void quitChatRoom(RongIMClient.OperationCallback callback) {
        if (mHostCallback != null) {
            mHostCallback.quitChatRoom(callback);
        }
    }

    public void sendMessage(MessageContent messageContent) {
        if (mHostCallback != null) {
            mHostCallback.sendMessage(messageContent);
        }
    }

    public void registerMessageType(Class<? extends MessageContent> messageType) {
        if (mHostCallback != null) {
            mHostCallback.registerMessageType(messageType);
        }
    }

    public void insertRongMessage(String mTargetId, TextMessage textMessage, String pushContent, String pushData) {
        if (mHostCallback != null) {
            mHostCallback.insertRongMessage(mTargetId, textMessage, pushContent, pushData);
        }
    }

    public void joinChatRoom(String mTargetId, int messageCount, RongIMClient.OperationCallback operationCallback) {
        if (mHostCallback != null) {
            mHostCallback.joinChatRoom(mTargetId, messageCount, operationCallback);
        }
    }

    public void setmUserMode(UserMode mUserMode) {
        this.mUserMode = mUserMode;
    }

    public void startSearchActivity() {
        if (mHostCallback != null) {
            mHostCallback.startSearchActivity();
        }
    }

    public void startLiveActivity(Bundle bundle) {
    }

    public void startLiveActivity(HotBean bean) {
        if (mHostCallback != null) {
            mHostCallback.startLiveActivity(bean);
        }
    }

    public void sendErrorMsg() {
        if (mHostCallback != null) {
            mHostCallback.sendErrorMsg();
        }
    }

    /**
     * Unlike most calls here, this goes to the plugin callback rather than the host.
     */
    public void sendGift(CommonParams commonParams) {
        if (mPluginCallback != null) {
            mPluginCallback.sendGift(commonParams);
        }
    }

    public void openPresentDialog(Activity activity, Bundle bundle) {
        if (mHostCallback != null) {
            mHostCallback.openPresentDialog(activity, bundle);
        }
    }

    public void openRechargeActivity(Activity activity, int requestCode) {
        if (mHostCallback != null) {
            mHostCallback.openRechargeActivity(activity, requestCode);
        }
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Only the first call takes effect: once mContext is set, later calls return without touching
     * server info or clients. The context must be an Application, since it is cast to one. The
     * order matters: preferences must exist before initServerInfo reads them, and OkHttpUtil must
     * be set up before the image loader reuses its client.
     */
    public void init(Context context, String host, String version, String file) {
        if (mContext == null) {
            this.mContext = context;
            SharedPreferencesUtils.init(context);
            initServerInfo(host, version, file);
            // 初始化基础项目配置
            mBaseManagerConfig = new BaseManagerConfig((Application) context);
            // 初始化Http请求
            OkHttpUtil.getInstance().init(new HttpConfig.Builder()
                    .setHttpClient(new OkClient())
                    .addParseResponse("ResultJsonString", new ParseResultJsonString())
                    .addParseResponse("ResultByteArray", new ParseResultByteArray())
                    .create());
            // Example: an external files dir /sdcard/Android/data/app/files has parent
            // /sdcard/Android/data/app, giving root /sdcard/Android/data/app/ and avatar path
            // /sdcard/Android/data/app/avatar/. If no external dir exists, the root is just the
            // separator.
            mRootPath = String.format("%s", getAppRootPath((Application) context) + File.separator);
            mAvaterPath = mRootPath + "avatar/";

            imageLoader = ImageLoader.getInstance();
            // Must follow the OkHttpUtil init above, because the image loader reuses that HTTP
            // client.
            imageLoader.initImageLoader(mBaseManagerConfig.getContext(), new ImageLoaderConfig.Builder()
                    .setOkHttpClient(OkHttpUtil.getInstance().getHttpClient().getRealClient())
                    .setBaseDirectoryPath(mRootPath)
                    .setHeadPhotoSavePath(mAvaterPath)
                    .setDownloader(HostCommUtils::downLoadHeadImgCallback).create());
        }
    }

    public void setEnable() {
        mIsEnable = true;
    }

    public void setDisable() {
        mIsEnable = false;
    }

    public boolean getEnable() {
        return mIsEnable;
    }

    public void openVideoPayActivity(Activity activity, Bundle bundle) {
        if (mHostCallback != null) {
            mHostCallback.openVideoPayActivity(activity, bundle);
        }
    }

    /**
     * Takes no argument and pushes the mode stored by setmUserMode to the host; if setmUserMode
     * was not called first, the host receives null.
     */
    public void setUserMode() {
        if (mHostCallback != null) {
            mHostCallback.sendUserModel(mUserMode);
        }
    }

    public void openConversationWindow(Bundle bundle) {
        if (mHostCallback != null) {
            mHostCallback.openConversationWindow(bundle);
        }
    }

    public String getAPKChannel() {
        if (mHostCallback == null) {
            return "";
        }
        return mHostCallback.getAPKChannel();
    }

    public void doPay(String payId, int payType, @Nullable Handler handler, Activity activity) {
        if (mHostCallback != null) {
            mHostCallback.doPay(payId, payType, handler, activity);
        }
    }

    public void callRefuse(String userId, String roomId) {
        if (mPluginCallback != null) {
            mPluginCallback.callRefuse(userId, roomId);
        }
    }

    public void openUserInfoActivity(Bundle bundle) {
        if (mHostCallback != null) {
            mHostCallback.openUserInfoActivity(bundle);
        }
    }

    /**
     * Picks the host in three cases. A non-empty stored IP wins while no host is held yet,
     * ignoring the argument. A stored IP equal to host returns early, leaving version and file
     * unchanged. Otherwise host is taken. Version is then kept in memory only, while host and file
     * are written to the netconfig preferences. Example: stored "" and host "h" gives mServerHost
     * "h", which is stored; on the next process start mServerHost is empty, so the stored "h" is
     * adopted.
     */
    public void initServerInfo(String host, String version, String file) {
        String serverIp = SharedPreferencesUtils.getString(SP_NETCONFIG, SP_SRV_IP, "");
        if (!CheckUtils.stringIsEmpty(serverIp) && CheckUtils.stringIsEmpty(mServerHost)) {
            this.mServerHost = serverIp;
        } else if (serverIp.equals(host)) {
            return;
        } else {
            this.mServerHost = host;
        }
        this.mServerVersion = version;
        SharedPreferencesUtils.putString(SP_NETCONFIG, SP_SRV_IP, mServerHost);
        this.mServerFile = file;
        SharedPreferencesUtils.putString(SP_NETCONFIG, SP_SRV_FILE, file);
    }

    /**
     * Returns the parent of the external files dir, falls back to the parent of the external cache
     * dir, and returns "" when both are unavailable.
     */
    private String getAppRootPath(Application app) {
        String result = "";
        File f = app.getExternalFilesDir(null);
        if (f == null) {
            f = app.getExternalCacheDir();
            if (f != null) {
                result = f.getParent();
            }
        } else {
            result = f.getParent();
        }
        return result;
    }

    public void checkSignalingAlive(int signalType) { //向宿主发消息检查signaling状态
        if (mHostCallback != null) {
            mHostCallback.checkSignalingAlive(signalType);
        }
    }

    public void sendPluginLoginResult(int result, long pluginSignalHash) {//登录后向宿主返回是否重新登录及对应的插件signaling hash
        if (mHostCallback != null) {
            mHostCallback.sendPluginLoginResult(result, pluginSignalHash);
        }
    }

    public void sendSignature(int signatrueType, Map<String, Object> data) {
        if (mHostCallback != null) {
            mHostCallback.sendSignature(signatrueType, data);
        }
    }

    public void setConnectTime(long serverTime) {
        mConnectTime = serverTime;
    }

    public long getConnectTime() {
        return mConnectTime;
    }

    /**
     * The boolean from onReceived is ignored; with no registered listener the message is dropped.
     */
    public void receivedMessage(io.rong.imlib.model.Message message) {
        if (chatroomMsgNotify != null) {
            chatroomMsgNotify.onReceived(message);
        }
    }

    public void addChatroomMsgNotify(ChatroomMsgNotify chatroomMsgNotify) {
        this.chatroomMsgNotify = chatroomMsgNotify;
    }

    public int getUnreadMsgCount() {
        if (mHostCallback == null) {
            return 0;
        }
        return mHostCallback.getUnreadMsgCount();
    }

    public String getString(int resId) {
        if (mHostCallback == null) {
            return "";
        }
        return mHostCallback.getString(resId);
    }

    public void setCurChatUserInfo(UserInfo curChatUserInfo) {
        this.curChatUserInfo = curChatUserInfo;
    }

    public UserInfo getCurChatUserInfo() {
        return curChatUserInfo;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public boolean isRechargeSuccess() {
        if (mHostCallback == null) {
            return false;
        }
        return mHostCallback.isRechargeSuccess();
    }

    /**
     * Fallback without a host: payType 2 maps to 2 and every other type maps to 1.
     */
    public int getPayCode(int payType) {
        if (mHostCallback == null) {
            return payType == 2 ? 2 : 1;
        }
        return mHostCallback.getPayCode(payType);
    }

    public String getProductId() {
        if (mHostCallback == null) {
            return "1";
        }
        return mHostCallback.getProductId();
    }

    public String getmServerHost() {
        return mServerHost;
    }

    public String getmServerVersion() {
        return mServerVersion;
    }

    public String getmRootPath() {
        return mRootPath;
    }

    public String getmAvaterPath() {
        return mAvaterPath;
    }

    /**
     * Requires init to have run; before that mBaseManagerConfig is null.
     */
    public Config getSpConfig() {
        return mBaseManagerConfig.getSpConfig();
    }

    public boolean isPluginInit() {
        return mIsPluginInit;
    }

    public String getLastCallingUserId() {
        return mLastCallingUserId;
    }

    public void setLastCallingUserId(String lastCallingUserId) {
        this.mLastCallingUserId = lastCallingUserId;
    }

    public UserMode getmUserMode() {
        return mUserMode;
    }

    public String getmServerFile() {
        return mServerFile;
    }

    /**
     * Null when no host callback is set, so callers must check the result.
     */
    public ILiveCloseListener getLiveListener() {
        if (mHostCallback == null) {
            return null;
        }
        return mHostCallback.getLiveCloseListener();
    }

    /**
     * Listener that receives the chatroom messages passed to receivedMessage.
     */
    public interface ChatroomMsgNotify {
        boolean onReceived(io.rong.imlib.model.Message message);
    }
}
