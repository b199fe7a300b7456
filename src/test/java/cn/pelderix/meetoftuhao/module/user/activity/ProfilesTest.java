package cn.pelderix.meetoftuhao.module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;
import backend.State;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.commom.Constants;
import cn.pelderix.meetoftuhao.module.find.activity.SignActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.SharedPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Profile and social jobs, each started from its screen against the backend stand-in, logged in as the first seed user. */
@RunWith(RobolectricTestRunner.class)
public class ProfilesTest {
	private State.User me, other;

	@Before
	public void login() throws Exception {
		Constants.HOST = Backend.start();
		Constants.urlInterface = new Constants();
		List<State.User> seeds = new ArrayList<State.User>(Backend.state().users.values());
		me = seeds.get(0);
		other = seeds.get(1);
		User u = new User();
		u.setUserId(me.id);
		u.setToken(me.token);
		u.setName(me.name);
		u.setSex(me.sex);
		u.setFcoin(me.fcoin);
		MyApplication.user = u;
	}

	@After
	public void stopServer() {
		Backend.stop();
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void mineShowsNameAndCoinsFromTheServer() throws Exception {
		me.fcoin = 1234;
		final MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		assertEquals(me.name, text(mine, R.id.user_mine_userid_tx));
		await(() -> "1,234".equals(text(mine, R.id.user_mine_fcoin_tx)));
	}

	@Test
	public void myHomeShowsMyProfile() throws Exception {
		final MeHomeActivity home = Robolectric.buildActivity(MeHomeActivity.class).setup().get();
		await(() -> me.name.equals(text(home, R.id.user_me_home_nickname_tx)));
	}

	@Test
	public void followFromAnotherUsersHomeShowsInTheLists() throws Exception {
		SharedPrefs.putLong("othersHome_userId", other.id);
		final OthersHomeActivity home = Robolectric.buildActivity(OthersHomeActivity.class).setup().get();
		await(() -> other.name.equals(text(home, R.id.user_others_home_nickname_tx)));
		home.findViewById(R.id.user_others_home_attend_img).performClick();
		await(() -> me.follows.contains(other.id));
	}

	@Test
	public void blacklistShowsTheBlockedUserAndUnblocks() throws Exception {
		me.blacks.add(other.id);
		BlackListActivity screen = Robolectric.buildActivity(BlackListActivity.class).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.user_blacklist_listview);
		await(() -> list.getAdapter().getCount() == 1);
		list.getAdapter().getView(0, null, list).performLongClick();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		await(() -> me.blacks.isEmpty() && list.getAdapter().getCount() == 0);
	}

	@Test
	public void signInRewardsOnceADay() throws Exception {
		double before = me.fcoin;
		final SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
		sign.findViewById(R.id.sign_btn).performClick();
		await(() -> "今天已签到".equals(text(sign, R.id.sign_state_tx)));
		assertEquals(before + 5, me.fcoin, 0.001);
		assertFalse(sign.findViewById(R.id.sign_btn).isEnabled());
	}

	@Test
	public void editedNicknameIsSavedOnTheServer() throws Exception {
		PersonalDetailsEditorActivity editor = Robolectric.buildActivity(PersonalDetailsEditorActivity.class).setup().get();
		editor.findViewById(R.id.personaldetail_editor_nickname_rl).performClick();
		((EditText) editor.findViewById(R.id.personaldetail_editor_nickname_edt)).setText("晓晓");
		editor.findViewById(R.id.personaldetail_editor_finish_ll).performClick();
		await(() -> "晓晓".equals(me.name));
	}

	@Test
	public void anEmptyNicknameIsRefused() throws Exception {
		PersonalDetailsEditorActivity editor = Robolectric.buildActivity(PersonalDetailsEditorActivity.class).setup().get();
		editor.findViewById(R.id.personaldetail_editor_nickname_rl).performClick();
		((EditText) editor.findViewById(R.id.personaldetail_editor_nickname_edt)).setText("");
		editor.findViewById(R.id.personaldetail_editor_finish_ll).performClick();
		assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
		assertEquals("林晓", me.name);
	}
}
