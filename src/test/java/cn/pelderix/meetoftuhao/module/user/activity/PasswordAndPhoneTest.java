package cn.pelderix.meetoftuhao.module.user.activity;

import static cn.pelderix.meetoftuhao.module.user.activity.Accounts.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import backend.Backend;
import backend.State;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** binding a phone to the account, and recovering a forgotten password by SMS code */
@RunWith(RobolectricTestRunner.class)
public class PasswordAndPhoneTest {

	@Before
	public void start() throws Exception {
		MyApplication.user = null;
	}

	@Test
	public void aLoggedInManBindsAPhone() throws Exception {
		State.User me = Backend.state().users.get(Backend.state().userByLogin("13800000002").id);
		me.phone = null;
		me.loginName = "yh" + me.id;
		login("yh" + me.id);
		PhoneBoundActivity screen = Robolectric.buildActivity(PhoneBoundActivity.class).setup().get();
		type(screen, R.id.phone_bound_phone_edt, "13900000022");
		type(screen, R.id.phone_bound_password_edt, "secret1");
		click(screen, R.id.phone_bound_complete_btn);
		until(screen::isFinishing);

		assertEquals("13900000022", me.phone);
		assertEquals("secret1", me.password);
		assertEquals("13900000022", SharedPrefs.getString("bound_phone_number"));
	}

	@Test
	public void aForgottenPasswordIsResetWithTheSmsCodeAndLogsIn() throws Exception {
		FindPassActivity find = Robolectric.buildActivity(FindPassActivity.class).setup().get();
		type(find, R.id.yh_find_pass_phone_number_edt, "13800000001");
		click(find, R.id.yh_find_pass_verification_code_tv);
		until(() -> Backend.smsCode("13800000001") != null);
		type(find, R.id.yh_find_pass_verification_code_edt, Backend.smsCode("13800000001"));
		click(find, R.id.yh_find_pass_next_btn);
		until(() -> started(ResetPassActivity.class) != null);

		ResetPassActivity reset = Robolectric.buildActivity(ResetPassActivity.class).setup().get();
		type(reset, R.id.find_new_pwd, "newpass1");
		type(reset, R.id.find_confirm_new_pwd, "newpass1");
		click(reset, R.id.resetpass_submit_btn);
		until(() -> started(LoginEnterActivity.class) != null);
		assertEquals("newpass1", Backend.state().userByLogin("13800000001").password);

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_loginName_et, "13800000001");
		type(login, R.id.login_password_et, "newpass1");
		click(login, R.id.login_login_btn);
		until(() -> MyApplication.user != null);
		assertNotNull(MyApplication.user);
	}
}
