package cn.pelderix.meetoftuhao.module.date.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Backend;
import backend.State;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.DateJobs;
import cn.pelderix.meetoftuhao.module.user.activity.Accounts;
import cn.pelderix.meetoftuhao.utils.TestMyApplication;
import frame.cache.SharedPrefs;

/** Someone's ongoing dates, and greeting them from their head-photo popup. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMyApplication.class)
public class UserDatesJobsTest {

	@Test
	public void aUsersOngoingDatesAreListed() throws Exception {
		DateJobs.signUp();
		State.DateItem d = DateJobs.dateOfAnother("周末爬山");
		SharedPrefs.putLong("PublishDate_userid", d.sponsor);
		PublishDateActivity dates = Robolectric.buildActivity(PublishDateActivity.class).setup().get();
		ListView list = (ListView) dates.findViewById(R.id.date_lv);
		Accounts.until(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}

	@Test
	public void greetFromTheHeadPhotoPopup() throws Exception {
		DateJobs.signUp();
		State.User other = Backend.state().users.get(DateJobs.dateOfAnother("x").sponsor);
		User shown = new User();
		shown.setUserId(other.id);
		shown.setSex(other.sex);
		shown.setName(other.name);
		HeadImageDetailActivity popup = Robolectric.buildActivity(HeadImageDetailActivity.class,
				new Intent().putExtra("showUser", shown)).setup().get();
		Accounts.until(() -> popup.findViewById(R.id.photo_detail_progress_rl).getVisibility() == View.GONE); // the photos are in
		popup.findViewById(R.id.photo_detail_sayhello_ll).performClick();
		Accounts.until(() -> SharedPrefs.getBoolean("fresh_feel_is_say_hello_op"));
		assertTrue(SharedPrefs.getBoolean("fresh_feel_is_say_hello_op"));
	}
}
