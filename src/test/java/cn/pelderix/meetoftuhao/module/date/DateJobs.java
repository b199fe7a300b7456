package cn.pelderix.meetoftuhao.module.date;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.State;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/** What the date job tests share: a user signed up through the app's own start, and the main looper run while requests return. */
public final class DateJobs {

	private DateJobs() {
	}

	/** One-tap registration from the launcher, as a user does it; afterwards MyApplication.user is that user. */
	public static State.User signUp() throws InterruptedException {
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		settle(2000);
		loading.findViewById(R.id.yh_user_regist_btn_boy).performClick();
		settle(300);
		Dialog picker = ShadowDialog.getLatestDialog();
		picker.findViewById(R.id.yh_user_age_picker_confirm).performClick();
		for (long end = System.currentTimeMillis() + 5000; MyApplication.user == null && System.currentTimeMillis() < end; ) {
			settle(100);
		}
		return me();
	}

	/** The signed-up user as the server holds them. */
	public static State.User me() {
		return Backend.state().users.get(MyApplication.user.getUserId());
	}

	/** A date that another (seeded) user published on the server. */
	public static State.DateItem dateOfAnother(String theme) {
		State s = Backend.state();
		State.User sponsor = null;
		for (State.User u : s.users.values()) {
			if (MyApplication.user == null || u.id != MyApplication.user.getUserId()) {
				sponsor = u;
				break;
			}
		}
		State.DateItem d = new State.DateItem();
		d.id = s.nextId();
		d.sponsor = sponsor.id;
		d.theme = theme;
		d.dateType = "美食";
		d.datetime = "2099-01-01 18:00:00";
		d.address = "老胡同涮肉";
		d.city = "北京市";
		d.createAt = "2000-01-01 00:00:00";
		s.dates.put(d.id, d);
		return d;
	}

	/** Runs the main looper while background requests come back, for about the given time. */
	public static void settle(long millis) throws InterruptedException {
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
