package cn.pelderix.meetoftuhao.module.calling.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import backend.Live;

import cn.pelderix.meetoftuhao.module.calling.LiveJobs;
import cn.pelderix.meetoftuhao.module.user.activity.Accounts;

import com.cysaro.host.utils.HostCommUtils;
import com.cysaro.host.utils.UserMode;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app-became-active report and the strategy-message close reach the live host with the user's live session. */
@RunWith(RobolectricTestRunner.class)
public class AppDidBecomeActiveTest {

	@Test
	public void reportsReachTheLiveHostOnlyWithASession() throws Exception {
		HostCommUtils bridge = HostCommUtils.getInstance();
		UserMode user = new UserMode();
		user.setSs("not-a-session");
		bridge.setmUserMode(user);
		new AppDidBecomeActive().appDidBecomeActive(1);
		Accounts.until(() -> bridge.getmUserMode() == null);
		assertEquals(Collections.emptyList(), Live.activeReports);
		assertNull(bridge.getmUserMode()); // the host drops a session the live host refuses

		// the plug-in's next login hands the host a new session
		LiveJobs.vipAtHome();
		new AppDidBecomeActive().appDidBecomeActive(1);
		new AppDidBecomeActive().policyId("s7");
		Accounts.until(() -> Live.activeReports.size() == 1 && Live.closedStrategies.size() == 1);
		assertEquals(Arrays.asList("1"), Live.activeReports);
		assertEquals(Arrays.asList("s7"), Live.closedStrategies);
	}
}
