package frame.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import frame.cache.SharedPrefs;

/** The service's clock: each tick of its alarm moves the stored time on by the time that passed since the last. */
@RunWith(RobolectricTestRunner.class)
@Config(application = frame.TestFrameApplication.class)
public class SysTimeServiceTest {

	@Test
	public void aTickAddsTheTimePassedSinceTheLastOne() throws Exception {
		long start = System.currentTimeMillis();
		Robolectric.setupService(SysTimeService.class);
		Context app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager.ScheduledAlarm tick = null;
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			if ("frame.servicetime".equals(shadowOf(a.operation).getSavedIntent().getAction())) tick = a;
		}
		tick.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(3000); // the system lets repeating alarms come about a minute apart; three seconds stand for that
		tick.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(SharedPrefs.getLong(app, "servicetime", -1) >= start + 3000);
	}
}
