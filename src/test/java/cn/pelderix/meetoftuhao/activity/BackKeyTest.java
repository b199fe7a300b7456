package cn.pelderix.meetoftuhao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackKeyTest {

	/** A main tab screen: like NewsActivity, MineActivity or DateListActivity, back asks to close the app. */
	public static class TabScreen extends BaseActivity {
		@Override
		public boolean doback(int keyCode, KeyEvent event) {
			closeApp();
			return true;
		}
	}

	@Test
	public void backTwiceOnATabClosesEveryOpenScreen() {
		BaseActivity detail = Robolectric.buildActivity(BaseActivity.class).setup().get();
		TabScreen tab = Robolectric.buildActivity(TabScreen.class).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

		assertTrue(tab.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(tab.isFinishing());

		tab.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(tab.isFinishing());
		Intent next = shadowOf(tab).getNextStartedActivity();
		assertEquals(LoadingActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(detail.isFinishing());

		// the launch screen, started to close the app, closes every screen still open
		Robolectric.buildActivity(LoadingActivity.class, next).create();
		assertTrue(detail.isFinishing());
	}
}
