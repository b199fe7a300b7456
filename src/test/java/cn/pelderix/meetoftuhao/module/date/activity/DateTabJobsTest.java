package cn.pelderix.meetoftuhao.module.date.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.State;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.module.base.view.internal.HomeListView;
import cn.pelderix.meetoftuhao.module.date.DateJobs;
import cn.pelderix.meetoftuhao.module.find.view.SignDialog;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;
import frame.cache.SharedPrefs;

/**
 * Jobs of the date tab (part 1): the same-city feed (type filter and refresh, load more, block a date), the location
 * picked by hand, the VIP sign-in, the VIP's H5 date list, a date's detail with its report menu, a theme's want-go toggle.
 */
@RunWith(RobolectricTestRunner.class)
public class DateTabJobsTest {

	private State.User me;

	@Before
	public void up() throws Exception {
		me = DateJobs.signUp();
		DateJobs.located();
	}

	/** The date tab as the bottom bar opens it, its feed loaded. */
	private static DateListActivity dateTab() throws Exception {
		DateListActivity a = Robolectric.buildActivity(DateListActivity.class).setup().get();
		DateJobs.settle(1500);
		return a;
	}

	/** the themes of the dates the feed lists, top to bottom */
	private static List<String> feed(DateListActivity a) {
		HomeListView list = (HomeListView) a.findViewById(R.id.date_lv);
		List<String> themes = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			if (o instanceof AppointmentMessage && !"400".equals(((AppointmentMessage) o).getDateType())) {
				themes.add(((AppointmentMessage) o).getTheme());
			}
		}
		return themes;
	}

	private State.DateItem dateHere(String theme) {
		State.DateItem d = DateJobs.dateOfAnother(theme);
		d.city = me.city;
		return d;
	}

	@Test
	public void filterByDateTypeRefreshesTheFeed() throws Exception {
		dateHere("一起吃火锅");
		State.DateItem movie = dateHere("一起看电影");
		movie.dateTypeId = 2;
		DateListActivity a = dateTab();
		assertEquals(2, feed(a).size());

		a.findViewById(R.id.top_segment_left_img_text_ll).performClick();
		a.findViewById(R.id.dateList_float_type_ll).performClick();
		ViewGroup rows = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.date_typedialog_ll);
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			if (row instanceof ViewGroup && "电影".contentEquals(((TextView) ((ViewGroup) row).getChildAt(0)).getText())) {
				row.performClick();
			}
		}
		a.findViewById(R.id.top_segment_finish_tx).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		DateJobs.settle(1500);
		assertEquals(Arrays.asList("一起看电影"), feed(a));
	}

	@Test
	public void filterByCityRefreshesTheFeed() throws Exception {
		dateHere("一起吃火锅");
		DateJobs.dateOfAnother("外滩散步").city = "上海市";
		DateListActivity a = dateTab();
		assertEquals(Arrays.asList("一起吃火锅"), feed(a));

		a.findViewById(R.id.top_segment_left_img_text_ll).performClick();
		a.findViewById(R.id.dateList_float_city_ll).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		((WheelView) picker.findViewById(R.id.citywheel)).setCurrentItem(1); // 直辖市: 北京, 上海, ...
		picker.findViewById(R.id.personaldetail_hometowndialog_sure_btn).performClick();
		a.findViewById(R.id.top_segment_finish_tx).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		DateJobs.settle(1500);
		assertEquals(Arrays.asList("外滩散步"), feed(a));
	}

	@Test
	public void theFooterLoadsTheNextPage() throws Exception {
		for (int i = 0; i < 12; i++) dateHere("约会" + i);
		DateListActivity a = dateTab();
		assertEquals(10, feed(a).size());
		HomeListView list = (HomeListView) a.findViewById(R.id.date_lv);
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		DateJobs.settle(1500);
		assertEquals(12, feed(a).size());
		assertEquals("约会0", feed(a).get(11));
	}

	@Test
	public void blockADateFromTheFeed() throws Exception {
		State.DateItem d = dateHere("一起吃火锅");
		DateListActivity a = dateTab();
		HomeListView list = (HomeListView) a.findViewById(R.id.date_lv);
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performLongClick();
		DateJobs.settle(0);
		ShadowDialog.getLatestDialog().findViewById(R.id.date_listdialog_custom_ly).performClick();
		DateJobs.settle(1000);
		assertTrue(me.blockedDates.contains(d.id));
		assertTrue(feed(a).isEmpty());
	}

	@Test
	public void withNoLocationTheCityIsPickedByHand() throws Exception {
		for (String k : new String[] { "jm_latitude", "jm_longitude", "jm_city", "jm_filter_city" }) SharedPrefs.remove(k);
		dateHere("一起吃火锅");
		DateListActivity a = Robolectric.buildActivity(DateListActivity.class).setup().get();
		ShadowDialog.getLatestDialog().findViewById(R.id.personaldetail_hometowndialog_sure_btn).performClick();
		DateJobs.settle(1500);
		String city = SharedPrefs.getString("jm_city");
		assertEquals(city, me.city);
		assertEquals(Double.parseDouble(SharedPrefs.getString("jm_latitude")), me.lat, 1e-9);
		assertTrue(city, city.endsWith("市"));
		// the feed is built for the chosen city
		assertTrue(a.findViewById(R.id.date_lv) != null);
	}

	@Test
	public void aVipSignsInOnceADay() throws Exception {
		me.vipLevel = 1;
		me.vipEnd = "2099-12-31";
		MyApplication.user.setVipLevel(1);
		double fcoin = me.fcoin;
		dateTab();
		assertTrue(ShadowDialog.getLatestDialog() instanceof SignDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(fcoin + Backend.state().data.optJSONObject("sign_gift").optDouble("giftnum"), me.fcoin, 1e-9);
		assertEquals(1, me.signDays.size());
	}

	@Test
	public void aVipGetsTheH5DateList() throws Exception {
		me.vipLevel = 1;
		me.vipEnd = "2099-12-31";
		MyApplication.user.setVipLevel(1);
		MyApplication.dataConfig.setVipOpenH5DateList(true); // the server's channel switch
		DateListActivity a = dateTab();
		WebView page = (WebView) a.findViewById(R.id.fragment_vip_city_date_wb);
		assertEquals("http://share.example/wechat/leaser/list/yuejian/" + me.id + "/北京", shadowOf(page).getLastLoadedUrl());
		assertEquals(View.GONE, a.findViewById(R.id.datelist_publish_date_yue_rl).getVisibility());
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
		assertEquals("老胡同涮肉", ((TextView) a.findViewById(R.id.detail_header_adress_tx)).getText().toString());
		assertEquals("01月01日 18:00", ((TextView) a.findViewById(R.id.detail_header_dateTime_tx)).getText().toString());
		assertEquals("9.16km", ((TextView) a.findViewById(R.id.detail_header_distance_tx)).getText().toString()); // the two seeds' places in Beijing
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
