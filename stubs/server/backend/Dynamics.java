/*
 * Backend stand-in (see Backend): dynamics (posts with pictures or a video), their comments, likes and topics.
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

final class Dynamics {

	static State.Dynamic dynamic(long id) throws Backend.Fail {
		State.Dynamic d = st().dynamics.get(id);
		if (d == null || d.deleted) throw new Backend.Fail(1, "动态不存在或已删除");
		return d;
	}

	private static JSONObject topic(long id) {
		JSONArray topics = st().data.optJSONArray("topics");
		for (int i = 0; i < topics.length(); i++) {
			if (topics.optJSONObject(i).optLong("topic_id") == id) return topics.optJSONObject(i);
		}
		return null;
	}

	static JSONObject dynamicJson(State.Dynamic d, State.User viewer) throws Exception {
		State.User u = st().users.get(d.userId);
		JSONObject user = Accounts.userJson(u, viewer).put("isonline", Accounts.online(u)).put("hello_step", viewer.greeted.contains(u.id) ? 0 : 1);
		String video = d.type == 0 && d.fileName != null ? Backend.baseUrl() + "/files/" + d.fileName : "";
		JSONArray topics = new JSONArray(), files = new JSONArray();
		for (long t : d.topics) if (topic(t) != null) topics.put(topic(t));
		for (int i = 0; i < d.images.size(); i++) {
			JSONObject f = upload(d.images.get(i));
			files.put(new JSONObject().put("img_url", d.images.get(i)).put("img_small_url", d.images.get(i)).put("img_idx", i)
					.put("img_width", f.optDouble("img_width", d.imgWidth)).put("img_height", f.optDouble("img_height", d.imgHeight)));
		}
		// img is the first picture or the video's cover, img2 the second picture; each answers its own upload's size
		JSONObject img = upload(d.images.isEmpty() ? d.fileName : d.images.get(0)), img2 = upload(d.images.size() > 1 ? d.images.get(1) : null);
		return new JSONObject().put("dynamic_id", d.id).put("dynamic_audit", d.audit).put("content", d.content)
				.put("content_replace", d.content).put("dynamic_type", d.type).put("tag_id", "")
				.put("img", d.images.isEmpty() ? (d.videoPic == null ? "" : d.videoPic) : d.images.get(0))
				.put("img2", d.images.size() > 1 ? d.images.get(1) : "").put("img_list_size", d.images.size())
				.put("img_width", img.optDouble("img_width", d.imgWidth)).put("img_height", img.optDouble("img_height", d.imgHeight))
				.put("img2_width", img2.optDouble("img_width", d.imgWidth)).put("img2_height", img2.optDouble("img_height", d.imgHeight)).put("video", video)
				.put("zan_no", d.zans.size()).put("view_no", d.viewNo).put("comment_no", d.comments.size())
				.put("create_time", d.createTime).put("is_zan", viewer != null && d.zans.contains(viewer.id))
				.put("user", user).put("topic", topics).put("dynamic_topic", topics).put("img_file_list", files);
	}

	static String fileUrl(String name) {
		return name == null || name.isEmpty() ? "" : Backend.baseUrl() + "/files/" + name;
	}

	/** what dynamicPOV answered for an uploaded file, by its name or URL (empty for a file it did not take) */
	private static JSONObject upload(String file) {
		JSONObject o = file == null ? null : st().uploads.get(file.substring(file.lastIndexOf('/') + 1));
		return o == null ? new JSONObject() : o;
	}

	static void register() {
		route("/dynamic/dynamicPOV", c -> {
			c.need();
			boolean video = c.i("type") == 1;
			String url = Backend.store(c, video ? "video" : "img");
			String name = url.substring(url.lastIndexOf('/') + 1);
			// a picture keeps the size the app sends; a video gets the cover a service makes: here the plain placeholder, no video decoded
			String img = video ? Dates.picture(new JSONObject().put("theme_id", 0)) : url;
			JSONObject pic = new JSONObject().put("file_name", name).put("img_url", img).put("img_small_url", img).put("url", url)
					.put("img_width", video ? Dates.PICTURE : c.d("width")).put("img_height", video ? Dates.PICTURE : c.d("height"));
			st().uploads.put(name, pic);
			// the uploader reads the stored file from "video_pic"
			return ok().put("file_name", name).put("img_url", img).put("img_small_url", img).put("video_pic", pic);
		});
		route("/dynamic/dynamicPublish", c -> {
			State.User me = c.need();
			JSONArray imgs = c.in.optJSONArray("img_files");
			String content = c.str("content") == null ? "" : c.str("content").trim();
			if (content.isEmpty() && (imgs == null || imgs.length() == 0) && c.str("file_name") == null) {
				throw new Backend.Fail(1, "动态内容不能为空");
			}
			State.Dynamic d = new State.Dynamic();
			d.id = st().nextId();
			d.userId = me.id;
			d.content = content;
			// publish type 0 text / 1 pictures / 2 video is dynamic_type 2 / 1 / 0
			d.type = new int[] { 2, 1, 0 }[Math.max(0, Math.min(2, c.i("type")))];
			d.fileName = c.str("file_name");
			d.videoPic = c.str("video_pic") != null ? fileUrl(c.str("video_pic")) : upload(d.fileName).optString("img_url");
			d.imgWidth = c.d("img_width");
			d.imgHeight = c.d("img_height");
			d.createTime = State.now();
			d.audit = st().newAudit();
			for (int i = 0; imgs != null && i < imgs.length(); i++) d.images.add(fileUrl(imgs.optString(i)));
			// topics come as their text ("#...#" or plain) and are matched against the configured ones
			JSONArray topics = c.in.optJSONArray("topics"), topicIds = new JSONArray(), topicTexts = new JSONArray();
			JSONArray all = st().data.optJSONArray("topics");
			for (int i = 0; topics != null && i < topics.length(); i++) {
				String text = topics.optString(i).replace("#", "").trim();
				for (int k = 0; k < all.length(); k++) {
					JSONObject t = all.optJSONObject(k);
					if (t.optString("topic_content").equals(text) && !d.topics.contains(t.optLong("topic_id"))) {
						d.topics.add(t.optLong("topic_id"));
						topicIds.put(t.optLong("topic_id"));
						topicTexts.put(text);
					}
				}
			}
			st().dynamics.put(d.id, d);
			JSONArray linked = new JSONArray();
			for (int i = 0; i < d.images.size(); i++) linked.put(d.id * 100 + i);
			return ok().put("dynamic_id", d.id).put("linked_id", d.id * 100).put("linked_id_list", linked)
					.put("topic_id", topicIds).put("topic_content", topicTexts);
		});
		route("/dynamic/userDynamic", c -> {
			State.User me = c.need();
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (State.Dynamic d : st().dynamics.values()) {
				if (!d.deleted && d.userId == c.num("tu_id")) list.add(dynamicJson(d, me));
			}
			Collections.reverse(list);
			return Backend.cursor(ok(), "json", list, "dynamic_id", c.num("last_id"), "last_id");
		});
		route("/dynamic/topicDynamic", c -> {
			State.User me = c.need();
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (State.Dynamic d : st().dynamics.values()) {
				if (!d.deleted && d.topics.contains(c.num("topic_id"))) list.add(dynamicJson(d, me));
			}
			Collections.reverse(list);
			return Backend.page(ok(), "json", list, c.page("page"));
		});
		route("/dynamic/search", c -> {
			State.User me = c.need();
			String kw = c.str("keyword") == null ? "" : c.str("keyword").trim();
			if (kw.isEmpty()) throw new Backend.Fail(1, "请输入要搜索的内容");
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (State.User u : st().users.values()) {
				boolean hit = u.name != null && u.name.contains(kw);
				for (State.Dynamic d : st().dynamics.values()) {
					if (!d.deleted && d.userId == u.id && d.content != null && d.content.contains(kw)) hit = true;
				}
				if (hit && u.id != me.id) list.add(Accounts.userJson(u, me));
			}
			Collections.reverse(list);
			return Backend.cursor(ok(), "persons", list, "user_id", c.num("last_id"), "last_id");
		});
		route("/dynamic/homeDynamic", c -> {
			State.User me = c.need();
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (State.Dynamic d : st().dynamics.values()) {
				if (d.deleted || me.blacks.contains(d.userId) || st().users.get(d.userId).blacks.contains(me.id)) continue;
				list.add(dynamicJson(d, me));
			}
			Collections.reverse(list);
			int size = c.i("page_size") > 0 ? c.i("page_size") : Backend.PAGE;
			int page = c.page("page"), from = Math.min(list.size(), (page - 1) * size), to = Math.min(list.size(), from + size);
			JSONArray arr = new JSONArray();
			for (JSONObject o : list.subList(from, to)) arr.put(o);
			return ok().put("dynamic", arr).put("topic", st().data.optJSONArray("topics")).put("page", page)
					.put("has_next", to < list.size()).put("ad_isshow", 0).put("nearby_img", "").put("ranking_img", "");
		});
		route("/dynamic/dynamicDetail", c -> {
			State.User me = c.need();
			State.Dynamic d = dynamic(c.num("dynamic_id"));
			if (c.in.optBoolean("refresh")) d.viewNo++;
			JSONObject dyn = dynamicJson(d, me);
			JSONArray zans = new JSONArray(), comments = new JSONArray();
			for (long id : d.zans) {
				State.User u = st().users.get(id);
				zans.put(new JSONObject().put("user_id", u.id).put("name", u.name).put("head_url", u.headUrl));
			}
			boolean more = false;
			long last = 0;
			for (State.Comment cm : d.comments) {
				if (!c.in.optBoolean("refresh") && cm.id <= c.num("last_id")) continue;
				if (comments.length() == Backend.PAGE) {
					more = true;
					break;
				}
				State.User u = st().users.get(cm.userId);
				JSONObject j = new JSONObject().put("comment_id", cm.id).put("user_id", String.valueOf(u.id)).put("name", u.name)
						.put("content", cm.content).put("head_url", u.headUrl).put("create_time", cm.time);
				State.User back = st().users.get(cm.replyToUser);
				if (back != null) j.put("back_user_id", String.valueOf(back.id)).put("back_user_name", back.name);
				comments.put(j);
				last = cm.id;
			}
			dyn.put("zan_list", zans).put("comments", comments);
			return ok().put("dynamic", dyn).put("last_id", last).put("has_next", more);
		});
		route("/dynamic/dynamicComment", c -> {
			State.User me = c.need();
			State.Dynamic d = dynamic(c.num("dynamic_id"));
			String content = c.str("content");
			if (content == null || content.trim().isEmpty()) throw new Backend.Fail(1, "评论内容不能为空");
			State.Comment cm = new State.Comment();
			cm.id = st().nextId();
			cm.userId = me.id;
			cm.content = content.trim();
			cm.time = State.now();
			cm.floor = d.comments.size() + 1;
			cm.replyToUser = c.num("back_user_id");
			d.comments.add(cm);
			return ok().put("comment_id", cm.id);
		});
		route("/dynamic/dynamicDeleteComment", c -> {
			State.User me = c.need();
			for (State.Dynamic d : st().dynamics.values()) {
				for (State.Comment cm : d.comments) {
					if (cm.id != c.num("comment_id")) continue;
					if (cm.userId != me.id && d.userId != me.id) throw new Backend.Fail(1, "无权删除该评论");
					d.comments.remove(cm);
					return ok();
				}
			}
			throw new Backend.Fail(1, "评论不存在");
		});
		route("/dynamic/dynamicZan", c -> {
			State.User me = c.need();
			State.Dynamic d = dynamic(c.num("dynamic_id"));
			// op 0 likes, op 1 takes the like back
			if (c.i("op") == 0) d.zans.add(me.id);
			else d.zans.remove(me.id);
			return ok().put("zan_no", d.zans.size());
		});
		route("/dynamic/deleteDynamic", c -> {
			State.User me = c.need();
			State.Dynamic d = dynamic(c.num("dynamic_id"));
			if (d.userId != me.id) throw new Backend.Fail(1, "只能删除自己的动态");
			d.deleted = true;
			return ok();
		});
		route("/dynamic/dynamicImpeach", c -> {
			dynamic(c.num("dynamic_id")).reports.add(c.need().id);
			return ok();
		});
		route("/dynamic/dynamicPraiseList", c -> {
			State.User me = c.need();
			State.Dynamic d = dynamic(c.num("dynamic_id"));
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (long id : d.zans) list.add(Accounts.userJson(st().users.get(id), me));
			int page = c.page("page"); // the app sends last_id back as the page it asks for
			return Backend.page(ok(), "zan_list", list, page).put("last_id", page + 1);
		});
		route("/dynamic/topics", c -> {
			State.User me = c.need();
			List<JSONObject> list = new ArrayList<JSONObject>();
			JSONArray topics = st().data.optJSONArray("topics");
			for (int i = 0; i < topics.length(); i++) {
				JSONObject t = new JSONObject(topics.optJSONObject(i).toString());
				boolean mine = false;
				for (State.Dynamic d : st().dynamics.values()) {
					if (d.userId == me.id && !d.deleted && d.topics.contains(t.optLong("topic_id"))) mine = true;
				}
				list.add(t.put("is_mycollect", mine));
			}
			return Backend.page(ok(), "topic_list", list, c.page("page"));
		});
	}
}
