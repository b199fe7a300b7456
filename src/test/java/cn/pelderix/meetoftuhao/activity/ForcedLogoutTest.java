package cn.pelderix.meetoftuhao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import backend.Backend;
import backend.State;

import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.module.user.activity.Accounts;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForcedLogoutTest {

	@Test
	public void aReplyOfMinus100ReturnsToTheLoginScreen() throws Exception {
		State.User seed = Backend.state().users.values().iterator().next();
		User me = new User();
		me.setUserId(seed.id);
		me.setToken("token-of-the-previous-device");
		MyApplication.user = me;
		BaseActivity screen = Robolectric.buildActivity(BaseActivity.class).setup().get();

		YhHttpInterface.refreshMoney().send(screen, 111);
		Accounts.until(() -> MyApplication.user == null && "该账户在别的地方登陆，请重新登录".equals(ShadowToast.getTextOfLatestToast()));

		assertNull(MyApplication.user);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(LoadingActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("该账户在别的地方登陆，请重新登录", ShadowToast.getTextOfLatestToast());
	}
}
