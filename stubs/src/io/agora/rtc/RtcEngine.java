// Stand-in for the Agora RTC SDK's call engine (io.agora.rtc.RtcEngine), which can't be had (native
// libraries, Agora's cloud; Maven serves only the later io.agora.rtc2 line). There is no audio: an
// engine joins and leaves named channels held in this JVM, mutes and switches the speaker, and fires
// its handler's callbacks as a call proceeds: join success, user joined / offline / muted when another
// engine in the same JVM joins, leaves or mutes in the same channel, statistics every two seconds,
// and leave with statistics. Tokens are not checked (there is no Agora server to check them).
package io.agora.rtc;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class RtcEngine {

    private static final int ERR_FAILED = -1;
    private static final int ERR_INVALID_ARGUMENT = -2;
    private static final int ERR_NOT_INITIALIZED = -7;
    private static final int OFFLINE_QUIT = 0;
    private static final int OFFLINE_DROPPED = 1;
    private static final int ROUTE_EARPIECE = 1;
    private static final int ROUTE_SPEAKERPHONE = 3;
    private static final long STATS_INTERVAL_MS = 2000;

    /** The engines in each channel of this JVM, in the order they joined. */
    private static final Map<String, List<RtcEngine>> channels = new HashMap<String, List<RtcEngine>>();
    /** The engine made last; destroy() destroys it. */
    private static RtcEngine current;
    private static int lastAssignedUid = 100000;
    private static ScheduledExecutorService statsTimer;

    private final IRtcEngineEventHandler handler;
    private int channelProfile;
    private boolean destroyed;
    private String channel;
    private int uid;
    private long joinedAt;
    private boolean muted;
    private boolean speakerphone;
    private ScheduledFuture<?> statsTask;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null || appId == null || appId.length() == 0 || handler == null) {
            throw new IllegalArgumentException("context, appId and handler are required");
        }
        synchronized (RtcEngine.class) {
            current = new RtcEngine(handler);
            return current;
        }
    }

    /** Destroys the engine made last; in a channel, the others see it drop out. */
    public static void destroy() {
        List<Runnable> events = new ArrayList<Runnable>();
        synchronized (RtcEngine.class) {
            if (current == null) {
                return;
            }
            current.leave(OFFLINE_DROPPED, events);
            current.destroyed = true;
            current = null;
        }
        fire(events);
    }

    public synchronized int setChannelProfile(int profile) {
        channelProfile = profile;
        return 0;
    }

    /** Joins the channel as optionalUid (0: one is assigned); the token is taken as given. */
    public int joinChannel(String token, final String channelName, String optionalInfo, int optionalUid) {
        List<Runnable> events = new ArrayList<Runnable>();
        synchronized (RtcEngine.class) {
            if (destroyed) {
                return ERR_NOT_INITIALIZED;
            }
            if (channelName == null || channelName.length() == 0) {
                return ERR_INVALID_ARGUMENT;
            }
            if (channel != null) {
                return ERR_FAILED;
            }
            channel = channelName;
            uid = optionalUid != 0 ? optionalUid : ++lastAssignedUid;
            joinedAt = System.currentTimeMillis();
            List<RtcEngine> members = channels.get(channelName);
            if (members == null) {
                members = new ArrayList<RtcEngine>();
                channels.put(channelName, members);
            }
            final int myUid = uid;
            final boolean myMute = muted;
            events.add(new Runnable() {
                public void run() {
                    handler.onJoinChannelSuccess(channelName, myUid, 0);
                }
            });
            for (final RtcEngine other : members) {
                final int otherUid = other.uid;
                final boolean otherMuted = other.muted;
                final int otherElapsed = other.elapsed();
                events.add(new Runnable() {
                    public void run() {
                        handler.onUserJoined(otherUid, 0);
                        if (otherMuted) {
                            handler.onUserMuteAudio(otherUid, true);
                        }
                        other.handler.onUserJoined(myUid, otherElapsed);
                        if (myMute) {
                            other.handler.onUserMuteAudio(myUid, true);
                        }
                    }
                });
            }
            members.add(this);
            startStats();
        }
        fire(events);
        return 0;
    }

    /** Leaves the channel: the handler gets onLeaveChannel with the call's statistics. */
    public int leaveChannel() {
        List<Runnable> events = new ArrayList<Runnable>();
        synchronized (RtcEngine.class) {
            if (destroyed) {
                return ERR_NOT_INITIALIZED;
            }
            if (channel == null) {
                return 0;
            }
            final IRtcEngineEventHandler.RtcStats stats = stats();
            leave(OFFLINE_QUIT, events);
            events.add(0, new Runnable() {
                public void run() {
                    handler.onLeaveChannel(stats);
                }
            });
        }
        fire(events);
        return 0;
    }

    /** Stops (or restarts) sending the local audio; the others in the channel are told. */
    public int muteLocalAudioStream(final boolean mute) {
        List<Runnable> events = new ArrayList<Runnable>();
        synchronized (RtcEngine.class) {
            if (destroyed) {
                return ERR_NOT_INITIALIZED;
            }
            if (muted == mute) {
                return 0;
            }
            muted = mute;
            final int myUid = uid;
            for (final RtcEngine other : others()) {
                events.add(new Runnable() {
                    public void run() {
                        other.handler.onUserMuteAudio(myUid, mute);
                    }
                });
            }
        }
        fire(events);
        return 0;
    }

    /** Plays through the loudspeaker (true) or the earpiece (false). */
    public int setEnableSpeakerphone(final boolean enabled) {
        synchronized (RtcEngine.class) {
            if (destroyed) {
                return ERR_NOT_INITIALIZED;
            }
            if (speakerphone == enabled) {
                return 0;
            }
            speakerphone = enabled;
        }
        handler.onAudioRouteChanged(enabled ? ROUTE_SPEAKERPHONE : ROUTE_EARPIECE);
        return 0;
    }

    /** Takes this engine out of its channel (lock held); the others get onUserOffline(reason). */
    private void leave(final int reason, List<Runnable> events) {
        if (channel == null) {
            return;
        }
        final int myUid = uid;
        for (final RtcEngine other : others()) {
            events.add(new Runnable() {
                public void run() {
                    other.handler.onUserOffline(myUid, reason);
                }
            });
        }
        List<RtcEngine> members = channels.get(channel);
        members.remove(this);
        if (members.isEmpty()) {
            channels.remove(channel);
        }
        if (statsTask != null) {
            statsTask.cancel(false);
            statsTask = null;
        }
        channel = null;
    }

    /** The other engines in this engine's channel (lock held). */
    private List<RtcEngine> others() {
        List<RtcEngine> others = new ArrayList<RtcEngine>();
        if (channel != null) {
            for (RtcEngine e : channels.get(channel)) {
                if (e != this) {
                    others.add(e);
                }
            }
        }
        return others;
    }

    private int elapsed() {
        return (int) (System.currentTimeMillis() - joinedAt);
    }

    /** Statistics of the current channel (lock held). */
    private IRtcEngineEventHandler.RtcStats stats() {
        IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = elapsed() / 1000;
        stats.users = channel == null ? 0 : channels.get(channel).size();
        return stats;
    }

    /** Sends onRtcStats every two seconds while in the channel (lock held). */
    private void startStats() {
        if (statsTimer == null) {
            statsTimer = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "RtcEngine-stats");
                    t.setDaemon(true);
                    return t;
                }
            });
        }
        statsTask = statsTimer.scheduleAtFixedRate(new Runnable() {
            public void run() {
                IRtcEngineEventHandler.RtcStats stats;
                synchronized (RtcEngine.class) {
                    if (channel == null) {
                        return;
                    }
                    stats = stats();
                }
                handler.onRtcStats(stats);
            }
        }, STATS_INTERVAL_MS, STATS_INTERVAL_MS, TimeUnit.MILLISECONDS);
    }

    /** Runs the callbacks outside the lock, in order, on the calling thread. */
    private static void fire(List<Runnable> events) {
        for (Runnable r : events) {
            r.run();
        }
    }
}
