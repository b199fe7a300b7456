package cn.pelderix.meetoftuhao.module.date.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.State;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.date.DateJobs;
import cn.pelderix.meetoftuhao.module.user.activity.Accounts;
import cn.pelderix.meetoftuhao.module.user.activity.ChoiceFollowActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.DetailButtomScrollView;
import frame.cache.SharedPrefs;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.RichContentMessage;

/** A date's detail page: comments (VIP or sponsor only), replies to a comment, likes, inviting a followed user. */
@RunWith(RobolectricTestRunner.class)
public class DateDetailJobsTest {

	private State.User me;

	@Before
	public void up() throws Exception {
		me = DateJobs.signUp();
	}

	/** the detail page as a feed row opens it (the row hands the date over in these settings) */
	private static DetailTestActivitiy open(State.DateItem d) throws Exception {
		SharedPrefs.putLong("appointmentID", d.id);
		SharedPrefs.putLong("issueID", d.sponsor);
		SharedPrefs.putString("pageTag", "MeetList");
		DetailTestActivitiy a = Robolectric.buildActivity(DetailTestActivitiy.class).setup().get();
		Accounts.until(() -> ((TextView) a.findViewById(R.id.detail_header_theme_tx)).getText().toString().startsWith(d.theme));
		return a;
	}

	private static State.Comment comment(State.DateItem d, long userId, String text) {
		State.Comment c = new State.Comment();
		c.id = Backend.state().nextId();
		c.userId = userId;
		c.content = text;
		c.time = "2000-01-01 00:00:00";
		c.floor = d.comments.size() + 1;
		d.comments.add(c);
		return c;
	}

	/** how many comments the page lists */
	private static int comments(DetailTestActivitiy a) {
		ListView list = (ListView) a.findViewById(R.id.listview);
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static View commentRow(DetailTestActivitiy a, int position) {
		ListView list = (ListView) a.findViewById(R.id.listview);
		return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
	}

	/** sends the comment; the server has it */
	private static void send(DetailTestActivitiy a, State.DateItem d, String text) throws Exception {
		((EditText) a.findViewById(R.id.detail_buttom_comment_et)).setText(text);
		a.findViewById(R.id.detail_buttom_send_btn).performClick();
		Accounts.until(() -> !d.comments.isEmpty() && text.equals(d.comments.get(d.comments.size() - 1).content));
	}

	@Test
	public void aVipCommentsOnADate() throws Exception {
		me.vipLevel = 1;
		me.vipEnd = "2099-12-31";
		MyApplication.user.setVipLevel(1);
		State.DateItem d = DateJobs.dateOfAnother("周末爬山");
		DetailTestActivitiy a = open(d);
		a.findViewById(R.id.detail_buttom_switch_ll).performClick();
		send(a, d, "我也喜欢爬山");
		State.Comment c = d.comments.get(d.comments.size() - 1);
		assertEquals(me.id, c.userId);
		assertEquals("我也喜欢爬山", c.content);
		Accounts.until(() -> comments(a) == 1); // the page had no comments before
		assertEquals(1, comments(a));
	}

	@Test
	public void aNonVipMayNotOpenTheCommentBox() throws Exception {
		DetailTestActivitiy a = open(DateJobs.dateOfAnother("周末爬山"));
		a.findViewById(R.id.detail_buttom_switch_ll).performClick();
		assertEquals("评论目前仅开放给会员使用", ShadowToast.getTextOfLatestToast());
		assertFalse(((DetailButtomScrollView) a.findViewById(R.id.myscrollview)).isOut());
	}

	@Test
	public void theSponsorRepliesToAComment() throws Exception {
		State.DateItem d = DateJobs.dateOfAnother("周末爬山");
		long other = d.sponsor;
		d.sponsor = me.id;
		comment(d, other, "几点出发？");
		DetailTestActivitiy a = open(d);
		Accounts.until(() -> comments(a) == 1);
		commentRow(a, 0).findViewById(R.id.detail_comment_left_rl).performClick();
		Accounts.idle();
		send(a, d, "早上八点");
		State.Comment reply = d.comments.get(d.comments.size() - 1);
		assertEquals("早上八点", reply.content);
		assertEquals(other, reply.replyToUser);
	}

	@Test
	public void likeAComment() throws Exception {
		State.DateItem d = DateJobs.dateOfAnother("周末爬山");
		State.Comment c = comment(d, d.sponsor, "欢迎报名");
		DetailTestActivitiy a = open(d);
		Accounts.until(() -> comments(a) == 1);
		commentRow(a, 0).findViewById(R.id.detail_comment_all_rl).performClick();
		// the like is sent 1.5 s after the tap
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		Accounts.until(() -> c.zans.contains(me.id));
		assertTrue(c.zans.contains(me.id));
	}

	@Test
	public void inviteAFollowedUserToMyDate() throws Exception {
		State.DateItem d = DateJobs.dateOfAnother("周末爬山");
		State.User friend = Backend.state().users.get(d.sponsor);
		d.sponsor = me.id;
		me.follows.add(friend.id);
		DetailTestActivitiy a = open(d);
		a.findViewById(R.id.detail_top_main_right_ll).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("邀约", ((TextView) menu.getContentView().findViewById(R.id.detail_options_option_one_tx)).getText().toString());
		menu.getContentView().findViewById(R.id.detail_options_option_one_ll).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;

		ChoiceFollowActivity friends = Robolectric.buildActivity(ChoiceFollowActivity.class, pick).setup().get();
		ListView list = (ListView) friends.findViewById(R.id.nearby_lv);
		Accounts.until(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
		Accounts.idle();
		assertEquals(Activity.RESULT_OK, shadowOf(friends).getResultCode());

		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(friends).getResultIntent());
		Accounts.until(() -> !RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, String.valueOf(friend.id)).isEmpty());
		RichContentMessage invite = (RichContentMessage) RongIMClient.getInstance()
				.getHistoryMessages(Conversation.ConversationType.PRIVATE, String.valueOf(friend.id)).get(0).getContent();
		assertTrue(invite.getExtra(), invite.getExtra().contains(String.valueOf(d.id)));
	}
}
