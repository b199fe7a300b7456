package cn.pelderix.meetoftuhao.module.date.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.State;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.date.DateJobs;
import cn.pelderix.meetoftuhao.module.user.activity.Accounts;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.RichContentMessage;

/** The date tab's "约哪" page: themes, a theme's places, a place's detail, want-go and inviting someone interested, the dates at a theme. */
@RunWith(RobolectricTestRunner.class)
public class ThemeJobsTest {

	private State.User me;

	@Before
	public void up() throws Exception {
		me = DateJobs.signUp();
		DateJobs.located();
	}

	/** the rows a list shows (headers and footers aside) */
	private static int items(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
	}

	/** the next screen the app started, of this class */
	private static Intent started(Class<?> screen) {
		Intent i;
		while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (screen.getName().equals(i.getComponent().getClassName())) return i;
		}
		throw new AssertionError(screen.getSimpleName() + " was not started");
	}

	/** a theme's places as the themes list opens them */
	private static SingleThemeActivity places(long themeId) throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SingleThemeActivity.class).putExtra("theme_id", "" + themeId);
		SingleThemeActivity a = Robolectric.buildActivity(SingleThemeActivity.class, i).setup().get();
		Accounts.until(() -> items((ListView) a.findViewById(R.id.date_lv)) > 0);
		return a;
	}

	@Test
	public void themesListOpensAThemesPlacesAndAPlacesDetail() throws Exception {
		DateListActivity tab = Robolectric.buildActivity(DateListActivity.class).setup().get();
		tab.findViewById(R.id.top_center_segment_red_second_rb).performClick();
		ListView topics = (ListView) tab.findViewById(R.id.topics_lv);
		Accounts.until(() -> items(topics) > 0);
		row(topics, 0).performClick();
		Accounts.idle();
		Intent theme = started(SingleThemeActivity.class);
		assertEquals("1", theme.getStringExtra("theme_id"));

		SingleThemeActivity places = Robolectric.buildActivity(SingleThemeActivity.class, theme).setup().get();
		Accounts.until(() -> items((ListView) places.findViewById(R.id.date_lv)) > 0);
		View place = row((ListView) places.findViewById(R.id.date_lv), 0);
		assertEquals("一起吃火锅", ((TextView) place.findViewById(R.id.yh_single_theme_item_title_tx)).getText().toString());
		place.performClick();
		Accounts.idle();
		Intent detail = shadowOf(places).getNextStartedActivityForResult().intent;
		DateThemeDetailActivity a = Robolectric.buildActivity(DateThemeDetailActivity.class, detail).setup().get();
		Accounts.until(() -> "一起吃火锅".contentEquals(((TextView) a.findViewById(R.id.yh_theme_detail_top_tx)).getText()));
		assertEquals("一起吃火锅", ((TextView) a.findViewById(R.id.yh_theme_detail_top_tx)).getText().toString());
	}

	@Test
	public void theDatesAtAThemeFilteredBySex() throws Exception {
		State.DateItem hers = DateJobs.dateOfAnother("一起吃火锅");
		hers.themeId = 1;
		State.DateItem mine = DateJobs.dateOfAnother("一起吃火锅");
		mine.themeId = 1;
		mine.sponsor = me.id;
		// as a theme's page opens its dates (SingleThemeActivity, message 12)
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SameThemeDatesActivity.class).putExtra("theme_id", "1");
		SameThemeDatesActivity a = Robolectric.buildActivity(SameThemeDatesActivity.class, i).setup().get();
		ListView list = (ListView) a.findViewById(R.id.date_lv);
		Accounts.until(() -> items(list) == 2);
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

		a.findViewById(R.id.top_main_cratedate_img).performClick();
		a.findViewById(R.id.same_theme_float_sex_female_rb).performClick();
		a.findViewById(R.id.top_main_finish_tx).performClick();
		Accounts.until(() -> items(list) == 1);
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}

	@Test
	public void wantToGoToAPlaceThenInviteSomeoneInterested() throws Exception {
		State.User her = Backend.state().userByLogin("13800000001");
		her.interests.add(1L);
		SingleThemeActivity places = places(1);
		ListView list = (ListView) places.findViewById(R.id.date_lv);
		row(list, 0).findViewById(R.id.yh_single_theme_item_togo_ly).performClick();
		Accounts.until(() -> me.interests.contains(1L));
		assertTrue(me.interests.contains(1L));

		row(list, 0).findViewById(R.id.yh_single_theme_item_togo_main_ly).performClick();
		Accounts.idle();
		InterestListActivity interested = Robolectric.buildActivity(InterestListActivity.class, started(InterestListActivity.class)).setup().get();
		// the women who want to go there (the list shows the other sex)
		ListView users = (ListView) interested.findViewById(R.id.yh_date_theme_interest_lv);
		Accounts.until(() -> items(users) == 1);
		assertEquals(1, users.getAdapter().getCount() - users.getHeaderViewsCount() - users.getFooterViewsCount());
		row(users, 0).findViewById(R.id.yh_interest_gird_left_btn1).performClick();
		Accounts.idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.yh_invite_share_msg_confirm_btn).performClick();
		Accounts.until(() -> !RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, String.valueOf(her.id)).isEmpty());
		RichContentMessage invite = (RichContentMessage) RongIMClient.getInstance()
				.getHistoryMessages(Conversation.ConversationType.PRIVATE, String.valueOf(her.id)).get(0).getContent();
		assertTrue(invite.getExtra(), invite.getExtra().contains("\"themeid\":1"));
	}
}
