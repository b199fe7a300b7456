/*
 * Backend stand-in (see Backend): accounts, profiles, relations, app configuration and voice calls.
 */
package backend;

import static backend.Backend.ok;
import static backend.Backend.route;
import static backend.Backend.st;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

final class Accounts {

	/** paths that work without (or with a stale) login */
	static final Set<String> OPEN = new HashSet<String>(Arrays.asList("/user/akeyRegist", "/user/login", "/user/phoneRegist",
			"/user/newRegistVerification", "/user/findYzm", "/user/verifyYzm", "/user/resetPwd", "/user/getRandomName",
			"/app/getTimingTime", "/app/activateApp", "/app/updateVersion", "/app/appNotice"));

	private static final Random RANDOM = new Random();

	static JSONObject userJson(State.User u, State.User viewer) throws Exception {
		State st = st();
		int fans = 0;
		for (State.User o : st.users.values()) if (o.follows.contains(u.id)) fans++;
		JSONObject j = new JSONObject().put("user_id", u.id).put("name", u.name).put("sex", u.sex).put("age", State.age(u.birthday))
				.put("head_url", u.headUrl).put("head_url_src", u.headUrl).put("head_url_source", u.headUrl)
				.put("birthday", u.birthday).put("signature", u.signature).put("emotional_state", u.emotionalState)
				.put("temperament", u.temperament).put("vip_level", State.isVip(u) ? u.vipLevel : 0).put("vip_endtime", u.vipEnd)
				.put("worth_level", State.worthLevel(u)).put("worth", u.worth).put("follows_no", u.follows.size()).put("fans_no", fans)
				.put("credit", u.credit).put("job", u.job).put("province", u.province).put("city", u.city).put("hobby", u.hobby)
				.put("date_address", u.dateAddress).put("invitation", u.invitedBy == null ? "" : u.invitedBy).put("online_type", online(u))
				.put("loc_city", u.city).put("loc_province", u.province).put("online_time", u.registTime);
		if (u.height > 0) j.put("height", u.height);
		if (u.weight > 0) j.put("weight", u.weight);
		if (viewer == null || viewer.id == u.id) {
			j.put("coin", u.coin).put("Fcoin", u.fcoin);
		}
		if (viewer != null) {
			j.put("distance", State.distance(viewer, u)).put("follow_status", followStatus(viewer, u));
		}
		return j;
	}

	/** the seven days ending today: signed or not, with the daily reward */
	static JSONObject signLog(State.User u, JSONObject gift, JSONObject out) throws Exception {
		JSONArray log = new JSONArray();
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_YEAR, -6);
		java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US);
		for (int i = 0; i < 7; i++, cal.add(Calendar.DAY_OF_YEAR, 1)) {
			String day = f.format(cal.getTime());
			log.put(new JSONObject().put("is_sign", u.signDays.contains(day) ? 1 : 0).put("is_today", i == 6)
					.put("giftkind", gift.optInt("giftkind")).put("giftnum", gift.optInt("giftnum")));
		}
		return out.put("log", log);
	}

	/** as the follow lists read it (FollowsListAdapter): 0 viewer follows u only, 1 viewer does not follow u, 2 both */
	static int followStatus(State.User viewer, State.User u) {
		if (!viewer.follows.contains(u.id)) return 1;
		return u.follows.contains(viewer.id) ? 2 : 0;
	}

	/** 1 online (the app called within its five-minute poll), 2 offline */
	static int online(State.User u) {
		return System.currentTimeMillis() - u.lastSeen < 5 * 60 * 1000 ? 1 : 2;
	}

	static State.User user(long id) throws Backend.Fail {
		State.User u = st().users.get(id);
		if (u == null) throw new Backend.Fail(1, "用户不存在");
		return u;
	}

	/** reply of a successful registration or login: the user plus the tokens */
	static JSONObject session(State.User u) throws Exception {
		return ok().put("user", userJson(u, null)).put("token", u.token).put("rctoken", u.rctoken)
				.put("regist_time", u.registTime).put("login_name", u.loginName == null ? "" : u.loginName)
				.put("equipment", Shop.equipment(u));
	}

	static JSONObject persons(List<State.User> list, State.User viewer, int page) throws Exception {
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (State.User u : list) items.add(userJson(u, viewer));
		return Backend.page(ok(), "persons", items, page);
	}

	private static void checkCode(String phone, String code) throws Backend.Fail {
		if (code == null || !code.equals(st().smsCodes.get(phone))) throw new Backend.Fail(1, "验证码错误");
	}

	private static String sendCode(String phone) {
		String code = String.format("%04d", RANDOM.nextInt(10000));
		st().smsCodes.put(phone, code);
		return code;
	}

	static void register() {
		// ---- accounts
		route("/app/getTimingTime", c -> {
			String now = State.now();
			return ok().put("time1", now).put("time4", now.substring(0, 10)).put("timestamp", System.currentTimeMillis());
		});
		route("/user/getRandomName", c -> {
			JSONArray names = st().data.optJSONArray("random_names");
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < names.length(); i++) list.add(names.optString(i));
			Collections.shuffle(list, RANDOM);
			return ok().put("name", new JSONArray(list)).put("isOpenPhoneRegister", st().data.optBoolean("open_phone_register"))
					.put("isOpenFemaleRegister", st().data.optBoolean("open_female_register"));
		});
		route("/user/akeyRegist", c -> {
			if (c.str("name") == null || c.str("name").trim().isEmpty()) throw new Backend.Fail(1, "昵称不能为空");
			State.User u = st().newUser(c.str("name").trim(), c.i("sex"), c.str("birthday"));
			u.loginName = "yh" + u.id;
			u.password = String.format("%06d", RANDOM.nextInt(1000000));
			bindInvitation(u, c.str("invitation"));
			return session(u).put("password", u.password);
		});
		route("/user/login", c -> {
			State.User u = st().userByLogin(c.str("login_name"));
			if (u == null || u.password == null || !u.password.equals(c.str("password"))) {
				throw new Backend.Fail(1, "账号或密码错误");
			}
			u.token = UUID.randomUUID().toString(); // the previous device's token stops working (ret -100 there)
			return session(u);
		});
		route("/user/newRegistVerification", c -> {
			if (st().userByLogin(c.str("phone")) != null) throw new Backend.Fail(1, "该手机号已注册");
			sendCode(c.str("phone"));
			return ok().put("msg", "验证码已发送");
		});
		route("/user/phoneRegist", c -> {
			String phone = c.str("phone");
			if (phone == null || !phone.matches("1\\d{10}")) throw new Backend.Fail(1, "手机号格式不正确");
			if (c.str("password") == null || c.str("password").length() < 6) throw new Backend.Fail(1, "密码至少6位");
			checkCode(phone, c.str("code"));
			if (st().userByLogin(phone) != null) throw new Backend.Fail(1, "该手机号已注册");
			State.User u = c.me;
			if (u == null) u = st().newUser(c.str("name"), c.i("sex"), c.str("birthday"));
			u.phone = phone;
			u.loginName = phone;
			u.password = c.str("password");
			st().smsCodes.remove(phone);
			return session(u);
		});
		route("/user/phoneBound", c -> {
			State.User me = c.need();
			String phone = c.str("phone");
			// men bind without a code: PhoneBoundActivity hides the code row for sex 1
			if (me.sex != 1 || (c.str("code") != null && !c.str("code").isEmpty())) checkCode(phone, c.str("code"));
			State.User other = st().userByLogin(phone);
			if (other != null && other != me) throw new Backend.Fail(1, "该手机号已绑定其他账号");
			me.phone = phone;
			if (c.str("password") != null) me.password = c.str("password");
			st().smsCodes.remove(phone);
			return ok();
		});
		route("/user/findYzm", c -> {
			if (st().userByLogin(c.str("phone")) == null) throw new Backend.Fail(1, "该手机号未注册");
			sendCode(c.str("phone"));
			return ok();
		});
		route("/user/verifyYzm", c -> {
			checkCode(c.str("phone"), c.str("code"));
			return ok();
		});
		route("/user/resetPwd", c -> {
			State.User u = st().userByLogin(c.str("login_name"));
			if (u == null) throw new Backend.Fail(1, "该手机号未注册");
			checkCode(u.phone, c.str("code"));
			if (c.str("password") == null || c.str("password").length() < 6) throw new Backend.Fail(1, "密码至少6位");
			u.password = c.str("password");
			st().smsCodes.remove(u.phone);
			return ok();
		});
		route("/user/newPassword", c -> {
			State.User me = c.need();
			if (me.password != null && !me.password.equals(c.str("old_password"))) throw new Backend.Fail(1, "原密码错误");
			if (c.str("password") == null || c.str("password").length() < 6) throw new Backend.Fail(1, "密码至少6位");
			me.password = c.str("password");
			return ok();
		});

		// ---- profiles
		route("/user/updateUserInfo", c -> {
			State.User me = c.need();
			JSONObject in = c.in;
			if (!in.isNull("name")) me.name = in.optString("name");
			if (!in.isNull("sex")) me.sex = in.optInt("sex");
			if (!in.isNull("birthday")) me.birthday = in.optString("birthday");
			if (!in.isNull("signature")) me.signature = in.optString("signature");
			if (!in.isNull("emotional_state")) me.emotionalState = in.optInt("emotional_state");
			if (!in.isNull("temperament")) me.temperament = in.optInt("temperament");
			if (!in.isNull("height")) me.height = in.optDouble("height");
			if (!in.isNull("weight")) me.weight = in.optDouble("weight");
			if (!in.isNull("job")) me.job = in.optString("job");
			if (!in.isNull("province")) me.province = in.optString("province");
			if (!in.isNull("city")) me.city = in.optString("city");
			if (!in.isNull("hobby")) me.hobby = in.optString("hobby");
			if (!in.isNull("date_address")) me.dateAddress = in.optString("date_address");
			return session(me);
		});
		route("/user/uploadHead", c -> {
			State.User me = c.need();
			me.headUrl = Backend.store(c, "head");
			return ok().put("url", me.headUrl).put("rctoken", me.rctoken);
		});
		route("/user/viewUserInfo", c -> {
			State.User me = c.need();
			State.User u = user(c.num("person_id"));
			if (u != me) u.newVisits++;
			return personalHome(u, me);
		});
		route("/user/rongUserInfo", c -> {
			State.User u = user(c.num("person_id"));
			return ok().put("person", new JSONObject().put("user_id", String.valueOf(u.id)).put("name", u.name).put("head_url", u.headUrl));
		});
		route("/user/subInvitationCode", c -> {
			State.User me = c.need();
			if (me.invitedBy != null) throw new Backend.Fail(1, "已绑定过邀请码");
			if (!bindInvitation(me, c.str("code"))) throw new Backend.Fail(1, "邀请码无效");
			return ok();
		});
		route("/user/subExchangeCode", c -> {
			State.User me = c.need();
			String code = c.str("code");
			JSONObject reward = code == null ? null : st().data.optJSONObject("exchange_codes").optJSONObject(code);
			if (reward == null) throw new Backend.Fail(1, "兑换码无效");
			if (!me.usedCodes.add(code)) throw new Backend.Fail(1, "兑换码已使用");
			me.fcoin += reward.optDouble("fcoin", 0);
			if (reward.optInt("vip_days") > 0) Shop.addVip(me, Calendar.DAY_OF_YEAR, reward.optInt("vip_days"));
			return ok().put("fcoin", me.fcoin).put("vip_level", State.isVip(me) ? me.vipLevel : 0).put("vip_endtime", me.vipEnd);
		});
		route("/user/myMobile", c -> {
			State.User me = c.need();
			return ok().put("bind_phone_number", me.phone == null ? "" : me.phone).put("bind_guide", me.phone == null ? 1 : 0)
					.put("bind_phone_content", "");
		});
		route("/user/myPhotoAndVideo", c -> {
			State.User u = user(c.num("person_id"));
			List<JSONObject> pics = new ArrayList<JSONObject>();
			JSONArray videos = new JSONArray();
			for (State.Dynamic d : st().dynamics.values()) {
				if (d.userId != u.id || d.deleted) continue;
				if (d.type == 0 && d.fileName != null) {
					videos.put(new JSONObject().put("video_id", d.id).put("img_url", d.videoPic == null ? "" : d.videoPic)
							.put("video_url", Backend.baseUrl() + "/files/" + d.fileName).put("dynamic_id", d.id).put("video_audit", 1));
				}
				for (int i = 0; i < d.images.size(); i++) {
					pics.add(new JSONObject().put("pic_id", d.id * 100 + i).put("url", d.images.get(i)).put("small_url", d.images.get(i))
							.put("dynamic_id", d.id).put("img_idx", i).put("zan_num", d.zans.size())
							.put("comment_num", d.comments.size()).put("view_num", d.viewNo).put("photo_audit", 1));
				}
			}
			int page = c.page("page");
			JSONObject out = Backend.page(ok(), "pic", pics, page);
			return out.put("video", videos).put("pic_page", page).put("pic_has_next", out.optBoolean("has_next"));
		});
		route("/user/delVideoOrPhoto", c -> {
			State.User me = c.need();
			JSONArray ids = c.in.optJSONArray("photo_ids");
			for (int i = 0; ids != null && i < ids.length(); i++) {
				long picId = ids.optLong(i);
				State.Dynamic d = st().dynamics.get(picId / 100);
				int idx = (int) (picId % 100);
				if (d != null && d.userId == me.id && idx < d.images.size()) d.images.set(idx, "");
			}
			for (State.Dynamic d : st().dynamics.values()) d.images.removeIf(String::isEmpty);
			JSONArray videoIds = c.in.optJSONArray("video_ids");
			for (int i = 0; videoIds != null && i < videoIds.length(); i++) {
				State.Dynamic d = st().dynamics.get(videoIds.optLong(i));
				if (d != null && d.userId == me.id && d.type == 0) d.deleted = true;
			}
			return ok();
		});
		route("/user/getNearbyPerson", c -> {
			State.User me = c.need();
			if (!c.in.isNull("lat") && c.d("lat") != 0) {
				me.lat = c.d("lat");
				me.lng = c.d("lng");
			}
			List<State.User> list = new ArrayList<State.User>();
			for (State.User u : st().users.values()) {
				if (u == me || me.blacks.contains(u.id) || u.blacks.contains(me.id)) continue;
				if (c.in.optInt("sex", 2) != 2 && u.sex != c.in.optInt("sex", 2)) continue;
				list.add(u);
			}
			list.sort((a, b) -> Double.compare(State.distance(me, a), State.distance(me, b)));
			// the cursor is time_mark (jsonToNearByPerson) or page (jsonToNearByNewPerson)
			int from = c.in.isNull("time_mark") ? (c.page("page") - 1) * Backend.PAGE : (int) Math.max(0, c.num("time_mark")), to = Math.min(list.size(), from + Backend.PAGE);
			JSONArray persons = new JSONArray();
			for (State.User u : list.subList(Math.min(from, to), to)) persons.put(userJson(u, me));
			return ok().put("persons", persons).put("time_mark", to).put("has_next", to < list.size()).put("page", from / Backend.PAGE + 1);
		});

		// ---- app
		route("/app/refreshMyDataConfig", c -> {
			State.User me = c.need();
			JSONObject cfg = st().data.optJSONObject("data_config");
			JSONObject out = new JSONObject(cfg.toString());
			out.put("ret", 0).put("msg", "成功");
			// voice calls are on while backend.json has a talk_config; a user's signalling account is their id
			if (out.has("talk_config")) {
				out.optJSONObject("talk_config").put("audio_talk_plugin_url", Backend.baseUrl()).put("agora_account", String.valueOf(me.id));
			}
			out.put("finance", new JSONObject().put("coin", me.coin).put("fcoin", me.fcoin));
			out.put("userinfo", new JSONObject().put("vip_level", State.isVip(me) ? me.vipLevel : 0).put("vip_endtime", me.vipEnd)
					.put("worth_level", State.worthLevel(me)).put("worth", me.worth));
			out.optJSONObject("date_config").put("published_num_today", Dates.publishedToday(me)).put("invitated_num_today", Dates.repliedToday(me));
			return out;
		});
		route("/app/redpoint", c -> {
			State.User me = c.need();
			JSONObject out = ok().put("newfans_num", me.newFans).put("newvisited_num", me.newVisits).put("newreply_num", me.newReplies)
					.put("agreed_num", me.agreed).put("hasnewgift", me.newGifts > 0).put("hasnewgoods", false).put("hasnewactivity", false)
					.put("hasnewidoldynamic", hasNewIdolDynamic(me)).put("is_signup", me.lastSign.equals(State.today()))
					.put("date_noticenum", me.newReplies + me.agreed).put("dynamic_noticenum", 0).put("income_y", 0).put("fincome_y", 0);
			me.newFans = me.newVisits = me.newReplies = me.agreed = me.newGifts = 0;
			return out;
		});
		route("/app/activateApp", c -> {
			boolean first = st().activations.add(c.str("imei") + "/" + c.in.optLong("user_id"));
			return ok().put("msg", first ? "激活成功" : "已激活");
		});
		route("/app/uploadGeo", c -> {
			State.User me = c.need();
			if (c.d("lat") != 0 || c.d("lng") != 0) {
				me.lat = c.d("lat");
				me.lng = c.d("lng");
			}
			if (c.str("city") != null && !c.str("city").isEmpty()) me.city = c.str("city");
			if (c.str("province") != null && !c.str("province").isEmpty()) me.province = c.str("province");
			if (c.str("district") != null) me.district = c.str("district");
			return ok();
		});
		route("/app/feedBack", c -> {
			State.User me = c.need();
			if (c.str("content") == null || c.str("content").trim().isEmpty()) throw new Backend.Fail(1, "内容不能为空");
			st().feedbacks.add(me.id + ": " + c.str("content"));
			return ok();
		});
		route("/app/appNotice", c -> {
			JSONArray notices = st().data.optJSONArray("notices");
			for (int i = 0; i < notices.length(); i++) {
				JSONObject n = notices.getJSONObject(i);
				if (n.optInt("module") == c.i("module") && n.optInt("type") == c.i("type")) return ok().put("data", n);
			}
			return ok().put("data", new JSONObject().put("module", c.i("module")).put("type", c.i("type")));
		});
		route("/app/updateVersion", c -> {
			JSONObject v = st().data.optJSONObject("version");
			return ok().put("version", v.optString("version")).put("description", v.optString("description"))
					.put("is_must", v.optBoolean("is_must")).put("app_url", Backend.baseUrl() + "/files/app.apk");
		});
		route("/app/sign", c -> {
			State.User me = c.need();
			JSONObject gift = st().data.optJSONObject("sign_gift");
			// ret 2: already signed today (the app records the day without a reward)
			if (me.lastSign.equals(State.today())) return signLog(me, gift, ok().put("ret", 2).put("msg", "今天已签到"));
			me.lastSign = State.today();
			me.signDays.add(me.lastSign);
			me.fcoin += gift.optDouble("giftnum");
			return signLog(me, gift, ok().put("gift", gift));
		});
		route("/app/tasks", c -> {
			State.User me = c.need();
			int photos = 0, videos = 0;
			for (State.Dynamic d : st().dynamics.values()) {
				if (d.userId != me.id || d.deleted) continue;
				photos += d.images.size();
				if (d.type == 1) videos++;
			}
			boolean dated = false;
			for (State.DateItem d : st().dates.values()) dated |= d.sponsor == me.id && !d.deleted;
			boolean info = !me.signature.isEmpty() && !me.job.isEmpty() && !me.hobby.isEmpty() && me.height > 0 && me.weight > 0;
			boolean signed = me.lastSign.equals(State.today());
			JSONArray today = new JSONArray().put(new JSONObject().put("tasks_name", "签到").put("tasks_description", "每日签到领银币")
					.put("tasks_type", 1).put("task_status_type", signed ? 1 : 0).put("task_status_value1", signed ? 1 : 0).put("task_status_value2", 1));
			return ok().put("regist", true).put("info", info).put("onePhoto", photos >= 1).put("fivePhoto", photos >= 5)
					.put("ninePhoto", photos >= 9).put("oneVideo", videos >= 1).put("twoVideo", videos >= 2).put("photo_num", photos)
					.put("video_num", videos).put("createDate", dated).put("tasks_today", today);
		});
		route("/app/getShareContent", c -> {
			JSONObject s = st().data.optJSONObject("share");
			return ok().put("ios_alipay", s.optBoolean("ios_alipay")).put("ios_wechatpay", s.optBoolean("ios_wechatpay"));
		});
		route("/app/getWXMiniDiversion", c -> {
			JSONObject m = new JSONObject(st().data.optJSONObject("mini_program").toString());
			m.put("ret", 0).put("msg", "成功");
			return m;
		});

		// ---- relations
		route("/relation/follow", c -> {
			State.User me = c.need();
			State.User u = user(c.num("person_id"));
			if (u == me) throw new Backend.Fail(1, "不能关注自己");
			if (me.follows.add(u.id)) u.newFans++;
			return ok().put("follow_status", followStatus(me, u));
		});
		route("/relation/cancleFollow", c -> {
			State.User me = c.need();
			State.User u = user(c.num("person_id"));
			me.follows.remove(u.id);
			return ok().put("follow_status", followStatus(me, u));
		});
		route("/relation/followslist", c -> {
			State.User me = c.need();
			State.User u = user(c.num("person_id") == 0 ? me.id : c.num("person_id"));
			List<State.User> list = new ArrayList<State.User>();
			for (long id : u.follows) list.add(st().users.get(id));
			Collections.reverse(list);
			return persons(list, me, c.page("page"));
		});
		route("/relation/fanslist", c -> {
			State.User me = c.need();
			State.User u = user(c.num("person_id") == 0 ? me.id : c.num("person_id"));
			List<State.User> list = new ArrayList<State.User>();
			for (State.User o : st().users.values()) if (o.follows.contains(u.id)) list.add(o);
			return persons(list, me, c.page("page"));
		});
		route("/relation/addBlack", c -> {
			State.User me = c.need();
			State.User u = user(c.num("person_id"));
			me.blacks.add(u.id);
			me.follows.remove(u.id);
			return ok();
		});
		route("/relation/cancelBlack", c -> {
			c.need().blacks.remove(c.num("person_id"));
			return ok();
		});
		route("/relation/myblacklist", c -> {
			State.User me = c.need();
			List<State.User> list = new ArrayList<State.User>();
			for (long id : me.blacks) list.add(st().users.get(id));
			return persons(list, me, 1);
		});
		route("/relation/impeach", c -> {
			c.need();
			st().impeached.add(user(c.num("person_id")).id);
			return ok();
		});
		route("/relation/getSayHelloInfo", c -> {
			c.need().greeted.add(user(c.num("person_id")).id);
			JSONArray lines = st().data.optJSONArray("hello_lines");
			int step = Math.max(0, c.i("step")) % lines.length();
			return ok().put("hello_step", step).put("next_step", (step + 1) % lines.length())
					.put("hello_content", lines.optString(step)).put("content_extra", "");
		});
		route("/relation/reportSayHelloAnswer", c -> {
			c.need();
			user(c.num("person_id"));
			return ok();
		});
		route("/relation/getGuanxi", c -> {
			State.User me = c.need();
			State.User u = user(c.num("person_id"));
			if (c.i("status") >= 1) st().contact(me.id, u.id).add(me.id);
			// status 2: the user spends a free chat ("free") to open the chat at once
			if (c.i("status") == 2) st().contact(me.id, u.id).add(u.id);
			int state = st().contactState(me.id, u.id);
			return ok().put("status", String.valueOf(state)).put("contact_state", state).put("isonline", online(u))
					.put("follow_status", followStatus(me, u));
		});
		route("/relation/refusedVideoSayHello", c -> {
			c.need();
			return ok();
		});

		// ---- voice calls: each side's talk time is charged from its fcoin
		route("/call/requestCallTalk", c -> {
			State.User me = c.need();
			State.User u = user(c.num("person_id"));
			double price = st().data.optJSONObject("data_config").optJSONObject("talk_config").optDouble("audio_talk_pay_fcoin");
			if (me.fcoin < price) throw new Backend.Fail(2, "银币不足，请充值");
			me.callChannel = "ch-" + me.id + "-" + u.id;
			me.callPeer = u.id;
			u.callChannel = me.callChannel; // the callee's side of the same call
			u.callPeer = me.id;
			return ok().put("agora_channel", me.callChannel).put("agora_user_account", String.valueOf(me.id))
					.put("agora_person_account", String.valueOf(u.id)).put("agora_operation", 1).put("fcoin", me.fcoin);
		});
		// the reported state of the user's call (type 2) or a poll during it (type 1); answers the call's state:
		// 2 talking (time counts from here), 5 ended and charged per started time unit, also when the coins
		// no longer cover the time talked
		route("/call/requestAgoraState", c -> {
			State.User me = c.need();
			JSONObject cfg = st().data.optJSONObject("data_config").optJSONObject("talk_config");
			long now = System.currentTimeMillis();
			double units = Math.ceil((now - me.talkSince) / 1000.0 / Math.max(1, cfg.optInt("audio_talk_pay_timeunit")));
			double cost = units * cfg.optDouble("audio_talk_pay_fcoin");
			int state = c.i("agora_state");
			if (c.i("agora_type") == 2 && state == 2) {
				me.talkSince = now;
			} else if (me.talkSince > 0 && (c.i("agora_type") == 2 && state >= 3 || cost > me.fcoin)) {
				me.fcoin = Math.max(0, me.fcoin - cost);
				me.talkSince = 0;
				state = 5;
			}
			return ok().put("agora_state", state).put("agora_channel", me.callChannel == null ? "" : me.callChannel)
					.put("agora_user_account", String.valueOf(me.id)).put("fcoin", me.fcoin)
					.put("agora_person_account", me.callPeer == 0 ? null : String.valueOf(me.callPeer));
		});
		route("/call/requestWakeUp", c -> {
			c.need();
			user(c.num("person_id"));
			return ok();
		});
	}

	private static boolean bindInvitation(State.User u, String code) {
		if (code == null) return false;
		for (State.User o : st().users.values()) {
			if (o != u && code.equals(o.invitation)) {
				u.invitedBy = code;
				return true;
			}
		}
		return false;
	}

	private static boolean hasNewIdolDynamic(State.User me) {
		for (State.Dynamic d : st().dynamics.values()) {
			if (!d.deleted && me.follows.contains(d.userId) && d.createTime.startsWith(State.today())) return true;
		}
		return false;
	}

	private static JSONObject personalHome(State.User u, State.User me) throws Exception {
		JSONObject out = ok().put("user", userJson(u, me));
		out.getJSONObject("user").put("praiseScore", u.scores.isEmpty() ? 0 : u.credit).put("hello_step", me.greeted.contains(u.id) ? 0 : 1)
				.put("distance", Math.round(State.distance(me, u) * 1000)); // the home reads metres, the lists kilometres
		out.put("equipment", Shop.equipment(u));
		JSONObject last = new JSONObject();
		int dateNo = 0, all = 0;
		for (State.DateItem d : st().dates.values()) {
			if (d.sponsor != u.id || d.deleted) continue;
			all++;
			if (d.status == 0) dateNo++;
			last.put("date_id", d.id).put("theme", d.theme).put("date_type", d.dateType).put("address", d.address)
					.put("datetime", d.datetime).put("is_limit", d.isLimit);
		}
		out.put("last_date", last.put("date_no", dateNo).put("date_no_all", all));
		JSONObject dyn = null;
		for (State.Dynamic d : st().dynamics.values()) {
			if (d.userId == u.id && !d.deleted) {
				dyn = new JSONObject().put("content", d.content).put("content_replace", d.content).put("time", d.createTime)
						.put("img", d.images.isEmpty() ? "" : d.images.get(0));
			}
		}
		if (dyn != null) out.put("dynamic", dyn);
		JSONArray giftImgs = new JSONArray();
		int gifts = 0;
		for (State.Item it : u.pack) {
			if (it.fromWho != 0) {
				gifts++;
				giftImgs.put(it.goods.optString("img_url"));
			}
		}
		out.put("gift", new JSONObject().put("gift_img", giftImgs).put("gift_no", gifts));
		List<JSONObject> pics = new ArrayList<JSONObject>(); // the photos of the user's dynamics, newest first
		for (State.Dynamic d : st().dynamics.values()) {
			for (int i = 0; !d.deleted && d.userId == u.id && i < d.images.size(); i++) pics.add(0, new JSONObject().put("img_url", d.images.get(i)).put("type", 0));
		}
		out.put("pic", new JSONArray(pics));
		out.put("headimg_audit", 0).put("personaldata_audit", 0); // nothing waits for review here
		return out.put("is_follow", me.follows.contains(u.id) ? 1 : 0).put("is_friend", followStatus(me, u) == 2 ? 1 : 0)
				.put("is_black", me.blacks.contains(u.id) ? 1 : 0);
	}
}
