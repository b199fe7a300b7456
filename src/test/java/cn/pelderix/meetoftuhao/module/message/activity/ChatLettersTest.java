package cn.pelderix.meetoftuhao.module.message.activity;

import static cn.pelderix.meetoftuhao.module.message.activity.ChatJobsTest.history;
import static cn.pelderix.meetoftuhao.module.message.activity.ChatJobsTest.last;
import static cn.pelderix.meetoftuhao.module.message.activity.ChatJobsTest.lastContent;
import static cn.pelderix.meetoftuhao.module.message.activity.ChatJobsTest.openChat;
import static cn.pelderix.meetoftuhao.module.message.activity.ChatJobsTest.send;
import static cn.pelderix.meetoftuhao.module.message.activity.ChatJobsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.State;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.calling.LiveJobs;
import cn.pelderix.meetoftuhao.module.date.DateJobs;
import cn.pelderix.meetoftuhao.module.user.activity.Accounts;
import cn.pelderix.meetoftuhao.utils.JsonUtils;
import cn.pelderix.meetoftuhao.utils.MessageUtil;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import io.rong.imlib.RongIMClient;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

/** Letters in a chat: say-hello questions, gifts, dates, presents, typed-then-recalled messages; opening a letter marks it read. */
@RunWith(RobolectricTestRunner.class)
public class ChatLettersTest {

	private State.User me, other;

	@Before
	public void login() throws Exception {
		ChatJobsTest.signIn();
		me = ChatJobsTest.me;
		other = ChatJobsTest.other;
	}

	private static TextMessage text(String content, String extra) {
		TextMessage t = TextMessage.obtain(content);
		t.setExtra(extra);
		return t;
	}

	/** a say-hello question as the server's letters carry it */
	private TextMessage question() throws Exception {
		JSONArray options = new JSONArray().put(new JSONObject().put("id", 11).put("title", "喜欢").put("content", "我也喜欢旅行"))
				.put(new JSONObject().put("id", 12).put("title", "一般").put("content", "还好吧"));
		return text("你喜欢旅行吗？", new JSONObject().put("extratype", "sayhello").put("hello_content", "你喜欢旅行吗？")
				.put("replaycontent", options).put("replayextra", "{\"extratype\":\"replayhello\",\"next_step\":0}")
				.put("fromtype_isrbt", 1).put("strategy_type", 1).toString());
	}

	@Test
	public void answerASayHelloQuestion() throws Exception {
		TextMessage q = question();
		ChatFragmentActivity chat = openChat(() -> send(other, q));
		assertTrue(shown(chat, R.id.jm_conversation_option_group_rl));
		ViewGroup options = (ViewGroup) chat.findViewById(R.id.jm_conversation_option_llforlv);
		assertEquals(2, options.getChildCount());
		options.getChildAt(0).findViewById(R.id.jm_conversation_option_item_tx).performClick();
		Accounts.until(() -> Backend.state().contactState(me.id, other.id) == 1 && Accounts.answered(chat) && !shown(chat, R.id.jm_conversation_option_group_rl));

		TextMessage answer = (TextMessage) last().getContent();
		assertEquals("我也喜欢旅行", answer.getContent());
		assertTrue(answer.getExtra().contains("replayhello"));
		assertEquals(1, Backend.state().contactState(me.id, other.id)); // asked for contact
		assertFalse(shown(chat, R.id.jm_conversation_option_group_rl));
	}

	@Test
	public void openingALetterMarksItRead() throws Exception {
		TextMessage q = question();
		openChat(() -> send(other, q));
		assertEquals(0, RongIMClient.getInstance().getUnreadCount());
		assertEquals(Boolean.TRUE, MessageUtil.getRelationMap(String.valueOf(other.id)).get("nonAdminMailRead"));
	}

	@Test
	public void giveARecommendedGift() throws Exception {
		MyApplication.dataConfig.setHelloGiftSwitch(1);
		me.coin = 20;
		MyApplication.user.setCoin(20.0);
		// an earlier say-hello round: I asked for contact, she is active and the next step is a gift
		Backend.state().contact(me.id, other.id).add(me.id);
		MessageUtil.updateRelationMap(String.valueOf(other.id), "1", "2", true, "1", null, null, null, null);
		ChatFragmentActivity chat = openChat(() -> MessagesTabTest.say(other, me, "你好"));
		assertTrue(shown(chat, R.id.yh_chat_gift_prompt_ll));
		chat.findViewById(R.id.yh_chat_gift_prompt_ll).performClick();
		Accounts.until(() -> Accounts.answered(chat) && shown(chat, R.id.jm_conversation_gift_ll));
		assertTrue(shown(chat, R.id.jm_conversation_gift_ll));
		assertEquals("余额：20金币", ((TextView) chat.findViewById(R.id.jm_conversation_gifts_balance_tx)).getText().toString());
		chat.findViewById(R.id.jm_conversation_gifts_give_btn).performClick();
		Accounts.untilToast("赠送礼物成功");

		assertEquals(10, me.coin, 1e-9); // the rose costs 10 coins
		State.Item gift = other.pack.get(other.pack.size() - 1);
		assertEquals(me.id, gift.fromWho);
		RichContentMessage sent = (RichContentMessage) last().getContent();
		JSONObject extra = new JSONObject(sent.getExtra());
		assertEquals("hello_gift", extra.optString("extratype"));
		assertEquals(gift.id, extra.optLong("id"));
		assertEquals("赠送礼物成功", ShadowToast.getTextOfLatestToast());
	}

	/** a gift other gave me, and the message her app sends with it */
	private RichContentMessage giftFromOther(State.Item[] out) throws Exception {
		JSONObject goods = Backend.state().data.optJSONArray("goods").optJSONObject(0);
		State.Item it = new State.Item();
		it.id = Backend.state().nextId();
		it.goods = goods;
		it.fromWho = other.id;
		me.pack.add(it);
		out[0] = it;
		RichContentMessage m = RichContentMessage.obtain(goods.optString("name"), "我赠送了你一个礼物,希望你能喜欢", "");
		m.setExtra(new JSONObject().put("extratype", "hello_gift").put("send_user_name", other.name)
				.put("end_timgstamp", System.currentTimeMillis() + 3600_000L).put("id", it.id).put("gift_name", goods.optString("name"))
				.put("gift_level", goods.optInt("level")).put("gift_img", "").put("price_coin", goods.optDouble("price_coin"))
				.put("price_fcoin", goods.optDouble("price_fcoin")).toString());
		return m;
	}

	@Test
	public void acceptAReceivedGift() throws Exception {
		State.Item[] it = new State.Item[1];
		RichContentMessage m = giftFromOther(it);
		ChatFragmentActivity chat = openChat(() -> send(other, m));
		assertTrue(shown(chat, R.id.conversation_accept_gift_main_rl));
		assertTrue(((TextView) chat.findViewById(R.id.conversation_accept_gift_desc_tx)).getText().toString().contains(other.name));
		chat.findViewById(R.id.jm_conversation_accept_gift_accept_btn).performClick();
		Accounts.until(() -> Accounts.answered(chat) && !shown(chat, R.id.conversation_accept_gift_main_rl));
		assertTrue(me.pack.contains(it[0]));
		assertFalse(shown(chat, R.id.conversation_accept_gift_main_rl));
	}

	@Test
	public void aDeclinedGiftGoesBackToTheGiver() throws Exception {
		State.Item[] it = new State.Item[1];
		RichContentMessage m = giftFromOther(it);
		ChatFragmentActivity chat = openChat(() -> send(other, m));
		chat.findViewById(R.id.jm_conversation_accept_gift_cacle_btn).performClick();
		Accounts.until(() -> Accounts.answered(chat) && !me.pack.contains(it[0]));
		assertFalse(me.pack.contains(it[0]));
		assertEquals(it[0].goods, other.pack.get(other.pack.size() - 1).goods);
	}

	@Test
	public void anExpiredGiftCannotBeAccepted() throws Exception {
		State.Item[] it = new State.Item[1];
		RichContentMessage m = giftFromOther(it);
		JSONObject extra = new JSONObject(m.getExtra()).put("end_timgstamp", System.currentTimeMillis() - 1000);
		m.setExtra(extra.toString());
		ChatFragmentActivity chat = openChat(() -> send(other, m));
		assertFalse(shown(chat, R.id.conversation_sayhello_buttom_rl));
		assertTrue(shown(chat, R.id.conversation_common_buttom_rl));
	}

	@Test
	public void aRichMessageWithoutExtraShowsInTheChat() throws Exception {
		ChatFragmentActivity chat = openChat(() -> send(other, RichContentMessage.obtain("周末去看展", "798有新展", "")));
		android.widget.ListView messages = MessagesTabTest.find(chat.findViewById(R.id.conversation_layout), android.widget.ListView.class);
		Accounts.until(() -> messages.getAdapter().getCount() == 1);
		android.view.View row = messages.getAdapter().getView(0, null, messages);
		assertEquals("周末去看展", ((TextView) row.findViewById(R.id.rc_title)).getText().toString());
	}

	@Test
	public void replyToADateFromTheChat() throws Exception {
		State.DateItem d = DateJobs.dateOfAnother("周末爬山");
		d.sponsor = other.id;
		TextMessage invite = text("邀请你参加我的约会", JsonUtils.createDateInviteJson("invitedate", d.id, 5, d.datetime, "", 1));
		ChatFragmentActivity chat = openChat(() -> send(other, invite));
		assertTrue(shown(chat, R.id.yh_chat_replydate_prompt_ll));
		chat.findViewById(R.id.yh_chat_replydate_prompt_ll).performClick();
		Accounts.until(() -> {
			io.rong.imlib.model.MessageContent c = lastContent();
			return MyApplication.dataConfig.getReplyNumToday() == 1 && c instanceof TextMessage
					&& ((TextMessage) c).getExtra() != null && ((TextMessage) c).getExtra().contains("addreply");
		});

		State.Reply mine = null;
		for (State.Reply r : Backend.state().replies.values()) if (r.userId == me.id && r.dateId == d.id) mine = r;
		assertNotNull(mine);
		JSONObject extra = new JSONObject(((TextMessage) last().getContent()).getExtra());
		assertEquals("addreply", extra.optString("extratype"));
		assertEquals(mine.id, extra.optLong("reply_id"));
		assertEquals(1, MyApplication.dataConfig.getReplyNumToday());
	}

	@Test
	public void agreeToADateReplyFromTheChat() throws Exception {
		State.DateItem d = DateJobs.dateOfAnother("看电影");
		d.sponsor = me.id;
		State.Reply r = new State.Reply();
		r.id = Backend.state().nextId();
		r.dateId = d.id;
		r.userId = other.id;
		r.time = "2026-12-12 10:00:00";
		Backend.state().replies.put(r.id, r);
		TextMessage reply = text("我很有兴趣赴约，怎么联系你。", JsonUtils.createAddReplyJson("addreply", d.id, r.id, other.id, "查看约会"));
		ChatFragmentActivity chat = openChat(() -> send(other, reply));
		assertTrue(shown(chat, R.id.yh_chat_agreedate_prompt_ll));
		chat.findViewById(R.id.yh_chat_agreedate_prompt_ll).performClick();
		Accounts.untilToast("同意约会成功");

		assertEquals(1, r.status);
		assertEquals(2, Backend.state().contactState(me.id, other.id));
		assertEquals("agreereply", new JSONObject(((TextMessage) last().getContent()).getExtra()).optString("extratype"));
		assertEquals("同意约会成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aVipSendsAPresent() throws Exception {
		ChatJobsTest.vip();
		MyApplication.dataConfig.setPresent_is_close(0);
		ChatFragmentActivity chat = openChat(() -> MessagesTabTest.say(other, me, "你好"));
		assertEquals(0, LiveJobs.giftResultsOpenToOtherApps());
		assertTrue(shown(chat, R.id.yh_chat_bottom_gift_btn));
		chat.findViewById(R.id.yh_chat_bottom_gift_btn).performClick();
		Accounts.until(() -> Accounts.answered(chat) && org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		android.widget.PopupWindow pop = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		pop.getContentView().findViewById(R.id.jm_conversation_presents_give_btn).performClick();
		Accounts.until(() -> MyApplication.user.getFcoin() == 90 && Accounts.answered(chat));

		assertEquals(90, me.fcoin, 1e-9); // the first present costs 10
		assertEquals(1, other.newGifts);
		JSONObject extra = new JSONObject(((TextMessage) last().getContent()).getExtra());
		assertEquals("chat_gift", extra.optString("extratype"));
		assertEquals(90, MyApplication.user.getFcoin(), 1e-9);
	}

	@Test
	public void aNonVipHasNoPresentButton() throws Exception {
		MyApplication.dataConfig.setPresent_is_close(0);
		ChatFragmentActivity chat = openChat(() -> MessagesTabTest.say(other, me, "你好"));
		assertFalse(shown(chat, R.id.yh_chat_bottom_gift_btn));
	}

	@Test
	public void aTypedThenRecalledMessageAppearsLateAndIsRecalledWhenTheChatOpens() throws Exception {
		TextMessage late = text("在吗", new JSONObject().put("extratype", "input_recall_message").put("input_time", 1).put("recall_delay", 1).toString());
		NewsActivity news = MessagesTabTest.openTab();
		send(other, late);
		Accounts.idle();
		assertTrue(history().isEmpty()); // "typing": not shown yet (it shows a second later)
		android.widget.ListView lv = MessagesTabTest.list(news);
		Accounts.until(() -> !history().isEmpty() && lv.getAdapter().getCount() == 1);
		assertEquals("在吗", ((TextMessage) last().getContent()).getContent());

		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		org.robolectric.Robolectric.buildActivity(ChatFragmentActivity.class, org.robolectric.Shadows.shadowOf(news).getNextStartedActivity()).setup();
		// the recall parked while the chat was closed runs once it opens
		Accounts.until(() -> lastContent() instanceof io.rong.message.InformationNotificationMessage);
		assertEquals("她撤回了一条消息", ((io.rong.message.InformationNotificationMessage) last().getContent()).getMessage());
	}
}
