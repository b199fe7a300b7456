package frame.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import frame.receiver.TimerReceiver;

/**
 * Starts two repeating alarms to TimerReceiver: a tick every second and a server query every ten
 * minutes.
 */
public class SysTimeService extends Service {


    @Override
    public IBinder onBind(Intent intent) {return null;}

    @Override
    public void onCreate() {
        //获取网络时间
        scheduleAlarms();
        super.onCreate();
    }

    @Override
    public void onDestroy(){super.onDestroy();}

    private PendingIntent createTimePendingIntent() {
        Intent intent = new Intent(this, TimerReceiver.class);
        intent.setAction("frame.servicetime");
        // Request code 0 and FLAG_IMMUTABLE (required from API 31) here and in the query intent; the differing actions keep the
        // two PendingIntents separate.
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        return pi;
    }

    private PendingIntent createQueryPendingIntent() {
        Intent intent = new Intent(this, TimerReceiver.class);
        intent.setAction("frame.getservicetime");
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        return pi;
    }

    public void scheduleAlarms() {
        PendingIntent pi = createTimePendingIntent();
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Fires immediately, then every 1000 ms (the system stretches this to about a minute), waking
        // the device; each firing adds the time passed since the last one to the stored time.
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 1000, pi);
        PendingIntent pff = createQueryPendingIntent();
        AlarmManager mm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Interval 600000 ms is ten minutes between server time requests.
        mm.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 600000, pff);
    }
}
