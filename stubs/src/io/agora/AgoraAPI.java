// Stand-in for the Agora Signaling SDK's base API (io.agora.AgoraAPI), which can't be had (native
// library and Agora's cloud). CallBack holds the signalling events with empty bodies; a caller
// overrides the ones it wants. See AgoraAPIOnlySignal for the in-JVM signalling itself.
package io.agora;

public abstract class AgoraAPI {

    public static class CallBack {
        public void onLoginSuccess(int uid, int fd) {}
        public void onLogout(int ecode) {}
        public void onLoginFailed(int ecode) {}
        public void onChannelJoined(String channelID) {}
        public void onChannelJoinFailed(String channelID, int ecode) {}
        public void onChannelLeaved(String channelID, int ecode) {}
        public void onChannelUserJoined(String account, int uid) {}
        public void onChannelUserLeaved(String account, int uid) {}
        public void onChannelQueryUserNumResult(String channelID, int ecode, int num) {}
        public void onInviteReceived(String channelID, String account, int uid, String extra) {}
        public void onInviteReceivedByPeer(String channelID, String account, int uid) {}
        public void onInviteAcceptedByPeer(String channelID, String account, int uid, String extra) {}
        public void onInviteRefusedByPeer(String channelID, String account, int uid, String extra) {}
        public void onInviteFailed(String channelID, String account, int uid, int ecode, String extra) {}
        public void onInviteEndByMyself(String channelID, String account, int uid) {}
        public void onInviteEndByPeer(String channelID, String account, int uid, String extra) {}
        public void onMessageSendSuccess(String messageID) {}
        public void onMessageSendError(String messageID, int ecode) {}
        public void onMessageInstantReceive(String account, int uid, String msg) {}
        public void onQueryUserStatusResult(String name, String status) {}
    }
}
