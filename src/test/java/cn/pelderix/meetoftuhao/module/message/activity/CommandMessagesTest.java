package cn.pelderix.meetoftuhao.module.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.widget.TextView;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.State;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.date.activity.MapActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.GainCouponActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.user.activity.Accounts;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.CommandMessage;
import io.rong.message.TextMessage;

/** Command messages (CommandMessageUtil) received while the messages tab is in front (a recall also once the app is left), as CommandMessageUtil handles them. */
@RunWith(RobolectricTestRunner.class)
public class CommandMessagesTest {

	private State.User me, other;
	private NewsActivity news;
	/** call screens opened, closed after each test so their ring timers stop as on leaving the screen */
	private final List<ActivityController<VideoCallActivity>> calls = new java.util.ArrayList<>();

	@After
	public void hangUp() {
		for (ActivityController<VideoCallActivity> c : calls) c.pause().stop().destroy();
	}

	@Before
	public void open() throws Exception {
		// the device plays the ring tones (assets) as one-second sounds
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ChatJobsTest.signIn();
		me = ChatJobsTest.me;
		other = ChatJobsTest.other;
		news = MessagesTabTest.openTab();
	}

	private void command(String name, JSONObject data) throws Exception {
		RongIMClient.sendAs(String.valueOf(other.id), Conversation.ConversationType.PRIVATE, String.valueOf(me.id), CommandMessage.obtain(name, data.toString()));
		Accounts.idle(); // the app handles it on the main thread
	}

	private JSONObject caller() throws Exception {
		return new JSONObject().put("user_id", String.valueOf(other.id)).put("nickname", other.name);
	}

	private static String chatWith(Intent i) {
		return i.getData() == null ? null : i.getData().getQueryParameter("targetId");
	}

	@Test
	public void aShakeVibratesAndOpensTheChat() throws Exception {
		command("AtMessageShake", caller());
		Vibrator v = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(200, shadowOf(v).getMilliseconds());
		assertEquals(String.valueOf(other.id), chatWith(shadowOf(news).getNextStartedActivity()));
	}

	@Test
	public void aCouponIsKeptAndItsScreenOpens() throws Exception {
		JSONObject coupon = new JSONObject().put("coupon_id", 7).put("coupon_value", 20);
		command("PushUserCashCoupon", coupon);
		assertEquals(coupon.toString(), frame.cache.SharedPrefs.getString("coupon_for_buy_vip"));
		assertEquals(GainCouponActivity.class.getName(), shadowOf(news).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aRecallMessageLandsInTheChatAndPopsUpOnceTheAppIsLeft() throws Exception {
		command("AtRecallMessage", caller().put("content", "在吗？"));
		assertEquals("在吗？", lastLine());
		assertNull(shadowOf(news).getNextStartedActivity()); // the app is in front: no popup over it
		ActivityController<MapActivity> map = Robolectric.buildActivity(MapActivity.class).setup(); // the date map (no BaseActivity) over the tab
		MessagesTabTest.tab.pause().stop();
		command("AtRecallMessage", caller().put("content", "在吗？"));
		assertNull(shadowOf(news).getNextStartedActivity());

		map.pause().stop(); // the user leaves the app
		command("AtRecallMessage", caller().put("content", "在吗？想你了"));
		assertEquals("在吗？想你了", lastLine());
		assertEquals(3, RongIMClient.getInstance().getUnreadCount());
		Intent pop = shadowOf(news).getNextStartedActivity();
		assertEquals(RecallActivity.class.getName(), pop.getComponent().getClassName());
		RecallActivity recall = Robolectric.buildActivity(RecallActivity.class, pop).setup().get();
		assertEquals("在吗？想你了", ((TextView) recall.findViewById(R.id.yh_message_recall_content_tv)).getText().toString());
		recall.findViewById(R.id.yh_message_recall_reply_btn).performClick();
		assertEquals(String.valueOf(other.id), chatWith(shadowOf(recall).getNextStartedActivity()));
		assertTrue(recall.isFinishing());
	}

	/** the video-call invitation: the chat with the caller opens, then the call screen on top */
	private VideoCallActivity invitation(int callTime) throws Exception {
		command("AtQAVideo", caller().put("headimg", "").put("call_type", 1).put("call_time", callTime));
		Intent call = shadowOf(news).getNextStartedActivity(); // the latest start first
		assertEquals(VideoCallActivity.class.getName(), call.getComponent().getClassName());
		assertEquals(String.valueOf(other.id), chatWith(shadowOf(news).getNextStartedActivity()));
		VideoCallActivity v = open(call);
		assertEquals(other.name, ((TextView) v.findViewById(R.id.yh_message_video_call_header_title)).getText().toString());
		return v;
	}

	private VideoCallActivity open(Intent call) {
		calls.add(Robolectric.buildActivity(VideoCallActivity.class, call).setup());
		return calls.get(calls.size() - 1).get();
	}

	private String lastLine() {
		List<Message> h = RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, String.valueOf(other.id));
		return h.isEmpty() || !(h.get(h.size() - 1).getContent() instanceof TextMessage) ? null : ((TextMessage) h.get(h.size() - 1).getContent()).getContent();
	}

	@Test
	public void aVideoCallInvitationRingsAndCanBeRefused() throws Exception {
		VideoCallActivity call = invitation(45);
		call.findViewById(R.id.yh_conversation_video_call_refuse_tv).performClick();
		Accounts.until(() -> "已拒绝，通话结束".equals(ShadowToast.getTextOfLatestToast()) && "通话已拒绝".equals(lastLine()));
		assertEquals("已拒绝，通话结束", ShadowToast.getTextOfLatestToast());
		assertEquals("通话已拒绝", lastLine());
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // the refusal tone ends
		assertTrue(call.isFinishing());
	}

	@Test
	public void answeringACallNeedsVip() throws Exception {
		VideoCallActivity call = invitation(45);
		call.findViewById(R.id.yh_conversation_video_call_receive_tv).performClick();
		assertEquals(VipActivity.class.getName(), Accounts.started(VipActivity.class).getComponent().getClassName());
		assertEquals("成为会员即可接通视频聊天", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anUnansweredCallEndsAfterItsTime() throws Exception {
		invitation(1);
		Accounts.until(() -> "对方已挂断，通话结束".equals(ShadowToast.getTextOfLatestToast()) && "对方已取消".equals(lastLine())); // the screen's timer ends it
		assertEquals("对方已取消", lastLine());
		assertEquals("对方已挂断，通话结束", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aVideoInvitationDownloadsTheCallersVideoAndPlaysItMuted() throws Exception {
		Backend.state().files.put("call.mp4", new byte[4096]);
		String url = Backend.baseUrl() + "/files/call.mp4";
		command("AtQAVideo", caller().put("headimg", "").put("call_type", 2).put("video_url", url));
		Intent[] started = new Intent[1];
		Accounts.until(() -> (started[0] = Accounts.started(VideoCallActivity.class)) != null); // downloaded, then the call rings 3 s later
		Intent call = started[0];
		assertNotNull(call);
		String local = call.getStringExtra("localVideoPath");
		assertEquals(4096, new java.io.File(local).length());
		assertEquals(url, call.getStringExtra("video_url"));
		VideoCallActivity v = open(call);
		assertEquals("对方正在开启摄像头\n请稍后...", ((TextView) v.findViewById(R.id.yh_message_video_call_video_tips_tv)).getText().toString());
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100)); // the caller's camera "opens"
		assertTrue(v.findViewById(R.id.yh_message_video_call_header_bg_video).isShown());
		assertEquals("对方已开启摄像头\n正在等待你的接通", ((TextView) v.findViewById(R.id.yh_message_video_call_video_tips_tv)).getText().toString());
	}
}
