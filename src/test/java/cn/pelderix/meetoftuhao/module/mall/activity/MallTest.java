package cn.pelderix.meetoftuhao.module.mall.activity;

import static cn.pelderix.meetoftuhao.module.user.activity.Accounts.login;
import static cn.pelderix.meetoftuhao.module.user.activity.Accounts.server;
import static cn.pelderix.meetoftuhao.module.user.activity.Accounts.started;
import static cn.pelderix.meetoftuhao.module.user.activity.Accounts.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import backend.Backend;
import backend.State;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import org.junit.After;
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
		server();
		me = login("13800000002");
		MyApplication.user.setFcoin(me.fcoin);
		MyApplication.user.setCoin(me.coin);
		MyApplication.giveUser = null;
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	private static ListAdapter goods(MallDetailActivity a) {
		ListAdapter ad = ((ListView) a.findViewById(R.id.date_lv)).getAdapter();
		return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
	}

	@Test
	public void homeShowsCategoriesBrandsAndSpecials() throws Exception {
		MallActivity a = Robolectric.buildActivity(MallActivity.class).setup().get();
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
		until(() -> me.pack.size() == 1);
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
}
