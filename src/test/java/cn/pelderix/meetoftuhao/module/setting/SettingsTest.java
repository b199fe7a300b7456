package cn.pelderix.meetoftuhao.module.setting;

import static cn.pelderix.meetoftuhao.module.user.activity.Accounts.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import backend.Backend;
import backend.State;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.module.exchange.activity.CashSetActivity;
import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** the settings screen and the screens it opens: log-out, change password, feedback, app info */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private State.User me;

	@Before
	public void start() throws Exception {
		me = login("13800000002");
		SharedPrefs.putString("bound_phone_number", me.phone);
	}

	@Test
	public void logOutReturnsToTheLoginScreen() throws Exception {
		SettingMainActivity settings = Robolectric.buildActivity(SettingMainActivity.class).setup().get();
		click(settings, R.id.setting_main_btn);
		Intent loading = started(LoadingActivity.class);
		Robolectric.buildActivity(LoadingActivity.class, loading).setup();

		assertNull(MyApplication.user);
		assertNotNull(started(LoginEnterActivity.class));
	}

	@Test
	public void thePasswordIsChangedFromTheAccountSettingsOnlyWithTheOldOne() throws Exception {
		SettingMainActivity settings = Robolectric.buildActivity(SettingMainActivity.class).setup().get();
		click(settings, R.id.setting_mian_accountsettings_rl);
		CashSetActivity account = Robolectric.buildActivity(CashSetActivity.class, started(CashSetActivity.class)).setup().get();
		click(account, R.id.cash_set_change_pass_rl);
		ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class, started(ChangePasswordActivity.class))
				.setup().get();
		type(screen, R.id.change_pass_old_et, "000000");
		type(screen, R.id.change_pass_new_et, "changed1");
		click(screen, R.id.setting_changepassword_change_btn);
		untilToast("原密码错误");
		assertEquals("123456", me.password);

		type(screen, R.id.change_pass_old_et, "123456");
		click(screen, R.id.setting_changepassword_change_btn);
		until(screen::isFinishing);
		assertEquals("changed1", me.password);
	}

	@Test
	public void feedbackReachesTheServer() throws Exception {
		FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		type(screen, R.id.setting_feedback_suggestion_et, "希望增加夜间模式");
		click(screen, R.id.setting_feedback_submit_ly);
		until(screen::isFinishing);

		assertTrue(Backend.state().feedbacks.contains(me.id + ": 希望增加夜间模式"));
	}

	@Test
	public void theAppInfoScreenStaysClosedToAWrongPassphrase() {
		SettingMainActivity settings = Robolectric.buildActivity(SettingMainActivity.class).setup().get();
		click(settings, R.id.setting_main_show_channel_v);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((android.widget.EditText) dialog.findViewById(R.id.yh_setting_pass_comparison_edit)).setText("open sesame");
		dialog.findViewById(R.id.yh_setting_pass_comparison_confirm).performClick();

		assertEquals("口令错误", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertNull(started(ShowAppInfoActivity.class));
	}
}
