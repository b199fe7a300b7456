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
import frame.base.CancellableTask;
import frame.base.FrameActivity;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the account job tests share: a saved login, waiting for replies, typing and clicking. */
public final class Accounts {

	/**
	 * The one cap of every wait for work on other threads (a reply, a download, an install, a screen the app starts):
	 * generous, as the machines are shared and a busy one takes many times a quiet one's time.
	 */
	public static final long CAP_MILLIS = 60_000;

	/** runs the main looper until cond holds (replies arrive on other threads), for at most CAP_MILLIS */
	public static void until(BooleanSupplier cond) throws InterruptedException {
		for (long end = System.currentTimeMillis() + CAP_MILLIS; !cond.getAsBoolean() && System.currentTimeMillis() < end; ) {
			Thread.sleep(20);
			idle();
		}
	}

	/** runs the main looper's work that is due now */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** whether the screen's loading dialog, which it shows while its request to the server is under way, is gone */
	public static boolean answered(FrameActivity screen) {
		return screen.dialog == null || !screen.dialog.isShowing();
	}

	/** waits until every request the app has sent to a server is answered (its request thread has ended), and runs the answers */
	public static void untilAnswered() throws InterruptedException {
		until(() -> {
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				if (t instanceof CancellableTask && t.isAlive()) return false;
			}
			return true;
		});
		idle();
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
		idle();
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
