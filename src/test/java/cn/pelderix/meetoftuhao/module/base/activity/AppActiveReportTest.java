package cn.pelderix.meetoftuhao.module.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import backend.Live;
import backend.State;

import cn.pelderix.meetoftuhao.module.date.DateJobs;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.user.activity.Accounts;
import cn.pelderix.meetoftuhao.utils.BaseManager;

import com.cysaro.host.utils.HostCommUtils;
import com.cysaro.host.utils.UserMode;
import com.cysaro.host.utils.common.http.OkHttpUtil;
import com.squareup.okhttp.OkHttpClient;

import frame.cache.SharedPrefs;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/** A registered user's start (LoadingActivity → home) reports the app active to the live host when a live session exists. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AppActiveReportTest {

	@Before
	@After
	public void freshBridge() throws Exception {
		Live.stop();
		// the bridge is a process-wide singleton that initialises once: start it afresh, and leave it so
		Field context = HostCommUtils.class.getDeclaredField("mContext");
		context.setAccessible(true);
		context.set(HostCommUtils.getInstance(), null);
	}

	@Test
	public void theStartReportsTheAppActive() throws Exception {
		State.User me = DateJobs.signUp();
		SharedPrefs.putBoolean("is_regist_new", true);
		// the live host is a setting pointed at this machine; its throwaway key is trusted
		HostCommUtils.getInstance().init(RuntimeEnvironment.getApplication(), Live.start(), "1.0", "yuehui");
		((OkHttpClient) OkHttpUtil.getInstance().getHttpClient().getRealClient()).setSslSocketFactory(Live.sslContext().getSocketFactory());
		// the live session the plug-in's login hands to the host
		UserMode live = new UserMode();
		live.setId(String.valueOf(me.id));
		live.setSs(Live.login(me.id));
		BaseManager.getInstance().sendUserModel(live);

		// the user granted storage, location and phone at an earlier start
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
		Robolectric.buildActivity(LoadingActivity.class).setup();
		for (int i = 0; i < 200 && Live.activeReports.isEmpty(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the splash and its timer run as on a device
		}
		assertNotNull(Accounts.started(NearbyActivity.class));
		assertEquals(Arrays.asList("1"), Live.activeReports);
	}
}
