package cn.pelderix.meetoftuhao.module.message.activity;

import static cn.pelderix.meetoftuhao.module.message.activity.MessagesTabTest.find;
import static cn.pelderix.meetoftuhao.module.message.activity.MessagesTabTest.list;
import static cn.pelderix.meetoftuhao.module.message.activity.MessagesTabTest.openTab;
import static cn.pelderix.meetoftuhao.module.message.activity.MessagesTabTest.say;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.State;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.date.DateJobs;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.user.activity.Accounts;
import cn.pelderix.meetoftuhao.utils.MessageUtil;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

/** A chat opened from the messages tab: text both ways, and the bottom bar's gating by relation, VIP and whether the other is online. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

	public static State.User me, other;

	/** the seed man logged in with his IM token (as a saved session); other is the seed woman */
	@Before
	public void login() throws Exception {
		signIn();
	}

	public static void signIn() throws Exception {
		me = DateJobs.signUp();
		MyApplication.user.setRcToken(me.rctoken);
		MyApplication.user.setHeadUrl(me.headUrl);
		other = Backend.state().userByLogin("13800000001");
	}

	public static void vip() {
		me.vipLevel = 1;
		me.vipEnd = "2099-01-01 00:00:00";
		MyApplication.user.setVipLevel(1);
	}

	public static void send(State.User from, MessageContent content) {
		RongIMClient.sendAs(String.valueOf(from.id), Conversation.ConversationType.PRIVATE, String.valueOf(me.id), content);
	}

	/** the messages tab with what other sent; tapping the conversation opens the chat, which asks the server for the contact state */
	public static ChatFragmentActivity openChat(Runnable arrive) throws Exception {
		NewsActivity news = openTab();
		arrive.run();
		ListView lv = list(news);
		Accounts.until(() -> lv.getAdapter().getCount() > 0);
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		Intent i = shadowOf(news).getNextStartedActivity();
		ChatFragmentActivity chat = Robolectric.buildActivity(ChatFragmentActivity.class, i).setup().get();
		Accounts.until(() -> Accounts.answered(chat));
		return chat;
	}

	/** the conversation's messages as the chat's own list holds them */
	static List<Message> history() {
		return RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, String.valueOf(other.id));
	}

	static Message last() {
		List<Message> h = history();
		return h.get(h.size() - 1);
	}

	/** for a wait: the newest message's content, or null while the history is empty (a recall deletes, then inserts its notice) */
	static MessageContent lastContent() {
		List<Message> h = history();
		return h.isEmpty() ? null : h.get(h.size() - 1).getContent();
	}

	static boolean shown(ChatFragmentActivity chat, int id) {
		return chat.findViewById(id).isShown();
	}

	static void typeAndSend(ChatFragmentActivity chat, String text) throws Exception {
		View box = chat.findViewById(R.id.conversation_layout);
		find(box, EditText.class).setText(text);
		find(box, Button.class).performClick();
		Accounts.idle();
	}

	@Test
	public void sendAndReceiveText() throws Exception {
		vip();
		ChatFragmentActivity chat = openChat(() -> say(other, me, "你好"));
		ListView messages = find(chat.findViewById(R.id.conversation_layout), ListView.class);
		Accounts.until(() -> other.name.contentEquals(((TextView) chat.findViewById(R.id.chat_name)).getText()) && messages.getAdapter().getCount() == 1);
		assertEquals(other.name, ((TextView) chat.findViewById(R.id.chat_name)).getText().toString());
		assertEquals(1, messages.getAdapter().getCount());

		typeAndSend(chat, "你好呀");
		assertEquals("你好呀", ((TextMessage) last().getContent()).getContent());
		assertEquals(Message.MessageDirection.SEND, last().getMessageDirection());
		say(other, me, "周末有空吗");
		Accounts.until(() -> messages.getAdapter().getCount() == 3);
		assertEquals(3, messages.getAdapter().getCount());
		assertEquals(0, RongIMClient.getInstance().getUnreadCount());

		// the other side has the message
		RongIMClient.getInstance().connect(other.rctoken, null);
		assertEquals("你好呀", ((TextMessage) RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE,
				String.valueOf(me.id)).get(1).getContent()).getContent());
	}

	@Test
	public void anEmptyMessageIsNotSent() throws Exception {
		vip();
		ChatFragmentActivity chat = openChat(() -> say(other, me, "你好"));
		typeAndSend(chat, "   ");
		assertEquals(1, history().size());
	}

	@Test
	public void aNonVipWithoutContactAndNoFreeChatLeftGetsTheOpenVipBar() throws Exception {
		MyApplication.dataConfig.setFreeToChatLimitToday(3);
		MyApplication.dataConfig.setFreeToChatNumToday(3);
		ChatFragmentActivity chat = openChat(() -> say(other, me, "你好"));
		assertTrue(shown(chat, R.id.yh_chat_buyvip_prompt_ll));
		chat.findViewById(R.id.yh_chat_buyvip_prompt_ll).performClick();
		Intent vip = shadowOf(chat).getNextStartedActivity();
		assertEquals(VipActivity.class.getName(), vip.getComponent().getClassName());
		assertEquals(String.valueOf(other.id), vip.getStringExtra("because_who_user_id"));
	}

	@Test
	public void aWomanIGreetedWhoIsOfflineLeavesTheOpenVipBarNotTheGiftPrompt() throws Exception {
		MyApplication.dataConfig.setFreeToChatLimitToday(3);
		MyApplication.dataConfig.setFreeToChatNumToday(3);
		MessageUtil.updateRelationMap(String.valueOf(other.id), "0", "2", true, null, null, null, null, null);
		ChatFragmentActivity chat = openChat(() -> say(other, me, "你好")); // her app has not called the server for long
		assertTrue(shown(chat, R.id.yh_chat_buyvip_prompt_ll));
		assertTrue(!shown(chat, R.id.yh_chat_gift_prompt_ll));
	}

	@Test
	public void aVipOrAContactChatsFreely() throws Exception {
		// both asked for contact: a non-VIP may chat
		Backend.state().contact(me.id, other.id).add(me.id);
		Backend.state().contact(me.id, other.id).add(other.id);
		ChatFragmentActivity chat = openChat(() -> say(other, me, "你好"));
		Accounts.until(() -> !shown(chat, R.id.yh_chat_buyvip_prompt_ll) && !shown(chat, R.id.yh_chat_buttom_cover_rl));
		assertTrue(!shown(chat, R.id.yh_chat_buyvip_prompt_ll) && !shown(chat, R.id.yh_chat_buttom_cover_rl));
	}

	@Test
	public void aFreeChatOpensTheChatAndUsesOneOfTheDay() throws Exception {
		MyApplication.dataConfig.setFreeToChatLimitToday(3);
		MyApplication.dataConfig.setFreeToChatNumToday(0);
		ChatFragmentActivity chat = openChat(() -> say(other, me, "你好"));
		assertTrue(shown(chat, R.id.yh_chat_free_chat_ll));
		assertEquals("您今天还有3次免费聊天机会，立刻开启聊天", ((TextView) chat.findViewById(R.id.yh_chat_free_chat_promt_tx)).getText().toString());
		chat.findViewById(R.id.yh_chat_free_chat_ll).performClick();
		Accounts.until(() -> Accounts.answered(chat) && MyApplication.dataConfig.getFreeToChatNumToday() == 1);
		assertEquals(2, Backend.state().contactState(me.id, other.id));
		assertEquals(1, MyApplication.dataConfig.getFreeToChatNumToday());
		assertTrue(!shown(chat, R.id.yh_chat_free_chat_ll) && !shown(chat, R.id.yh_chat_buyvip_prompt_ll));
	}

	@Test
	public void aManWritesHisFreeHandWrittenMessagesThenMeetsTheVipBar() throws Exception {
		MyApplication.dataConfig.setFreeToChatLimitToday(3);
		MyApplication.dataConfig.setFreeToChatNumToday(3);
		MyApplication.dataConfig.setHandWriteFreeToChatNum(3);
		MyApplication.dataConfig.setHandWriteFreeToChatLimit(2);
		ChatFragmentActivity chat = openChat(() -> say(other, me, "你好"));
		assertTrue(!shown(chat, R.id.yh_chat_buyvip_prompt_ll));
		typeAndSend(chat, "你好呀");
		assertTrue(((TextMessage) last().getContent()).getExtra().contains("handwrite_relationship"));
		typeAndSend(chat, "在做什么");
		Accounts.until(() -> shown(chat, R.id.yh_chat_buyvip_prompt_ll));
		assertTrue(shown(chat, R.id.yh_chat_buyvip_prompt_ll));
	}
}
