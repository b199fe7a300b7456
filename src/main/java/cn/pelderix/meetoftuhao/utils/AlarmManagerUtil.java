/*
 * Schedules and cancels one wake-up broadcast carrying ALARM_ACTION, due 24 hours after the given
 * time. Both methods build an equal intent with request code 0, so the PendingIntent in
 * cancelAlarm matches the one in setAlarm and cancels that alarm.
 */
package cn.pelderix.meetoftuhao.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class AlarmManagerUtil {
    public static final String ALARM_ACTION = "cn.pelderix.meetoftuhao.recevier.action.alarm.clock";
    public static void setAlarm(Context context, long triggerAtMillis) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(ALARM_ACTION);
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            // 3600000 * 24 = 86400000 ms, which is one day and fits in an int. From KitKat on, a
            // zero-length window asks for delivery at that time, since set may be batched.
            alarmManager.setWindow(AlarmManager.RTC_WAKEUP, triggerAtMillis+3600000*24, 0, pendingIntent);
        }else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis+3600000*24, pendingIntent);
        }
    }

    public static void cancelAlarm(Context context) {
        Intent intent = new Intent(ALARM_ACTION);
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
    }
}
