package cn.pelderix.meetoftuhao.module.date.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.Backend;
import backend.State;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.date.DateJobs;
import cn.pelderix.meetoftuhao.module.date.view.HorizontalListView;
import cn.pelderix.meetoftuhao.module.user.activity.Accounts;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.TestMyApplication;
import frame.cache.SharedPrefs;

/** Replying to someone's date: free with a text or a recorded voice clip and a gift, and paid over the daily free replies. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMyApplication.class)
public class ReplyDateJobsTest {

	private static void replyPagePrefs(State.DateItem d) {
		SharedPrefs.putLong("ReplyDate_dateId", d.id);
		SharedPrefs.putLong("sponsor_user_id", d.sponsor);
		SharedPrefs.putString("ReplyDate_theme", d.theme);
		SharedPrefs.putLong("sponsor_sex", 0L);
	}

	private static State.Reply replyOf(State.User me, State.DateItem d) {
		for (State.Reply r : Backend.state().replies.values()) if (r.userId == me.id && r.dateId == d.id) return r;
		return null;
	}

	@Test
	public void replyWithATextFromTheDetailReachesTheSponsor() throws Exception {
		State.User me = DateJobs.signUp();
		State.DateItem d = DateJobs.dateOfAnother("周末爬山");
		SharedPrefs.putLong("appointmentID", d.id); // as the same-city list opens a date
		SharedPrefs.putString("pageTag", "MeetList");
		DetailTestActivitiy detail = Robolectric.buildActivity(DetailTestActivitiy.class).setup().get();
		TextView theme = (TextView) detail.findViewById(R.id.detail_header_theme_tx);
		Accounts.until(() -> theme.getText().toString().startsWith(d.theme));
		detail.findViewById(R.id.detail_buttom_yueta_btn).performClick();
		Intent open = shadowOf(detail).getNextStartedActivityForResult().intent;
		FreeReplyDateActivity reply = Robolectric.buildActivity(FreeReplyDateActivity.class, open).setup().get();
		((EditText) reply.findViewById(R.id.date_replydate_message_et)).setText("我也想去");
		reply.findViewById(R.id.date_replydate_reply_btn).performClick();
		Accounts.until(reply::isFinishing); // on the server's answer

		assertEquals("我也想去", replyOf(me, d).content);
		assertEquals(1, Backend.state().users.get(d.sponsor).newReplies);
		shadowOf(detail).receiveResult(open, shadowOf(reply).getResultCode(), shadowOf(reply).getResultIntent());
		TextView replies = (TextView) detail.findViewById(R.id.detail_header_replyNum_tx);
		Accounts.until(() -> "1".contentEquals(replies.getText()));
		assertEquals("1", ((TextView) detail.findViewById(R.id.detail_header_replyNum_tx)).getText().toString());
	}

	@Test
	public void replyWithARecordedVoiceClipAndAGift() throws Exception {
		State.User me = DateJobs.signUp();
		me.coin = 20;
		MyApplication.user.setCoin(20.0);
		MyApplication.dataConfig.setPresent_is_close(1); // the server's channel switch that shows gifts
		State.DateItem d = DateJobs.dateOfAnother("周末爬山");
		replyPagePrefs(d);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		FreeReplyDateActivity reply = Robolectric.buildActivity(FreeReplyDateActivity.class).setup().get();
		HorizontalListView gifts = (HorizontalListView) reply.findViewById(R.id.date_replydate_gift_hlv);
		Accounts.until(() -> gifts.getAdapter() != null && gifts.getAdapter().getCount() > 0);
		// the first recommended gift (a rose, 10 gold)
		reply.findViewById(R.id.date_replydate_additional_gift_tine_ll).performClick();
		gifts.getAdapter().getView(0, null, gifts).findViewById(R.id.additional_gifts_item_rl).performClick();
		Accounts.idle();

		// switch to voice, hold the record button for over a second
		reply.findViewById(R.id.date_replydate_message1_right_img).performClick();
		View record = reply.findViewById(R.id.date_replydate_record_btn);
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// what the microphone wrote (Robolectric's recorder writes nothing)
		byte[] voice = "#!AMR\n voice".getBytes("UTF-8");
		Files.write(new File(Environment.getExternalStorageDirectory(), "yuehui/audio/test_Audio.amr").toPath(), voice);
		Thread.sleep(1100); // the user holds the button (the recorder times the clip by the clock)
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		reply.findViewById(R.id.date_replydate_reply_btn).performClick();
		Accounts.until(reply::isFinishing); // the clip uploaded, then the reply answered

		State.Reply r = replyOf(me, d);
		assertArrayEquals(voice, new java.net.URL(r.audioUrl).openStream().readAllBytes()); // the address the sponsor plays it from
		assertEquals("1", r.audioLen);
		assertEquals(101, r.giftId);
		assertEquals(10, me.coin, 1e-9);
		assertEquals(101, Backend.state().users.get(d.sponsor).pack.get(0).goods.optLong("id"));
	}

	@Test
	public void overTheFreeRepliesANonVipPaysToReply() throws Exception {
		State.User me = DateJobs.signUp();
		me.coin = 20;
		MyApplication.user.setCoin(20.0);
		// today's free replies used up
		int limit = Backend.state().data.optJSONObject("data_config").optJSONObject("date_config").optInt("invitated_limit_today");
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		for (int i = 0; i < limit; i++) {
			State.Reply r = new State.Reply();
			r.id = Backend.state().nextId();
			r.userId = me.id;
			r.dateId = DateJobs.dateOfAnother("别的约会" + i).id;
			r.time = now;
			Backend.state().replies.put(r.id, r);
		}
		State.DateItem d = DateJobs.dateOfAnother("周末爬山");
		replyPagePrefs(d);

		double fcoin = me.fcoin;
		ChargeReplyDateActivity charge = Robolectric.buildActivity(ChargeReplyDateActivity.class).setup().get();
		charge.findViewById(R.id.yh_date_charge_replydate_payorcharge_btn).performClick();
		Intent[] started = new Intent[1];
		Accounts.until(() -> (started[0] = shadowOf(charge).getNextStartedActivity()) != null); // once the server took the price
		// the price is paid in silver at 10:1 as far as the user's silver goes (the deduction is ticked by default)
		double price = Backend.state().data.optJSONObject("data_config").optJSONObject("date_config").optDouble("invitated_privilege_price");
		assertEquals(20, me.coin, 1e-9);
		assertEquals(fcoin - price * 10, me.fcoin, 1e-9);
		Intent next = started[0];
		assertEquals(FreeReplyDateActivity.class.getName(), next.getComponent().getClassName());

		FreeReplyDateActivity reply = Robolectric.buildActivity(FreeReplyDateActivity.class, next).setup().get();
		((EditText) reply.findViewById(R.id.date_replydate_message_et)).setText("付费应约");
		reply.findViewById(R.id.date_replydate_reply_btn).performClick();
		Accounts.until(reply::isFinishing);
		assertEquals("付费应约", replyOf(me, d).content);
	}
}
