/*
 * Handles a repeating alarm broadcast. While a counter kept in SharedPrefs is below 7, it re-arms
 * the alarm through AlarmManagerUtil; otherwise it cancels the alarm. When the app is not the
 * topmost task, it also raises that counter and posts a notification, so the counter only grows on
 * alarms that actually produce a notification.
 */
package cn.pelderix.meetoftuhao.recevier;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.utils.AlarmManagerUtil;
import cn.pelderix.meetoftuhao.utils.NotificationUtil;

import frame.cache.SharedPrefs;

import java.util.List;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Checks the top activity of up to 20 running tasks. Returns 1 when the app owns the first
     * (front) task, 2 when it owns a later task, and 0 when the list is empty or no listed task
     * belongs to the package.
     */
    public static int isAppAlive(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningTaskInfo> taskInfos = activityManager.getRunningTasks(20);
        if (taskInfos.isEmpty())
            return 0;
        if (taskInfos.get(0).topActivity.getPackageName().equals(packageName))
            return 1;
        else
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfos) {
                if (taskInfo.topActivity.getPackageName().equals(packageName))
                    return 2;
            }
       return 0;

    }


    @Override
    public void onReceive(final Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), "cn.pelderix.meetoftuhao.recevier.action.alarm.clock")) {
            // The count is read before this broadcast's own increment below, so a stored 6 still
            // re-arms once more and then becomes 7.
            if (SharedPrefs.getInt("AlarmReceiverSetNum", 0) < 7) {
                AlarmManagerUtil.setAlarm(context, System.currentTimeMillis());
            } else
                AlarmManagerUtil.cancelAlarm(context);
            // A result of 2 (running behind another task) is treated like 0, so it also counts and
            // notifies.
            if (isAppAlive(context, context.getPackageName()) != 1) {
                SharedPrefs.putInt("AlarmReceiverSetNum",SharedPrefs.getInt("AlarmReceiverSetNum", 0)+1);
                NotificationUtil.sendNotification(context,
                        (String) context.getPackageManager().getApplicationLabel(context.getApplicationInfo()), "签到领银币", NotificationUtil.APP_ALARM_NOTIFICATION_ID, 2);
            }
        }
    }
}
