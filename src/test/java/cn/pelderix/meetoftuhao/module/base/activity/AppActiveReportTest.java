package cn.pelderix.meetoftuhao.module.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import backend.Live;

import cn.pelderix.meetoftuhao.module.calling.LiveJobs;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.user.activity.Accounts;

import frame.cache.SharedPrefs;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A registered user's start (LoadingActivity → home) reports the app active to the live host when a live session exists. */
@RunWith(RobolectricTestRunner.class)
public class AppActiveReportTest {

	@Test
	public void theStartReportsTheAppActive() throws Exception {
		// the live session the plug-in's login handed to the host, at the home screen
		LiveJobs.vipAtHome();
		SharedPrefs.putBoolean("is_regist_new", true);

		// the user granted storage, location and phone at an earlier start
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
		Robolectric.buildActivity(LoadingActivity.class).setup();
		Intent[] home = new Intent[1];
		Accounts.until(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the splash and its timer run as on a device
			if (home[0] == null) home[0] = Accounts.started(NearbyActivity.class);
			return home[0] != null && !Live.activeReports.isEmpty();
		});
		assertNotNull(home[0]);
		assertEquals(Arrays.asList("1"), Live.activeReports);
	}
}
