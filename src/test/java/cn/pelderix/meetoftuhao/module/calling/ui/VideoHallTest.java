package cn.pelderix.meetoftuhao.module.calling.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.date.DateJobs;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.user.activity.Accounts;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The video hall (CallingMainActivity) opens from the bottom bar's video tab only with the Agora and live plug-ins
 * installed and the plug-in's live login; the RePlugin stand-in installs none, so even a VIP with the talk switch
 * on gets the plain tab, and it leads to the discover tab.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoHallTest {

	@Test
	public void withoutThePluginsTheVideoTabLeadsToDiscover() throws Exception {
		DateJobs.signUp();
		MyApplication.user.setVipLevel(1);
		MyApplication.dataConfig.setTalk_config(true);
		NearbyActivity home = Robolectric.buildActivity(NearbyActivity.class).setup().get();
		DateJobs.settle(300);
		assertTrue(home.findViewById(R.id.main_bottom_btn3).isShown());
		assertFalse(home.findViewById(R.id.main_bottom_btn_video).isShown());
		Accounts.click(home, R.id.main_bottom_btn3);
		assertNotNull(Accounts.started(HomeActivity.class));
		assertNull(Accounts.started(CallingMainActivity.class));
	}
}
