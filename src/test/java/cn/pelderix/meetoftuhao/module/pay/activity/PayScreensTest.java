package cn.pelderix.meetoftuhao.module.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;
import backend.State;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.view.DatePromptDialog;
import cn.pelderix.meetoftuhao.module.user.activity.Accounts;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.alipay.sdk.app.PayTask;

import frame.cache.SharedPrefs;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The pay screens' jobs, each started as the app starts it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayScreensTest {

	private State.User seed;

	@Before
	public void logIn() throws Exception {
		seed = Backend.state().users.values().iterator().next();
		User me = new User();
		me.setUserId(seed.id);
		me.setToken(seed.token);
		me.setName(seed.name);
		me.setHeadUrl("");
		me.setFcoin(seed.fcoin);
		me.setVipLevel(0);
		MyApplication.user = me;
		MyApplication.returnClassAfterPay = null;
	}

	private static void waitFor(BooleanSupplier done) throws Exception {
		Accounts.until(done);
		if (!done.getAsBoolean()) throw new AssertionError("timed out");
	}

	private static State.Order order() {
		synchronized (Backend.state()) {
			return Backend.state().orders.isEmpty() ? null : Backend.state().orders.values().iterator().next();
		}
	}

	/** the provider's notification: the order is paid as soon as the server has made it, before the app hears back */
	private static void payWhenOrdered() throws Exception {
		for (long end = System.currentTimeMillis() + Accounts.CAP_MILLIS; order() == null && System.currentTimeMillis() < end; ) {
			if (shadowOf(Looper.getMainLooper()).isIdle()) {
				Thread.sleep(10);
			} else {
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
		}
		assertTrue(Backend.payOrder(order().outTradeNo));
	}

	private void makeVip() {
		synchronized (Backend.state()) {
			seed.vipLevel = 1;
			seed.vipEnd = "2099-01-01 00:00:00";
		}
		MyApplication.user.setVipLevel(1);
		MyApplication.user.setVip_endtime("2099-01-01 00:00:00");
	}

	/** a package row of a price list, tapped */
	private static void tapRow(Activity screen, int listId, int position) {
		ListView list = (ListView) screen.findViewById(listId);
		list.getAdapter().getView(position, null, list).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static PayTag nextPayTag(Activity screen) {
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(PayActivity1.class.getName(), next.getComponent().getClassName());
		return (PayTag) next.getSerializableExtra("PayTag");
	}

	@Test
	public void vipScreenListsThePricesFromTheServerAndAPackageGoesToCheckout() throws Exception {
		final VipActivity screen = Robolectric.buildActivity(VipActivity.class).setup().get();
		final ListView packages = (ListView) screen.findViewById(R.id.vip_package_lv);
		waitFor(() -> packages.getAdapter() != null);

		assertEquals(3, packages.getAdapter().getCount());
		View row = packages.getAdapter().getView(1, null, packages);
		assertEquals("3个月", ((TextView) row.findViewById(R.id.vip_tag_item_vip_type_desc)).getText().toString());
		assertEquals("¥78", ((TextView) row.findViewById(R.id.vip_tag_item_buy_btn)).getText().toString());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.vip_novip_ll).getVisibility());

		tapRow(screen, R.id.vip_package_lv, 1);
		PayTag tag = nextPayTag(screen);
		assertEquals(2, tag.getId());
		assertEquals("78.0", tag.getPrice());
		assertEquals("Vip", tag.getTab());
	}

	@Test
	public void aMemberSeesTheDaysLeftAndRenews() throws Exception {
		makeVip();
		VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
		assertEquals(View.VISIBLE, vip.findViewById(R.id.vip_isvip_rl).getVisibility());
		assertTrue(((TextView) vip.findViewById(R.id.vip_endtime_tx)).getText().toString().startsWith("剩余会员时间："));
		vip.findViewById(R.id.vip_renew_img).performClick();
		Intent renew = shadowOf(vip).getNextStartedActivity();
		assertEquals(VipRenewActivity.class.getName(), renew.getComponent().getClassName());

		final VipRenewActivity screen = Robolectric.buildActivity(VipRenewActivity.class, renew).setup().get();
		final ListView packages = (ListView) screen.findViewById(R.id.vip_renew_package_lv);
		waitFor(() -> packages.getAdapter() != null);
		tapRow(screen, R.id.vip_renew_package_lv, 2);
		PayTag tag = nextPayTag(screen);
		assertEquals(3, tag.getId());
		assertEquals("Vip", tag.getTab());
	}

	@Test
	public void buyCoinsListsTheServersTagsAndATagGoesToCheckout() throws Exception {
		RechargeVoiceActivity screen = Robolectric.buildActivity(RechargeVoiceActivity.class).setup().get();
		final ListView tags = (ListView) screen.findViewById(R.id.yh_pay_voice_silver_lv);
		waitFor(() -> tags.getAdapter().getCount() > 0);

		assertEquals(3, tags.getAdapter().getCount());
		View row = tags.getAdapter().getView(2, null, tags);
		assertEquals("1280银币", ((TextView) row.findViewById(R.id.finance_recharge_voice_item_fcoin_num_tv)).getText().toString());
		assertEquals("*每个账号限充值5000元", ((TextView) screen.findViewById(R.id.yh_pay_voice_limit_money_tv)).getText().toString());
		row.findViewById(R.id.finance_recharge_voice_item_price_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		PayTag tag = nextPayTag(screen);
		assertEquals(13, tag.getId());
		assertEquals("Recharge", tag.getTab());
	}

	private PayActivity1 checkout(String tab, long id, String price) {
		PayTag tag = new PayTag();
		tag.setId(id);
		tag.setType(1);
		tag.setPrice(price);
		tag.setText("标签");
		tag.setTab(tab);
		tag.setReturn_phone_bill(false);
		SharedPrefs.putString("bound_phone_number", "13800000001");
		return Robolectric.buildActivity(PayActivity1.class, new Intent().putExtra("PayTag", tag)).setup().get();
	}

	/** taps the pay-method row whose label is text */
	private static void tapPayMethod(PayActivity1 screen, String text) {
		android.widget.ExpandableListView list = (android.widget.ExpandableListView) screen.findViewById(R.id.yh_pay_main_yypay_lv);
		android.widget.ExpandableListAdapter a = list.getExpandableListAdapter();
		for (int g = 0; g < a.getGroupCount(); g++) {
			View v = a.getGroupView(g, false, null, list);
			if (text.equals(((TextView) v.findViewById(R.id.header_pay_type_tx)).getText().toString())) {
				screen.onGroupClick(list, v, g, g);
				return;
			}
		}
		throw new AssertionError("no pay method " + text);
	}

	@Test
	public void alipayAnswersUnpaidByDefaultAndTheFailureIsReported() throws Exception {
		PayActivity1 screen = checkout("Vip", 1, "30.0");
		tapPayMethod(screen, "支付宝支付");
		waitFor(() -> order() != null && order().clientReport != null);

		assertFalse(order().paid);
		assertEquals("vip", order().kind);
		assertEquals("6001 取消支付", order().clientReport);
		assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
		assertFalse(MyApplication.isActualVip());
	}

	@Test
	public void aPaidAlipayResultTakesTheMembershipFromTheServersRefresh() throws Exception {
		PayTask.setNextResult(9000, null);
		PayActivity1 screen = checkout("Vip", 1, "30.0");
		tapPayMethod(screen, "支付宝支付");
		payWhenOrdered();
		waitFor(() -> seed.vipEnd.equals(MyApplication.user.getVip_endtime()));

		assertTrue(MyApplication.isActualVip());
		VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
		String left = ((TextView) vip.findViewById(R.id.vip_endtime_tx)).getText().toString();
		assertTrue(left, left.matches("剩余会员时间：(2[7-9]|30)天")); // the month bought
	}

	@Test
	public void wechatWithoutTheWechatAppIsNotOffered() throws Exception {
		PayActivity1 checkout = checkout("Recharge", 11, "6");
		android.widget.ExpandableListView list = (android.widget.ExpandableListView) checkout.findViewById(R.id.yh_pay_main_yypay_lv);
		waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);

		QuickPayFcoinActivity quick = Robolectric.buildActivity(QuickPayFcoinActivity.class).setup().get();
		waitFor(() -> quick.findViewById(R.id.quick_pay_type_wechatpay_fl).isClickable());
		quick.findViewById(R.id.quick_pay_type_wechatpay_fl).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请先安装微信或使用其它支付方式", ShadowToast.getTextOfLatestToast());
		assertNull(order());
	}

	@Test
	public void quickCoinPurchaseFromAChatTakesTheBalanceFromTheServer() throws Exception {
		PayTask.setNextResult(9000, null);
		final double before = seed.fcoin;
		final QuickPayFcoinActivity screen = Robolectric.buildActivity(QuickPayFcoinActivity.class,
				new Intent().putExtra("int_jump_class_after_buy_coin_success", 1)).setup().get();
		waitFor(() -> screen.findViewById(R.id.quick_pay_type_alipay_fl).isClickable());
		screen.findViewById(R.id.quick_pay_type_alipay_fl).performClick();
		payWhenOrdered();
		waitFor(screen::isFinishing);

		assertEquals(before + 60, MyApplication.user.getFcoin(), 0.001);
	}

	@Test
	public void aMemberClaimsThePhoneBillRebate() throws Exception {
		makeVip();
		final PrepaidActivity screen = Robolectric.buildActivity(PrepaidActivity.class).setup().get();
		waitFor(() -> ((TextView) screen.findViewById(R.id.prepaid_status_tx)).getText().length() > 0);
		assertEquals("本次可领取话费：", ((TextView) screen.findViewById(R.id.prepaid_status_tx)).getText().toString());

		((EditText) screen.findViewById(R.id.prepaid_phone_et)).setText("13912345678");
		screen.findViewById(R.id.prepaid_bill_btn).performClick();
		DatePromptDialog confirm = (DatePromptDialog) ShadowDialog.getLatestDialog();
		confirm.confirmBtn.performClick();
		waitFor(screen::isFinishing);

		assertEquals("13912345678", seed.billPhone);
		assertEquals("13912345678", SharedPrefs.getString("vip_phone_bill" + seed.id));
	}

	@Test
	public void aReceivedCouponIsTakenOffTheCheckoutPrice() throws Exception {
		GainCouponActivity.saveCoupon("{\"cashcoupon_id\":1,\"cashcoupon_value\":\"5\",\"cashcoupon_text\":\"新人券\"}");
		GainCouponActivity gain = Robolectric.buildActivity(GainCouponActivity.class).setup().get();
		assertEquals("5", ((TextView) gain.findViewById(R.id.yh_pay_coupon_money)).getText().toString());
		gain.findViewById(R.id.yh_pay_coupon_gain).performClick();
		waitFor(gain::isFinishing);
		assertNotNull(seed.coupon);
		Intent toVip = shadowOf(gain).getNextStartedActivity();
		assertEquals(VipActivity.class.getName(), toVip.getComponent().getClassName());

		final VipActivity vip = Robolectric.buildActivity(VipActivity.class, toVip).setup().get();
		final ListView packages = (ListView) vip.findViewById(R.id.vip_package_lv);
		waitFor(() -> packages.getAdapter() != null);
		tapRow(vip, R.id.vip_package_lv, 0);
		Intent pay = shadowOf(vip).getNextStartedActivity();
		assertEquals("25.0", ((PayTag) pay.getSerializableExtra("PayTag")).getPrice());

		PayActivity1 checkout = Robolectric.buildActivity(PayActivity1.class, pay).setup().get();
		tapPayMethod(checkout, "支付宝支付");
		waitFor(() -> order() != null && order().clientReport != null);
		assertEquals(25.0, order().amount, 0.001);
		assertNotNull(seed.coupon); // the checkout was cancelled: the coupon is kept
		assertTrue(Backend.payOrder(order().outTradeNo)); // it is spent when the order is paid
		assertNull(seed.coupon);
	}

	@Test
	public void theFaqTogglesAndTheTermsShowWhatTheyAreGiven() {
		EventDetailsActivity faq = Robolectric.buildActivity(EventDetailsActivity.class).setup().get();
		View details = faq.findViewById(R.id.event_detail_details_tv);
		assertEquals(View.GONE, details.getVisibility());
		faq.findViewById(R.id.event_detail_question_tv).performClick();
		assertEquals(View.VISIBLE, details.getVisibility());

		TermsServiceActivity terms = Robolectric.buildActivity(TermsServiceActivity.class,
				new Intent().putExtra("title", "用户协议").putExtra("content", "第一条")).setup().get();
		assertEquals("用户协议", ((TextView) terms.findViewById(R.id.terms_service_title_tv)).getText().toString());
		assertEquals("第一条", ((TextView) terms.findViewById(R.id.terms_service_content_tv)).getText().toString());
	}
}
