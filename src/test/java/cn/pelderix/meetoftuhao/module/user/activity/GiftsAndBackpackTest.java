package cn.pelderix.meetoftuhao.module.user.activity;

import static cn.pelderix.meetoftuhao.module.user.activity.Accounts.answered;
import static cn.pelderix.meetoftuhao.module.user.activity.Accounts.login;
import static cn.pelderix.meetoftuhao.module.user.activity.Accounts.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import backend.Backend;
import backend.State;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.view.PromptDialog;
import cn.pelderix.meetoftuhao.module.user.adapter.PackageAdapter;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.SharedPrefs;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Received gifts and the backpack, from their screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GiftsAndBackpackTest {

	private State.User me, her;

	@Before
	public void setUp() throws Exception {
		her = Backend.state().userByLogin("13800000001");
		me = login("13800000002");
		MyApplication.giveUser = null;
		// in my backpack: a rose (category 12) and a watch (category 4); she got a perfume from me
		item(me, 101, 0);
		item(me, 103, 0);
		item(her, 102, me.id);
	}

	private static State.Item item(State.User u, long goodsId, long from) {
		State.Item it = new State.Item();
		it.id = 9000 + u.pack.size() + 10 * u.id;
		for (int i = 0; i < Backend.state().data.optJSONArray("goods").length(); i++) {
			JSONObject g = Backend.state().data.optJSONArray("goods").optJSONObject(i);
			if (g.optLong("id") == goodsId) it.goods = g;
		}
		it.fromWho = from;
		u.pack.add(it);
		return it;
	}

	private static ListAdapter list(android.app.Activity a) {
		ListAdapter ad = ((ListView) a.findViewById(R.id.package_lv)).getAdapter();
		return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
	}

	/** taps the left goods of the first row, then a button of the goods dialog */
	private static void act(android.app.Activity a, int button) throws Exception {
		list(a).getView(0, null, null).findViewById(R.id.package_item_img).performClick();
		until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
	}

	@Test
	public void receivedGiftsByCategory() throws Exception {
		SharedPrefs.put("gift_userId", her.id);
		GiftActivity a = Robolectric.buildActivity(GiftActivity.class).setup().get();
		until(() -> list(a).getCount() == 1);
		// "美妆" (row 8) is category 8, the perfume's; "宠物" (row 9) has none
		a.findViewById(R.id.personal_gift_main_title_ll).performClick();
		PopupWindow pop = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) pop.getContentView().findViewById(R.id.yh_market_main_pop_lv)).getAdapter().getView(9, null, null).performClick();
		until(() -> list(a).getCount() == 0);
		assertEquals(0, list(a).getCount());
	}

	@Test
	public void backpackEquipUnloadAndSell() throws Exception {
		PackageActivity a = Robolectric.buildActivity(PackageActivity.class).setup().get();
		until(() -> list(a).getCount() == 1);
		State.Item watch = me.pack.get(1);
		act(a, R.id.goods_operate_equip_btn);
		until(() -> watch.equipped && answered(a)); // and the screen has the answer
		assertTrue(watch.equipped);
		act(a, R.id.goods_operate_equip_btn);
		until(() -> !watch.equipped && answered(a));
		// sell everything shown: 100 + 800 silver coins less the recycle rate
		double before = me.fcoin;
		a.findViewById(R.id.package_sell_btn).performClick();
		until(() -> ShadowDialog.getLatestDialog() instanceof PromptDialog);
		((PromptDialog) ShadowDialog.getLatestDialog()).confirmBtn.performClick();
		until(() -> me.pack.isEmpty() && me.fcoin > before);
		assertTrue(me.fcoin > before);
	}

	@Test
	public void giveFromBackpackToAFollowedUser() throws Exception {
		User to = new User();
		to.setUserId(her.id);
		to.setName(her.name);
		MyApplication.giveUser = to;
		PackageActivity a = Robolectric.buildActivity(PackageActivity.class).setup().get();
		until(() -> list(a).getCount() == 1);
		act(a, R.id.goods_operate_give_btn);
		until(() -> her.pack.size() == 2 && me.pack.size() == 1);
		assertEquals(me.id, her.pack.get(1).fromWho);
		assertEquals(1, me.pack.size());
	}

	@Test
	public void backpackByCategory() throws Exception {
		PackageActivity a = Robolectric.buildActivity(PackageActivity.class).setup().get();
		until(() -> list(a).getCount() == 1);
		// row 6 of the category list is category 4, the watch's
		a.findViewById(R.id.package_black_main_title_ll).performClick();
		PopupWindow pop = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) pop.getContentView().findViewById(R.id.yh_market_main_pop_lv)).getAdapter().getView(6, null, null).performClick();
		until(() -> ((PackageAdapter) list(a)).getPageList().size() == 1);
		assertEquals("手表", ((PackageAdapter) list(a)).getPageList().getItem(0).getName());
	}
}
