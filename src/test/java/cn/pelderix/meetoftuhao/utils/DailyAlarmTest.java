package cn.pelderix.meetoftuhao.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.widget.TextView;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.module.user.activity.Accounts;

/** The daily reminder: one-tap registration sets an alarm a day later; when it goes off a notification asks to sign in. */
@RunWith(RobolectricTestRunner.class)
public class DailyAlarmTest {

	@Test
	public void registrationSetsTheDailyAlarmThatNotifies() throws Exception {
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		Accounts.untilAnswered(); // the server's time and the suggested name
		loading.findViewById(R.id.yh_user_regist_btn_boy).performClick();
		Accounts.idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.yh_user_age_picker_confirm).performClick();
		long start = System.currentTimeMillis();

		Context app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		Accounts.until(() -> alarms.peekNextScheduledAlarm() != null); // once registered
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertNotNull(alarm);
		assertTrue(alarm.getTriggerAtMs() >= start + 24L * 3600 * 1000);

		// by then the user is in another app: the launcher's task is on top
		ActivityManager.RunningTaskInfo launcher = new ActivityManager.RunningTaskInfo();
		launcher.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(launcher));
		alarm.operation.send();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Accounts.until(() -> shadowOf(nm).getNotification(NotificationUtil.APP_ALARM_NOTIFICATION_ID) != null);
		Notification n = shadowOf(nm).getNotification(NotificationUtil.APP_ALARM_NOTIFICATION_ID);
		assertNotNull(n);
		assertEquals(Notification.FLAG_AUTO_CANCEL, n.flags & (Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT)); // a tap clears it
		assertTrue(n.contentView.apply(app, null).findViewById(R.id.custom_notification_content_tv) instanceof TextView);
		assertEquals("签到领银币", ((TextView) n.contentView.apply(app, null).findViewById(R.id.custom_notification_content_tv)).getText().toString());
		assertNotNull(alarms.getNextScheduledAlarm()); // and again tomorrow
	}

	@Test
	public void theAlarmNotifiesWhenTheAppRunsNoTask() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		AlarmManagerUtil.setAlarm(app, System.currentTimeMillis());
		shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send(); // no task of the app runs
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Accounts.until(() -> shadowOf(nm).getNotification(NotificationUtil.APP_ALARM_NOTIFICATION_ID) != null);
		assertNotNull(shadowOf(nm).getNotification(NotificationUtil.APP_ALARM_NOTIFICATION_ID));
	}
}
