package com.cysaro.host.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.pelderix.meetoftuhao.module.calling.data.HotBean;

import com.cysaro.host.utils.common.ILiveCloseListener;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.Map;

/**
 * <p>宿主提供给插件的服务（由宿主的 BaseManager 实现，经 HostCommUtils 转发）</p>
 */
public interface HostCallback {
    void LogOut();

    double getUserCoins();

    void setUserCoins(double coins);

    void addEventHandler(Handler handler);

    void removeEventHandler(Handler handler);

    void onEvent(int eventId, String... args);

    boolean isVip();

    void connectRongIM(Context context);

    void quitChatRoom(RongIMClient.OperationCallback callback);

    void sendMessage(MessageContent messageContent);

    void registerMessageType(Class<? extends MessageContent> messageType);

    void insertRongMessage(String targetId, TextMessage textMessage, String pushContent, String pushData);

    void joinChatRoom(String targetId, int messageCount, RongIMClient.OperationCallback callback);

    void startSearchActivity();

    void startLiveActivity(HotBean bean);

    void sendErrorMsg();

    void openPresentDialog(Activity activity, Bundle bundle);

    void openRechargeActivity(Activity activity, int requestCode);

    void openVideoPayActivity(Activity activity, Bundle bundle);

    void sendUserModel(UserMode userMode);

    void openConversationWindow(Bundle bundle);

    String getAPKChannel();

    void doPay(String payId, int payType, Handler handler, Activity activity);

    void openUserInfoActivity(Bundle bundle);

    void checkSignalingAlive(int signalType);

    void sendPluginLoginResult(int result, long pluginSignalHash);

    void sendSignature(int signatureType, Map<String, Object> data);

    int getUnreadMsgCount();

    String getString(int resId);

    boolean isRechargeSuccess();

    int getPayCode(int payType);

    String getProductId();

    ILiveCloseListener getLiveCloseListener();
}
