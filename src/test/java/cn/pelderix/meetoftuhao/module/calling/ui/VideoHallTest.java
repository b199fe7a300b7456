package cn.pelderix.meetoftuhao.module.calling.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import backend.Backend;
import backend.Live;
import backend.State;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.agoracall.replugin.RePluginUtils;
import cn.pelderix.meetoftuhao.module.calling.LiveJobs;
import cn.pelderix.meetoftuhao.module.calling.data.HotBean;
import cn.pelderix.meetoftuhao.module.date.DateJobs;
import cn.pelderix.meetoftuhao.module.date.view.HorizontalListView;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.user.activity.Accounts;
import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.BaseManager;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.cysaro.host.utils.HostCommUtils;
import com.cysaro.plugin.LivePlugin;

import frame.cache.SharedPrefs;
import frame.view.RefreshListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The live plug-in's jobs: the video hall (CallingMainActivity) opens from the bottom bar's video tab once the live
 * plug-in is installed and logged in, as the home screen arranges it for a VIP (without the plug-ins the tab leads to
 * the discover tab); the hall's gift screen as the plug-in opens it; a video call to a live user from a chat; the
 * plug-in's requests to the app, which the hall answers: a live room, a chat, its search, a user's page, a new login.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoHallTest {

	@Test
	public void withoutThePluginsTheVideoTabLeadsToDiscover() throws Exception {
		Backend.state().data.optJSONObject("plugin_files").remove("agora_plugin_video_2_4_0.apk");
		DateJobs.signUp();
		MyApplication.user.setVipLevel(1);
		MyApplication.dataConfig.setTalk_config(true);
		NearbyActivity home = Robolectric.buildActivity(NearbyActivity.class).setup().get();
		Accounts.until(() -> RePluginUtils.getInstance().status == RePluginUtils.STATUS_DEFAULT); // the Agora plug-in's download failed
		assertTrue(home.findViewById(R.id.main_bottom_btn3).isShown());
		assertFalse(home.findViewById(R.id.main_bottom_btn_video).isShown());
		Accounts.click(home, R.id.main_bottom_btn3);
		assertNotNull(Accounts.started(HomeActivity.class));
		assertNull(Accounts.started(CallingMainActivity.class));
	}

	@Test
	public void aVipsLivePluginInstallsAndTheVideoTabListsTheLiveHostsAnchors() throws Exception {
		NearbyActivity home = LiveJobs.vipAtHome();
		// the plug-in asked with no version installed, got the live host's, and logged the app user in
		assertEquals(Arrays.asList("1.0.0"), Live.updateChecks);
		assertEquals("1.1.3", BaseManager.getInstance().getPluginVersion());
		assertEquals(String.valueOf(MyApplication.user.getUserId()), HostCommUtils.getInstance().getmUserMode().getId());
		assertTrue(HostCommUtils.getInstance().isPluginInit());
		assertTrue(home.findViewById(R.id.main_bottom_btn_video).isShown());

		Accounts.click(home, R.id.main_bottom_btn_video);
		Intent hall = Accounts.started(CallingMainActivity.class);
		CallingMainActivity calling = Robolectric.buildActivity(CallingMainActivity.class, hall).setup().get();
		RefreshListView list = (RefreshListView) calling.findViewById(R.id.plugin_fgt_refresh_lv);
		Accounts.until(() -> list.getAdapter().getCount() > 2);
		assertEquals(2, rows(list));
		assertEquals("小雨", name(list, 0));

		// more anchors go live: a pull refreshes the first page (30), the end of the list loads the next
		JSONArray anchors = Backend.state().data.optJSONArray("anchors");
		for (int i = 3; i <= 31; i++) anchors.put(new JSONObject(anchors.optJSONObject(1).toString()).put("id", "a20" + i).put("nickname", "主播" + i));
		list.startRefresh();
		Accounts.until(() -> rows(list) == 30);
		assertEquals(30, rows(list));
		// a load that fails (here: without a session) ends its spinner and gives its page back
		String ss = HostCommUtils.getInstance().getSession();
		HostCommUtils.getInstance().getmUserMode().setSs("");
		list.onScroll(list, 0, list.getCount(), list.getCount());
		list.onScrollStateChanged(list, 0);
		TextView footer = (TextView) list.findViewById(R.id.fp);
		Accounts.until(() -> !"正在加载…".equals(footer.getText().toString()));
		HostCommUtils.getInstance().getmUserMode().setSs(ss);
		list.onScroll(list, 0, list.getCount(), list.getCount());
		list.onScrollStateChanged(list, 0);
		Accounts.until(() -> rows(list) == 31);
		assertEquals("主播31", name(list, 30));

		// tapping an anchor opens the plug-in's page of that anchor
		list.getAdapter().getView(1, null, list).performClick();
		Intent space = LivePlugin.started.get(LivePlugin.started.size() - 1);
		assertEquals("com.cysaro.plugin.body.ui.mine.UserSpaceActivity", space.getComponent().getClassName());
		Bundle data = space.getBundleExtra("data");
		assertEquals("a1001", data.getString("userId"));
		assertEquals(2, data.getInt("type"));
	}

	@Test
	public void theHallGiftScreenSendsThePickedPresentAndTooFewCoinsLeadToRecharge() throws Exception {
		NearbyActivity home = LiveJobs.vipAtHome();
		State.User me = DateJobs.me();
		me.fcoin = 40;
		MyApplication.user.setFcoin(40d);
		// the plug-in's video screen opens the host's gift screen for the anchor in the call
		Bundle call = new Bundle();
		call.putBoolean("enable", true);
		call.putString("rcId", "a1001");
		call.putString("anchorId", "a1001");
		call.putString("callId", "c1");
		GiftActivity gift = giftScreen(home, call);
		assertEquals(0, LiveJobs.giftResultsOpenToOtherApps());
		assertEquals("40", ((TextView) gift.findViewById(R.id.jm_conversation_presents_coin_tv)).getText().toString());
		HorizontalListView presents = (HorizontalListView) gift.findViewById(R.id.jm_conversation_presents_hlv);
		assertEquals(3, presents.getAdapter().getCount());
		presents.performItemClick(null, 1, 1); // 咖啡, 30 silver coins
		Accounts.click(gift, R.id.jm_conversation_presents_give_btn);
		Accounts.until(gift::isFinishing);
		assertEquals(10, me.fcoin, 0);
		assertEquals(10, MyApplication.user.getFcoin(), 0);
		List<Message> chat = RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "a1001");
		JSONObject sent = new JSONObject(((TextMessage) chat.get(chat.size() - 1).getContent()).getExtra());
		assertEquals("chat_gift", sent.getString("extratype"));
		assertEquals("咖啡", sent.getString("presentName"));
		assertEquals(30, sent.getInt("presentPrice"));

		// the 10 coins left buy no second coffee: the recharge screen opens and nothing is charged
		GiftActivity again = giftScreen(home, call);
		((HorizontalListView) again.findViewById(R.id.jm_conversation_presents_hlv)).performItemClick(null, 1, 1);
		Accounts.click(again, R.id.jm_conversation_presents_give_btn);
		Intent[] recharge = new Intent[1];
		Accounts.until(() -> (recharge[0] = Accounts.started(RechargeVoiceActivity.class)) != null);
		assertEquals(3, recharge[0].getIntExtra("int_jump_class_after_buy_coin_success", -1));
		assertEquals(10, me.fcoin, 0);
	}

	@Test
	public void aVideoCallToALiveUserFromAChatStartsThePluginsVideoScreen() throws Exception {
		LiveJobs.vipAtHome();
		DateJobs.me().fcoin = 600;
		MyApplication.user.setFcoin(600d);
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).clearNextStartedActivities();
		RongIM.getInstance().startPrivateChat(app, "a1001", "小雨");
		ChatFragmentActivity chat = Robolectric.buildActivity(ChatFragmentActivity.class, shadowOf(app).getNextStartedActivity())
				.setup().get();
		Accounts.until(() -> Accounts.answered(chat)); // the server's contact state is in
		Accounts.click(chat, R.id.yh_chat_bottom_voice_btn);
		Accounts.until(() -> !LivePlugin.started.isEmpty());
		Intent video = LivePlugin.started.get(0);
		assertEquals(BaseManager.OneToOneVideoActivityName, video.getComponent().getClassName());
		assertEquals("a1001", video.getStringExtra("userId"));
		assertEquals("小雨", video.getStringExtra("nickname"));
		assertEquals("live-1001", video.getStringExtra("roomId"));
		assertEquals(0, video.getIntExtra("type", -1));
	}

	@Test
	public void thePluginAsksForAnAnchorsLiveRoomAndItsLiveRoomStarts() throws Exception {
		hall();
		HotBean anchor = new HotBean();
		anchor.parserJson(Backend.state().data.optJSONArray("anchors").optJSONObject(0));
		HostCommUtils.getInstance().startLiveActivity(anchor);
		shadowOf(Looper.getMainLooper()).idle();
		Intent live = LivePlugin.started.get(LivePlugin.started.size() - 1);
		assertEquals(BaseManager.LiveActivityName, live.getComponent().getClassName());
		assertEquals(anchor.getUserId(), HotBean.parserJsonString(live.getStringExtra("hotBean")).getUserId());
	}

	@Test
	public void thePluginAsksForAChatWithAUserAndTheChatOpens() throws Exception {
		hall();
		Bundle user = new Bundle();
		user.putString("id", "a1001");
		user.putString("title", "小雨");
		HostCommUtils.getInstance().openConversationWindow(user);
		shadowOf(Looper.getMainLooper()).idle();
		Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ChatFragmentActivity.class.getName(),
				RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(chat, 0).activityInfo.name);
		assertEquals("a1001", chat.getData().getQueryParameter("targetId"));
		assertEquals("小雨", chat.getData().getQueryParameter("title"));
	}

	@Test
	public void thePluginAsksForItsSearchAndAUsersPage() throws Exception {
		hall();
		HostCommUtils.getInstance().startSearchActivity();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(BaseManager.SearchActivityName, LivePlugin.started.get(LivePlugin.started.size() - 1).getComponent().getClassName());

		// with the user's meet id: that user's home in the app
		Bundle meet = new Bundle();
		meet.putString("meetId", "1002");
		HostCommUtils.getInstance().openUserInfoActivity(meet);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(Accounts.started(OthersHomeActivity.class));
		assertEquals(1002L, SharedPrefs.getLong("othersHome_userId", 0L));

		// without one: the plug-in's page of that user
		Bundle anchor = new Bundle();
		anchor.putString("userId", "a1001");
		HostCommUtils.getInstance().openUserInfoActivity(anchor);
		shadowOf(Looper.getMainLooper()).idle();
		Intent space = LivePlugin.started.get(LivePlugin.started.size() - 1);
		assertEquals("com.cysaro.plugin.body.ui.mine.UserSpaceActivity", space.getComponent().getClassName());
		assertEquals("a1001", space.getBundleExtra("data").getString("userId"));
	}

	@Test
	public void thePluginsSessionFailsAndTheLoginScreenOpensOnce() throws Exception {
		CallingMainActivity hall = hall();
		HostCommUtils.getInstance().sendErrorMsg();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(MyApplication.user);
		assertNotNull(Accounts.started(LoginEnterActivity.class));
		// the plug-in logs in again and fails at once: no second login screen within the 3 s
		HostCommUtils.getInstance().connectRongIM(hall);
		HostCommUtils.getInstance().sendErrorMsg();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(Accounts.started(LoginEnterActivity.class));
	}

	private static CallingMainActivity hall() throws Exception {
		NearbyActivity home = LiveJobs.vipAtHome();
		Accounts.click(home, R.id.main_bottom_btn_video);
		return Robolectric.buildActivity(CallingMainActivity.class, Accounts.started(CallingMainActivity.class)).setup().get();
	}

	private static GiftActivity giftScreen(NearbyActivity home, Bundle call) throws InterruptedException {
		HostCommUtils.getInstance().openPresentDialog(home, call);
		GiftActivity gift = Robolectric.buildActivity(GiftActivity.class, Accounts.started(GiftActivity.class)).setup().get();
		Accounts.until(() -> ((HorizontalListView) gift.findViewById(R.id.jm_conversation_presents_hlv)).getAdapter() != null);
		return gift;
	}

	private static int rows(RefreshListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String name(RefreshListView list, int row) {
		return ((TextView) list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list)
				.findViewById(R.id.hall_item_name_tx)).getText().toString();
	}
}
