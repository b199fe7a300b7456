/*
 * Receives RongCloud push messages. PUSH_SERVICE messages may be suppressed by an
 * "activeViewControl" value in their extra JSON, depending on whether the app is in the
 * foreground; otherwise CustomRongNotificationInterface shows them as a custom notification. Each
 * notification gets its own id and a broadcast PendingIntent that carries the message back as a
 * click. Clicks on private conversations open the conversation list, and clicks on "AtBaobaoPush"
 * pushes go to BBLiveUtil. A static flag reset by a Timer makes any notification that arrives
 * within one second of a sounding one silent.
 */
package cn.pelderix.meetoftuhao.recevier;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.base.utils.BBLiveUtil;

import frame.cache.SharedPrefs;

import io.rong.push.PushType;
import io.rong.push.RongPushClient;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 融云 接收消息类
 * */
public class RongIMNotificationReceiver extends PushMessageReceiver {

	/**
	 * Foreground means a running process whose name equals the package name has
	 * IMPORTANCE_FOREGROUND. A null process list is treated as background.
	 */
	private boolean isAppOnForeground(final Context context) {
		ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(
				Context.ACTIVITY_SERVICE);
		String packageName = context.getApplicationContext().getPackageName();
// Check if the app is in foreground.
		List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses == null)
			return false;
		for (RunningAppProcessInfo appProcess : appProcesses) {
//	The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
		// Every PUSH_SERVICE message returns true, whether it was suppressed or shown here; other
		// conversation types return false.
		if(pushNotificationMessage.getConversationType().equals(RongPushClient.ConversationType.PUSH_SERVICE)){
			try {
				JSONObject jsonObject = new JSONObject(pushNotificationMessage.getExtra());
				// A value of 2 suppresses the message while the app is in front, and 1 suppresses
				// it while it is in the background. A missing key, any other value, or extra text
				// that fails to parse as JSON all fall through to showing the notification.
				if (!jsonObject.isNull("activeViewControl")){
					int activeViewControl = jsonObject.optInt("activeViewControl");
					boolean isAppOnForeground = isAppOnForeground(context);
					if ((activeViewControl == 2&&isAppOnForeground) || (activeViewControl == 1&&!isAppOnForeground)){
						return true;
					}}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			CustomRongNotificationInterface.sendNotification(context, pushNotificationMessage);
			return true;
		}
		return false;
	}

	@Override
	public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
		if(pushNotificationMessage.getConversationType() == RongPushClient.ConversationType.PRIVATE){
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Uri uri = Uri.parse("rong://" + context.getPackageName());
			uri = uri.buildUpon().appendPath("conversationlist").build();
			intent.setData(uri);
			context.startActivity(intent);
			return false;
		}else if(pushNotificationMessage.getConversationType() == RongPushClient.ConversationType.NONE
				&& TextUtils.equals("AtBaobaoPush",pushNotificationMessage.getSenderName())){
				BBLiveUtil.handleBBLiveDealPush(context,pushNotificationMessage.getPushData());
			return true;
		}
		return false;
	}

	public static class CustomRongNotificationInterface { // 自定义消息推送通知类

		/**
		 * One static Timer serves every call; its background thread runs the task that ends the
		 * silent window.
		 */
		private static Timer timer = new Timer();

		private enum SoundType { // 通知类型
			DEFAULT(0), SILENT(1), SOUND(2), VIBRATE(3);
			int value;

			SoundType(int v) {
				value = v;
			}
		}

		/**
		 * 获取时间
		 * */
		private static String getTime() {
			// Formats the current local time as hours and minutes, for example 14:05, for the
			// notification's time label.
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
			String curTime = sdf.format(new Date());
			return curTime;
		}

		/**
		 * 生成不同类型notification
		 * */
		private static Notification createNotification(Context context, String title, PendingIntent pendingIntent, String message, SoundType type) {
			String tickerText;
			// -1 equals Notification.DEFAULT_ALL, meaning sound, vibration and lights.
			int defaults = -1;
			Notification notification;
			// The ticker string is looked up by name in the app package; if no resource has that
			// name, getIdentifier yields 0 and getString throws.
			tickerText = context.getResources().getString(
					context.getResources().getIdentifier("rc_notification_ticker_text", "string",
							context.getPackageName()));
			if (TextUtils.isEmpty(message))
				message = context.getString(R.string.custom_notification_default_content);
			// Below API 11, setLatestEventInfo is called by reflection. Any exception returns
			// null, which sendNotification checks before posting.
			if (Build.VERSION.SDK_INT < 11) {
				try {
					notification = new Notification(context.getApplicationInfo().icon, tickerText,
							System.currentTimeMillis());
					Method method = Notification.class.getMethod("setLatestEventInfo", new Class<?>[] { Context.class,
							CharSequence.class, CharSequence.class, PendingIntent.class });
					method.invoke(notification, new Object[] { context, title, message, pendingIntent });
					notification.flags = Notification.FLAG_AUTO_CANCEL;
					notification.defaults = defaults;
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			} else {
				int icon = context.getApplicationInfo().icon;
				RemoteViews contentView = new RemoteViews(context.getPackageName(),
						R.layout.custom_notification_layout);
				contentView.setImageViewResource(R.id.custom_notification_icon_iv, icon);
				contentView.setTextViewText(R.id.custom_notification_title_tv, title);
				contentView.setTextViewText(R.id.custom_notification_content_tv, message);
				String time = getTime();
				contentView.setTextViewText(R.id.custom_notification_when_tv, time);
				NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
				mBuilder.setContent(contentView);
				mBuilder.setSmallIcon(icon);
				mBuilder.setTicker(tickerText);
				mBuilder.setContentIntent(pendingIntent);
				mBuilder.setAutoCancel(true);
				if (Build.VERSION.SDK_INT >= 21)
					mBuilder.setFullScreenIntent(null, true);
				if (type.equals(SoundType.SILENT)) {//静音
					// The defaults are bit flags: sound 1, vibrate 2, lights 4. So 4 is lights
					// only, 5 is sound plus lights, 6 is vibrate plus lights, and -1 turns on all
					// three.
					mBuilder.setDefaults(4);
				} else if (type.equals(SoundType.SOUND)) {//只有声音
					mBuilder.setDefaults(5);
				} else if (type.equals(SoundType.VIBRATE)) {//只有震动
					mBuilder.setDefaults(6);
				} else {
					mBuilder.setDefaults(-1);
				}
				notification = mBuilder.build();

			}
			return notification;
		}

		/**
		 * Starts at 2000 and rises by one per notification, so each gets a distinct notification
		 * id and PendingIntent request code. Being static, it restarts at 2000 in a new process.
		 */
		private static int PUSH_SERVICE_NOTIFICATION_ID = 2000;

		/**
		 * @param messgae
		 * @return PendingIntent
		 * */
		private static PendingIntent createPendingIntent(Context context, PushNotificationMessage messgae, int requestCode) {
			Intent intent = new Intent();
			intent.setAction("io.rong.push.intent.MESSAGE_CLICKED");
			intent.putExtra("message", messgae);
			intent.setPackage(context.getPackageName());
			// Distinct request codes stop FLAG_UPDATE_CURRENT from overwriting another
			// notification's "message" extra.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			return pendingIntent;
		}

		/**
		 * True for one second after a notification that started a window; while it is set, new
		 * notifications are posted silently.
		 */
		private static boolean isInNeglectTime = false;// 是否进入忽略通知时间

		public static void sendNotification(final Context context, PushNotificationMessage message) {
			// Both switches default to true. Both on gives DEFAULT, only "switchVoiceClick" gives
			// SOUND, only "switchShockClick" gives VIBRATE, and both off or inside the one-second
			// window gives SILENT.
			boolean backgroundStatus = SharedPrefs.getBoolean("switchVoiceClick",true);
			boolean deskNotification = SharedPrefs.getBoolean("switchShockClick",true);
			SoundType v = SoundType.DEFAULT;
			if (!isInNeglectTime && (backgroundStatus || deskNotification)) { // 判断是否进入忽略时间
				if (backgroundStatus && !deskNotification)
					v = SoundType.SOUND;
				else if (!backgroundStatus) {
					if (deskNotification)
						v = SoundType.VIBRATE;
				}
			} else
				v = SoundType.SILENT;
			String title = message.getPushTitle();
			// An empty title falls back to the app label; an empty content falls back inside
			// createNotification.
			if (TextUtils.isEmpty(title))
				title = (String) context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
			String content = message.getPushContent();
			int id = PUSH_SERVICE_NOTIFICATION_ID ++;
			PendingIntent pendingIntent = createPendingIntent(context, message, id);
			Notification notification = createNotification(context, title, pendingIntent, content, v);
			NotificationManager mNotificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			if (notification != null){
				mNotificationManager.notify(id, notification);
			}
			// Only a call made outside the window schedules the reset, so later calls do not
			// extend it. For example, pushes at 0 s, 0.5 s and 1.2 s sound, stay silent, and sound
			// again, because the flag clears at 1.0 s.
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
}
