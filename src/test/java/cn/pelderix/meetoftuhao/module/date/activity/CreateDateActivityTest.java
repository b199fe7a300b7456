package cn.pelderix.meetoftuhao.module.date.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.State;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoSelectorActivity;
import cn.pelderix.meetoftuhao.module.date.DateJobs;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.user.activity.Accounts;
import cn.pelderix.meetoftuhao.module.user.activity.SelectImgActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.TestMyApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMyApplication.class)
public class CreateDateActivityTest {

	private CreateDateActivity fillForm(String theme) {
		CreateDateActivity a = Robolectric.buildActivity(CreateDateActivity.class).setup().get();
		// the type dialog opens by itself on a free-form date
		ShadowDialog.getLatestDialog().findViewById(R.id.createdate_type_dining_tx).performClick();
		((EditText) a.findViewById(R.id.createdate_theme_et)).setText(theme);
		((EditText) a.findViewById(R.id.createdate_address_et)).setText("老胡同涮肉");
		a.findViewById(R.id.createdate_paytypeA_tx).performClick();
		return a;
	}

	/** the published date's detail, once the app has opened it (on the server's answer) */
	private static Intent detail() throws InterruptedException {
		Intent[] next = new Intent[1];
		Accounts.until(() -> (next[0] = Accounts.started(DetailTestActivitiy.class)) != null);
		return next[0];
	}

	/** the user's date on the server, or null */
	private static State.DateItem published(State.User me) {
		State.DateItem published = null;
		for (State.DateItem d : Backend.state().dates.values()) if (d.sponsor == me.id) published = d;
		return published;
	}

	/** whether the date tab's feed lists a date with this theme */
	private static boolean listed(DateListActivity tab, String theme) {
		ListAdapter feed = ((ListView) tab.findViewById(R.id.date_lv)).getAdapter();
		boolean listed = false;
		for (int i = 0; feed != null && i < feed.getCount(); i++) {
			listed |= feed.getItem(i) instanceof AppointmentMessage && theme.equals(((AppointmentMessage) feed.getItem(i)).getTheme());
		}
		return listed;
	}

	@Test
	public void publishedDateIsOnTheServerAndInMyDates() throws Exception {
		State.User me = DateJobs.signUp();
		CreateDateActivity a = fillForm("一起去吃火锅");
		a.findViewById(R.id.createdate_issue_btn).performClick();
		Intent detail = detail();

		State.DateItem published = published(me);
		assertEquals("一起去吃火锅", published.theme);
		assertEquals("老胡同涮肉", published.address);
		assertEquals(DetailTestActivitiy.class.getName(), detail.getComponent().getClassName());

		CreateDateListActivity mine = Robolectric.buildActivity(CreateDateListActivity.class).setup().get();
		ListView dates = (ListView) mine.findViewById(R.id.date_lv);
		Accounts.until(() -> dates.getAdapter() != null && dates.getAdapter().getCount() > dates.getHeaderViewsCount() + dates.getFooterViewsCount());
		View row = dates.getAdapter().getView(dates.getHeaderViewsCount(), null, dates);
		assertEquals("进行中", ((TextView) row.findViewById(R.id.yh_createDateList_item_date_status_tx)).getText().toString()); // nothing reviews it

		// a woman in the same city finds it in her date tab's feed
		Accounts.login("13800000001");
		DateJobs.located();
		DateListActivity tab = Robolectric.buildActivity(DateListActivity.class).setup().get();
		Accounts.until(() -> listed(tab, "一起去吃火锅"));
		assertTrue(listed(tab, "一起去吃火锅"));
	}

	@Test
	public void theDayAndTimeSlotPickedAreTheDatesTime() throws Exception {
		State.User me = DateJobs.signUp();
		CreateDateActivity a = fillForm("一起去吃火锅");
		a.findViewById(R.id.createdate_date_btn).performClick();
		ListView days = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.date_createdate_date_listview);
		days.getAdapter().getView(2, null, days).findViewById(R.id.createdate_item_time_ly).performClick(); // tomorrow
		a.findViewById(R.id.createdate_time_btn).performClick();
		ListView slots = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.date_createdate_time_item_listview);
		slots.getAdapter().getView(2, null, slots).findViewById(R.id.createdate_item_time_ly).performClick(); // 下午
		a.findViewById(R.id.createdate_issue_btn).performClick();
		detail();

		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		State.DateItem published = published(me);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime()) + " 18:00:00", published.datetime);
		assertEquals(4, published.isLimit);
	}

	@Test
	public void aPhotoFromTheAlbumIsUploadedWithTheDate() throws Exception {
		DateJobs.signUp();
		CreateDateActivity a = fillForm("一起去吃火锅");
		a.findViewById(R.id.yh_createdate_upload_pic_rl).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.personaldetail_headdialog_album_ll).performClick();
		Intent album = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(PhotoSelectorActivity.class.getName(), album.getComponent().getClassName());
		// the picture picked in the album
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("filePath", picked.getPath()));

		Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
		SelectImgActivity select = Robolectric.buildActivity(SelectImgActivity.class, crop).setup().get();
		Accounts.until(() -> select.findViewById(R.id.select_img_pb).getVisibility() == View.GONE); // the picture is read
		select.findViewById(R.id.selectimg_btn2).performClick();
		shadowOf(a).receiveResult(crop, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		a.findViewById(R.id.createdate_issue_btn).performClick();

		// the published date's detail shows the photo
		DetailTestActivitiy detail = Robolectric.buildActivity(DetailTestActivitiy.class, detail()).setup().get();
		ImageView photo = (ImageView) detail.findViewById(R.id.detail_header_videobg_img);
		Accounts.until(() -> photo.getDrawable() instanceof BitmapDrawable);
		assertTrue(photo.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void emptyThemeCannotBePublished() throws Exception {
		DateJobs.signUp();
		CreateDateActivity a = fillForm("");
		assertFalse(a.findViewById(R.id.createdate_issue_btn).isEnabled());
	}

	@Test
	public void overTheDailyQuotaANonVipIsSentToVip() throws Exception {
		DateJobs.signUp();
		MyApplication.dataConfig.setPublishedNumToday(MyApplication.dataConfig.getPublishLimitToday());
		CreateDateActivity a = fillForm("一起看电影");
		a.findViewById(R.id.createdate_issue_btn).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(VipActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(CreateDateActivity.class, next.getSerializableExtra("jump_class_after_openvip_success"));
	}
}
