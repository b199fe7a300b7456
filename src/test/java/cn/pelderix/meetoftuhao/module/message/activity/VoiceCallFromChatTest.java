package cn.pelderix.meetoftuhao.module.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import backend.Backend;
import backend.State;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.replugin.RePluginUtils;
import cn.pelderix.meetoftuhao.module.date.DateJobs;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.user.activity.Accounts;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.SharedPrefs;

import io.rong.imkit.RongIM;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A voice call started from a chat (the call button of the chat's bottom bar), with the server's talk switch on:
 * VIP and balance are checked before the Agora plug-in is, so these run although the RePlugin stand-in never
 * installs the plug-in; past those checks the call stops at the plug-in (no call request reaches the server).
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceCallFromChatTest {

	private State.User me, other;

	@Before
	public void login() throws Exception {
		me = DateJobs.signUp();
		other = Backend.state().userByLogin("13800000001");
		// the server's talk configuration: switch on, its price, the plug-in's address on this machine
		JSONObject talk = Backend.state().data.optJSONObject("data_config").optJSONObject("channel_config");
		MyApplication.dataConfig.setTalk_config(true);
		MyApplication.dataConfig.setAudio_talk_pay_fcoin(talk.optDouble("audio_talk_pay_fcoin"));
		MyApplication.dataConfig.setAudio_talk_pay_timeunit(talk.optInt("audio_talk_pay_timeunit"));
		MyApplication.dataConfig.setAudio_talk_plugin_url(Backend.baseUrl());
	}

	private void vipWithSilver(double fcoin) {
		me.vipLevel = 1;
		me.vipEnd = "2099-01-01 00:00:00";
		me.fcoin = fcoin;
		MyApplication.user.setVipLevel(1);
		MyApplication.user.setFcoin(fcoin);
	}

	/** the chat with other, as the app opens it (RongIM.startPrivateChat) */
	private ChatFragmentActivity openChat() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		RongIM.getInstance().startPrivateChat(app, String.valueOf(other.id), other.name);
		Intent i = shadowOf(app).getNextStartedActivity();
		ChatFragmentActivity chat = Robolectric.buildActivity(ChatFragmentActivity.class, i).setup().get();
		DateJobs.settle(500);
		return chat;
	}

	private static TextView prompt() {
		return (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.yh_pay_fcoin_prompt_dialog_content_tv);
	}

	@Test
	public void onlyAVipHasTheCallButton() throws Exception {
		ChatFragmentActivity chat = openChat();
		assertFalse(chat.findViewById(R.id.yh_chat_bottom_voice_btn).isShown());
	}

	@Test
	public void tooFewSilverCoinsLeadToTheRechargeScreen() throws Exception {
		vipWithSilver(5);
		ChatFragmentActivity chat = openChat();
		Accounts.click(chat, R.id.yh_chat_bottom_voice_btn);
		assertEquals("你的银币余额不足,请充值", prompt().getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.yh_pay_fcoin_prompt_dialog_stay_btn).performClick();
		Intent recharge = Accounts.started(RechargeVoiceActivity.class);
		assertEquals(1, recharge.getIntExtra("int_jump_class_after_buy_coin_success", -1));
		assertNull(me.callChannel);
	}

	@Test
	public void enoughCoinsButTheAgoraPluginIsNotInstalled() throws Exception {
		vipWithSilver(100);
		ChatFragmentActivity chat = openChat();
		Accounts.click(chat, R.id.yh_chat_bottom_voice_btn);
		assertEquals("是否要与对方进行语音通话", prompt().getText().toString());
		assertEquals(0, SharedPrefs.getInt(RePluginUtils.CURRENT_TRY_INSTALL_NUM));
		ShadowDialog.getLatestDialog().findViewById(R.id.yh_pay_fcoin_prompt_dialog_stay_btn).performClick();
		DateJobs.settle(300);
		// the plug-in check started its install (the stand-in installs none) and let no call out
		assertTrue(SharedPrefs.getInt(RePluginUtils.CURRENT_TRY_INSTALL_NUM) >= 1);
		assertNull(Accounts.started(ChatSingleCallActivity.class));
		assertNull(me.callChannel);
	}
}
