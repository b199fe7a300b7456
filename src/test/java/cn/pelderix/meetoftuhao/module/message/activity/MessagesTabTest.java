package cn.pelderix.meetoftuhao.module.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;
import backend.State;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.db.UserInfoTable;
import cn.pelderix.meetoftuhao.module.date.DateJobs;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.user.activity.Accounts;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;
import io.rong.push.RongPushClient;
import io.rong.push.notification.PushNotificationMessage;

/** The messages tab of the bottom bar: conversations with unread counts and names, "ignore unread", a push click. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTabTest {

	private State.User me, other;

	@Before
	public void login() throws Exception {
		me = DateJobs.signUp();
		MyApplication.user.setRcToken(me.rctoken);
		other = Backend.state().userByLogin("13800000001");
	}

	/** the messages tab last opened, as the system drives it */
	public static ActivityController<NewsActivity> tab;

	/** the home screen's bottom bar → the messages tab */
	public static NewsActivity openTab() throws Exception {
		ActivityController<NearbyActivity> home = Robolectric.buildActivity(NearbyActivity.class).setup();
		home.get().findViewById(R.id.main_bottom_btn2).performClick();
		Intent i = Accounts.started(NewsActivity.class);
		assertNotNull(i);
		tab = Robolectric.buildActivity(NewsActivity.class, i).setup();
		home.pause().stop(); // the tab covers the home screen
		Accounts.idle();
		return tab.get();
	}

	public static void say(State.User from, State.User to, String text) {
		RongIMClient.sendAs(String.valueOf(from.id), Conversation.ConversationType.PRIVATE, String.valueOf(to.id), TextMessage.obtain(text));
	}

	public static ListView list(Activity a) {
		return find(a.getWindow().getDecorView(), ListView.class);
	}

	public static <T> T find(View v, Class<T> type) {
		if (type.isInstance(v)) return type.cast(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), type);
				if (t != null) return t;
			}
		}
		return null;
	}

	/** the texts a list row shows */
	static List<String> texts(ListView lv, int row) {
		List<String> out = new ArrayList<>();
		collect(lv.getAdapter().getView(row, null, lv), out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v instanceof TextView) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
	}

	private String resolved(Intent i) {
		return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(i, 0).activityInfo.name;
	}

	@Test
	public void conversationsShowWithUnreadCountsAndOpenTheChat() throws Exception {
		NewsActivity news = openTab();
		say(other, me, "你好");
		say(other, me, "在吗");
		ListView lv = list(news);
		Accounts.until(() -> lv.getAdapter().getCount() == 1 && texts(lv, 0).equals(List.of(other.name, "在吗", "2"))
				&& news.findViewById(R.id.main_bottom_message_news_tx).getVisibility() == View.VISIBLE);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals(List.of(other.name, "在吗", "2"), texts(lv, 0));
		assertEquals(View.VISIBLE, news.findViewById(R.id.main_bottom_message_news_tx).getVisibility());

		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		Intent chat = shadowOf(news).getNextStartedActivity();
		assertEquals(ChatFragmentActivity.class.getName(), resolved(chat));
		assertEquals(String.valueOf(other.id), chat.getData().getQueryParameter("targetId"));
	}

	@Test
	public void ignoreUnreadMarksEveryConversationRead() throws Exception {
		NewsActivity news = openTab();
		say(other, me, "你好");
		say(Backend.state().userByLogin("13800000003"), me, "嗨");
		Accounts.until(() -> list(news).getAdapter().getCount() == 2 && RongIMClient.getInstance().getUnreadCount() == 2
				&& news.findViewById(R.id.main_bottom_message_news_tx).getVisibility() == View.VISIBLE);
		assertEquals(2, RongIMClient.getInstance().getUnreadCount());

		news.findViewById(R.id.news_title_more).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.yh_user_news_lgnore_unread_ll).performClick();
		Accounts.until(() -> RongIMClient.getInstance().getUnreadCount() == 0 && "".equals(texts(list(news), 0).get(2))
				&& news.findViewById(R.id.main_bottom_message_news_tx).getVisibility() == View.GONE);
		assertEquals(0, RongIMClient.getInstance().getUnreadCount());
		assertEquals("", texts(list(news), 0).get(2));
		assertEquals(View.GONE, news.findViewById(R.id.main_bottom_message_news_tx).getVisibility());
	}

	@Test
	public void namesAndAvatarsComeFromTheLocalTableThenTheServer() throws Exception {
		other.headUrl = Backend.baseUrl() + "/files/head.png";
		State.User third = Backend.state().userByLogin("13800000003");
		UserInfoTable.insertUserInfo(new UserInfo(String.valueOf(third.id), "本地备注", Uri.parse("http://127.0.0.1/h.png")));
		NewsActivity news = openTab();
		say(third, me, "嗨");
		say(other, me, "你好");
		ListView lv = list(news);
		Accounts.until(() -> lv.getAdapter().getCount() == 2 && UserInfoTable.getUserInfo(String.valueOf(other.id)) != null
				&& List.of(texts(lv, 0).get(0), texts(lv, 1).get(0)).contains(other.name));
		List<String> titles = List.of(texts(lv, 0).get(0), texts(lv, 1).get(0));
		assertTrue(titles.toString(), titles.contains("本地备注"));
		assertTrue(titles.toString(), titles.contains(other.name));
		UserInfo kept = UserInfoTable.getUserInfo(String.valueOf(other.id));
		assertEquals(other.name, kept.getName());
		assertEquals(Uri.parse(other.headUrl), kept.getPortraitUri());
	}

	@Test
	public void aPushNotificationClickOpensTheConversationList() throws Exception {
		PushNotificationMessage push = new PushNotificationMessage();
		push.setConversationType(RongPushClient.ConversationType.PRIVATE);
		push.setPushContent("你好");
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("io.rong.push.intent.MESSAGE_CLICKED")
				.setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra("message", push));
		Accounts.idle();
		Intent list = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(NewsActivity.class.getName(), resolved(list));
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class, list).setup().get();
		assertNotNull(list(news));
	}
}
