/*
 * Backend stand-in (see Backend): mall goods, packages and gifts, presents, VIP and recharge orders,
 * balances. An order is created unpaid; only Backend.payOrder (a test's own call, standing for the
 * payment provider's notification) makes it paid, credits it and spends the coupon it used.
 */
package backend;

import static backend.Backend.ok;
import static backend.Backend.route;
import static backend.Backend.st;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

final class Shop {

	static JSONObject goods(long id) throws Backend.Fail {
		JSONArray goods = st().data.optJSONArray("goods");
		for (int i = 0; i < goods.length(); i++) {
			if (goods.optJSONObject(i).optLong("id") == id) return goods.optJSONObject(i);
		}
		throw new Backend.Fail(1, "商品不存在");
	}

	/** pays one piece of g in the currency asked for (coinType 1 coin, 0 fcoin) */
	static void payIn(State.User u, JSONObject g, int coinType) throws Backend.Fail {
		if (coinType == 1 ? u.coin < g.optDouble("price_coin") : u.fcoin < g.optDouble("price_fcoin")) {
			throw new Backend.Fail(2, "余额不足，请充值");
		}
		if (coinType == 1) u.coin -= g.optDouble("price_coin");
		else u.fcoin -= g.optDouble("price_fcoin");
	}

	/** pays count pieces of g from coin when it suffices, else from fcoin */
	static void pay(State.User u, JSONObject g, int count) throws Backend.Fail {
		double coin = g.optDouble("price_coin") * count, fcoin = g.optDouble("price_fcoin") * count;
		if (u.coin >= coin) {
			u.coin -= coin;
		} else if (u.fcoin >= fcoin) {
			u.fcoin -= fcoin;
		} else {
			throw new Backend.Fail(2, "余额不足，请充值");
		}
	}

	static State.Item giveNew(State.User to, JSONObject g, long fromWho) {
		State.Item it = new State.Item();
		it.id = st().nextId();
		it.goods = g;
		it.fromWho = fromWho;
		to.pack.add(it);
		if (fromWho != 0) to.newGifts++;
		reworth(to);
		return it;
	}

	static void reworth(State.User u) {
		long w = 0;
		for (State.Item it : u.pack) w += it.goods.optLong("add_worth");
		u.worth = w;
	}

	static State.Item item(State.User u, long id) throws Backend.Fail {
		for (State.Item it : u.pack) if (it.id == id) return it;
		throw new Backend.Fail(1, "物品不存在");
	}

	static JSONObject itemJson(State.Item it) throws Exception {
		JSONObject g = it.goods;
		JSONObject j = new JSONObject().put("id", it.id).put("goodsid", g.optLong("id")).put("name", g.optString("name"))
				.put("img_url", g.optString("img_url")).put("add_worth", g.optInt("add_worth")).put("add_glamour", g.optInt("add_glamour"))
				.put("limit_worth", 0).put("limit_glamour", 0).put("is_equip", it.equipped ? 1 : 0).put("sex", g.optInt("sex"))
				.put("level", g.optInt("level")).put("category", g.optInt("category")).put("pay_type", 2)
				.put("price", g.optDouble("price_fcoin"));
		State.User from = st().users.get(it.fromWho);
		if (from != null) j.put("fromwho", Accounts.userJson(from, null).put("coin", 0).put("Fcoin", 0));
		return j;
	}

	static JSONArray equipment(State.User u) throws Exception {
		JSONArray arr = new JSONArray();
		for (State.Item it : u.pack) if (it.equipped) arr.put(itemJson(it));
		return arr;
	}

	static void addVip(State.User u, int field, int amount) {
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US); // as the VIP screen reads vip_endtime
			Calendar cal = Calendar.getInstance();
			if (State.isVip(u)) cal.setTime(f.parse(u.vipEnd));
			cal.add(field, amount);
			u.vipEnd = f.format(cal.getTime());
			u.vipLevel = Math.max(1, u.vipLevel);
		} catch (java.text.ParseException e) {
			throw new IllegalStateException(e);
		}
	}

	static boolean markPaid(State st, String outTradeNo) {
		State.Order o = st.orders.get(outTradeNo);
		if (o == null || o.paid) return false;
		o.paid = true;
		State.User u = st.users.get(o.userId);
		if (o.coupon != null && u.coupon == o.coupon) u.coupon = null;
		if (o.kind.equals("vip")) addVip(u, Calendar.MONTH, o.tag.optInt("months"));
		else u.fcoin += o.tag.optDouble("fcoin");
		return true;
	}

	private static JSONObject tag(String list, long id) throws Backend.Fail {
		JSONArray tags = st().data.optJSONArray(list);
		for (int i = 0; i < tags.length(); i++) if (tags.optJSONObject(i).optLong("id") == id) return tags.optJSONObject(i);
		throw new Backend.Fail(1, "价格档位不存在");
	}

	private static JSONObject order(State.User me, String kind, JSONObject tag, int payWay, double amount) throws Exception {
		State.Order o = new State.Order();
		o.outTradeNo = "T" + st().nextId() + System.currentTimeMillis();
		o.kind = kind;
		o.userId = me.id;
		o.tag = tag;
		o.payWay = payWay;
		o.amount = amount;
		st().orders.put(o.outTradeNo, o);
		String amountText = String.format(Locale.US, "%.2f", amount);
		JSONObject data = new JSONObject().put("alipayURL", "out_trade_no=" + o.outTradeNo + "&total_amount=" + amountText)
				.put("appid", "wx-standin").put("partnerid", "standin").put("prepayid", o.outTradeNo).put("package", "Sign=WXPay")
				.put("noncestr", Long.toHexString(o.outTradeNo.hashCode())).put("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
				.put("sign", Backend.md5(o.outTradeNo + amountText)).put("trade_type", "APP");
		return ok().put("out_trade_no", o.outTradeNo).put("orderData", data).put("use_other_pay", 0).put("amount", amount);
	}

	private static JSONObject goodsList(Backend.Call c, String key) throws Exception {
		c.need();
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray goods = st().data.optJSONArray("goods");
		for (int i = 0; i < goods.length(); i++) {
			JSONObject g = goods.optJSONObject(i);
			int sex = c.in.optInt("sex", 2);
			if (g.optLong(key) != c.num(key) || sex != 2 && g.optInt("sex") != 2 && g.optInt("sex") != sex) continue;
			list.add(new JSONObject(g.toString()).put("limit_worth", 0).put("limit_glamour", 0).put("tag_id", g.optInt("category")));
		}
		// sort 1 newest first, 2 price rising, 3 price falling; the client pages with "rythm"
		if (c.i("sort") == 1) list.sort((a, b) -> Long.compare(b.optLong("id"), a.optLong("id")));
		if (c.i("sort") == 2) list.sort((a, b) -> Double.compare(a.optDouble("price_fcoin"), b.optDouble("price_fcoin")));
		if (c.i("sort") == 3) list.sort((a, b) -> Double.compare(b.optDouble("price_fcoin"), a.optDouble("price_fcoin")));
		return Backend.page(ok(), "goods", list, c.page("rythm"));
	}

	private static JSONObject pack(Backend.Call c, boolean gifts) throws Exception {
		State.User me = c.need();
		State.User u = Accounts.user(c.num("person_id") == 0 ? me.id : c.num("person_id"));
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (State.Item it : u.pack) {
			if ((it.fromWho != 0) != gifts || c.i("category") > 0 && it.goods.optInt("category") != c.i("category")) continue;
			list.add(itemJson(it));
		}
		Collections.reverse(list);
		return Backend.page(ok(), "clothes", list, c.page("page"));
	}

	static void register() {
		route("/mall/seachBrandGoods", c -> goodsList(c, "brand_id"));
		route("/mall/seachCategoryGoods", c -> goodsList(c, "category"));
		route("/mall/searchSpecialGoods", c -> goodsList(c, "special_id"));
		route("/mall/buyGoods", c -> {
			State.User me = c.need();
			JSONObject g = goods(c.num("goods_id"));
			State.User to = c.in.isNull("receiver_id") || c.num("receiver_id") <= 0 ? me : Accounts.user(c.num("receiver_id"));
			payIn(me, g, c.i("coin_type"));
			State.Item it = giveNew(to, g, to == me ? 0 : me.id);
			return ok().put("coin", me.coin).put("fcoin", me.fcoin).put("gift_id", it.id).put("worth_level", State.worthLevel(to))
					.put("end_timgstamp", System.currentTimeMillis() + 24L * 3600 * 1000);
		});
		route("/mall/mallIndex", c -> ok().put("brand", st().data.optJSONArray("brands")).put("special", st().data.optJSONArray("specials")));
		route("/mall/myPackage", c -> pack(c, false));
		route("/mall/myGift", c -> pack(c, true));
		route("/mall/equip", c -> {
			State.User me = c.need();
			State.Item it = item(me, c.num("goods_id"));
			// op 0 puts it on (replacing the item of the same category), op 1 takes it off
			if (c.i("op") == 0) {
				for (State.Item o : me.pack) {
					if (o.goods.optInt("category") == it.goods.optInt("category")) o.equipped = false;
				}
			}
			it.equipped = c.i("op") == 0;
			return ok();
		});
		route("/mall/give", c -> {
			State.User me = c.need();
			State.Item it = item(me, c.num("goods_id"));
			State.User to = Accounts.user(c.num("person_id"));
			if (to == me) throw new Backend.Fail(1, "不能赠送给自己");
			me.pack.remove(it);
			reworth(me);
			State.Item given = giveNew(to, it.goods, me.id);
			return ok().put("worth_level", State.worthLevel(me)).put("gift_id", given.id)
					.put("end_timgstamp", System.currentTimeMillis() + 24L * 3600 * 1000);
		});
		route("/mall/getRecycleReqBean", c -> {
			c.need();
			JSONObject r = new JSONObject(st().data.optJSONObject("recycle_rate").toString());
			return r.put("ret", 0).put("msg", "成功");
		});
		route("/mall/recycleCommit", c -> {
			State.User me = c.need();
			JSONArray ids = c.in.optJSONArray("goods_ids");
			if (ids == null || ids.length() == 0) throw new Backend.Fail(1, "请选择要回收的物品");
			double rate = st().data.optJSONObject("recycle_rate").optDouble("recycle_F_rate"), sum = 0;
			for (int i = 0; i < ids.length(); i++) {
				State.Item it = item(me, ids.optLong(i));
				sum += it.goods.optDouble("price_fcoin") * rate;
				me.pack.remove(it);
			}
			reworth(me);
			me.fcoin += sum;
			return ok().put("sum_recycle_price", sum).put("sum_fcoin", me.fcoin);
		});
		route("/mall/getRecommendGifts", c -> {
			c.need();
			State.User to = Accounts.user(c.num("person_id"));
			JSONArray gifts = new JSONArray(), goods = st().data.optJSONArray("goods");
			for (int i = 0; i < goods.length(); i++) {
				JSONObject g = goods.optJSONObject(i);
				if (g.optInt("sex") != 2 && g.optInt("sex") != to.sex) continue;
				gifts.put(new JSONObject().put("id", g.optLong("id")).put("gift_name", g.optString("name")).put("gift_level", g.optInt("level"))
						.put("gift_img", g.optString("img_url")).put("gift_sex", g.optInt("sex"))
						.put("price_coin", g.optDouble("price_coin")).put("price_fcoin", g.optDouble("price_fcoin")));
			}
			return ok().put("gifts", gifts).put("gift_descrition_html", "");
		});
		route("/mall/handleAcceptGift", c -> {
			State.User me = c.need();
			State.Item it = item(me, c.num("gift_id"));
			if (it.fromWho == 0) throw new Backend.Fail(1, "不是收到的礼物");
			if (!c.in.optBoolean("accept")) {
				me.pack.remove(it);
				reworth(me);
				giveNew(st().users.get(it.fromWho), it.goods, 0);
			}
			return ok().put("user_level", State.worthLevel(me)).put("worthcharm", me.worth).put("jm_message_extra_cache_", "");
		});
		route("/mall/requestPresentConfig", c -> {
			JSONArray list = new JSONArray(), presents = st().data.optJSONArray("presents");
			for (int i = 0; i < presents.length(); i++) {
				JSONObject p = presents.optJSONObject(i);
				list.put(new JSONObject().put("id", p.optInt("id")).put("name", p.optString("name")).put("type", c.i("type"))
						.put("img_url", p.optString("img_url")).put("f_coin", p.optInt("fcoin")));
			}
			int closed = st().data.optJSONObject("data_config").optJSONObject("present_config").optInt("present_is_close");
			return ok().put("present_list", list).put("is_enable", closed == 0);
		});
		route("/mall/requestSendPresent", c -> {
			State.User me = c.need();
			State.User to = Accounts.user(c.num("person_id"));
			JSONArray presents = st().data.optJSONArray("presents");
			for (int i = 0; i < presents.length(); i++) {
				JSONObject p = presents.optJSONObject(i);
				if (p.optInt("id") != c.i("present_id")) continue;
				if (me.fcoin < p.optDouble("fcoin")) throw new Backend.Fail(2, "银币不足，请充值");
				me.fcoin -= p.optDouble("fcoin");
				to.newGifts++;
				return ok().put("user_fcoin", me.fcoin);
			}
			throw new Backend.Fail(1, "礼物不存在");
		});

		// ---- pay
		route("/pay/vipPriceConfig", c -> {
			State.User me = c.need();
			JSONObject out = ok().put("pay_tag", st().data.optJSONArray("vip_tags")).put("vip_privileges", st().data.optJSONArray("vip_privileges"))
					.put("return_phone_bill_name_list", st().data.optJSONArray("phone_bill_names"));
			if (me.coupon != null) out.put("user_cashcoupon", new JSONObject(me.coupon.toString()).put("user_id", me.id).put("use_status", 0));
			return out;
		});
		route("/pay/rechargeTag", c -> ok().put("pay_tag", st().data.optJSONArray("recharge_tags")).put("rechargemoney_limit", st().data.optInt("recharge_limit")));
		route("/pay/vipUrl", c -> {
			State.User me = c.need();
			JSONObject tag = tag("vip_tags", c.num("tag_id"));
			double amount = tag.optDouble("price_rmb");
			JSONObject coupon = null;
			if (!c.in.isNull("cashcoupon_id")) {
				// the app sends the id of the user's own coupon (user_cashcoupon.id), not the catalogue's coupon_id
				if (me.coupon == null || me.coupon.optLong("id") != c.num("cashcoupon_id")) throw new Backend.Fail(1, "代金券不可用");
				if (amount >= me.coupon.optDouble("min_usemoney")) {
					amount -= me.coupon.optDouble("coupon_value");
					coupon = me.coupon; // spent when the order is paid (markPaid)
				}
			}
			JSONObject out = order(me, "vip", tag, c.i("pay_way"), amount);
			st().order(out.optString("out_trade_no")).coupon = coupon;
			return out;
		});
		route("/pay/rechargeUrl", c -> {
			State.User me = c.need();
			JSONObject tag = tag("recharge_tags", c.num("tag_id"));
			double paid = 0;
			for (State.Order o : st().orders.values()) {
				if (o.userId == me.id && o.paid && o.kind.equals("recharge")) paid += o.tag.optDouble("price_rmb");
			}
			if (paid + tag.optDouble("price_rmb") > st().data.optInt("recharge_limit")) {
				throw new Backend.Fail(-1, "每个账号限充值" + st().data.optInt("recharge_limit") + "元");
			}
			return order(me, "recharge", tag, c.i("pay_way"), tag.optDouble("price_rmb"));
		});
		route("/pay/checkOrderStat", c -> {
			State.User me = c.need();
			State.Order o = st().orders.get(c.str("out_trade_no"));
			if (o == null || o.userId != me.id) throw new Backend.Fail(1, "订单不存在");
			return ok().put("stat", o.paid ? "SUCCESS" : "NOTPAY");
		});
		route("/pay/returnPayMsg", c -> {
			// the client's own report is only recorded: it never makes an order paid
			State.Order o = st().orders.get(c.str("out_trade_no"));
			if (o != null) o.clientReport = c.str("err_code") + " " + c.str("err_string");
			return ok();
		});
		route("/pay/receiveCashcoupon", c -> {
			State.User me = c.need();
			JSONArray coupons = st().data.optJSONArray("cashcoupons");
			for (int i = 0; i < coupons.length(); i++) {
				JSONObject cp = coupons.optJSONObject(i);
				if (cp.optInt("coupon_id") != c.i("cashcoupon_id")) continue;
				if (!me.usedCodes.add("coupon-" + cp.optInt("coupon_id"))) throw new Backend.Fail(1, "已领取过该代金券");
				me.coupon = new JSONObject(cp.toString()).put("id", st().nextId());
				return ok();
			}
			throw new Backend.Fail(1, "代金券不存在");
		});
		route("/pay/collarCalls", c -> {
			State.User me = c.need();
			if (!State.isVip(me)) throw new Backend.Fail(1, "开通会员后才能领取话费");
			if (c.str("phone") == null || !c.str("phone").matches("1\\d{10}")) throw new Backend.Fail(1, "手机号格式不正确");
			if (me.billPhone != null) throw new Backend.Fail(1, "本期话费已领取");
			me.billPhone = c.str("phone");
			return ok().put("msg", "领取成功，话费将充值到" + me.billPhone);
		});
		route("/pay/phoneBill", c -> {
			State.User me = c.need();
			// status as the phone-bill screen reads it: 1 may claim now, 2 claimed (next period), 4 not a member
			int status = !State.isVip(me) ? 4 : me.billPhone == null ? 1 : 2;
			return ok().put("phone_num", me.billPhone == null ? "" : me.billPhone).put("status", status)
					.put("task_count", 0).put("all_task_count", 30).put("start_date", State.today()).put("end_date", me.vipEnd.substring(0, Math.min(10, me.vipEnd.length())));
		});
		route("/pay/refreshMoney", c -> {
			State.User me = c.need();
			return ok().put("coin", me.coin).put("fcoin", me.fcoin);
		});
		route("/pay/refreshBalanceReqBean", c -> {
			State.User me = c.need();
			return ok().put("coin", me.coin).put("fcoin", me.fcoin);
		});
	}
}
