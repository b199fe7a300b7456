package cn.pelderix.meetoftuhao.module.exchange.activity;

import static cn.pelderix.meetoftuhao.module.user.activity.Accounts.*;
import static org.junit.Assert.assertEquals;

import android.widget.RadioGroup;

import backend.Backend;
import backend.State;

import cn.pelderix.meetoftuhao.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CashSetActivityTest {

	@Test
	public void aBoundCardIsListedAndACashOutIsRecorded() throws Exception {
		State.User me = login("13800000002");
		me.coin = 1000;
		CashSetActivity screen = Robolectric.buildActivity(CashSetActivity.class).setup().get();
		type(screen, R.id.cash_set_bank_et, "招商银行");
		type(screen, R.id.cash_set_card_et, "6225880112345678");
		type(screen, R.id.cash_set_holder_et, "周航");
		click(screen, R.id.cash_set_bind_btn);
		RadioGroup cards = (RadioGroup) screen.findViewById(R.id.cash_set_cards_rg);
		until(() -> cards.getChildCount() == 1);
		assertEquals("招商银行 尾号5678 周航", ((android.widget.RadioButton) cards.getChildAt(0)).getText().toString());

		type(screen, R.id.cash_set_amount_et, "200");
		click(screen, R.id.cash_set_submit_btn);
		untilToast("提现申请已提交");

		assertEquals(800, me.coin, 0);
		JSONObject recorded = Backend.state().cashOuts.get(0);
		assertEquals(200, recorded.getDouble("coin"), 0);
		assertEquals(me.id, recorded.getLong("user_id"));
	}
}
