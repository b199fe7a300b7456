package frame.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import frame.cache.SharedPrefs;

/**
 * Keeps a locally ticking "servicetime" in prefs, advanced on each "frame.servicetime" alarm by the
 * device time passed since the last tick ("servicetime_tick"), and resyncs it from the server on
 * "frame.getservicetime".
 */
public class TimerReceiver extends BroadcastReceiver {

    Context context;

    //请求服务器时间
    private void requestServerTime() {
        new SyncTimeTask(this).start();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        // Ticking is skipped while the flag is set so a tick cannot overwrite a server value being
        // written.
        if ("frame.servicetime".equals(intent.getAction()) && !SharedPrefs.getBoolean("isSetServicetime")) {
            long lasttime = SharedPrefs.getLong(context, "servicetime", -1);
            long curtime = -1;
            long now = System.currentTimeMillis();
            // -1 means no stored time yet, so the tick seeds from the device clock instead of
            // adding to it. Repeating alarms come about a minute apart, not every second.
            if (lasttime == -1) {
                curtime = now;
            } else {
                curtime = lasttime + now - SharedPrefs.getLong(context, "servicetime_tick", now - 1000);
            }
            //如果不在请求服务器时间，就覆盖当前时间
            if (!SharedPrefs.getBoolean(context, "isSetServicetime")) {
                SharedPrefs.putLong(context, "servicetime", curtime);
                SharedPrefs.putLong(context, "servicetime_tick", now);
            }
        } else if ("frame.getservicetime".equals(intent.getAction())) {
            requestServerTime();
        }
    }

}
