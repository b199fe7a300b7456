package cn.pelderix.meetoftuhao.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.Live;
import backend.State;

import cn.pelderix.meetoftuhao.module.date.DateJobs;
import cn.pelderix.meetoftuhao.module.user.activity.Accounts;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The live plug-in's version check (BaseManager.checkLivePlugin → the live host's noss/checkUpdate.do), as the
 * server's "VIPSuccess" data-change message starts it: the plug-in is not installed, so the host asks with the
 * default version, and downloads and installs the live host's newer one; the user is a VIP from then on.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePluginCheckTest {

	@Test
	public void aVipSuccessMessageInstallsTheLivePlugin() throws Exception {
		State.User me = DateJobs.signUp();
		TextMessage push = TextMessage.obtain("");
		push.setExtra(new JSONObject().put("dataChangeType", "VIPSuccess").put("VIPTime", "2099-01-01 00:00:00").toString());
		RongIMClient.sendAs("10000", Conversation.ConversationType.PRIVATE, String.valueOf(me.id), push);
		Accounts.until(() -> BaseManager.getInstance().checkPluginInstalled());
		assertEquals(Arrays.asList("1.0.0"), Live.updateChecks);
		assertEquals("1.1.3", BaseManager.getInstance().getPluginVersion());
		assertTrue(MyApplication.isActualVip());
		assertEquals("2099-01-01 00:00:00", MyApplication.user.getVip_endtime());
	}
}
