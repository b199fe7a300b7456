package cn.pelderix.meetoftuhao.module.base.activity;

import static cn.pelderix.meetoftuhao.module.user.activity.Accounts.click;
import static cn.pelderix.meetoftuhao.module.user.activity.Accounts.type;
import static cn.pelderix.meetoftuhao.module.user.activity.Accounts.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import backend.Backend;
import backend.State;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.user.activity.LoginActivity;
import cn.pelderix.meetoftuhao.module.date.activity.MapActivity;
import cn.pelderix.meetoftuhao.service.NewsService;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start's jobs beside the first and second start (StartApp): red-point polling and the SD-card check. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	@Test
	public void afterLoginTheRedPointPollShowsWhatTheServerHolds() throws Exception {
		State.User me = Backend.state().userByLogin("13800000002");
		me.newFans = 2;
		me.newReplies = 1;
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		type(login.get(), R.id.login_loginName_et, "13800000002");
		type(login.get(), R.id.login_password_et, "123456");
		click(login.get(), R.id.login_login_btn);
		until(() -> loggedInAs(me));
		ActivityController<NearbyActivity> home = Robolectric.buildActivity(NearbyActivity.class).setup();
		login.pause().stop(); // the home screen took the login screen's place
		View dot = home.get().findViewById(R.id.yh_bottom).findViewById(R.id.main_bottom_mini_news_tx);
		assertEquals(View.GONE, dot.getVisibility());

		// the login's "startNewsService" broadcast reached Receiver, which asked the system for NewsService
		Robolectric.buildService(NewsService.class, nextPoll()).create().startCommand(0, 1);
		until(() -> MyApplication.redPointNews.getNewFansNum() == 2 && dot.getVisibility() == View.VISIBLE);

		assertEquals("user " + MyApplication.user.getUserId() + ", server count " + me.newFans, 1, MyApplication.redPointNews.getNewReplyNum());
		assertEquals(View.VISIBLE, dot.getVisibility());
		assertEquals(0, me.newFans); // the server counts them as seen

		// five minutes on, the alarm polls again while a screen of the app is in front (the home, then the date map over
		// it, which is no BaseActivity), and stops once the user has left
		AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		PendingIntent alarm = shadowOf(alarms).getNextScheduledAlarm().operation;
		alarm.send();
		assertNotNull(nextPoll());
		ActivityController<MapActivity> map = Robolectric.buildActivity(MapActivity.class).setup();
		home.pause().stop();
		alarm.send();
		assertNotNull(nextPoll());
		map.pause().stop();
		alarm.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(NewsService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getAction());
	}

	/** the next start of NewsService asked of the system, if any */
	private static Intent nextPoll() {
		shadowOf(Looper.getMainLooper()).idle();
		Intent i;
		do {
			i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		} while (i != null && !NewsService.class.getName().equals(i.getAction()));
		return i;
	}

	private static boolean loggedInAs(State.User u) {
		return MyApplication.user != null && MyApplication.user.getUserId() == u.id;
	}

	@Test
	public void withoutAnSdCardTheStartClosesTheApp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		assertTrue(loading.isFinishing());
		assertEquals("SD卡不可用", ShadowToast.getTextOfLatestToast());
	}
}
