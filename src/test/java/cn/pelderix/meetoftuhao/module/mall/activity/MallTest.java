package cn.pelderix.meetoftuhao.module.mall.activity;

import static cn.pelderix.meetoftuhao.module.user.activity.Accounts.login;
import static cn.pelderix.meetoftuhao.module.user.activity.Accounts.started;
import static cn.pelderix.meetoftuhao.module.user.activity.Accounts.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import backend.Backend;
import backend.State;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.module.user.activity.ChoiceFollowActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.view.RefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The mall's jobs from its screens, against the backend stand-in (seed user 2: a man with 100 silver coins). */
@RunWith(RobolectricTestRunner.class)
public class MallTest {

	private State.User me;

	@Before
	public void setUp() throws Exception {
		me = login("13800000002");
		MyApplication.user.setFcoin(me.fcoin);
		MyApplication.user.setCoin(me.coin);
		MyApplication.giveUser = null;
	}

	private static ListAdapter goods(MallDetailActivity a) {
		ListAdapter ad = ((ListView) a.findViewById(R.id.date_lv)).getAdapter();
		return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
	}

	@Test
	public void homeShowsCategoriesBrandsAndSpecials() throws Exception {
		// the store entry of another user's gift screen opens it
		frame.cache.SharedPrefs.put("gift_userId", Backend.state().userByLogin("13800000001").id);
		cn.pelderix.meetoftuhao.module.user.activity.GiftActivity gifts =
				Robolectric.buildActivity(cn.pelderix.meetoftuhao.module.user.activity.GiftActivity.class).setup().get();
		gifts.findViewById(R.id.personal_gift_ent_store_iv).performClick();
		MallActivity a = Robolectric.buildActivity(MallActivity.class, started(MallActivity.class)).setup().get();
		GridView brands = (GridView) a.findViewById(R.id.mall_main_brand_gv);
		until(() -> brands.getAdapter().getCount() == 2);
		assertEquals(12, ((GridView) a.findViewById(R.id.mall_main_category_gv)).getAdapter().getCount());
		assertEquals(2, brands.getAdapter().getCount());
		assertEquals(2, ((GridView) a.findViewById(R.id.mall_main_special_gv)).getAdapter().getCount());
		// a category tile opens its goods
		((GridView) a.findViewById(R.id.mall_main_category_gv)).getAdapter().getView(11, null, null).performClick();
		assertEquals(12, MyApplication.getJumpMall().value);
		assertNotNull(started(MallDetailActivity.class));
	}

	@Test
	public void brandGoodsSortedAndFilteredBySex() throws Exception {
		MyApplication.setJumpMall(new JumpMall(2, "brand", 2));
		MallDetailActivity a = Robolectric.buildActivity(MallDetailActivity.class).setup().get();
		until(() -> goods(a).getCount() == 1);
		assertEquals(2, ((cn.pelderix.meetoftuhao.module.mall.adapter.MallDetailAdapter) goods(a)).getPageList().size());
		a.findViewById(R.id.mall_detail_sex_ly).performClick();
		PopupWindow pop = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.sex_pop_woman_rl).performClick();
		// the watch is for men only: the car (for anyone) stays
		until(() -> ((cn.pelderix.meetoftuhao.module.mall.adapter.MallDetailAdapter) goods(a)).getPageList().size() == 1);
		assertEquals(104, ((cn.pelderix.meetoftuhao.module.mall.adapter.MallDetailAdapter) goods(a)).getPageList().getItem(0).getId());
	}

	@Test
	public void buyForMyselfThenTooFewCoinsLeadsToRecharge() throws Exception {
		MyApplication.setJumpMall(new JumpMall(1, "其他", 12));
		MallDetailActivity a = Robolectric.buildActivity(MallDetailActivity.class).setup().get();
		until(() -> goods(a).getCount() == 1);
		View row = goods(a).getView(0, null, null);
		row.findViewById(R.id.detail_item_left_img).performClick();
		until(() -> ShadowDialog.getLatestDialog() != null);
		Dialog buy = ShadowDialog.getLatestDialog();
		buy.findViewById(R.id.view_mall_buy_give_confirm_btn).performClick();
		until(() -> me.pack.size() == 1 && MyApplication.user.getFcoin() == 0); // bought, and the app has the balance the server answered
		assertEquals(0, me.fcoin, 0);
		assertEquals(101, me.pack.get(0).goods.optLong("id"));
		// nothing left to pay with: the sheet sends the user to recharge and the server is not asked
		row.findViewById(R.id.detail_item_left_img).performClick();
		until(() -> ShadowDialog.getLatestDialog() instanceof cn.pelderix.meetoftuhao.view.MallBuyGiveDialog && ShadowDialog.getLatestDialog() != buy);
		ShadowDialog.getLatestDialog().findViewById(R.id.view_mall_buy_give_confirm_btn).performClick();
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNotNull(started(RechargeVoiceActivity.class));
		assertEquals(1, me.pack.size());
	}

	private static Goods first(MallDetailActivity a) {
		ListAdapter ad = goods(a);
		return ((cn.pelderix.meetoftuhao.module.mall.adapter.MallDetailAdapter) ad).getPageList().getItem(0);
	}

	@Test
	public void brandGoodsSortByNewestAndPriceBothWays() throws Exception {
		MyApplication.setJumpMall(new JumpMall(2, "brand", 2));
		MallDetailActivity a = Robolectric.buildActivity(MallDetailActivity.class).setup().get();
		until(() -> goods(a).getCount() == 1);
		a.findViewById(R.id.mall_detail_new_ly).performClick();
		until(() -> first(a).getId() == 104);
		a.findViewById(R.id.mall_detail_price_ly).performClick();
		until(() -> first(a).getId() == 103);
		assertEquals(103, first(a).getId());
		a.findViewById(R.id.mall_detail_price_ly).performClick();
		until(() -> first(a).getId() == 104);
		assertEquals(104, first(a).getId());
	}

	@Test
	public void aCategoryLoadsItsNextPageAtTheEndOfTheList() throws Exception {
		JSONArray all = Backend.state().data.optJSONArray("goods");
		for (int i = 0; i < 11; i++) {
			all.put(new JSONObject(all.optJSONObject(0).toString()).put("id", 200 + i).put("category", 9));
		}
		MyApplication.setJumpMall(new JumpMall(1, "宠物", 9));
		MallDetailActivity a = Robolectric.buildActivity(MallDetailActivity.class).setup().get();
		cn.pelderix.meetoftuhao.module.mall.adapter.MallDetailAdapter ad = (cn.pelderix.meetoftuhao.module.mall.adapter.MallDetailAdapter) goods(a);
		until(() -> ad.getPageList().size() == 10);
		// the user scrolls to the last row and stops
		RefreshListView lv = (RefreshListView) a.findViewById(R.id.date_lv);
		lv.onScroll(lv, 0, lv.getCount(), lv.getCount());
		lv.onScrollStateChanged(lv, 0);
		until(() -> ad.getPageList().size() == 11);
		assertEquals(11, ad.getPageList().size());
	}

	@Test
	public void giveGoodsToAFollowedUser() throws Exception {
		State.User her = Backend.state().userByLogin("13800000001");
		me.follows.add(her.id);
		MyApplication.setJumpMall(new JumpMall(1, "其他", 12));
		MallDetailActivity a = Robolectric.buildActivity(MallDetailActivity.class).setup().get();
		until(() -> goods(a).getCount() == 1);
		goods(a).getView(0, null, null).findViewById(R.id.detail_item_left_img).performClick();
		until(() -> ShadowDialog.getLatestDialog() instanceof cn.pelderix.meetoftuhao.view.MallBuyGiveDialog);
		Dialog sheet = ShadowDialog.getLatestDialog();
		sheet.findViewById(R.id.view_mall_buy_give_choose_btn).performClick();
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

		// the picker lists whom I follow; tapping her returns her
		Intent pick = started(ChoiceFollowActivity.class);
		ChoiceFollowActivity picker = Robolectric.buildActivity(ChoiceFollowActivity.class, pick).setup().get();
		ListView followed = (ListView) picker.findViewById(R.id.nearby_lv);
		until(() -> followed.getAdapter() != null && followed.getAdapter().getCount() > followed.getHeaderViewsCount() + followed.getFooterViewsCount());
		ListAdapter fa = ((HeaderViewListAdapter) followed.getAdapter()).getWrappedAdapter();
		fa.getView(0, null, followed).performClick();
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		org.robolectric.Shadows.shadowOf(a).receiveResult(pick, Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(picker).getResultIntent());

		sheet.findViewById(R.id.view_mall_buy_give_confirm_btn).performClick();
		until(() -> her.pack.size() == 1 && me.fcoin == 0);
		assertEquals(101, her.pack.get(0).goods.optLong("id"));
		assertEquals(me.id, her.pack.get(0).fromWho);
		assertEquals(0, me.fcoin, 0);
	}
}
