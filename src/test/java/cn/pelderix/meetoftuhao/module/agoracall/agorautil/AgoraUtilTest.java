package cn.pelderix.meetoftuhao.module.agoracall.agorautil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import backend.Backend;

import cn.pelderix.meetoftuhao.module.agoracall.replugin.RePluginUtils;
import cn.pelderix.meetoftuhao.module.user.activity.Accounts;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.qihoo360.replugin.RePlugin;

import frame.cache.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Voice calls need the server's talk switch and the Agora plug-in (the jobs with both: agoracall.activity.VoiceCallsTest). */
@RunWith(RobolectricTestRunner.class)
public class AgoraUtilTest {

	@Test
	public void talkSwitchOffMeansNoCallsAndNoInstall() {
		MyApplication.dataConfig.setTalk_config(false);
		assertFalse(AgoraUtil.isOpenTalkConfig());
		assertFalse(AgoraUtil.isOpenAgora());
		assertEquals(0, SharedPrefs.getInt(RePluginUtils.CURRENT_TRY_INSTALL_NUM));
	}

	@Test
	public void aPluginThatCannotBeHadStartsOneInstallAndCallsStayOff() throws Exception {
		Backend.state().data.optJSONObject("plugin_files").remove("agora_plugin_video_2_4_0.apk");
		MyApplication.dataConfig.setTalk_config(true);
		assertTrue(AgoraUtil.isOpenTalkConfig());
		assertFalse(AgoraUtil.isOpenAgora());
		assertEquals(1, SharedPrefs.getInt(RePluginUtils.CURRENT_TRY_INSTALL_NUM));
		// the download fails (the server has no such file), the installer is idle again and calls stay off
		Accounts.until(() -> RePluginUtils.getInstance().status == RePluginUtils.STATUS_DEFAULT);
		assertEquals(RePluginUtils.STATUS_DEFAULT, RePluginUtils.getInstance().status);
		assertFalse(RePlugin.isPluginInstalled(RePluginUtils.AGORA_PLUGIN_NAME));
		assertFalse(AgoraUtil.AgoraOnline());
	}
}
