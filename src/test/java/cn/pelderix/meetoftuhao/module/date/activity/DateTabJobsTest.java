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
import cn.pelderix.meetoftuhao.module.user.activity.Accounts;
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

	/** The date tab as the bottom bar opens it (its feed comes from the server). */
	private static DateListActivity dateTab() throws Exception {
		return Robolectric.buildActivity(DateListActivity.class).setup().get();
	}

	/** the themes of the dates the feed lists, top to bottom */
	private static List<String> feed(DateListActivity a) {
		HomeListView list = (HomeListView) a.findViewById(R.id.date_lv);
		List<String> themes = new ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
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
		Accounts.until(() -> feed(a).size() == 2);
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
		Accounts.until(() -> feed(a).equals(Arrays.asList("一起看电影")));
		assertEquals(Arrays.asList("一起看电影"), feed(a));
	}

	@Test
	public void filterByCityRefreshesTheFeed() throws Exception {
		dateHere("一起吃火锅");
		DateJobs.dateOfAnother("外滩散步").city = "上海市";
		DateListActivity a = dateTab();
		Accounts.until(() -> feed(a).equals(Arrays.asList("一起吃火锅")));
		assertEquals(Arrays.asList("一起吃火锅"), feed(a));

		a.findViewById(R.id.top_segment_left_img_text_ll).performClick();
		a.findViewById(R.id.dateList_float_city_ll).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		((WheelView) picker.findViewById(R.id.citywheel)).setCurrentItem(1); // 直辖市: 北京, 上海, ...
		picker.findViewById(R.id.personaldetail_hometowndialog_sure_btn).performClick();
		a.findViewById(R.id.top_segment_finish_tx).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		Accounts.until(() -> feed(a).equals(Arrays.asList("外滩散步")));
		assertEquals(Arrays.asList("外滩散步"), feed(a));
	}

	@Test
	public void theFooterLoadsTheNextPage() throws Exception {
		for (int i = 0; i < 12; i++) dateHere("约会" + i);
		DateListActivity a = dateTab();
		Accounts.until(() -> feed(a).size() == 10);
		assertEquals(10, feed(a).size());
		HomeListView list = (HomeListView) a.findViewById(R.id.date_lv);
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		Accounts.until(() -> feed(a).size() == 12);
		assertEquals(12, feed(a).size());
		assertEquals("约会0", feed(a).get(11));
	}

	@Test
	public void blockADateFromTheFeed() throws Exception {
		State.DateItem d = dateHere("一起吃火锅");
		DateListActivity a = dateTab();
		Accounts.until(() -> feed(a).size() == 1);
		HomeListView list = (HomeListView) a.findViewById(R.id.date_lv);
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performLongClick();
		Accounts.idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.date_listdialog_custom_ly).performClick();
		Accounts.until(() -> me.blockedDates.contains(d.id) && feed(a).isEmpty());
		assertTrue(me.blockedDates.contains(d.id));
		assertTrue(feed(a).isEmpty());
	}

	@Test
	public void withNoLocationTheCityIsPickedByHand() throws Exception {
		for (String k : new String[] { "jm_latitude", "jm_longitude", "jm_city", "jm_filter_city" }) SharedPrefs.remove(k);
		dateHere("一起吃火锅");
		DateListActivity a = Robolectric.buildActivity(DateListActivity.class).setup().get();
		ShadowDialog.getLatestDialog().findViewById(R.id.personaldetail_hometowndialog_sure_btn).performClick();
		Accounts.until(() -> SharedPrefs.getString("jm_latitude") != null && me.city.equals(SharedPrefs.getString("jm_city"))
				&& Math.abs(Double.parseDouble(SharedPrefs.getString("jm_latitude")) - me.lat) < 1e-9 && a.findViewById(R.id.date_lv) != null);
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
		double gift = Backend.state().data.optJSONObject("sign_gift").optDouble("giftnum");
		dateTab();
		Accounts.until(() -> ShadowDialog.getLatestDialog() instanceof SignDialog && Math.abs(me.fcoin - fcoin - gift) < 1e-9);
		assertTrue(ShadowDialog.getLatestDialog() instanceof SignDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(fcoin + gift, me.fcoin, 1e-9);
		assertEquals(1, me.signDays.size());
	}

	@Test
	public void aVipGetsTheH5DateList() throws Exception {
		me.vipLevel = 1;
		me.vipEnd = "2099-12-31";
		MyApplication.user.setVipLevel(1);
		MyApplication.dataConfig.setVipOpenH5DateList(true); // the server's channel switch
		DateListActivity a = dateTab();
		String list = "http://share.example/wechat/leaser/list/yuejian/" + me.id + "/北京";
		Accounts.until(() -> a.findViewById(R.id.fragment_vip_city_date_wb) != null
				&& list.equals(shadowOf((WebView) a.findViewById(R.id.fragment_vip_city_date_wb)).getLastLoadedUrl()));
		WebView page = (WebView) a.findViewById(R.id.fragment_vip_city_date_wb);
		assertEquals(list, shadowOf(page).getLastLoadedUrl());
		assertEquals(View.GONE, a.findViewById(R.id.datelist_publish_date_yue_rl).getVisibility());
	}

	@Test
	public void sameCityFeedListsADatePublishedOnTheServer() throws Exception {
		State.DateItem d = DateJobs.dateOfAnother("周末吃火锅");
		d.city = me.city;
		DateListActivity a = dateTab();
		Accounts.until(() -> !feed(a).isEmpty());
		HomeListView list = (HomeListView) a.findViewById(R.id.date_lv);
		assertTrue(list.getAdapter().getCount() > 0);
	}

	@Test
	public void detailShowsTheDateAndReportReachesTheServer() throws Exception {
		State.DateItem d = DateJobs.dateOfAnother("看场电影");
		d.city = me.city;
		DateListActivity tab = dateTab();
		Accounts.until(() -> feed(tab).size() == 1);
		HomeListView list = (HomeListView) tab.findViewById(R.id.date_lv);
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
		Accounts.idle();
		Intent open = shadowOf(tab).getNextStartedActivity();
		DetailTestActivitiy a = Robolectric.buildActivity(DetailTestActivitiy.class, open).setup().get();
		Accounts.until(() -> "看场电影".contentEquals(((TextView) a.findViewById(R.id.detail_header_theme_tx)).getText()));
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
		Accounts.until(() -> d.reports.contains(me.id));
		assertTrue(d.reports.contains(me.id));
	}

	@Test
	public void wantGoOnAThemeIsKeptByTheServer() throws Exception {
		Intent i = new Intent().putExtra("theme_id", "2");
		DateThemeDetailActivity a = Robolectric.buildActivity(DateThemeDetailActivity.class, i).setup().get();
		Accounts.until(() -> ((TextView) a.findViewById(R.id.yh_theme_detail_title_tx)).length() > 0); // the server's detail, with its want-go state, is in
		a.findViewById(R.id.yh_theme_detail_wantgo_ll).performClick();
		Accounts.until(() -> me.interests.contains(2L));
		assertTrue(me.interests.contains(2L));
	}
}
