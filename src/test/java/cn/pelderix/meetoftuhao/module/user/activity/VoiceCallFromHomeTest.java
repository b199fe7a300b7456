package cn.pelderix.meetoftuhao.module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import backend.Backend;
import backend.State;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.agoracall.replugin.RePluginUtils;
import cn.pelderix.meetoftuhao.module.date.DateJobs;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Another user's home offers a voice call only when the Agora plug-in is installed (AgoraUtil.isOpenAgora), which
 * the RePlugin stand-in never does: even a VIP with the talk switch on gets no call entry, and the check starts
 * the plug-in's install.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceCallFromHomeTest {

	@Test
	public void withoutThePluginAVipHasNoCallEntry() throws Exception {
		DateJobs.signUp();
		MyApplication.user.setVipLevel(1);
		MyApplication.dataConfig.setTalk_config(true);
		MyApplication.dataConfig.setAudio_talk_plugin_url(Backend.baseUrl());
		final State.User other = Backend.state().userByLogin("13800000001");
		SharedPrefs.putLong("othersHome_userId", other.id);
		final OthersHomeActivity home = Robolectric.buildActivity(OthersHomeActivity.class).setup().get();
		Accounts.until(() -> other.name.equals(((TextView) home.findViewById(R.id.user_others_home_nickname_tx)).getText().toString()));
		assertEquals(other.name, ((TextView) home.findViewById(R.id.user_others_home_nickname_tx)).getText().toString());
		assertTrue(home.findViewById(R.id.user_others_home_chat_say_hello_ly).isShown());
		assertFalse(home.findViewById(R.id.user_others_home_chat_voice_call_ll).isShown());
		assertTrue(SharedPrefs.getInt(RePluginUtils.CURRENT_TRY_INSTALL_NUM) >= 1);
	}
}
