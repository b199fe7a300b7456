package cn.pelderix.meetoftuhao.module.base.activity;

import static cn.pelderix.meetoftuhao.module.message.activity.MessagesTabTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.State;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.date.DateJobs;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.module.message.activity.ChatJobsTest;
import cn.pelderix.meetoftuhao.module.message.activity.MessagesTabTest;
import cn.pelderix.meetoftuhao.module.user.activity.Accounts;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.cache.SharedPrefs;

/** Shared screens: the embedded web page, the full-screen image, the app-update dialog, the mini-program launch. */
@RunWith(RobolectricTestRunner.class)
public class SharedScreensTest {

	private State.User me, other;

	@Before
	public void login() throws Exception {
		ChatJobsTest.signIn();
		me = ChatJobsTest.me;
		other = ChatJobsTest.other;
	}

	@Test
	public void aLinkInAChatOpensTheEmbeddedPageWhoseScriptTalksToTheApp() throws Exception {
		Backend.state().files.put("notice.html", "<html><body>公告</body></html>".getBytes(StandardCharsets.UTF_8));
		String url = Backend.baseUrl() + "/files/notice.html";
		ChatFragmentActivity chat = ChatJobsTest.openChat(() -> MessagesTabTest.say(other, me, "看看这个 " + url));
		ListView messages = find(chat.findViewById(R.id.conversation_layout), ListView.class);
		ViewGroup row = (ViewGroup) messages.getAdapter().getView(0, null, messages);
		row.getChildAt(1).performClick(); // the message bubble (after the sender's portrait)
		Intent open = shadowOf(chat).getNextStartedActivity();
		assertEquals(EmbedHtmlActivity.class.getName(), open.getComponent().getClassName());

		EmbedHtmlActivity page = Robolectric.buildActivity(EmbedHtmlActivity.class, open).setup().get();
		WebView web = page.findViewById(R.id.webview);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		EmbedHtmlActivity.JSInterface js = (EmbedHtmlActivity.JSInterface) shadowOf(web).getJavascriptInterface("Android");
		js.showToast("签到成功");
		assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
		js.webViewClose();
		assertTrue(page.isFinishing());
	}

	@Test
	public void aWechatPayLinkIsHandedToWechatAndThePageClosesOnReturn() throws Exception {
		// as the pay screen opens a WeChat H5 payment (PayActivity1: html = mweb_url, referer, title)
		String mweb = Backend.baseUrl() + "/files/mweb.html";
		Intent i = new Intent().putExtra("html", mweb).putExtra("referer", "http://pay.example").putExtra("title", "正在发起微信支付...");
		ActivityController<EmbedHtmlActivity> c = Robolectric.buildActivity(EmbedHtmlActivity.class, i).setup();
		WebView web = c.get().findViewById(R.id.webview);
		assertEquals(mweb, shadowOf(web).getLastLoadedUrl());
		assertEquals("http://pay.example", shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));

		String pay = "weixin://wap/pay?prepayid=wx42&package=1";
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, pay));
		Intent wechat = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, wechat.getAction());
		assertEquals(Uri.parse(pay), wechat.getData());
		c.pause().resume();
		assertTrue(c.get().isFinishing());
	}

	@Test
	public void anotherUsersHeadOpensFullScreen() throws Exception {
		other.headUrl = Backend.baseUrl() + "/files/head.png";
		SharedPrefs.putLong("othersHome_userId", other.id);
		OthersHomeActivity home = Robolectric.buildActivity(OthersHomeActivity.class).setup().get();
		Accounts.until(() -> other.name.contentEquals(((TextView) home.findViewById(R.id.user_others_home_nickname_tx)).getText())); // the home is in
		home.findViewById(R.id.user_others_home_personal_detail_head_iv).performClick();
		Intent full = Accounts.started(ImageDetailActivity.class);
		assertNotNull(full);
		assertEquals(Uri.parse(other.headUrl), full.getParcelableExtra("thumbUri"));
		ImageDetailActivity image = Robolectric.buildActivity(ImageDetailActivity.class, full).setup().get();
		assertFalse(image.isFinishing());
		assertTrue(image.findViewById(R.id.image_detail_sdvimg).isShown());
	}

	@Test
	public void anImageScreenWithoutAnImageCloses() throws Exception {
		ImageDetailActivity image = Robolectric.buildActivity(ImageDetailActivity.class).setup().get();
		assertEquals("出现错误", ShadowToast.getTextOfLatestToast());
		assertTrue(image.isFinishing());
	}

	/** the discover screen (HomeActivity) as the bottom bar opens it, once the server has answered its version check */
	private HomeActivity discover() throws Exception {
		NearbyActivity near = Robolectric.buildActivity(NearbyActivity.class).setup().get();
		near.findViewById(R.id.main_bottom_btn3).performClick();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, Accounts.started(HomeActivity.class)).setup().get();
		Accounts.until(() -> SharedPrefs.getString("versionInfo") != null);
		return home;
	}

	@Test
	public void theUpdateDialogShowsWhenTheServerHasANewerVersion() throws Exception {
		Backend.state().data.optJSONObject("version").put("version", "2").put("description", "修复了一些问题");
		HomeActivity home = discover();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals("修复了一些问题", ((TextView) d.findViewById(R.id.yh_update_app_cont_tx)).getText().toString());
		d.findViewById(R.id.yh_update_app_right_btn).performClick();
		Intent download = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(Backend.baseUrl() + "/files/app.apk", download.getDataString());
		assertFalse(d.isShowing());
	}

	@Test
	public void noUpdateDialogForTheSameVersion() throws Exception {
		discover();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d == null || d.findViewById(R.id.yh_update_app_cont_tx) == null || !d.isShowing());
		assertEquals("已是最新版本", SharedPrefs.getString("versionInfo"));
	}

	/** the banner atop the date tab's "where" page (a header of its list) */
	private static View banner(DateListActivity dates) {
		for (android.support.v4.app.Fragment f : dates.getSupportFragmentManager().getFragments()) {
			if (f instanceof cn.pelderix.meetoftuhao.module.date.fragment.DateWhereFragment) {
				android.widget.ListView lv = f.getView().findViewById(R.id.topics_lv);
				for (int i = 0; i < lv.getHeaderViewsCount(); i++) {
					View b = lv.getAdapter().getView(i, null, lv).findViewById(R.id.yh_nearby_main_header_rl);
					if (b != null) return b;
				}
			}
		}
		return null;
	}

	/** the date tab's "where" page, as the bottom bar and its top switch open it */
	private DateListActivity wherePage() throws Exception {
		DateJobs.located();
		NearbyActivity near = Robolectric.buildActivity(NearbyActivity.class).setup().get();
		near.findViewById(R.id.main_bottom_btn1).performClick();
		DateListActivity dates = Robolectric.buildActivity(DateListActivity.class, Accounts.started(DateListActivity.class)).setup().get();
		((android.widget.RadioButton) dates.findViewById(R.id.top_center_segment_red_second_rb)).setChecked(true);
		Accounts.until(() -> banner(dates) != null);
		return dates;
	}

	@Test
	public void aVipLaunchesTheMiniProgramFromTheDateTabWithoutWechatInstalled() throws Exception {
		ChatJobsTest.vip();
		MyApplication.dataConfig.setMiniapps_diversion_config(true); // the server's diversion config
		MyApplication.dataConfig.setMini_banner_config(1);
		DateListActivity dates = wherePage();
		View banner = banner(dates);
		assertEquals(View.VISIBLE, banner.getVisibility());
		banner.performClick();
		Accounts.untilAnswered();
		// the server named the mini program; the WeChat SDK finds no WeChat app and opens nothing
		assertNull(shadowOf(dates).getNextStartedActivity());
		assertFalse(dates.isFinishing());
	}

	@Test
	public void aNonVipSeesNoMiniProgramBanner() throws Exception {
		MyApplication.dataConfig.setMiniapps_diversion_config(true);
		MyApplication.dataConfig.setMini_banner_config(1);
		assertEquals(View.GONE, banner(wherePage()).getVisibility());
	}
}
