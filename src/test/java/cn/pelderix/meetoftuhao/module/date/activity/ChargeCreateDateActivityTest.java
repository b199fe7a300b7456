package cn.pelderix.meetoftuhao.module.date.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.State;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.date.DateJobs;
import cn.pelderix.meetoftuhao.module.user.activity.Accounts;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.TestMyApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMyApplication.class)
public class ChargeCreateDateActivityTest {

	@Test
	public void aVipOverTheQuotaPaysGoldToPublish() throws Exception {
		State.User me = DateJobs.signUp();
		// a VIP with 50 gold who has used today's free dates, on the server and in the app
		me.vipLevel = 1;
		me.vipEnd = "2099-12-31";
		me.coin = 50;
		MyApplication.user.setVipLevel(1);
		MyApplication.user.setCoin(50.0);
		int limit = MyApplication.dataConfig.getPublishLimitToday();
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		for (int i = 0; i < limit; i++) DateJobs.dateOfAnother("今天的约会" + i).sponsor = me.id;
		for (State.DateItem d : Backend.state().dates.values()) if (d.sponsor == me.id) d.createAt = now;
		MyApplication.dataConfig.setPublishedNumToday(limit);
		int before = mine(me);

		CreateDateActivity form = Robolectric.buildActivity(CreateDateActivity.class).setup().get();
		ShadowDialog.getLatestDialog().findViewById(R.id.createdate_type_movie_tx).performClick();
		((EditText) form.findViewById(R.id.createdate_theme_et)).setText("一起看电影");
		((EditText) form.findViewById(R.id.createdate_address_et)).setText("光影电影院");
		form.findViewById(R.id.createdate_issue_btn).performClick();
		Intent next = shadowOf(form).getNextStartedActivity();
		assertEquals(ChargeCreateDateActivity.class.getName(), next.getComponent().getClassName());

		ChargeCreateDateActivity charge = Robolectric.buildActivity(ChargeCreateDateActivity.class, next).setup().get();
		charge.findViewById(R.id.yh_date_charge_createdate_payorcharge_btn).performClick();
		double price = Backend.state().data.optJSONObject("data_config").optJSONObject("date_config").optDouble("publish_privilege_price");
		Accounts.until(() -> mine(me) == before + 1 && Math.abs(50 - price - me.coin) < 1e-9);

		assertEquals(50 - price, me.coin, 1e-9);
		assertEquals(1, mine(me) - before);
	}

	/** how many dates the user has on the server */
	private static int mine(State.User me) {
		int n = 0;
		for (State.DateItem d : Backend.state().dates.values()) if (d.sponsor == me.id) n++;
		return n;
	}
}
