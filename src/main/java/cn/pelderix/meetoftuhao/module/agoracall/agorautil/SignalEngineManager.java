/*
 * Single dispatch point for signaling events: callers invoke its on* methods, and each forwards to
 * one OnSignalListener with the same arguments, or does nothing when none is registered.
 * setOnSignalListener replaces the previous listener and returns the manager for chaining, so only
 * the latest registrant hears events. The nested interface names the listener's parameters, which
 * is where the forwarders' short argument names gain meaning.
 */
package cn.pelderix.meetoftuhao.module.agoracall.agorautil;

public class SignalEngineManager {
    private static final String TAG = "SignalEngineManager";
    /**
     * The field is public and static, so it can also be read directly; getInstance creates it
     * lazily under a class lock, with a second null check inside the lock.
     */
    public static SignalEngineManager mSignalEngineManager;

    /**
     * Registering replaces whoever registered before, and passing null stops all forwarding.
     */
    private OnSignalListener mOnSignalListener;

    private SignalEngineManager() {
    }

    public static SignalEngineManager getInstance() {
        if (mSignalEngineManager == null) {
            synchronized (SignalEngineManager.class) {
                if (mSignalEngineManager == null)
                    mSignalEngineManager = new SignalEngineManager();
            }
        }
        return mSignalEngineManager;
    }

    public SignalEngineManager setOnSignalListener(OnSignalListener listener) {
        this.mOnSignalListener = listener;
        return this;

    }

    /**
     * account is passed on as the listener's fd parameter.
     */
    public void onLoginSuccess(int uid, int account) {
        if (mOnSignalListener != null)
            mOnSignalListener.onLoginSuccess(uid, account);
    }

    public void onLogout(int i) {
        if (mOnSignalListener != null)
            mOnSignalListener.onLogout(i);
    }

    public void onLoginFailed(int i) {
        if (mOnSignalListener != null)
            mOnSignalListener.onLoginFailed(i);
    }

    public void onChannelJoined(String s) {
        if (mOnSignalListener != null)
            mOnSignalListener.onChannelJoined(s);
    }

    /**
     * s is the channel id and i the error code.
     */
    public void onChannelJoinFailed(String s, int i) {
        if (mOnSignalListener != null)
            mOnSignalListener.onChannelJoinFailed(s,i);
    }

    public void onChannelLeaved(String s, int i) {
        if (mOnSignalListener != null)
            mOnSignalListener.onChannelLeaved(s, i);
    }

    /**
     * uid here arrives as the listener's account argument.
     */
    public void onChannelUserJoined(String s, int uid) {
        if (mOnSignalListener != null)
            mOnSignalListener.onChannelUserJoined(s, uid);
    }

    public void onChannelUserLeaved(String s, int uid) {
        if (mOnSignalListener != null)
            mOnSignalListener.onChannelUserLeaved(s, uid);
    }

    public void onChannelUserList(String[] strings, int[] uinteger) {

    }

    /**
     * i1 arrives as the listener's ecode and i2 as num, so the arguments (room, 0, 3) mean ecode 0
     * and num 3.
     */
    public void onChannelQueryUserNumResult(String channelName, int i1, int i2) {
        if (mOnSignalListener != null)
            mOnSignalListener.onChannelQueryUserNumResult(channelName, i1, i2);
    }


    public void onChannelAttrUpdated(String s, String s1, String s2, String s3) {
    }

    /**
     * s, s1, i and s2 arrive as channelID, account, uid and extra.
     */
    public void onInviteReceived(String s, String s1, int i, String s2) {
        if (mOnSignalListener != null)
            mOnSignalListener.onInviteReceived(s, s1, i, s2);
    }

    public void onInviteReceivedByPeer(String s, String s1, int i) {
        if (mOnSignalListener != null)
            mOnSignalListener.onInviteReceivedByPeer(s, s1, i);
    }

    public void onInviteAcceptedByPeer(String s, String s1, int i, String s2) {
        if (mOnSignalListener != null)
            mOnSignalListener.onInviteAcceptedByPeer(s, s1, i, s2);
    }

    public void onInviteRefusedByPeer(String s, String s1, int i, String s2) {
        if (mOnSignalListener != null)
            mOnSignalListener.onInviteRefusedByPeer(s, s1, i, s2);
    }

    /**
     * s maps to channelID, s1 to account, i to uid, i1 to ecode and s2 to extra.
     */
    public void onInviteFailed(String s, String s1, int i, int i1, String s2) {
        if (mOnSignalListener != null)
            mOnSignalListener.onInviteFailed(s, s1, i, i1, s2);
    }

    public void onInviteEndByMyself(String s, String s1, int i) {
        if (mOnSignalListener != null)
            mOnSignalListener.onInviteEndByMyself(s, s1, i);
    }

    public void onInviteEndByPeer(String s, String s1, int i, String s2) {
        if (mOnSignalListener != null)
            mOnSignalListener.onInviteEndByPeer(s, s1, i, s2);
    }

    /**
     * s2, s3 and s4 become msgType, msgName and msgData, in that order.
     */
    public void onInviteMsg(String s, String s1, int i, String s2, String s3, String s4) {

        if (mOnSignalListener != null)
            mOnSignalListener.onInviteMsg(s, s1, i, s2, s3, s4);
    }

    public void onMessageSendSuccess(String s) {
        if (mOnSignalListener != null)
            mOnSignalListener.onMessageSendSuccess(s);
    }

    public void onMessageSendError(String s, int i) {
        if (mOnSignalListener != null)
            mOnSignalListener.onMessageSendError(s, i);
    }

    public void onMessageAppReceived(String s) {
        if (mOnSignalListener != null)
            mOnSignalListener.onMessageAppReceived(s);
    }

    /**
     * s is the account and s1 the message text passed to the listener.
     */
    public void onMessageInstantReceive(String s, int uid, String s1) {
        if (mOnSignalListener != null)
            mOnSignalListener.onMessageInstantReceive(s, uid, s1);
    }

    /**
     * s is the channel id, s1 the account and s2 the message.
     */
    public void onMessageChannelReceive(String s, String s1, int uid, String s2) {
        if (mOnSignalListener != null)
            mOnSignalListener.onMessageChannelReceive(s, s1, uid, s2);
    }

    /**
     * i reaches the listener as nretry, while onReconnected's i reaches it as fd.
     */
    public void onReconnecting(int i) {
        if (mOnSignalListener != null)
            mOnSignalListener.onReconnecting(i);
    }

    public void onReconnected(int i) {
        if (mOnSignalListener != null)
            mOnSignalListener.onReconnected(i);
    }

    /**
     * s and s1 become name and status.
     */
    public void onQueryUserStatusResult(String s, String s1) {
        if (mOnSignalListener != null)
            mOnSignalListener.onQueryUserStatusResult(s, s1);
    }

    /**
     * Implemented by whoever wants signaling events; because forwarding is direct, each method
     * runs on the thread that called the matching manager method.
     */
    public interface OnSignalListener {
        /**
         * login success 登陆
         *
         * @param uid
         * @param fd
         */
        void onLoginSuccess(int uid, int fd);

        /**
         * logout 登出
         *
         * @param ecode
         */
        void onLogout(int ecode);

        /**
         * 登陆失败
         *
         * @param ecode
         */
        void onLoginFailed(int ecode);

        /**
         * Receives the id of the channel just joined.
         */
        void onChannelJoined(String channelID);

        /**
         * 房间加入失败
         *
         * @param channelID
         * @param ecode
         */
        void onChannelJoinFailed(String channelID, int ecode);


        /**
         * Receives the channel id and an error code from onChannelLeaved.
         */
        void onChannelLeaved(String channelID, int ecode);

        /**
         * 房间用户加入
         *
         * @param channelID
         * @param account
         */
        void onChannelUserJoined(String channelID, int account);

        /**
         * 用户离开
         *
         * @param channelID
         * @param account
         */
        void onChannelUserLeaved(String channelID, int account);


        /**
         * Receives the queried channel id, an error code and the user count.
         */
        void onChannelQueryUserNumResult(String channelID, int ecode, int num);

        /**
         * 邀请
         *
         * @param channelID
         * @param account
         * @param uid
         * @param extra
         */
        void onInviteReceived(String channelID, String account, int uid, String extra);

        /**
         * 收到邀请确认
         *
         * @param channelID
         * @param account
         * @param uid
         */
        void onInviteReceivedByPeer(String channelID, String account, int uid);

        /**
         * 邀请接受
         *
         * @param channelID
         * @param account
         * @param uid
         * @param extra
         */
        void onInviteAcceptedByPeer(String channelID, String account, int uid, String extra);

        /**
         * 邀请拒绝
         *
         * @param channelID
         * @param account
         * @param uid
         * @param extra
         */
        void onInviteRefusedByPeer(String channelID, String account, int uid, String extra);

        /**
         * 目标未响应
         *
         * @param channelID
         * @param account
         * @param uid
         * @param ecode
         * @param extra
         */
        void onInviteFailed(String channelID, String account, int uid, int ecode, String extra);

        /**
         * 本地结束
         *
         * @param channelID
         * @param account
         * @param uid
         */
        void onInviteEndByMyself(String channelID, String account, int uid);

        /**
         * 对方结束
         *
         * @param channelID
         * @param account
         * @param uid
         * @param extra
         */
        void onInviteEndByPeer(String channelID, String account, int uid, String extra);


        /**
         * Receives the channel id, account and uid, plus a message type, name and data string.
         */
        void onInviteMsg(String channelID, String account, int uid, String msgType, String msgName, String msgData);


        /**
         * Receives the id of the message that was sent.
         */
        void onMessageSendSuccess(String messageID);


        /**
         * Receives the failed message id and its error code.
         */
        void onMessageSendError(String messageID, int ecode);


        /**
         * Receives a message string that carries no account or channel.
         */
        void onMessageAppReceived(String msg);


        /**
         * Receives the sender account, its uid and the message text.
         */
        void onMessageInstantReceive(String account, int uid, String msg);


        /**
         * Works like onMessageInstantReceive but puts the channel id first.
         */
        void onMessageChannelReceive(String channelID, String account, int uid, String msg);

        /**
         * 网络中断重连 正在重连
         */
        void onReconnecting(int nretry);

        /**
         * 网路中断重连，重连成功
         */
        void onReconnected(int fd);


        /**
         * Receives a user name and that user's status as a string.
         */
        void onQueryUserStatusResult(String name, String status);

    }


}
