package cn.pelderix.meetoftuhao;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.Backend;
import backend.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.user.activity.Accounts;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/**
 * The app's start, as a user goes through it, printing what each screen shows:
 * {@code mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false} (see README).
 * MyApplication (as TestMyApplication, with the backend stand-in up) → LoadingActivity: the register/login panel
 * with a random name → "boy" → the age picker → one-tap registration → the home screen (NearbyActivity) listing
 * people near the user from the server; then a second start of the app with the saved user goes straight home.
 * It is also the test of those three jobs: each screen is checked against the backend stand-in's state.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		LoadingActivity loading = firstStart();
		print("LoadingActivity (first start)", loading.getWindow().getDecorView());
		assertEquals(View.VISIBLE, loading.findViewById(R.id.loading_bottom_rl).getVisibility());

		loading.findViewById(R.id.yh_user_regist_btn_boy).performClick();
		Accounts.idle();
		Dialog picker = ShadowDialog.getLatestDialog();
		print("age picker", picker.getWindow().getDecorView());
		picker.findViewById(R.id.yh_user_age_picker_confirm).performClick();
		Activity home = follow(loading);
		print(home.getClass().getSimpleName() + " (after one-tap registration)", home.getWindow().getDecorView());
		assertEquals(NearbyActivity.class, home.getClass());
		State.User me = Backend.state().users.get(MyApplication.user.getUserId());
		assertEquals(1, me.sex);
		assertTrue(Backend.state().data.getJSONArray("random_names").toString().contains("\"" + me.name + "\""));
		ListView people = home.findViewById(R.id.nearby_lv);
		assertEquals(Backend.state().users.size() - 1, people.getAdapter().getCount() - people.getHeaderViewsCount() - people.getFooterViewsCount());

		LoadingActivity second = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		assertEquals(View.GONE, second.findViewById(R.id.loading_bottom_rl).getVisibility());
		Activity home2 = follow(second);
		print(home2.getClass().getSimpleName() + " (second start, saved user)", home2.getWindow().getDecorView());
		assertEquals(NearbyActivity.class, home2.getClass());
		assertEquals(me.id, MyApplication.user.getUserId().longValue());
	}

	/** The app's first start: the user allows storage, location and phone state when the splash asks, and the splash
	 * has the server's time and a suggested name. */
	static LoadingActivity firstStart() throws InterruptedException {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.READ_PHONE_STATE);
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		Accounts.untilAnswered();
		return loading;
	}

	/** Waits for the screen to start its next one, then brings that one up and lets it load (its requests answered). */
	static Activity follow(Activity from) throws Exception {
		Intent[] next = new Intent[1];
		Accounts.until(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		if (next[0] == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
		}
		Activity a = (Activity) Robolectric.buildActivity(
				Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup().get();
		Accounts.untilAnswered();
		return a;
	}

	static void print(String title, View root) {
		StringBuilder sb = new StringBuilder("== " + title + "\n");
		collect(root, sb, "  ");
		System.out.print(sb);
	}

	private static void collect(View v, StringBuilder sb, String indent) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(indent).append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
			sb.append(indent).append("[list: ").append(((AdapterView<?>) v).getAdapter().getCount()).append(" rows]\n");
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb, indent);
			}
		}
	}
}
