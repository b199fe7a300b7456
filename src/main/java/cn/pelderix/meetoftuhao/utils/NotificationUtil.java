package cn.pelderix.meetoftuhao.utils;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.pelderix.meetoftuhao.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class NotificationUtil {
    private final static String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private final static String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
    
    public static int AGORA_CALL_NOTIFICATION_ID = 5555;
    public static int APP_ALARM_NOTIFICATION_ID = 6666;
    private static Timer timer = new Timer();
    private static boolean isInNeglectTime;
    
    public static void cancelNotification(Context context, int notifyId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notifyId);
    }
    
    private static Notification createNotification(Context context, String contentTitle, PendingIntent contentIntent, String contentText, int type) {
        Notification notification = null;
        String tickerText = context.getResources().getString(context.getResources().getIdentifier("rc_notification_ticker_text", "string", context.getPackageName()));
        if(TextUtils.isEmpty(contentText)) {
            contentText = context.getString(R.string.custom_notification_default_content);
        }
         
        if (Build.VERSION.SDK_INT < 11) {//android版本 < 3.0
            try {
                int icon = context.getApplicationInfo().icon;
                notification= new Notification(icon, tickerText, System.currentTimeMillis());//3.0 以下系统不支持，使用3.0以下的使用方法拼接
                Method mSetLatestEventInfoMethod = Notification.class.getMethod("setLatestEventInfo", new Class[]{
                        Context.class,
                        CharSequence.class,
                        CharSequence.class,
                        PendingIntent.class
                }); 
                mSetLatestEventInfoMethod.invoke(notification, new Object[]{
                        context,
                        contentTitle,
                        contentText,
                        contentIntent
                }); 
                if (type == 1) {
                    notification.flags = Notification.FLAG_ONGOING_EVENT;
                    notification.flags = Notification.FLAG_NO_CLEAR;
                } else if (type == 2) {
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                }
                notification.defaults = Notification.DEFAULT_LIGHTS;
                return notification;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
             
        } else {
            int icon = context.getApplicationInfo().icon;
            RemoteViews contentView = new RemoteViews(context.getPackageName(),  R.layout.custom_notification_layout);
            contentView.setImageViewResource(R.id.custom_notification_icon_iv, icon); 
            contentView.setTextViewText(R.id.custom_notification_title_tv, contentTitle);
            contentView.setTextViewText(R.id.custom_notification_content_tv, contentText);
            contentView.setTextViewText(R.id.custom_notification_when_tv, getTime());
            
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
            notificationBuilder.setContent(contentView);
            notificationBuilder.setSmallIcon(icon);
            notificationBuilder.setTicker(tickerText);
            notificationBuilder.setContentIntent(contentIntent);
            if (Build.VERSION.SDK_INT >= 21) {
                notificationBuilder.setFullScreenIntent(null, true);
            }
            
            if (type == 2) {
                notificationBuilder.setAutoCancel(true);
            } else if (type == 1) {
                notificationBuilder.setAutoCancel(false);
                notificationBuilder.setOngoing(true);
            }
            notificationBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
            notification= notificationBuilder.build();
        }
        
        try {
            return notification;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    private static PendingIntent createPendingIntentAlarm(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
    
    private static PendingIntent createPendingIntentCall(Context context) {
        Intent intent = new Intent(context, context.getClass());
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
    
    private static String getTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String time = sdf.format(new Date());
        return time;
    }
    
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isNotificationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;

            Class appOpsClass = null;
            try {
                appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE,
                        String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

                int value = (int) opPostNotificationValue.get(Integer.class);
                return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return false;
        } else {
            return false;
        }
    }
    
    public static void sendNotification(final Context context, String contentTitle, String contentText, int notifyId, int type) {
        PendingIntent intent = null;
        if (TextUtils.isEmpty(contentTitle)) {
            PackageManager pm = context.getPackageManager();
            contentTitle = (String) pm.getApplicationLabel(context.getApplicationInfo());
        }
        
        if (type == 1) {
            intent = createPendingIntentCall(context);
        } else if (type == 2) {
            intent = createPendingIntentAlarm(context);
        }
        
        Notification notification = createNotification(context, contentTitle, intent,
                 contentText, type);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (null != notification) {
            notificationManager.notify(notifyId, notification);
        }
        if (!isInNeglectTime) {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    isInNeglectTime = false;
                }
            }, 1000);
            isInNeglectTime = true;
        }
    }
    
}
