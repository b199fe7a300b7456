package cn.pelderix.meetoftuhao.module.agoracall.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.agorautil.SignalEngineManager;

import io.agora.AgoraAPI;
import io.agora.AgoraAPIOnlySignal;

/**
 * Agora信令服务：key_command 1000 创建信令并登录，1001 登录；回调转给 SignalEngineManager，
 * 收到呼叫邀请时打开 ChatSingleCallActivity。
 */
public class SignalingService extends Service {

    public static final int COMMAND_INIT = 1000;
    public static final int COMMAND_LOGIN = 1001;

    public static AgoraAPIOnlySignal m_agoraAPI;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String account = intent.getStringExtra("account");
            switch (intent.getIntExtra("key_command", -1)) {
                case COMMAND_INIT:
                    if (m_agoraAPI == null) {
                        m_agoraAPI = AgoraAPIOnlySignal.getInstance(getApplicationContext(), "YOUR_AGORA_APP_ID");
                        m_agoraAPI.callbackSet(new Relay());
                    }
                    login(account);
                    break;
                case COMMAND_LOGIN:
                    login(account);
                    break;
            }
        }
        return START_NOT_STICKY;
    }

    private void login(String account) {
        if (m_agoraAPI != null && m_agoraAPI.getStatus() == AgoraAPIOnlySignal.STATUS_OFFLINE) {
            m_agoraAPI.login("YOUR_AGORA_APP_ID", account, "_no_need_token", 0, "");
        }
    }

    /** 把信令回调转给 SignalEngineManager */
    private class Relay extends AgoraAPI.CallBack {
        private final SignalEngineManager m = SignalEngineManager.getInstance();

        @Override public void onLoginSuccess(int uid, int fd) { m.onLoginSuccess(uid, fd); }
        @Override public void onLogout(int ecode) { m.onLogout(ecode); }
        @Override public void onLoginFailed(int ecode) { m.onLoginFailed(ecode); }
        @Override public void onChannelJoined(String channelID) { m.onChannelJoined(channelID); }
        @Override public void onChannelJoinFailed(String channelID, int ecode) { m.onChannelJoinFailed(channelID, ecode); }
        @Override public void onChannelLeaved(String channelID, int ecode) { m.onChannelLeaved(channelID, ecode); }
        @Override public void onChannelUserJoined(String account, int uid) { m.onChannelUserJoined(account, uid); }
        @Override public void onChannelUserLeaved(String account, int uid) { m.onChannelUserLeaved(account, uid); }
        @Override public void onChannelQueryUserNumResult(String channelID, int ecode, int num) { m.onChannelQueryUserNumResult(channelID, ecode, num); }
        @Override public void onInviteReceivedByPeer(String channelID, String account, int uid) { m.onInviteReceivedByPeer(channelID, account, uid); }
        @Override public void onInviteAcceptedByPeer(String channelID, String account, int uid, String extra) { m.onInviteAcceptedByPeer(channelID, account, uid, extra); }
        @Override public void onInviteRefusedByPeer(String channelID, String account, int uid, String extra) { m.onInviteRefusedByPeer(channelID, account, uid, extra); }
        @Override public void onInviteFailed(String channelID, String account, int uid, int ecode, String extra) { m.onInviteFailed(channelID, account, uid, ecode, extra); }
        @Override public void onInviteEndByMyself(String channelID, String account, int uid) { m.onInviteEndByMyself(channelID, account, uid); }
        @Override public void onInviteEndByPeer(String channelID, String account, int uid, String extra) { m.onInviteEndByPeer(channelID, account, uid, extra); }
        @Override public void onMessageSendSuccess(String messageID) { m.onMessageSendSuccess(messageID); }
        @Override public void onMessageSendError(String messageID, int ecode) { m.onMessageSendError(messageID, ecode); }
        @Override public void onMessageInstantReceive(String account, int uid, String msg) { m.onMessageInstantReceive(account, uid, msg); }
        @Override public void onQueryUserStatusResult(String name, String status) { m.onQueryUserStatusResult(name, status); }

        @Override
        public void onInviteReceived(String channelID, String account, int uid, String extra) {
            m.onInviteReceived(channelID, account, uid, extra);
            Intent intent = new Intent(SignalingService.this, ChatSingleCallActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(ChatSingleCallActivity.KEY_SIGNALING, ChatSingleCallActivity.ON_INVITE_RECEIVED);
            intent.putExtra("channelID", channelID);
            intent.putExtra("account", account);
            intent.putExtra("extra", extra);
            startActivity(intent);
        }
    }
}
