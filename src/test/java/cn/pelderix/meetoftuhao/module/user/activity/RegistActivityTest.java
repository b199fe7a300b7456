package cn.pelderix.meetoftuhao.module.user.activity;

import static cn.pelderix.meetoftuhao.module.user.activity.Accounts.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import backend.Backend;
import backend.State;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistActivityTest {
	private static final String PHONE = "13900000011";

	@Before
	public void start() throws Exception {
		MyApplication.user = null;
	}

	@Test
	public void aManRegistersWithOneTapAndAnAgeFromTheEntryScreen() throws Exception {
		Backend.state().data.put("open_phone_register", false);
		LoginEnterActivity entry = Robolectric.buildActivity(LoginEnterActivity.class).setup().get();
		click(entry, R.id.yh_user_login_enter_btn_boy);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.yh_user_age_picker_confirm).performClick();
		until(() -> MyApplication.user != null);

		State.User u = Backend.state().users.get(MyApplication.user.getUserId());
		assertEquals(1, u.sex);
		assertEquals(35, java.util.Calendar.getInstance().get(java.util.Calendar.YEAR)
				- Integer.parseInt(u.birthday.substring(0, 4)));
		assertTrue(u.birthday.endsWith("-01-01"));
		assertNotNull(started(NearbyActivity.class));
	}

	/** the registration form of a woman, once the server's switches showed the phone block */
	private RegistActivity womansForm() throws Exception {
		RegistActivity screen = Robolectric.buildActivity(RegistActivity.class, new Intent().putExtra("sex", 0)).setup().get();
		until(() -> screen.findViewById(R.id.register_phone_ly).getVisibility() == View.VISIBLE);
		type(screen, R.id.regist_editor_name_edt, "小美");
		type(screen, R.id.register_phone_number_edt, PHONE);
		click(screen, R.id.register_verification_code_tv);
		until(() -> Backend.smsCode(PHONE) != null);
		type(screen, R.id.register_password_edt, "abc123");
		return screen;
	}

	@Test
	public void aWomanRegistersByPhoneWithTheSmsCode() throws Exception {
		RegistActivity screen = womansForm();
		String birthday = ((android.widget.TextView) screen.findViewById(R.id.regist_editor_age_tx)).getText().toString();
		type(screen, R.id.register_verification_code_edt, Backend.smsCode(PHONE));
		click(screen, R.id.regist_editor_regist_btn);
		until(() -> MyApplication.user != null);

		State.User u = Backend.state().userByLogin(PHONE);
		assertEquals(u.id, MyApplication.user.getUserId().longValue());
		assertEquals("小美", u.name);
		assertEquals(0, u.sex);
		assertEquals(birthday, u.birthday);
		assertNotNull(started(NearbyActivity.class));
		// she has bound no invitation code: publishing a date first asks for one
		Robolectric.buildActivity(CreateDateActivity.class).create();
		assertNotNull(started(BindInvitationCodeActivity.class));
	}

	@Test
	public void aWrongSmsCodeIsRefused() throws Exception {
		RegistActivity screen = womansForm();
		type(screen, R.id.register_verification_code_edt, "99999");
		click(screen, R.id.regist_editor_regist_btn);
		untilToast("验证码错误");

		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertNull(MyApplication.user);
		assertNull(Backend.state().userByLogin(PHONE));
	}

	@Test
	public void aWomansInvitationCodeIsRefusedWithoutAsking() throws Exception {
		Backend.state().data.put("open_female_register", false);
		RegistActivity screen = Robolectric.buildActivity(RegistActivity.class, new Intent().putExtra("sex", 0)).setup().get();
		until(() -> screen.findViewById(R.id.regist_invitation_code_ll).getVisibility() == View.VISIBLE);
		type(screen, R.id.regist_editor_name_edt, "小美");
		type(screen, R.id.regist_invitation_code_edt, "ABC123");
		click(screen, R.id.regist_editor_regist_btn);
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

		assertEquals("邀请码错误，请填写正确的邀请码", ShadowToast.getTextOfLatestToast());
		assertNull(MyApplication.user);
		assertNull(started(PhoneBoundActivity.class));
	}
}
