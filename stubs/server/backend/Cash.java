/*
 * Backend stand-in (see Backend): cash-out of the user's coin to a bound bank card (CashSetActivity).
 */
package backend;

import static backend.Backend.ok;
import static backend.Backend.route;
import static backend.Backend.st;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class Cash {

	static List<JSONObject> cards(State.User u) {
		List<JSONObject> list = st().cards.get(u.id);
		if (list == null) st().cards.put(u.id, list = new ArrayList<JSONObject>());
		return list;
	}

	/** the user's cards, the one last used, the balance and the configured limits and tax rate */
	static JSONObject info(State.User me) throws Exception {
		JSONObject cfg = st().data.optJSONObject("cash_out");
		JSONObject out = ok().put("cardlist", new JSONArray(cards(me))).put("coin", me.coin).put("taxrate", cfg.optDouble("taxrate"))
				.put("mincoin", cfg.optDouble("mincoin")).put("maxcoin", cfg.optDouble("maxcoin"));
		for (int i = st().cashOuts.size() - 1; i >= 0; i--) {
			JSONObject o = st().cashOuts.get(i);
			if (o.optLong("user_id") != me.id) continue;
			for (JSONObject card : cards(me)) if (card.optLong("card_id") == o.optLong("card_id")) out.put("last_card", card);
			break;
		}
		return out;
	}

	static void register() {
		route("/exchange/cashOutInfo", c -> info(c.need()));
		route("/exchange/bindCard", c -> {
			State.User me = c.need();
			String bank = c.str("bank_name"), num = c.str("card_num"), holder = c.str("card_username");
			if (bank == null || bank.trim().isEmpty() || holder == null || holder.trim().isEmpty()) throw new Backend.Fail(1, "请填写开户行和持卡人");
			if (num == null || !num.matches("\\d{12,19}")) throw new Backend.Fail(1, "银行卡号格式不正确");
			cards(me).add(new JSONObject().put("card_id", st().nextId()).put("bank_name", bank.trim()).put("card_num", num)
					.put("card_username", holder.trim()));
			return info(me);
		});
		route("/exchange/cashOut", c -> {
			State.User me = c.need();
			JSONObject card = null;
			for (JSONObject o : cards(me)) if (o.optLong("card_id") == c.num("card_id")) card = o;
			if (card == null) throw new Backend.Fail(1, "请选择银行卡");
			JSONObject cfg = st().data.optJSONObject("cash_out");
			double coin = c.d("coin");
			if (coin < cfg.optDouble("mincoin") || coin > cfg.optDouble("maxcoin")) {
				throw new Backend.Fail(1, "单次提现金额须在" + cfg.optInt("mincoin") + "到" + cfg.optInt("maxcoin") + "金币之间");
			}
			if (coin > me.coin) throw new Backend.Fail(2, "金币余额不足");
			me.coin -= coin;
			st().cashOuts.add(new JSONObject().put("user_id", me.id).put("card_id", card.optLong("card_id")).put("coin", coin)
					.put("tax", coin * cfg.optDouble("taxrate")).put("time", State.now()));
			return info(me).put("msg", "提现申请已提交");
		});
	}
}
