package cn.pelderix.meetoftuhao.module.user.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import backend.Backend;
import backend.State;

import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the account job tests share: a saved login, waiting for replies, typing and clicking. */
public final class Accounts {

	/** runs the main looper until cond holds (replies arrive on other threads) */
	public static void until(BooleanSupplier cond) throws InterruptedException {
		for (int i = 0; i < 250 && !cond.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	public static void untilToast(String text) throws InterruptedException {
		until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** logs the seed user with this login name in, as a saved session would */
	public static State.User login(String loginName) {
		State.User u = Backend.state().userByLogin(loginName);
		User me = new User();
		me.setUserId(u.id);
		me.setToken(u.token);
		me.setSex(u.sex);
		MyApplication.user = me;
		return u;
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	public static void click(Activity a, int id) {
		View v = a.findViewById(id);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** the first screen of this class started since the last call (earlier starts of others are passed over), or null */
	public static Intent started(Class<?> screen) {
		Intent i;
		while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) return i;
		}
		return null;
	}
}
