// Stand-in for the Agora Signaling SDK (io.agora.AgoraAPIOnlySignal), which can't be had (native
// library and Agora's cloud). Signalling between accounts logged in within this JVM: an account logs
// in and out (status 0 offline, 2 online), asks whether another is online ("1"/"0"), invites it to a
// channel (the peer gets onInviteReceived, or the caller onInviteFailed when the peer is offline), and
// the peer accepts, refuses or ends the invitation; joining and leaving channels and instant messages
// reach the accounts concerned. Callbacks arrive later on the main thread. Tokens are taken as given.
package io.agora;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AgoraAPIOnlySignal extends AgoraAPI {

    public static final int STATUS_OFFLINE = 0;
    public static final int STATUS_ONLINE = 2;
    private static final int ECODE_PEER_OFFLINE = 208;

    private static final Map<String, AgoraAPIOnlySignal> ONLINE = new HashMap<>();
    private static final Map<String, Set<String>> CHANNELS = new HashMap<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private CallBack callBack = new CallBack();
    private String account;
    private int uid;
    private int status = STATUS_OFFLINE;

    /** A new signalling client (one per app; the app id is not checked). */
    public static AgoraAPIOnlySignal getInstance(Context context, String appId) {
        return new AgoraAPIOnlySignal();
    }

    public void callbackSet(CallBack callBack) {
        this.callBack = callBack == null ? new CallBack() : callBack;
    }

    public int getStatus() {
        return status;
    }

    public void login(String appId, String account, String token, int uid, String deviceID) {
        synchronized (ONLINE) {
            if (account == null || account.isEmpty()) {
                post(this, cb -> cb.onLoginFailed(101));
                return;
            }
            AgoraAPIOnlySignal old = ONLINE.put(account, this);
            if (old != null && old != this) old.status = STATUS_OFFLINE;
            this.account = account;
            this.uid = uid;
            status = STATUS_ONLINE;
        }
        post(this, cb -> cb.onLoginSuccess(uid, 1));
    }

    public void logout() {
        synchronized (ONLINE) {
            if (account != null && ONLINE.get(account) == this) ONLINE.remove(account);
            status = STATUS_OFFLINE;
        }
        post(this, cb -> cb.onLogout(0));
    }

    public void queryUserStatus(String peer) {
        boolean online = peer(peer) != null;
        post(this, cb -> cb.onQueryUserStatusResult(peer, online ? "1" : "0"));
    }

    public void channelInviteUser2(String channel, String peer, String extra) {
        AgoraAPIOnlySignal p = peer(peer);
        if (p == null || status != STATUS_ONLINE) {
            post(this, cb -> cb.onInviteFailed(channel, peer, 0, ECODE_PEER_OFFLINE, extra));
            return;
        }
        post(p, cb -> cb.onInviteReceived(channel, account, uid, extra));
        post(this, cb -> cb.onInviteReceivedByPeer(channel, peer, p.uid));
    }

    public void channelInviteAccept(String channel, String peer, int peerUid, String extra) {
        AgoraAPIOnlySignal p = peer(peer);
        if (p != null) post(p, cb -> cb.onInviteAcceptedByPeer(channel, account, uid, extra));
    }

    public void channelInviteRefuse(String channel, String peer, int peerUid, String extra) {
        AgoraAPIOnlySignal p = peer(peer);
        if (p != null) post(p, cb -> cb.onInviteRefusedByPeer(channel, account, uid, extra));
    }

    public void channelInviteEnd(String channel, String peer, int peerUid) {
        AgoraAPIOnlySignal p = peer(peer);
        if (p != null) post(p, cb -> cb.onInviteEndByPeer(channel, account, uid, ""));
        post(this, cb -> cb.onInviteEndByMyself(channel, peer, peerUid));
    }

    public void channelJoin(String channel) {
        Set<String> others;
        synchronized (ONLINE) {
            Set<String> members = CHANNELS.computeIfAbsent(channel, k -> new HashSet<>());
            others = new HashSet<>(members);
            members.add(account);
        }
        post(this, cb -> cb.onChannelJoined(channel));
        for (String o : others) {
            AgoraAPIOnlySignal p = peer(o);
            if (p != null) post(p, cb -> cb.onChannelUserJoined(account, uid));
        }
    }

    public void channelLeave(String channel) {
        Set<String> others = new HashSet<>();
        synchronized (ONLINE) {
            Set<String> members = CHANNELS.get(channel);
            if (members != null && members.remove(account)) {
                others.addAll(members);
                if (members.isEmpty()) CHANNELS.remove(channel);
            }
        }
        post(this, cb -> cb.onChannelLeaved(channel, 0));
        for (String o : others) {
            AgoraAPIOnlySignal p = peer(o);
            if (p != null) post(p, cb -> cb.onChannelUserLeaved(account, uid));
        }
    }

    public void messageInstantSend(String peer, int peerUid, String msg, String msgID) {
        AgoraAPIOnlySignal p = peer(peer);
        if (p == null) {
            post(this, cb -> cb.onMessageSendError(msgID, ECODE_PEER_OFFLINE));
            return;
        }
        post(p, cb -> cb.onMessageInstantReceive(account, uid, msg));
        post(this, cb -> cb.onMessageSendSuccess(msgID));
    }

    private static AgoraAPIOnlySignal peer(String account) {
        synchronized (ONLINE) {
            AgoraAPIOnlySignal p = ONLINE.get(account);
            return p != null && p.status == STATUS_ONLINE ? p : null;
        }
    }

    private interface Event {
        void fire(CallBack cb);
    }

    private void post(AgoraAPIOnlySignal to, Event e) {
        main.post(() -> e.fire(to.callBack));
    }
}
