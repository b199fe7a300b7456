// Stand-in for the Agora RTC SDK's event handler (io.agora.rtc.IRtcEngineEventHandler), which can't be
// had. The app overrides these callbacks; RtcEngine (the stand-in) calls them as a call proceeds. The
// defaults do nothing.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    /** Figures of the local user's time in a channel. */
    public static class RtcStats {
        /** Seconds since the local user joined the channel. */
        public int totalDuration;
        /** Users in the channel, the local user included. */
        public int users;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    /** Every two seconds while in a channel. */
    public void onRtcStats(RtcStats stats) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    /** reason 0: the user left; 1: the user dropped out. */
    public void onUserOffline(int uid, int reason) {
    }

    public void onUserMuteAudio(int uid, boolean muted) {
    }

    public void onAudioRouteChanged(int routing) {
    }

    public void onConnectionInterrupted() {
    }

    public void onConnectionLost() {
    }

    public void onError(int err) {
    }
}
