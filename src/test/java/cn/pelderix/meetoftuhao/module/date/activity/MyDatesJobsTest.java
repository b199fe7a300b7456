package cn.pelderix.meetoftuhao.module.date.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.State;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.date.DateJobs;
import cn.pelderix.meetoftuhao.module.user.activity.Accounts;
import cn.pelderix.meetoftuhao.utils.TestMyApplication;
import frame.cache.SharedPrefs;

/** My dates (the replies to them: agree, met; rate the replier; delete) and the dates I replied to (confirm met, no-show, delete). */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMyApplication.class)
public class MyDatesJobsTest {

	private static State.Reply reply(long userId, State.DateItem d, int status) {
		State.Reply r = new State.Reply();
		r.id = Backend.state().nextId();
		r.userId = userId;
		r.dateId = d.id;
		r.content = "我想去";
		r.time = "2000-01-01 00:00:00";
		r.status = status;
		Backend.state().replies.put(r.id, r);
		return r;
	}

	/** a waiting reply of another user to a date I signed up and published; the reply list opens on that date */
	private static State.Reply replyToMyDate() throws InterruptedException {
		State.User me = DateJobs.signUp();
		State.DateItem mine = DateJobs.dateOfAnother("一起吃饭");
		long replier = mine.sponsor;
		mine.sponsor = me.id;
		SharedPrefs.putLong("replyList_dateId", mine.id);
		return reply(replier, mine, 0);
	}

	/** the row the list shows for this item */
	private static View row(ListView list, int position) {
		return list.getChildAt(list.getHeaderViewsCount() + position - list.getFirstVisiblePosition());
	}

	@Test
	public void agreeToAReplyThenSayWeMet() throws Exception {
		State.Reply r = replyToMyDate();
		ReplyListActivity replies = Robolectric.buildActivity(ReplyListActivity.class).setup().get();
		ListView list = (ListView) replies.findViewById(R.id.yh_reply_list_content_listview);
		Accounts.until(() -> row(list, 0) != null);
		row(list, 0).findViewById(R.id.replylist_item_status_agree_ll).performClick();
		Accounts.until(() -> r.status == 1 && row(list, 0).findViewById(R.id.replylist_item_status_tx).isShown());
		assertEquals(1, r.status);

		row(list, 0).findViewById(R.id.replylist_item_status_tx).performClick();
		Accounts.until(() -> r.status == 8);
		assertEquals(8, r.status); // the replier is asked to confirm
	}

	@Test
	public void confirmAMeeting() throws Exception {
		State.User me = DateJobs.signUp();
		reply(me.id, DateJobs.dateOfAnother("看电影"), 4);
		State.Reply r = reply(me.id, DateJobs.dateOfAnother("一起吃饭"), 8);

		ReplyDateListActivity replied = Robolectric.buildActivity(ReplyDateListActivity.class).setup().get();
		ListView list = (ListView) replied.findViewById(R.id.date_lv);
		Accounts.until(() -> row(list, 0) != null);
		View confirm = row(list, 0).findViewById(R.id.replydateList_item_confirm_am_tx);
		assertTrue(confirm.isShown()); // the expired reply beside it leaves the buttons in place
		confirm.performClick();
		Accounts.until(() -> r.status == 3);
		assertEquals(3, r.status);
	}

	@Test
	public void confirmTheLeftOfTwoMeetingsInARow() throws Exception {
		State.User me = DateJobs.signUp();
		State.Reply right = reply(me.id, DateJobs.dateOfAnother("看电影"), 8);
		State.Reply left = reply(me.id, DateJobs.dateOfAnother("一起吃饭"), 8);

		ReplyDateListActivity replied = Robolectric.buildActivity(ReplyDateListActivity.class).setup().get();
		ListView list = (ListView) replied.findViewById(R.id.date_lv);
		Accounts.until(() -> row(list, 0) != null);
		row(list, 0).findViewById(R.id.replydateList_item_confirm_am_tx).performClick(); // the row's buttons are the left date's
		Accounts.until(() -> left.status == 3);
		assertEquals(3, left.status);
		assertEquals(8, right.status);
	}

	@Test
	public void reportThatTheSponsorDidNotCome() throws Exception {
		State.User me = DateJobs.signUp();
		State.Reply r = reply(me.id, DateJobs.dateOfAnother("一起吃饭"), 8);

		ReplyDateListActivity replied = Robolectric.buildActivity(ReplyDateListActivity.class).setup().get();
		ListView list = (ListView) replied.findViewById(R.id.date_lv);
		Accounts.until(() -> row(list, 0) != null);
		row(list, 0).findViewById(R.id.replydateList_item_miss_am_tx).performClick();
		Accounts.until(() -> r.status == 9);
		assertEquals(9, r.status);
	}

	@Test
	public void deleteAWaitingReply() throws Exception {
		State.User me = DateJobs.signUp();
		State.Reply r = reply(me.id, DateJobs.dateOfAnother("一起吃饭"), 0);

		ReplyDateListActivity replied = Robolectric.buildActivity(ReplyDateListActivity.class).setup().get();
		ListView list = (ListView) replied.findViewById(R.id.date_lv);
		Accounts.until(() -> row(list, 0) != null);
		row(list, 0).findViewById(R.id.replydateList_item_outer_rl).performLongClick();
		Accounts.idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.date_listdialog_custom_ly).performClick();
		Accounts.until(() -> r.deleted);
		assertTrue(r.deleted);
	}

	@Test
	public void rateTheReplierOfAFinishedDate() throws Exception {
		State.User me = DateJobs.signUp();
		State.DateItem mine = DateJobs.dateOfAnother("一起吃饭");
		State.User replier = Backend.state().users.get(mine.sponsor);
		mine.sponsor = me.id;
		mine.status = 2; // done: the replier confirmed the meeting
		reply(replier.id, mine, 3);

		CreateDateListActivity dates = Robolectric.buildActivity(CreateDateListActivity.class).setup().get();
		ListView list = (ListView) dates.findViewById(R.id.date_lv);
		Accounts.until(() -> row(list, 0) != null);
		row(list, 0).findViewById(R.id.createDateList_item_btn_rl).performClick();
		Accounts.idle();
		Dialog credit = ShadowDialog.getLatestDialog();
		((RatingBar) credit.findViewById(R.id.date_credit1_ratingbar)).setRating(3);
		((RatingBar) credit.findViewById(R.id.date_credit2_ratingbar)).setRating(4); // the user changes their mind
		credit.findViewById(R.id.date_prompt_confirm_btn).performClick();
		Accounts.until(() -> !replier.scores.isEmpty());
		assertEquals(Arrays.asList(80L), replier.scores);
		assertTrue(mine.scored);
	}

	@Test
	public void deleteMyDate() throws Exception {
		State.User me = DateJobs.signUp();
		State.DateItem mine = DateJobs.dateOfAnother("一起吃饭");
		mine.sponsor = me.id;

		CreateDateListActivity dates = Robolectric.buildActivity(CreateDateListActivity.class).setup().get();
		ListView list = (ListView) dates.findViewById(R.id.date_lv);
		Accounts.until(() -> row(list, 0) != null);
		row(list, 0).findViewById(R.id.createDateList_item_outer_rl).performLongClick();
		Accounts.idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.date_listdialog_custom_ly).performClick();
		Accounts.until(() -> mine.deleted);
		assertTrue(mine.deleted);
	}

	@Test
	public void blockAReply() throws Exception {
		State.Reply r = replyToMyDate();
		ReplyListActivity replies = Robolectric.buildActivity(ReplyListActivity.class).setup().get();
		ListView list = (ListView) replies.findViewById(R.id.yh_reply_list_content_listview);
		Accounts.until(() -> row(list, 0) != null);
		row(list, 0).findViewById(R.id.replylist_item_item_rl).performLongClick();
		Accounts.idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.date_listdialog_custom2_ly).performClick();
		Accounts.until(() -> r.hidden && Accounts.answered(replies));
		assertTrue(Accounts.answered(replies)); // the loading dialog is gone
		assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}

	@Test
	public void eachOfMyDatesShowsItsOwnTime() throws Exception {
		State.User me = DateJobs.signUp();
		State.DateItem lunch = DateJobs.dateOfAnother("一起吃饭");
		lunch.sponsor = me.id;
		lunch.isLimit = 3;
		State.DateItem film = DateJobs.dateOfAnother("一起看电影");
		film.sponsor = me.id;
		film.isLimit = 5;

		CreateDateListActivity dates = Robolectric.buildActivity(CreateDateListActivity.class).setup().get();
		ListView list = (ListView) dates.findViewById(R.id.date_lv);
		Accounts.until(() -> row(list, 0) != null);
		// one row holds two dates, side by side
		String left = ((TextView) row(list, 0).findViewById(R.id.createDateList_item_time_tx)).getText().toString();
		String right = ((TextView) row(list, 0).findViewById(R.id.createDateList_item_right_time_tx)).getText().toString();
		assertEquals(new HashSet<>(Arrays.asList("01月01日 上午", "01月01日 晚上")), new HashSet<>(Arrays.asList(left, right)));
	}
}
