package cn.pelderix.meetoftuhao.module.dynamic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;
import backend.State;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.view.DatePromptDialog;
import cn.pelderix.meetoftuhao.module.user.activity.Accounts;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.PageListAdapter;
import frame.view.RefreshListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A dynamic's detail as the discover feed opens it: like, comment, report, delete, swipe, likers. */
@RunWith(RobolectricTestRunner.class)
public class DynamicDetailActivityTest {

	private State.User me, other;

	@Before
	public void login() throws Exception {
		Iterator<State.User> users = Backend.state().users.values().iterator();
		me = users.next();
		other = users.next();
		User u = new User();
		u.setUserId(me.id);
		u.setToken(me.token);
		u.setName(me.name);
		u.setVipLevel(0);
		MyApplication.user = u;
	}

	private State.Dynamic post(State.User author, String content) {
		State.Dynamic d = new State.Dynamic();
		d.id = Backend.state().nextId();
		d.userId = author.id;
		d.content = content;
		d.type = 2;
		d.createTime = "2026-12-12 10:00:00";
		Backend.state().dynamics.put(d.id, d);
		return d;
	}

	private State.Comment comment(State.Dynamic d, State.User author, String content) {
		State.Comment c = new State.Comment();
		c.id = Backend.state().nextId();
		c.userId = author.id;
		c.content = content;
		c.time = "2026-12-12 11:00:00";
		d.comments.add(c);
		return c;
	}

	/** the detail list's row that shows this comment text */
	private static View commentRow(DynamicDetailActivity screen, String content) {
		ListView lv = (ListView) screen.findViewById(R.id.listview);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			TextView tx = (TextView) row.findViewById(R.id.dynamic_detail_comment_content_tx);
			if (tx != null && content.equals(tx.getText().toString())) return row;
		}
		throw new AssertionError("no comment row " + content);
	}

	/** opens the detail pager on the first of these dynamics and waits for its detail */
	private DynamicDetailActivity open(State.Dynamic... posts) throws Exception {
		ArrayList<Dynamic> list = new ArrayList<Dynamic>();
		for (State.Dynamic p : posts) {
			Dynamic d = new Dynamic();
			d.setDynamicId(p.id);
			list.add(d);
		}
		Intent intent = new Intent().putExtra("dynamic", list).putExtra("p", 0).putExtra("from_other", true);
		final DynamicDetailActivity screen = Robolectric.buildActivity(DynamicDetailActivity.class, intent).setup().get();
		waitFor(() -> screen.findViewById(R.id.unclick_rl).getVisibility() == View.GONE);
		return screen;
	}

	private static void waitFor(BooleanSupplier done) throws Exception {
		Accounts.until(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // the screens' delayed steps come due as on a device
			return done.getAsBoolean();
		});
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void likeAndUnlike() throws Exception {
		final State.Dynamic d = post(other, "春天来了");
		DynamicDetailActivity screen = open(d);
		assertEquals(View.GONE, screen.findViewById(R.id.dynamic_detail_head_audit_tv).getVisibility()); // not waiting for review
		screen.findViewById(R.id.dynamic_detail_zan_ly).performClick();
		waitFor(() -> d.zans.contains(me.id));
		screen.findViewById(R.id.dynamic_detail_zan_ly).performClick();
		waitFor(() -> !d.zans.contains(me.id));
	}

	@Test
	public void onlyVipsOrTheAuthorMayComment() throws Exception {
		State.Dynamic d = post(other, "春天来了");
		DynamicDetailActivity screen = open(d);
		screen.findViewById(R.id.dynamic_item_comment_btn_ly).performClick();
		assertEquals("评论目前仅开放给会员使用", ShadowToast.getTextOfLatestToast());
		assertTrue(d.comments.isEmpty());
	}

	@Test
	public void theAuthorCommentsOnHisOwnDynamic() throws Exception {
		final State.Dynamic d = post(me, "我的第一条");
		DynamicDetailActivity screen = open(d);
		screen.findViewById(R.id.dynamic_item_comment_btn_ly).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		EditText et = (EditText) screen.findViewById(R.id.dynamic_detail_editText);
		et.setText("自己顶一下");
		screen.findViewById(R.id.dynamic_detail_send_btn).performClick();
		waitFor(() -> d.comments.size() == 1);
		assertEquals("自己顶一下", d.comments.get(0).content);
	}

	@Test
	public void replyToAComment() throws Exception {
		final State.Dynamic d = post(me, "我的动态");
		comment(d, other, "写得真好");
		DynamicDetailActivity screen = open(d);
		commentRow(screen, "写得真好").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		EditText et = (EditText) screen.findViewById(R.id.dynamic_detail_editText);
		assertEquals("回复" + other.name + ":", et.getHint().toString());
		et.setText("谢谢");
		screen.findViewById(R.id.dynamic_detail_send_btn).performClick();
		waitFor(() -> d.comments.size() == 2);
		assertEquals("谢谢", d.comments.get(1).content);
		assertEquals(other.id, d.comments.get(1).replyToUser);
		waitFor(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void deleteMyComment() throws Exception {
		final State.Dynamic d = post(other, "春天来了");
		comment(d, me, "说错了");
		DynamicDetailActivity screen = open(d);
		commentRow(screen, "说错了").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.date_listdialog_custom_ly).performClick();
		waitFor(() -> d.comments.isEmpty());
	}

	@Test
	public void reportAnothersDynamic() throws Exception {
		final State.Dynamic d = post(other, "春天来了");
		DynamicDetailActivity screen = open(d);
		screen.findViewById(R.id.user_dynamic_detail_top_right_ly).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.dynamic_pop_ll).performClick();
		waitFor(() -> d.reports.contains(me.id));
	}

	@Test
	public void deleteMyDynamic() throws Exception {
		final State.Dynamic d = post(me, "删掉我");
		DynamicDetailActivity screen = open(d);
		screen.findViewById(R.id.user_dynamic_detail_top_right_ly).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.dynamic_pop_ll).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((DatePromptDialog) ShadowDialog.getLatestDialog()).confirmBtn.performClick();
		waitFor(() -> d.deleted);
	}

	@Test
	public void swipeToTheNextDynamic() throws Exception {
		State.Dynamic first = post(other, "第一条");
		final State.Dynamic second = post(other, "第二条");
		DynamicDetailActivity screen = open(first, second);
		((ViewPager) screen.findViewById(R.id.dynamic_detail_viewpage)).setCurrentItem(1);
		waitFor(() -> second.viewNo == 1); // the second page loaded its own detail
	}

	@Test
	public void theLikersListShowsWhoLikedAndLoadsTheNextPage() throws Exception {
		State.Dynamic d = post(me, "点赞的人");
		d.zans.add(other.id);
		for (int i = 0; i < 12; i++) { // more likers than one page holds
			State.User u = new State.User();
			u.id = Backend.state().nextId();
			u.name = "赞" + i;
			Backend.state().users.put(u.id, u);
			d.zans.add(u.id);
		}
		DynamicDetailActivity detail = open(d);
		detail.findViewById(R.id.dynamic_detail_head_zan_ly).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(DynamicPraiseActivity.class.getName(), intent.getComponent().getClassName());
		final DynamicPraiseActivity screen = Robolectric.buildActivity(DynamicPraiseActivity.class, intent).setup().get();
		final RefreshListView lv = (RefreshListView) screen.findViewById(R.id.dynamic_praise_lv);
		waitFor(() -> lv.getAdapter() != null && likers(lv) == 10);
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick(); // the footer's "load more"
		waitFor(() -> likers(lv) == 13);
		assertFalse(screen.isFinishing());
		int first = lv.getHeaderViewsCount();
		View row = lv.getAdapter().getView(first + 2, lv.getAdapter().getView(first, null, lv), lv); // a full row's view, scrolled down to the last row of one
		row.findViewById(R.id.dynamic_praise_second_rl).performClick();
		assertNull(shadowOf(screen).getNextStartedActivity()); // its blank slot opens nobody
	}

	/** the likers the list holds (it shows six a row) */
	private static int likers(RefreshListView lv) {
		return ((PageListAdapter<?>) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter()).getPageList().size();
	}
}
