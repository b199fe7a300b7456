package cn.pelderix.meetoftuhao.module.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import cn.pelderix.meetoftuhao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PersonalDetailsEditor_BirthdayDialogTest {

	private String picked;

	private PersonalDetailsEditor_BirthdayDialog open(String max, String current) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PersonalDetailsEditor_BirthdayDialog dialog = new PersonalDetailsEditor_BirthdayDialog(activity, R.style.Dialog, max, current);
		dialog.setBirthdayClickListener(new PersonalDetailsEditor_BirthdayDialog.birthdayClickListener() {
			@Override
			public void onBirthday(StringBuffer date) {
				picked = date.toString();
			}
		});
		dialog.show();
		return dialog;
	}

	@Test
	public void confirmGivesTheShownBirthdayAndCloses() {
		PersonalDetailsEditor_BirthdayDialog dialog = open("2018-05-01", "1998-02-28");
		dialog.findViewById(R.id.personaldetail_birthdaydialog_sure_btn).performClick();
		assertEquals("1998-02-28", picked);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void aBirthdayAfterTheServerDateIsHeldToIt() {
		open("2018-05-01", "2019-07-09").findViewById(R.id.personaldetail_birthdaydialog_sure_btn).performClick();
		assertEquals("2018-05-01", picked);
	}
}
