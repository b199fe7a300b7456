package cn.pelderix.meetoftuhao.module.date.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import backend.State;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.base.view.internal.HomeListView;
import cn.pelderix.meetoftuhao.module.date.DateJobs;

/** Jobs of the date tab (part 1): the same-city feed, a date's detail with its report menu, a theme's want-go toggle. */
@RunWith(RobolectricTestRunner.class)
public class DateTabJobsTest {

	private State.User me;

	@Before
	public void up() throws Exception {
		me = DateJobs.signUp();
		DateJobs.located();
	}

	@After
	public void down() {
		Backend.stop();
	}

	/** The date tab as the bottom bar opens it, its feed loaded. */
	private static DateListActivity dateTab() throws Exception {
		DateListActivity a = Robolectric.buildActivity(DateListActivity.class).setup().get();
		DateJobs.settle(1500);
		return a;
	}

	@Test
	public void sameCityFeedListsADatePublishedOnTheServer() throws Exception {
		State.DateItem d = DateJobs.dateOfAnother("周末吃火锅");
		d.city = me.city;
		DateListActivity a = dateTab();
		HomeListView list = (HomeListView) a.findViewById(R.id.date_lv);
		assertTrue(list.getAdapter().getCount() > 0);
	}

	@Test
	public void detailShowsTheDateAndReportReachesTheServer() throws Exception {
		State.DateItem d = DateJobs.dateOfAnother("看场电影");
		d.city = me.city;
		DateListActivity tab = dateTab();
		HomeListView list = (HomeListView) tab.findViewById(R.id.date_lv);
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
		DateJobs.settle(0);
		Intent open = shadowOf(tab).getNextStartedActivity();
		DetailTestActivitiy a = Robolectric.buildActivity(DetailTestActivitiy.class, open).setup().get();
		DateJobs.settle(1500);
		assertEquals("看场电影", ((TextView) a.findViewById(R.id.detail_header_theme_tx)).getText().toString());
		a.findViewById(R.id.detail_top_main_right_ll).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		for (int id : new int[] { R.id.detail_options_option_one_tx, R.id.detail_options_option_two_tx }) {
			TextView tx = (TextView) menu.getContentView().findViewById(id);
			if ("举报".contentEquals(tx.getText())) {
				((View) tx.getParent()).performClick();
			}
		}
		DateJobs.settle(800);
		assertTrue(d.reports.contains(me.id));
	}

	@Test
	public void wantGoOnAThemeIsKeptByTheServer() throws Exception {
		Intent i = new Intent().putExtra("theme_id", "2");
		DateThemeDetailActivity a = Robolectric.buildActivity(DateThemeDetailActivity.class, i).setup().get();
		DateJobs.settle(1500);
		a.findViewById(R.id.yh_theme_detail_wantgo_ll).performClick();
		DateJobs.settle(800);
		assertTrue(me.interests.contains(2L));
	}
}
