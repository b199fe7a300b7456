package cn.pelderix.meetoftuhao.module.agoracall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import backend.Backend;
import backend.State;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.agoracall.agorautil.AgoraUtil;
import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;
import cn.pelderix.meetoftuhao.module.date.DateJobs;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.user.activity.Accounts;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.service.NewsService;
import cn.pelderix.meetoftuhao.utils.JsonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.NotificationUtil;

import com.qihoo360.replugin.RePlugin;

import frame.cache.SharedPrefs;

import io.agora.AgoraAPI;
import io.agora.AgoraAPIOnlySignal;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Voice calls between the app's user (a VIP) and another user whose phone is a second signalling client and call
 * engine in this JVM, with the server's talk switch on (backend.json "talk_config").
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceCallsTest {

	private static final String PLUGIN = "AgoraCoreResVideo_2_4_0";

	private State.User me, other;
	/** the other user's phone: signalling logged in as them, and what it went through */
	private AgoraAPIOnlySignal phone;
	private final List<String> heard = new ArrayList<>();
	private final List<ActivityController<?>> screens = new ArrayList<>();

	/** the screens close as on leaving them (signalling clients and call engines left are cleared after every test: TestMyApplication) */
	@After
	public void hangUp() {
		for (ActivityController<?> c : screens) c.pause().stop().destroy();
	}

	/** the app's config refresh as a start sends it (MyApplication.downloadAppConfiguration), run by the system's NewsService */
	private static void refreshConfig() throws Exception {
		MyApplication.getInstance().downloadAppConfiguration();
		Accounts.idle();
		Robolectric.buildService(NewsService.class, next(NewsService.class.getName() + ".MyDataConfig")).create().startCommand(0, 1);
		Accounts.until(() -> MyApplication.dataConfig.getTalk_config() != null);
	}

	/** the next service start the app asked the system for, with this action or of this class */
	private static Intent next(String what) throws Exception {
		Intent[] i = new Intent[1];
		Accounts.until(() -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
				&& (what.equals(i[0].getAction()) || what.equals(i[0].getComponent().getClassName())));
		return i[0];
	}

	/** the seed man as a VIP with these coins, after the config refresh that turns the talk switch on */
	private void vip(double fcoin) throws Exception {
		me = DateJobs.signUp();
		me.vipLevel = 1;
		me.vipEnd = "2099-01-01 00:00:00";
		me.fcoin = fcoin;
		MyApplication.user.setVipLevel(1);
		other = Backend.state().userByLogin("13800000001");
		refreshConfig();
	}

	/** ...once the Agora plug-in is installed, the next refresh (a later start) logs the user in to signalling */
	private void talkReady(double fcoin) throws Exception {
		vip(fcoin);
		Accounts.until(() -> RePlugin.isPluginInstalled(PLUGIN));
		refreshConfig();
		Robolectric.buildService(SignalingService.class, next(SignalingService.class.getName())).create().startCommand(0, 1);
		Accounts.until(AgoraUtil::AgoraOnline);
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0)); // the ring tones
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	private OthersHomeActivity othersHome() throws Exception {
		SharedPrefs.putLong("othersHome_userId", other.id);
		ActivityController<OthersHomeActivity> c = Robolectric.buildActivity(OthersHomeActivity.class).setup();
		screens.add(c);
		OthersHomeActivity home = c.get();
		Accounts.until(() -> other.name.equals(((TextView) home.findViewById(R.id.user_others_home_nickname_tx)).getText().toString()));
		return home;
	}

	private static TextView prompt(int id) {
		return (TextView) ShadowDialog.getLatestDialog().findViewById(id);
	}

	/** the call screen once the app has started it */
	private ChatSingleCallActivity callScreen() throws Exception {
		Intent[] i = new Intent[1];
		Accounts.until(() -> (i[0] = Accounts.started(ChatSingleCallActivity.class)) != null);
		assertNotNull(i[0]);
		ActivityController<ChatSingleCallActivity> c = Robolectric.buildActivity(ChatSingleCallActivity.class, i[0]).setup();
		screens.add(c);
		return c.get();
	}

	/**
	 * The other user's phone logs in to signalling; what it is told goes to heard. It answers an invitation (or
	 * refuses it when answer is false), and once in a call it joins the channel with its own call engine.
	 */
	private void phoneOnline(boolean answer) {
		phone = AgoraAPIOnlySignal.getInstance(RuntimeEnvironment.getApplication(), "app");
		phone.callbackSet(new AgoraAPI.CallBack() {
			@Override
			public void onInviteReceived(String channel, String account, int uid, String extra) {
				heard.add("invited by " + account);
				if (answer) {
					phone.channelInviteAccept(channel, account, uid, "");
					talk(channel);
				} else {
					phone.channelInviteRefuse(channel, account, uid, "");
				}
			}

			@Override
			public void onInviteAcceptedByPeer(String channel, String account, int uid, String extra) {
				heard.add(account + " answered");
				talk(channel);
			}

			@Override
			public void onChannelUserJoined(String account, int uid) {
				heard.add(account + " joined");
			}

			@Override
			public void onInviteEndByPeer(String channel, String account, int uid, String extra) {
				heard.add(account + " hung up");
				phone.channelLeave(channel);
			}
		});
		phone.login("app", String.valueOf(other.id), "_no_need_token", 0, "");
	}

	private void talk(String channel) {
		phone.channelJoin(channel);
		try {
			RtcEngine.create(RuntimeEnvironment.getApplication(), "app", new IRtcEngineEventHandler() {
				@Override
				public void onUserJoined(int uid, int elapsed) {
					heard.add("talking with " + uid);
				}

				@Override
				public void onUserMuteAudio(int uid, boolean muted) {
					heard.add(uid + (muted ? " muted" : " unmuted"));
				}
			}).joinChannel("", channel, "", (int) other.id);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** the call screen closes by itself (some ends close it a second later) */
	private static void closes(ChatSingleCallActivity call) throws Exception {
		Accounts.until(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return call.isFinishing();
		});
		assertTrue(call.isFinishing());
	}

	/** the chat with the other user, as the app opens it (RongIM.startPrivateChat) */
	private ChatFragmentActivity chat() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		RongIM.getInstance().startPrivateChat(app, String.valueOf(other.id), other.name);
		ActivityController<ChatFragmentActivity> c = Robolectric.buildActivity(ChatFragmentActivity.class, shadowOf(app).getNextStartedActivity());
		screens.add(c.setup());
		Accounts.until(() -> Accounts.answered(c.get())); // the server's contact state is in
		return c.get();
	}

	private static void stay() {
		ShadowDialog.getLatestDialog().findViewById(R.id.yh_pay_fcoin_prompt_dialog_stay_btn).performClick();
	}

	/** the call's line in the chat with the other user */
	private String lastLine() {
		List<Message> h = RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, String.valueOf(other.id));
		return h.isEmpty() ? null : ((TextMessage) h.get(h.size() - 1).getContent()).getContent();
	}

	@Test
	public void aVipsHomeInstallsTheAgoraPluginAndAnotherUsersHomeOffersACall() throws Exception {
		vip(100);
		screens.add(Robolectric.buildActivity(NearbyActivity.class).setup());
		Accounts.until(() -> RePlugin.isPluginInstalled(PLUGIN));
		assertEquals(1, RePlugin.getPluginInfo(PLUGIN).getVersion());
		assertTrue(othersHome().findViewById(R.id.user_others_home_chat_voice_call_ll).isShown());
	}

	@Test
	public void aCallFromAnotherUsersHomeIsAnsweredAndItsTimeCharged() throws Exception {
		talkReady(100);
		phoneOnline(true);
		OthersHomeActivity home = othersHome();
		Accounts.click(home, R.id.user_others_home_chat_voice_call_ll);
		assertEquals("是否要与对方进行语音通话", prompt(R.id.yh_pay_fcoin_prompt_dialog_content_tv).getText().toString());
		assertEquals("余额：100银币", prompt(R.id.yh_pay_fcoin_prompt_dialog_tips_tv).getText().toString());
		stay();
		ChatSingleCallActivity call = callScreen();
		assertEquals(other.name, ((TextView) call.findViewById(R.id.yh_chat_video_voice_call_header_nick_name)).getText().toString());
		Accounts.until(() -> heard.contains(me.id + " joined"));
		assertEquals("对方已接通", ShadowToast.getTextOfLatestToast());
		assertTrue(heard.contains("talking with " + me.id));
		assertTrue(call.findViewById(R.id.yh_chat_video_voice_call_time).isShown());
		// leaving the call screen leaves a notification that a tap does not clear while the call goes on
		screens.get(screens.size() - 1).pause().resume();
		Notification n = shadowOf((NotificationManager) call.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(NotificationUtil.AGORA_CALL_NOTIFICATION_ID);
		assertEquals(Notification.FLAG_ONGOING_EVENT, n.flags & (Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT));

		Accounts.click(call, R.id.yh_chat_voip_call_mute);
		Accounts.until(() -> heard.contains(me.id + " muted"));
		Accounts.click(call, R.id.yh_chat_voip_call_hand_free);
		ImageView speaker = call.findViewById(R.id.yh_chat_voip_call_hand_free_iv);
		assertEquals(R.drawable.btn_hf_pressed, shadowOf(speaker.getDrawable()).getCreatedFromResId());
		Accounts.until(() -> me.talkSince > 0 && System.currentTimeMillis() - me.talkSince >= 1000); // a second's talk, as the server counts it
		Accounts.click(call, R.id.yh_chat_voip_call_hang_up);
		closes(call);
		assertTrue(heard.contains(me.id + " hung up"));
		assertTrue(lastLine().startsWith("聊天时长:00:0"));
		// one started minute charged on the server, and the balance the app shows next
		Accounts.until(() -> MyApplication.user.getFcoin() == 90);
		assertEquals(90, me.fcoin, 0);
		Accounts.click(home, R.id.user_others_home_chat_voice_call_ll);
		assertEquals("余额：90银币", prompt(R.id.yh_pay_fcoin_prompt_dialog_tips_tv).getText().toString());
	}

	@Test
	public void onlyAVipHasTheCallButtonInAChat() throws Exception {
		me = DateJobs.signUp();
		other = Backend.state().userByLogin("13800000001");
		MyApplication.dataConfig.setTalk_config(true); // (set here: a refresh would start the plug-in's install too)
		assertFalse(chat().findViewById(R.id.yh_chat_bottom_voice_btn).isShown());
	}

	@Test
	public void aCallFromAChatChecksTheCoinsAndTheCalleeRefuses() throws Exception {
		talkReady(5);
		phoneOnline(false);
		ChatFragmentActivity chat = chat();
		Accounts.click(chat, R.id.yh_chat_bottom_voice_btn);
		assertEquals("你的银币余额不足,请充值", prompt(R.id.yh_pay_fcoin_prompt_dialog_content_tv).getText().toString());
		stay();
		assertEquals(1, Accounts.started(RechargeVoiceActivity.class).getIntExtra("int_jump_class_after_buy_coin_success", -1));

		me.fcoin = 100; // recharged
		MyApplication.user.setFcoin(100.0);
		Accounts.click(chat, R.id.yh_chat_bottom_voice_btn);
		stay();
		ChatSingleCallActivity call = callScreen();
		Accounts.until(() -> "对方已拒绝".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("[invited by " + me.id + "]", heard.toString());
		closes(call);
		assertEquals(100, me.fcoin, 0);
	}

	@Test
	public void aCallToAUserWhoIsOfflineEndsUncharged() throws Exception {
		talkReady(100);
		Accounts.click(othersHome(), R.id.user_others_home_chat_voice_call_ll);
		stay();
		ChatSingleCallActivity call = callScreen();
		assertEquals("正在为你努力接通中,美女还有10秒钟到达...", ((TextView) call.findViewById(R.id.yh_chat_video_voice_call_remind_info)).getText().toString());
		closes(call);
		assertEquals(100, me.fcoin, 0);
	}

	@Test
	public void anIncomingCallIsAnsweredAndHungUp() throws Exception {
		talkReady(100);
		phoneOnline(true);
		String extra = JsonUtils.createCallAgoraJson(1, other.id, other.name, 0, 26, "", "北京市", me.id, me.name, 1, 30, "", "北京市", 0);
		phone.channelInviteUser2("ch-" + other.id + "-" + me.id, String.valueOf(me.id), extra);
		ChatSingleCallActivity call = callScreen();
		assertEquals(other.name, ((TextView) call.findViewById(R.id.yh_chat_video_voice_call_header_nick_name)).getText().toString());
		assertTrue(call.findViewById(R.id.yh_chat_voip_call_answer).isShown());
		Accounts.click(call, R.id.yh_chat_voip_call_answer);
		Accounts.until(() -> heard.contains("talking with " + me.id));
		assertTrue(heard.contains(me.id + " answered"));
		Accounts.until(() -> me.talkSince > 0); // the server counts the talk time
		Accounts.click(call, R.id.yh_chat_voip_call_hang_up);
		closes(call);
		assertTrue(heard.contains(me.id + " hung up"));
		Accounts.until(() -> me.fcoin == 90);
		assertEquals(90, me.fcoin, 0);
	}

	@Test
	public void aCallEndsWhenTheBalanceRunsOut() throws Exception {
		// a second's talk costs the price here: 20 coins last two seconds
		Backend.state().data.optJSONObject("data_config").optJSONObject("talk_config").put("audio_talk_pay_timeunit", 1);
		talkReady(20);
		phoneOnline(true);
		Accounts.click(othersHome(), R.id.user_others_home_chat_voice_call_ll);
		stay();
		ChatSingleCallActivity call = callScreen();
		Accounts.until(() -> heard.contains(me.id + " joined"));
		Accounts.until(() -> heard.contains(me.id + " hung up"));
		closes(call);
		Accounts.until(() -> MyApplication.user.getFcoin() == 0);
		assertEquals(0, me.fcoin, 0);
		assertEquals(0, MyApplication.user.getFcoin(), 0);
	}
}
