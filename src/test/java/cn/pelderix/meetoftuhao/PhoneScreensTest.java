package cn.pelderix.meetoftuhao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.message.activity.NewsActivity;
import cn.pelderix.meetoftuhao.module.user.activity.Accounts;
import cn.pelderix.meetoftuhao.module.user.activity.LoginActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;

/**
 * The screens within three touches of the start, on a phone of 360 by 740 dp with native graphics, reached by touches
 * (a finger's down and up at a control's centre, through the window): the register panel, its sign-in link, "boy", the
 * age picker's confirm, the home list, each bottom tab and a person on the list. On each screen every control that shows (a
 * clickable view with an id) and every text has a size, lies on the screen and is what a touch at its centre reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class PhoneScreensTest {

	@Test
	public void theScreensNearTheStartAreUsableByTouch() throws Exception {
		LoadingActivity loading = StartApp.firstStart();
		tap(check(loading).getWindow().getDecorView(), loading.findViewById(R.id.yh_user_regist_login));
		assertEquals(LoginActivity.class, check(StartApp.follow(loading)).getClass());
		tap(loading.getWindow().getDecorView(), loading.findViewById(R.id.yh_user_regist_btn_boy));
		Dialog picker = ShadowDialog.getLatestDialog();
		View pickerRoot = picker.getWindow().getDecorView();
		check("age picker", pickerRoot);
		tap(pickerRoot, picker.findViewById(R.id.yh_user_age_picker_confirm));
		Activity home = StartApp.follow(loading);
		assertEquals(NearbyActivity.class, home.getClass());

		tap(check(home).getWindow().getDecorView(), firstRow(home.findViewById(R.id.nearby_lv)));
		assertEquals(OthersHomeActivity.class, check(StartApp.follow(home)).getClass());

		Activity screen = home;
		for (int tab : new int[] {R.id.main_bottom_btn1, R.id.main_bottom_btn3, R.id.main_bottom_btn2}) {
			tap(screen.getWindow().getDecorView(), screen.findViewById(tab));
			screen = check(StartApp.follow(screen));
		}
		tap(screen.getWindow().getDecorView(), screen.findViewById(R.id.main_bottom_btn4));
		Activity mine = StartApp.follow(screen);
		assertEquals(MineActivity.class, mine.getClass());
		View guide = mine.findViewById(R.id.mine_guidance_rl); // the first visit's guide covers the screen till a touch
		tap(mine.getWindow().getDecorView(), guide);
		assertEquals(View.GONE, guide.getVisibility());
		tap(check(mine).getWindow().getDecorView(), mine.findViewById(R.id.main_bottom_btn2));
		assertEquals(NewsActivity.class, StartApp.follow(mine).getClass());
	}

	private static View firstRow(ListView list) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getFirstVisiblePosition() + i >= list.getHeaderViewsCount()) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("the list shows no row");
	}

	private static Activity check(Activity a) {
		check(a.getClass().getSimpleName(), a.getWindow().getDecorView());
		return a;
	}

	/** every control and text that shows has a size, lies on the screen and is reached by a touch at its centre */
	private static void check(String screen, View root) {
		List<String> faults = new ArrayList<>();
		collect(root, root, false, faults);
		assertTrue(screen + ": " + faults, faults.isEmpty());
	}

	private static void collect(View root, View v, boolean scrolled, List<String> faults) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		boolean control = v.isClickable() && v.getId() != View.NO_ID;
		boolean text = v instanceof TextView && ((TextView) v).getText().length() > 0;
		if (control || text) {
			int[] p = new int[2];
			v.getLocationInWindow(p);
			float x = p[0] + v.getWidth() / 2f, y = p[1] + v.getHeight() / 2f;
			String name = v.getId() == View.NO_ID ? v.getClass().getSimpleName() + " \"" + ((TextView) v).getText() + "\""
					: v.getResources().getResourceEntryName(v.getId());
			if (v.getWidth() == 0 || v.getHeight() == 0) {
				faults.add(name + " is 0 px");
			} else if (!scrolled && (x < 0 || y < 0 || x >= root.getWidth() || y >= root.getHeight())) {
				faults.add(name + " is off the screen");
			} else if (control && !scrolled && !reaches(hit(root, x, y), v)) {
				faults.add(name + " is covered");
			}
		}
		if (v instanceof ViewGroup) {
			boolean inner = scrolled || v instanceof AdapterView || v.canScrollVertically(1) || v.canScrollVertically(-1)
					|| v.canScrollHorizontally(1) || v.canScrollHorizontally(-1);
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(root, ((ViewGroup) v).getChildAt(i), inner, faults);
			}
		}
	}

	/** the view that a touch at (x, y) is handed to: the topmost clickable one under it */
	private static View hit(View v, float x, float y) {
		int[] p = new int[2];
		v.getLocationInWindow(p);
		if (v.getVisibility() != View.VISIBLE || x < p[0] || y < p[1] || x >= p[0] + v.getWidth() || y >= p[1] + v.getHeight()) {
			return null;
		}
		if (v instanceof ViewGroup) {
			for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
				View under = hit(((ViewGroup) v).getChildAt(i), x, y);
				if (under != null) {
					return under;
				}
			}
		}
		return v.isClickable() || v.isLongClickable() ? v : null;
	}

	private static boolean reaches(View touched, View control) {
		for (View q = touched; q != null; q = q.getParent() instanceof View ? (View) q.getParent() : null) {
			if (q == control) {
				return true;
			}
		}
		return false;
	}

	/** a finger's down and up at the view's centre, through the window; the view must be the one it reaches */
	private static void tap(View root, View v) {
		int[] p = new int[2];
		v.getLocationInWindow(p);
		float x = p[0] + v.getWidth() / 2f, y = p[1] + v.getHeight() / 2f;
		View touched = hit(root, x, y);
		assertTrue(v + " is not reached by a touch", v.getWidth() > 0 && v.getHeight() > 0
				&& (reaches(touched, v) || touched instanceof AdapterView && reaches(v, touched)));
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
