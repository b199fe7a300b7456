/*
 * Backend stand-in (see Backend): dates (publish, list, detail, replies, comments) and date themes.
 */
package backend;

import static backend.Backend.ok;
import static backend.Backend.route;
import static backend.Backend.st;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class Dates {

	static State.DateItem date(long id) throws Backend.Fail {
		State.DateItem d = st().dates.get(id);
		if (d == null || d.deleted) throw new Backend.Fail(1, "约会不存在或已删除");
		return d;
	}

	static State.Reply myReply(State.DateItem d, State.User me) {
		for (State.Reply r : st().replies.values()) {
			if (r.dateId == d.id && r.userId == me.id && !r.deleted) return r;
		}
		return null;
	}

	static List<State.Reply> replies(State.DateItem d) {
		List<State.Reply> list = new ArrayList<State.Reply>();
		for (State.Reply r : st().replies.values()) if (r.dateId == d.id && !r.deleted) list.add(r);
		return list;
	}

	static JSONObject dateJson(State.DateItem d, State.User viewer) throws Exception {
		State.User s = st().users.get(d.sponsor);
		State.Reply mine = viewer == null ? null : myReply(d, viewer);
		JSONObject sponsor = Accounts.userJson(s, viewer).put("levels", State.worthLevel(s));
		JSONObject j = new JSONObject().put("date_id", d.id).put("theme", d.theme).put("theme_id", d.themeId).put("date_type", d.dateType)
				.put("date_type_id", d.dateTypeId).put("datetime", d.datetime).put("address", d.address).put("content", d.content)
				.put("create_at", d.createAt).put("coin", d.coin).put("is_limit", d.isLimit).put("by_car", d.byCar).put("pay_type", d.payType)
				.put("status", d.status).put("date_status", d.status).put("read_no", d.readNo).put("reply_no", replies(d).size())
				.put("comment_no", d.comments.size()).put("zan_no", d.zans.size()).put("img_url", d.imgUrl == null ? "" : d.imgUrl)
				.put("video_url", d.videoUrl == null ? "" : d.videoUrl).put("has_video", d.videoUrl == null || d.videoUrl.isEmpty() ? 0 : 1)
				.put("video_img_url", cover(d))
				.put("city", d.city).put("date_audit", d.audit).put("needpay", viewer != null && mustPayToReply(viewer, d) ? 1 : 0).put("is_reply", mine == null ? 0 : 1).put("is_delete", 0)
				.put("sponsor", sponsor).put("distance", Math.round(sponsor.optDouble("distance", 0) * 1000)); // the date screens read metres
		if (d.lat != null && !d.lat.isEmpty()) j.put("address_latitude", Double.parseDouble(d.lat));
		if (d.lng != null && !d.lng.isEmpty()) j.put("address_longitude", Double.parseDouble(d.lng));
		if (mine != null) j.put("my_reply_id", mine.id).put("my_reply_status", mine.status).put("my_replygift_id", mine.giftId);
		return j;
	}

	/** reply_id: the user a comment answers, -1 for a comment on the date itself (as the app keeps it) */
	static JSONObject commentJson(State.Comment c, State.User viewer) throws Exception {
		State.User u = st().users.get(c.userId);
		State.User to = st().users.get(c.replyToUser);
		return new JSONObject().put("comment_id", c.id).put("content", c.content).put("time", c.time).put("floor", c.floor)
				.put("is_zan", viewer != null && c.zans.contains(viewer.id) ? 1 : 0).put("zan_no", c.zans.size())
				.put("person_id", u.id).put("person_head", u.headUrl).put("person_name", u.name)
				.put("reply_id", to == null ? -1 : to.id).put("reply_name", to == null ? "" : to.name);
	}

	private static List<JSONObject> datesOf(State.User viewer, java.util.function.Predicate<State.DateItem> keep) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (State.DateItem d : st().dates.values()) {
			State.User s = st().users.get(d.sponsor);
			if (d.deleted || viewer.blockedDates.contains(d.id) || viewer.blacks.contains(s.id) || s.blacks.contains(viewer.id)) continue;
			if (keep.test(d)) list.add(dateJson(d, viewer));
		}
		Collections.reverse(list);
		return list;
	}

	private static JSONObject theme(long id) throws Backend.Fail {
		JSONArray themes = st().data.optJSONArray("themes");
		for (int i = 0; i < themes.length(); i++) {
			if (themes.optJSONObject(i).optLong("theme_id") == id) return themes.optJSONObject(i);
		}
		throw new Backend.Fail(1, "主题不存在");
	}

	private static List<State.User> interested(long themeId) {
		List<State.User> list = new ArrayList<State.User>();
		for (State.User u : st().users.values()) if (u.interests.contains(themeId)) list.add(u);
		return list;
	}

	/** the side of a theme's placeholder picture, in pixels */
	static final int PICTURE = 8;

	/** a theme's picture: the configured URL, else a plain one-colour placeholder the server keeps and serves */
	static String picture(JSONObject t) throws Exception {
		if (!t.optString("img_url").isEmpty()) return t.optString("img_url");
		String name = "theme-" + t.optLong("theme_id") + ".png";
		synchronized (st()) {
			if (!st().files.containsKey(name)) {
				java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(PICTURE, PICTURE, java.awt.image.BufferedImage.TYPE_INT_RGB);
				for (int x = 0; x < PICTURE; x++) for (int y = 0; y < PICTURE; y++) img.setRGB(x, y, 0xFFB400);
				java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
				javax.imageio.ImageIO.write(img, "png", png);
				st().files.put(name, png.toByteArray());
			}
		}
		return Backend.baseUrl() + "/files/" + name;
	}

	/** a video date's cover (the detail screen shows it): the app uploads none, so it is the plain placeholder picture */
	private static String cover(State.DateItem d) throws Exception {
		return d.videoUrl == null || d.videoUrl.isEmpty() ? "" : picture(new JSONObject().put("theme_id", 0));
	}

	private static JSONObject themeJson(JSONObject t, State.User viewer) throws Exception {
		long id = t.optLong("theme_id");
		JSONArray names = new JSONArray();
		for (State.User u : interested(id)) names.put(new JSONObject().put("user_id", u.id).put("name", u.name).put("head_url", u.headUrl));
		return new JSONObject(t.toString()).put("hot_num", interested(id).size()).put("interest_num", interested(id).size())
				.put("is_myinterest", viewer.interests.contains(id)).put("interest_list", names).put("is_new", false)
				.put("is_hot", interested(id).size() > 2).put("has_nodes", true).put("img_url", picture(t)).put("theme_title_img", picture(t))
				.put("loc_city", t.optString("city"));
	}

	private static State.Comment addComment(List<State.Comment> comments, State.User me, String content, long toUser, long toComment)
			throws Backend.Fail {
		if (content == null || content.trim().isEmpty()) throw new Backend.Fail(1, "评论内容不能为空");
		State.Comment c = new State.Comment();
		c.id = st().nextId();
		c.userId = me.id;
		c.content = content.trim();
		c.time = State.now();
		c.floor = comments.size() + 1;
		c.replyToUser = toUser;
		c.replyToComment = toComment;
		comments.add(c);
		return c;
	}

	static int publishedToday(State.User me) {
		int n = 0;
		for (State.DateItem d : st().dates.values()) if (d.sponsor == me.id && d.createAt.startsWith(State.today())) n++;
		return n;
	}

	static int repliedToday(State.User me) {
		int n = 0;
		for (State.Reply r : st().replies.values()) if (r.userId == me.id && r.time.startsWith(State.today())) n++;
		return n;
	}

	/** a non-VIP over the daily free replies pays for each further date (goPayToBuyReply) */
	static boolean mustPayToReply(State.User me, State.DateItem d) {
		int limit = st().data.optJSONObject("data_config").optJSONObject("date_config").optInt("invitated_limit_today");
		return d.sponsor != me.id && !State.isVip(me) && limit != -1 && repliedToday(me) >= limit
				&& !st().paidReplies.contains(me.id + ":" + d.id);
	}

	static void register() {
		route("/date/createDate", c -> {
			State.User me = c.need();
			JSONObject in = c.in;
			if (in.isNull("theme") || in.optString("theme").trim().isEmpty()) throw new Backend.Fail(1, "请填写约会主题");
			if (in.isNull("datetime")) throw new Backend.Fail(1, "请选择约会时间");
			JSONObject cfg = st().data.optJSONObject("data_config").optJSONObject("date_config");
			int limit = cfg.optInt("publish_limit_today");
			if (limit != -1 && publishedToday(me) >= limit) {
				// over the daily quota only a VIP may publish, paying the price in gold, part of it in silver at 10:1
				if (!State.isVip(me)) throw new Backend.Fail(2, "今日免费发布次数已用完，开通VIP可继续发布");
				double coin = Math.max(0, in.optDouble("actual_coin", 0)), fcoin = Math.max(0, in.optDouble("deduction_fcoin", 0));
				if (coin + fcoin / 10 < cfg.optDouble("publish_privilege_price")) throw new Backend.Fail(2, "今日免费发布次数已用完，需支付发布费用");
				if (me.coin < coin || me.fcoin < fcoin) throw new Backend.Fail(3, "余额不足");
				me.coin -= coin;
				me.fcoin -= fcoin;
			}
			State.DateItem d = new State.DateItem();
			d.id = st().nextId();
			d.sponsor = me.id;
			d.theme = in.optString("theme");
			d.themeId = in.optLong("theme_id");
			d.dateTypeId = in.optInt("date_type_id");
			d.dateType = in.optString("date_type");
			d.imgUrl = Dynamics.fileUrl(in.optString("img_url"));
			d.isLimit = in.optInt("is_limit");
			d.byCar = in.optInt("by_car");
			d.coin = in.optDouble("coin", 0);
			d.datetime = in.optString("datetime");
			d.address = in.optString("address");
			d.lng = in.optString("address_longitude");
			d.lat = in.optString("address_latitude");
			d.wechat = in.optString("wechat_no");
			d.phone = in.optString("phone_no");
			d.content = in.optString("content");
			d.videoUrl = in.optString("video_url");
			d.payType = in.optInt("pay_type");
			d.createAt = State.now();
			d.audit = st().newAudit();
			d.city = me.city.isEmpty() ? st().data.optJSONObject("data_config").optString("ym_city") : me.city;
			st().dates.put(d.id, d);
			return ok().put("date_id", d.id).put("coin", me.coin).put("fcoin", me.fcoin);
		});
		route("/date/sameCityYH", c -> {
			State.User me = c.need();
			String city = c.str("filter_city"); // "北京市" as located, "北京" as the city picker names it
			int sex = c.in.optInt("sex", 2), type = c.in.optInt("date_type", -1);
			List<JSONObject> list = datesOf(me, d -> {
				State.User s = st().users.get(d.sponsor);
				return (city == null || city.isEmpty() || d.city.startsWith(city)) && (sex == 2 || s.sex == sex)
						&& (type < 0 || d.dateTypeId == type);
			});
			return Backend.page(ok(), "json", list, c.page("page"));
		});
		route("/date/myUnderwayDate", c -> {
			State.User me = c.need();
			long person = c.num("person_id") == 0 ? me.id : c.num("person_id");
			boolean all = c.in.optBoolean("all_mark");
			List<JSONObject> list = datesOf(me, d -> d.sponsor == person && (all || d.status == 0));
			return Backend.cursor(ok(), "json", list, "date_id", c.num("max_id"), "last_date_id").put("page", 1);
		});
		route("/date/sameThemeDate", c -> {
			State.User me = c.need();
			long themeId = c.num("theme_id");
			int sex = c.in.optInt("query_sex", 2);
			List<JSONObject> list = datesOf(me, d -> d.themeId == themeId && (sex == 2 || st().users.get(d.sponsor).sex == sex));
			return Backend.cursor(ok(), "json", list, "date_id", c.num("max_id"), "last_date_id").put("page", 1);
		});
		route("/date/createDateList", c -> {
			State.User me = c.need();
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (State.DateItem d : st().dates.values()) {
				if (d.sponsor != me.id || d.deleted) continue;
				int fresh = 0;
				State.Reply agreed = null;
				for (State.Reply r : replies(d)) {
					if (r.status == 0) fresh++;
					else if (agreed == null) agreed = r;
				}
				JSONObject j = dateJson(d, me).put("newreply_number", fresh).put("is_scored", d.scored ? 1 : 0);
				if (agreed != null) j.put("replyer", Accounts.userJson(st().users.get(agreed.userId), me));
				list.add(j);
			}
			Collections.reverse(list);
			return Backend.cursor(ok(), "json", list, "date_id", c.num("max_id"), "last_date_id");
		});
		route("/date/replyDateList", c -> {
			State.User me = c.need();
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (State.Reply r : st().replies.values()) {
				State.DateItem d = st().dates.get(r.dateId);
				if (r.userId != me.id || r.deleted || d.deleted) continue;
				list.add(dateJson(d, me).put("reply_id", String.valueOf(r.id)).put("reply_time", r.time).put("status", r.status)
						.put("is_scored", r.scored ? 1 : 0).put("rid", r.id));
			}
			Collections.reverse(list);
			return Backend.cursor(ok(), "json", list, "rid", c.num("max_id"), "last_reply_id");
		});
		route("/date/detaiData", c -> {
			State.User me = c.need();
			State.DateItem d = date(c.num("date_id"));
			d.readNo++;
			JSONArray persons = new JSONArray();
			for (State.Reply r : replies(d)) {
				State.User u = st().users.get(r.userId);
				persons.put(Accounts.userJson(u, me).put("head_url2", u.headUrl).put("reply_coin", 0));
			}
			JSONArray comments = new JSONArray();
			for (State.Comment cm : d.comments) {
				if (comments.length() < Backend.PAGE) comments.put(commentJson(cm, me));
			}
			return ok().put("date_detail", dateJson(d, me).put("number", replies(d).size())).put("reply_person", persons).put("comments", comments)
					.put("hot_comments", new JSONArray()).put("has_next", d.comments.size() > Backend.PAGE);
		});
		route("/date/detailLoadMore", c -> {
			State.User me = c.need();
			State.DateItem d = date(c.num("date_id"));
			JSONArray comments = new JSONArray();
			boolean more = false;
			for (State.Comment cm : d.comments) {
				if (cm.id <= c.num("last_id")) continue;
				if (comments.length() == Backend.PAGE) {
					more = true;
					break;
				}
				comments.put(commentJson(cm, me));
			}
			return ok().put("comments", comments).put("has_next", more);
		});
		route("/date/addComment", c -> {
			State.User me = c.need();
			State.DateItem d = date(c.num("date_id"));
			State.Comment cm = addComment(d.comments, me, c.str("content"), 0, 0);
			return ok().put("comment_id", cm.id).put("floor", cm.floor);
		});
		route("/date/detailReplyComment", c -> {
			State.User me = c.need();
			State.DateItem d = date(c.num("date_id"));
			// the app names the user replied to; the reply quotes that user's latest comment here
			State.Comment to = null;
			for (State.Comment cm : d.comments) if (cm.userId == c.num("reply_user_id")) to = cm;
			if (to == null) throw new Backend.Fail(1, "评论不存在");
			State.Comment cm = addComment(d.comments, me, c.str("content"), to.userId, to.id);
			return ok().put("comment_id", cm.id).put("floor", cm.floor);
		});
		route("/date/zan", c -> {
			// a like on a date's comment; a second like takes it back
			State.User me = c.need();
			for (State.DateItem d : st().dates.values()) {
				for (State.Comment cm : d.comments) {
					if (cm.id != c.num("comment_id") || d.deleted) continue;
					if (!cm.zans.add(me.id)) cm.zans.remove(me.id);
					return ok().put("zan_no", cm.zans.size());
				}
			}
			throw new Backend.Fail(1, "评论不存在");
		});
		route("/date/blockDate", c -> {
			c.need().blockedDates.add(date(c.num("date_id")).id);
			return ok();
		});
		route("/date/reportDate", c -> {
			date(c.num("date_id")).reports.add(c.need().id);
			return ok();
		});
		route("/date/confirmDate", c -> {
			State.User me = c.need();
			State.DateItem d = date(c.num("date_id"));
			if (d.sponsor == me.id) throw new Backend.Fail(1, "不能报名自己的约会");
			if (myReply(d, me) != null) throw new Backend.Fail(1, "您已报名该约会");
			if (mustPayToReply(me, d)) throw new Backend.Fail(2, "今日免费应约次数已用完");
			State.User sponsor = st().users.get(d.sponsor);
			State.Reply r = new State.Reply();
			if (c.num("gift_id") > 0) {
				JSONObject g = Shop.goods(c.num("gift_id"));
				Shop.pay(me, g, 1);
				Shop.giveNew(sponsor, g, me.id);
				r.giftId = g.optLong("id");
			}
			r.id = st().nextId();
			r.dateId = d.id;
			r.userId = me.id;
			r.content = c.str("content");
			r.audioUrl = Dynamics.fileUrl(c.str("audio_url"));
			r.audioLen = c.str("audio_len");
			r.time = State.now();
			st().replies.put(r.id, r);
			sponsor.newReplies++;
			st().contact(me.id, sponsor.id).add(me.id);
			JSONArray persons = new JSONArray();
			for (State.Reply o : replies(d)) persons.put(Accounts.userJson(st().users.get(o.userId), me).put("reply_coin", 0));
			return ok().put("reply_id", r.id).put("contact_state", st().contactState(me.id, sponsor.id)).put("charge_reply_date_success", 1)
					.put("charge_reply_date_pay_type", 0).put("coin", me.coin).put("fcoin", me.fcoin).put("gift_id", r.giftId)
					.put("reply_person", persons);
		});
		route("/date/replyList", c -> {
			State.User me = c.need();
			State.DateItem d = date(c.num("date_id"));
			if (d.sponsor != me.id) throw new Backend.Fail(1, "只能查看自己约会的报名");
			List<State.Reply> list = replies(d);
			list.removeIf(r -> r.hidden);
			list.sort((a, b) -> a.topOrder != b.topOrder ? Long.compare(b.topOrder, a.topOrder) : Long.compare(b.id, a.id));
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (State.Reply r : list) {
				JSONObject j = new JSONObject().put("replyer", Accounts.userJson(st().users.get(r.userId), me))
						.put("reply_id", String.valueOf(r.id)).put("message", r.content == null ? "" : r.content)
						.put("audio_url", r.audioUrl == null ? "" : r.audioUrl)
						.put("audio_length", r.audioLen == null ? 0 : Integer.parseInt("0" + r.audioLen.replaceAll("\\D", "")))
						.put("is_agreed", r.status >= 1 ? 1 : 0).put("status", r.status).put("date_theme", d.theme)
						.put("is_top", r.topOrder > 0 ? 1 : 0).put("needpay", 0).put("pay_mode", 0);
				if (r.giftId > 0) {
					JSONObject g = Shop.goods(r.giftId);
					j.put("gift", new JSONObject().put("gift_id", r.giftId).put("gift_name", g.optString("name"))
							.put("gift_level", g.optInt("level")).put("gift_img", g.optString("img_url")).put("gift_sex", g.optInt("sex"))
							.put("gift_cointype", "fcoin").put("gift_price", g.optDouble("price_fcoin")));
				}
				items.add(j);
			}
			return Backend.page(ok(), "json", items, c.page("page"));
		});
		route("/date/replyListTop", c -> {
			State.Reply r = sponsorsReply(c);
			r.topOrder = st().nextId();
			return ok();
		});
		route("/date/replyListShield", c -> {
			sponsorsReply(c).hidden = true;
			return ok();
		});
		route("/date/agree", c -> {
			State.Reply r = sponsorsReply(c);
			if (r.status == 0) {
				r.status = 1;
				st().users.get(r.userId).agreed++;
			}
			st().contact(r.userId, c.need().id).add(r.userId);
			st().contact(r.userId, c.need().id).add(c.need().id);
			return ok().put("reply_id", r.id).put("contact_state", 2);
		});
		route("/date/confirmJm", c -> {
			State.User me = c.need();
			State.Reply r = st().replies.get(c.num("reply_id"));
			if (r == null || r.deleted) throw new Backend.Fail(1, "报名不存在");
			State.DateItem d = date(r.dateId);
			if (r.userId != me.id && d.sponsor != me.id) throw new Backend.Fail(1, "无权操作");
			if (r.status < 1) throw new Backend.Fail(1, "对方尚未同意");
			int state = c.i("state");
			if (state == 1 && d.sponsor == me.id) {
				r.status = 8; // the sponsor says they met; the replier confirms or reports a no-show
			} else if ((state == 2 || state == 3) && r.userId == me.id && r.status == 8) {
				r.status = state == 2 ? 3 : 9;
				d.status = 2; // the date is over (the app's date status 2, 已完成)
			} else {
				throw new Backend.Fail(1, "当前状态不能确认见面");
			}
			return ok();
		});
		route("/date/deleteDate", c -> {
			State.User me = c.need();
			if (c.i("type") == 0) {
				State.DateItem d = date(c.num("date_id"));
				if (d.sponsor != me.id) throw new Backend.Fail(1, "只能删除自己的约会");
				d.deleted = true;
			} else {
				State.Reply r = st().replies.get(c.num("reply_id"));
				if (r == null || r.userId != me.id && st().dates.get(r.dateId).sponsor != me.id) throw new Backend.Fail(1, "报名不存在");
				r.deleted = true;
			}
			return ok();
		});
		route("/date/publishAgain", c -> {
			State.User me = c.need();
			State.DateItem d = date(c.num("date_id"));
			if (d.sponsor != me.id) throw new Backend.Fail(1, "只能重新发布自己的约会");
			d.datetime = c.str("datetime");
			d.isLimit = c.i("limit_time");
			d.status = 0;
			d.createAt = State.now();
			st().dates.remove(d.id);
			st().dates.put(d.id, d);
			return ok();
		});
		route("/date/scoreDate", c -> {
			State.User me = c.need();
			State.DateItem d = date(c.num("date_id"));
			State.User target = Accounts.user(c.num("person_id"));
			int score = c.i("score");
			if (score < -100 || score > 100) throw new Backend.Fail(1, "评分无效"); // the app rates -5..+5 stars, sent times 20
			boolean mine = d.sponsor == me.id;
			State.Reply r = mine ? null : myReply(d, me);
			if (!mine && (r == null || d.sponsor != target.id)) throw new Backend.Fail(1, "未参与该约会");
			if (r != null ? r.scored : d.scored) throw new Backend.Fail(1, "已评价");
			if (r != null) r.scored = true;
			else d.scored = true;
			target.scores.add((long) score);
			long sum = 0;
			for (long s : target.scores) sum += s;
			target.credit = (int) (sum / target.scores.size() / 20); // shown as -5..+5 stars
			return ok();
		});
		route("/date/uploadIMG", c -> {
			c.need();
			String url = Backend.store(c, "img");
			return ok().put("file_name", url.substring(url.lastIndexOf('/') + 1)).put("url", url);
		});
		route("/date/uploadAudio", c -> {
			c.need();
			String url = Backend.store(c, "audio");
			return ok().put("file_name", url.substring(url.lastIndexOf('/') + 1)).put("url", url);
		});
		route("/date/goPayToBuyReply", c -> {
			State.User me = c.need();
			date(c.num("date_id"));
			JSONObject cfg = st().data.optJSONObject("data_config").optJSONObject("date_config");
			if (c.d("coin") + c.d("fcoin") / 10 < cfg.optDouble("invitated_privilege_price")) throw new Backend.Fail(1, "支付金额不足");
			if (me.coin < c.d("coin") || me.fcoin < c.d("fcoin")) throw new Backend.Fail(2, "余额不足");
			me.coin -= c.d("coin");
			me.fcoin -= c.d("fcoin");
			st().paidReplies.add(me.id + ":" + c.num("date_id"));
			return ok().put("coin", me.coin).put("fcoin", me.fcoin);
		});

		// ---- themes
		route("/date/dateTheme", c -> {
			State.User me = c.need();
			List<JSONObject> list = new ArrayList<JSONObject>();
			JSONArray themes = st().data.optJSONArray("themes");
			for (int i = 0; i < themes.length(); i++) list.add(themeJson(themes.optJSONObject(i), me));
			return Backend.page(ok(), "themes", list, c.page("page"));
		});
		route("/date/dateThemeDetail", c -> {
			State.User me = c.need();
			JSONObject t = themeJson(theme(c.num("theme_id")), me);
			t.put("ret", 0).put("msg", "成功").put("title_bgimg", t.optString("img_url"))
					.put("theme_content", new JSONArray().put(new JSONObject().put("content", t.optString("theme_description"))
							.put("img", t.optString("img_url")).put("img_width", PICTURE).put("img_height", PICTURE)));
			return t;
		});
		route("/date/dateThemeDetailInterest", c -> {
			State.User me = c.need();
			long id = theme(c.num("theme_id")).optLong("theme_id");
			if (c.i("operate") == 0) me.interests.add(id); // the app sends 0 for "want to go", 1 to cancel
			else me.interests.remove(id);
			return ok().put("interest_num", interested(id).size());
		});
		route("/date/getInterestList", c -> {
			State.User me = c.need();
			long themeId = theme(c.num("theme_id")).optLong("theme_id");
			int sex = c.in.optInt("default_value", 2); // the sex asked for; 2 anyone
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (State.User u : interested(themeId)) {
				if (sex != 2 && u.sex != sex) continue;
				list.add(Accounts.userJson(u, me).put("interest_id", u.id).put("date_id", 0));
			}
			Collections.reverse(list);
			return Backend.cursor(ok(), "interest_list", list, "interest_id", c.num("last_id"), "last_id");
		});
		route("/date/getSingleThemeChild", c -> {
			State.User me = c.need();
			JSONObject t = theme(c.num("theme_id"));
			List<JSONObject> nodes = new ArrayList<JSONObject>();
			JSONArray themes = st().data.optJSONArray("themes");
			for (int i = 0; i < themes.length(); i++) {
				JSONObject o = themes.optJSONObject(i);
				if (o.optInt("date_type_id") == t.optInt("date_type_id")) nodes.add(themeJson(o, me));
			}
			return Backend.page(ok(), "nodes", nodes, c.page("max_id")).put("theme_title", t.optString("theme_title"))
					.put("theme_title_img", picture(t));
		});
		route("/date/getRecommendPlace", c -> {
			State.User me = c.need();
			List<JSONObject> list = new ArrayList<JSONObject>();
			JSONArray themes = st().data.optJSONArray("themes");
			for (int i = 0; i < themes.length(); i++) {
				JSONObject o = themes.optJSONObject(i);
				if (c.str("city") == null || c.str("city").isEmpty() || c.str("city").equals(o.optString("city"))) list.add(themeJson(o, me));
			}
			return Backend.page(ok(), "themelist", list, c.page("page"));
		});
		route("/relation/getWantGolist", c -> {
			State.User me = c.need();
			State.User u = Accounts.user(c.num("person_id") == 0 ? me.id : c.num("person_id"));
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (long id : u.interests) {
				list.add(themeJson(theme(id), me).put("user_id", u.id).put("user_name", u.name).put("head_url", u.headUrl)
						.put("sex", u.sex).put("age", State.age(u.birthday)));
			}
			return Backend.page(ok(), "nodes", list, c.page("page"));
		});
	}

	/** a reply to one of the caller's own dates */
	private static State.Reply sponsorsReply(Backend.Call c) throws Exception {
		State.User me = c.need();
		State.Reply r = c.str("reply_id") == null ? null : st().replies.get(c.num("reply_id"));
		if (r == null || r.deleted) throw new Backend.Fail(1, "报名不存在");
		if (date(r.dateId).sponsor != me.id) throw new Backend.Fail(1, "只能处理自己约会的报名");
		return r;
	}
}
