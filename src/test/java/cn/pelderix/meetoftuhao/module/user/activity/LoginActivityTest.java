package cn.pelderix.meetoftuhao.module.user.activity;

import static cn.pelderix.meetoftuhao.module.user.activity.Accounts.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import backend.Backend;
import backend.State;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private LoginActivity screen;

	@Before
	public void open() throws Exception {
		MyApplication.user = null;
		screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	@Test
	public void logsInWithPhoneAndPassword() throws Exception {
		State.User seed = Backend.state().userByLogin("13800000002");
		type(screen, R.id.login_loginName_et, "13800000002");
		type(screen, R.id.login_password_et, "123456");
		click(screen, R.id.login_login_btn);
		until(() -> MyApplication.user != null);

		assertEquals(seed.id, MyApplication.user.getUserId().longValue());
		assertEquals(seed.token, MyApplication.user.getToken());
		assertNotNull(started(NearbyActivity.class));
	}

	@Test
	public void aWrongPasswordShowsTheServersMessage() throws Exception {
		type(screen, R.id.login_loginName_et, "13800000002");
		type(screen, R.id.login_password_et, "654321");
		click(screen, R.id.login_login_btn);
		untilToast("账号或密码错误");

		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(MyApplication.user);
	}

	@Test
	public void anEmptyPasswordIsRefusedBeforeAnyRequest() {
		type(screen, R.id.login_loginName_et, "13800000002");
		type(screen, R.id.login_password_et, "   ");
		click(screen, R.id.login_login_btn);

		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
	}
}
