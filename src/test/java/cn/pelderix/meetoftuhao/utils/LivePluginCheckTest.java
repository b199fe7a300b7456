package cn.pelderix.meetoftuhao.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.Live;
import backend.State;

import cn.pelderix.meetoftuhao.module.date.DateJobs;
import cn.pelderix.meetoftuhao.module.user.activity.Accounts;

import com.cysaro.host.utils.HostCommUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.lang.reflect.Field;
import java.util.Arrays;

import javax.net.ssl.SSLContext;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/**
 * The live plug-in's version check (BaseManager.checkLivePlugin → the live host's noss/checkUpdate.do), as the
 * server's "VIPSuccess" data-change message starts it: the plug-in is not installed, so the host asks with the
 * default version, and the user is a VIP from then on.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LivePluginCheckTest {

	private SSLContext systemDefault;

	@Before
	@After
	public void freshBridge() throws Exception {
		Live.stop();
		// the bridge is a process-wide singleton that initialises once: start it afresh, and leave it so
		Field context = HostCommUtils.class.getDeclaredField("mContext");
		context.setAccessible(true);
		context.set(HostCommUtils.getInstance(), null);
		if (systemDefault != null) SSLContext.setDefault(systemDefault);
	}

	@Test
	public void aVipSuccessMessageChecksTheLivePluginsVersion() throws Exception {
		State.User me = DateJobs.signUp();
		MyApplication.user.setRcToken(me.rctoken);
		// the live host is a setting pointed at this machine; its throwaway key is trusted
		HostCommUtils.getInstance().init(RuntimeEnvironment.getApplication(), Live.start(), "1.0", "yuehui");
		systemDefault = SSLContext.getDefault();
		SSLContext.setDefault(Live.sslContext());
		MyApplication.concet();
		DateJobs.settle(200);

		TextMessage push = TextMessage.obtain("");
		push.setExtra(new JSONObject().put("dataChangeType", "VIPSuccess").put("VIPTime", "2099-01-01 00:00:00").toString());
		RongIMClient.sendAs("10000", Conversation.ConversationType.PRIVATE, String.valueOf(me.id), push);
		Accounts.until(() -> !Live.updateChecks.isEmpty());
		assertEquals(Arrays.asList("1.0.0"), Live.updateChecks);
		assertTrue(MyApplication.isActualVip());
		assertEquals("2099-01-01 00:00:00", MyApplication.user.getVip_endtime());
	}

}
