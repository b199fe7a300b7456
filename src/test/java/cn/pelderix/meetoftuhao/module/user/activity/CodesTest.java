package cn.pelderix.meetoftuhao.module.user.activity;

import static cn.pelderix.meetoftuhao.module.user.activity.Accounts.*;
import static org.junit.Assert.assertEquals;

import backend.Backend;
import backend.State;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** the invitation code and the exchange code a logged-in user submits */
@RunWith(RobolectricTestRunner.class)
public class CodesTest {

	@Test
	public void anInvitationCodeBindsTheInviter() throws Exception {
		String code = Backend.state().userByLogin("13800000001").invitation;
		State.User me = login("13800000003");
		BindInvitationCodeActivity screen = Robolectric.buildActivity(BindInvitationCodeActivity.class).setup().get();
		type(screen, R.id.bind_invitation_code_edt, code);
		click(screen, R.id.bind_invitation_code_btn);
		until(screen::isFinishing);

		assertEquals(code, me.invitedBy);
		assertEquals(code, MyApplication.user.getInvitationCode());
	}

	@Test
	public void anExchangeCodeAddsTheCoinsTheServerGives() throws Exception {
		State.User me = login("13800000002");
		ExchangeCodeActivity screen = Robolectric.buildActivity(ExchangeCodeActivity.class).setup().get();
		type(screen, R.id.yh_user_exchange_code_et, "WELCOME100");
		click(screen, R.id.yh_user_exchange_code_btn);
		until(screen::isFinishing);

		assertEquals(200, me.fcoin, 0);
		assertEquals(200, MyApplication.user.getFcoin(), 0);
	}
}
