package cn.pelderix.meetoftuhao.json;

import cn.pelderix.meetoftuhao.bean.AcDetail;
import cn.pelderix.meetoftuhao.bean.Activities;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.AppNotice;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.BindAccount;
import cn.pelderix.meetoftuhao.bean.CashOutMsg;
import cn.pelderix.meetoftuhao.bean.Comments;
import cn.pelderix.meetoftuhao.bean.CreateDateList;
import cn.pelderix.meetoftuhao.bean.ListActivities;
import cn.pelderix.meetoftuhao.bean.User;

import frame.base.bean.PageList;
import frame.cache.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonToObj {

	/**
	 * JSON解析到线下活动
	 * 
	 * @param object
	 * @return
	 */
	public static ListActivities activitiesData(JSONObject object) {
		ListActivities activities = new ListActivities();
		List<Activities> list = new ArrayList<Activities>();
		activities.setHas_next(object.optBoolean("has_next"));
		// The stored page is one more than the server's "page", so a response with page 0 yields
		// page 1. Callers read this as the next page to request.
		activities.setPage(object.optInt("page") + 1);

		JSONArray array = object.optJSONArray("activity");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = array.optJSONObject(i);
				Activities act = new Activities();
				act.setActivity_id((jsonObject.optLong("activity_id")));
				act.setUrl(jsonObject.optString("img"));
				list.add(act);
			}
		}
		activities.setaList(list);
		return activities;
	}

	/**
	 * 安全的获取Int，null:没有该key或者key为null
	 * 
	 * @param object
	 * @param key
	 * @return
	 */
	private static Integer getJsonInt(JSONObject object, String key) {
		try {
			if (!object.isNull(key)) {
				return object.getInt(key);
			}
		} catch (JSONException e) {
			return null;
		}
		return null;
	}

	/**
	 * 安全获取String,null：没有该key或者key为null
	 * 
	 * @param object
	 * @param key
	 * @return
	 */
	private static String getJsonString(JSONObject object, String key) {
		try {
			if (!object.isNull(key)) {
				return object.getString(key);
			}
		} catch (JSONException e) {
			return null;
		}
		return null;
	}

	public static List<User> huanyipi(JSONObject object) {
		// Returns null, not an empty list, when "nearby_hot" is missing or null, so callers must
		// check for null. If the key holds something other than an array, optJSONArray gives null
		// and the loop below throws.
		if (object.isNull("nearby_hot")) {
			return null;
		}
		List<User> list = new ArrayList<User>();
		JSONArray array = object.optJSONArray("nearby_hot");
		// Each element is expected to be an object. A null or non-object entry makes optJSONObject
		// return null, and the next line throws NullPointerException.
		for (int i = 0; i < array.length(); i++) {
			JSONObject jsonObject = array.optJSONObject(i);
			User user = new User();
			user.setUserId(jsonObject.optLong("user_id"));
			user.setHeadUrl(jsonObject.optString("head_url"));
			user.setName(jsonObject.optString("name"));
			// A missing or null distance becomes 0 rather than NaN, which is what optDouble would
			// return for a missing key.
			if (jsonObject.isNull("distance")) {
				user.setDistance(Double.valueOf("0"));
			} else {
				user.setDistance(jsonObject.optDouble("distance"));
			}
			list.add(user);
		}
		return list;
	}

	// ---------------------附近的人list解析------------------------------------

	public static PageList<User> jsonSearch(JSONObject jsonObject) {
		PageList<User> pageList = new PageList<User>();
		Vector<User> vitems = new Vector<User>();
		pageList.setItems(vitems);

		// setItems already ran, so an early return still hands back an empty, non-null item list
		// with hasNext unset.
		if (jsonObject.isNull("persons")) {
			return pageList;
		}
		JSONArray array = jsonObject.optJSONArray("persons");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.optJSONObject(i);

				User user = new User();
				user.setUserId(object.optLong("user_id"));
				user.setName(object.optString("name"));
				user.setAge(object.optInt("age"));
				user.setSex(object.optInt("sex"));
				user.setHeadUrl(object.optString("head_url"));
				user.setVipLevel(object.optInt("vip_level"));
				user.setTemperament(object.optInt("temperament"));
				user.setWorthLevel(object.optInt("worth_level"));
				user.setOnlineType(object.optInt("online_type"));
				user.setSignature(object.optString("signature"));
				if (object.isNull("distance")) {
					user.setDistance(Double.valueOf("0"));
				} else {
					user.setDistance(object.optDouble("distance"));
				}
				vitems.add(user);
			}
		}

		// lastId and hasNext are set only when has_next is true. Otherwise they keep the PageList
		// defaults, and "last_id" is ignored even if it is present.
		boolean b = jsonObject.optBoolean("has_next", false);
		if (b) {
			pageList.setLastId(jsonObject.optString("last_id"));
			pageList.setHasNext(true);
		}

		return pageList;
	}

	// -------------------------------activity/detail接口解析------------------
	public static Activities jsonToAcDetail(JSONObject jsonObject) {
		Activities activities = new Activities();
		AcDetail acDetail = new AcDetail();
		User sponer = new User();

		// The key is read with the space inside it, as "activity _detail"; the same spacing is
		// used for "activity _type" and "activity _type_id" below. Changing the spelling here
		// stops the whole detail block from being read.
		if (!jsonObject.isNull("activity _detail")) {
			acDetail.setHasNext(jsonObject.optBoolean("has_next"));
			JSONObject object = jsonObject.optJSONObject("activity _detail");

			activities.setActivity_id(object.optLong("activity_id"));
			acDetail.setAcTheme(object.optString("theme"));
			acDetail.setAcStatus(object.optInt("activity_status"));
			acDetail.setAcType(object.optString("activity _type"));
			acDetail.setAcTypeID(object.optInt("activity _type_id"));
			acDetail.setAddress(object.optString("address"));
			acDetail.setContent(object.optString("content"));
			acDetail.setCreateTime(object.optString("create_at"));
			acDetail.setServerTime(object.optString("server_time"));
			acDetail.setAcTime(object.optString("datetime"));
			if (object.isNull("distance")) {
				acDetail.setDistance(Double.valueOf("0"));
			} else {
				acDetail.setDistance(object.optDouble("distance"));
			}
			acDetail.setReportNum(object.optInt("sign_no"));
			acDetail.setDeadLine(object.optString("signup_deadLine"));
			acDetail.setStartTime(object.optString("signup_startTime"));
			if (!object.isNull("address_latitude")) {
				acDetail.setAddressLatitude(object.optDouble("address_latitude"));
			}
			if (!object.isNull("address_longitude")) {
				acDetail.setAddressLongitude(object.optDouble("address_longitude"));
			}
			if (!object.isNull("activity_url")) {
				acDetail.setMoreURL(object.optString("activity_url"));
			}
			if (!object.isNull("url_text")) {
				Logger.log("url_text", object.optString("url_text") + "");
				acDetail.setUrlText(object.optString("url_text"));
			}
			activities.setUrl(object.optString("img"));

			// setIsSign is called only when "is_sign" is present, so AcDetail keeps its own
			// default otherwise.
			if (!object.isNull("is_sign")) {
				acDetail.setIsSign(object.optInt("is_sign"));
			}
			acDetail.setBrowseNum(object.optInt("read_no"));
			acDetail.setCommentNum(object.optInt("comment_no"));
			JSONObject object2 = object.optJSONObject("sponsor");
			if (object2 != null) {
				sponer.setAge(object2.optInt("age"));
				sponer.setCredit(object2.optInt("credit"));
				sponer.setHeadUrl(object2.optString("head_url"));
				sponer.setName(object2.optString("name"));
				sponer.setOnlineType(object2.optInt("online_type"));
				// A missing or null sex defaults to 1 instead of optInt's 0.
				if (!object2.isNull("sex")) {
					sponer.setSex(object2.optInt("sex"));
				} else {
					sponer.setSex(1);
				}
				sponer.setTemperament(object2.optInt("temperament"));
				sponer.setUserId(object2.optLong("user_id"));
				sponer.setVipLevel(object2.optInt("vip_level"));
				sponer.setWorthLevel(object2.optInt("worth_level"));
			}
		}
		// Comments and signup_person are read from the top-level object, not from the detail
		// object. They are parsed even when the detail block is missing.
		List<Comments> list_comments = new ArrayList<Comments>();
		JSONArray array = jsonObject.optJSONArray("comments");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				Comments comments = new Comments();
				User user = new User();
				JSONObject object3 = array.optJSONObject(i);
				comments.setCommentID(object3.optLong("comment_id"));
				comments.setFloor(object3.optInt("floor"));
				comments.setContent(object3.optString("content"));
				comments.setTime(object3.optString("time"));
				comments.setReplyUser_id(object3.optLong("reply_id"));
				comments.setReplyUserName(object3.optString("reply_name"));

				user.setUserId(object3.optLong("person_id"));
				user.setHeadUrl(object3.optString("person_head"));
				user.setName(object3.optString("person_name"));

				comments.setCommentPeople(user);
				list_comments.add(comments);
			}
		}
		List<User> list_ReportUsers = new ArrayList<User>();
		// isNull guards only a missing or null key. A non-array value makes array2 null and the
		// loop throws.
		if (!jsonObject.isNull("signup_person")) {
			JSONArray array2 = jsonObject.optJSONArray("signup_person");
			for (int i = 0; i < array2.length(); i++) {
				JSONObject object3 = array2.optJSONObject(i);
				User user = new User();
				user.setHeadUrl(object3.optString("head_imgs"));
				user.setUserId(object3.optLong("user_id"));
				list_ReportUsers.add(user);
			}
		}
		// The sponsor is always attached, even when empty, so callers never get a null sponsor.
		// Its fields stay at their defaults when "sponsor" is absent.
		activities.setSponor(sponer);
		acDetail.setComments(list_comments);
		acDetail.setReportUsers(list_ReportUsers);
		activities.setAcDetail(acDetail);
		return activities;
	}

	// ----------------------------以下为声网相关---------------------------------
	public static User jsonToAgoraExtra(JSONObject object) {
		User user = new User();
		// Only the keys that are present and non-null are copied, so absent keys leave the User's
		// defaults untouched instead of overwriting them with 0 or "".
		if (!object.isNull("call_type")) {
			user.setVip_call_type(object.optInt("call_type"));
		}
		if (!object.isNull("virtual_id")) {
			user.setUserId(object.optLong("virtual_id"));
		}
		if (!object.isNull("virtual_nickname")) {
			user.setName(object.optString("virtual_nickname"));
		}
		if (!object.isNull("virtual_sex")) {
			user.setSex(object.optInt("virtual_sex"));
		}
		if (!object.isNull("virtual_age")) {
			user.setAge(object.optInt("virtual_age"));
		}
		if (!object.isNull("virtual_head_img")) {
			user.setHeadUrl(object.optString("virtual_head_img"));
		}
		if (!object.isNull("virtual_loc_city")) {
			user.setCity(object.optString("virtual_loc_city"));
		}
		return user;
	}

	/**
	 * 声网，动态获取key和通道号
	 * 
	 * @param jsonObject
	 * @return
	 */
	public static Agora jsonToAgoraState(JSONObject jsonObject) {
		Agora agora = new Agora();

		// A missing or null agora_state leaves the Agora default unchanged instead of writing
		// optInt's 0.
		if (!jsonObject.isNull("agora_state")) {
			agora.setAgora_state(jsonObject.optInt("agora_state"));
		}
		if (!jsonObject.isNull("agora_channel")) {
			agora.setAgora_channel(jsonObject.optString("agora_channel"));
		}
		if (!jsonObject.isNull("agora_user_account")) {
			agora.setAgora_user_account(jsonObject.optString("agora_user_account"));
		}
		if (!jsonObject.isNull("agora_person_account")) {
			agora.setAgora_person_account(jsonObject.optString("agora_person_account"));
		}

		return agora;
	}

	/**
	 * 声网，抽取key、通道号
	 * 
	 * @param jsonObject
	 * @return
	 */
	public static Agora jsonToAgoraTalk(JSONObject jsonObject) {
		Agora agora = new Agora();

		if (!jsonObject.isNull("agora_channel")) {
			agora.setAgora_channel(jsonObject.optString("agora_channel"));
		}
		if (!jsonObject.isNull("agora_user_account")) {
			agora.setAgora_user_account(jsonObject.optString("agora_user_account"));
		}
		if (!jsonObject.isNull("agora_person_account")) {
			agora.setAgora_person_account(jsonObject.optString("agora_person_account"));
		}

		return agora;
	}

	public static AppNotice jsonToAppNotice(JSONObject jsonObject) {
		AppNotice appNoticeMsg = new AppNotice();

		// has() is true for a JSON null, so the null check after optJSONObject covers both an
		// explicit null and a non-object "data". Either way an empty AppNotice is returned.
		if (jsonObject.has("data")) {
			JSONObject data = jsonObject.optJSONObject("data");
			if (data == null) {
				return appNoticeMsg;
			}
			appNoticeMsg.setModule(data.optInt("module"));
			appNoticeMsg.setType(data.optInt("type"));
			appNoticeMsg.setName(data.optString("name"));
			appNoticeMsg.setContent(data.optString("content"));
		}

		return appNoticeMsg;
	}

	// -------------------------------申请提现的卡------------------
	public static ArrayList<BindAccount> jsonToCardLlist(JSONObject jsonObject) {
		ArrayList<BindAccount> bindAccounts = new ArrayList<BindAccount>();
		// A missing or null "cardlist" yields an empty list, never null.
		if (jsonObject.isNull("cardlist")) {
			return bindAccounts;
		}
		JSONArray array = jsonObject.optJSONArray("cardlist");
		// A non-array "cardlist" makes array null, and this loop then throws.
		for (int i = 0; i < array.length(); i++) {
			BindAccount account = new BindAccount();
			JSONObject jsonObject2 = array.optJSONObject(i);
			account.setAccountID(jsonObject2.optLong("card_id"));
			Logger.log("json\u89e3\u6790", jsonObject2.optLong("card_id") + "");
			account.setAccountName(jsonObject2.optString("bank_name"));
			account.setCardNumber(jsonObject2.optString("card_num"));
			account.setCardHolder(jsonObject2.optString("card_username"));
			bindAccounts.add(account);
		}
		return bindAccounts;
	}

	// -------------------------------提现接口所需要的＋手续费率------------------
	public static CashOutMsg jsonToCashOut(JSONObject jsonObject) {
		CashOutMsg cashOutMsg = new CashOutMsg();
		// If "last_card" is not an object, object is null and the reads below throw. When the key
		// is absent, no account is set.
		if (!jsonObject.isNull("last_card")) {
			JSONObject object = jsonObject.optJSONObject("last_card");
			BindAccount account = new BindAccount();
			account.setAccountID(object.optLong("card_id"));
			account.setAccountName(object.optString("bank_name"));
			account.setCardNumber(object.optString("card_num"));
			account.setCardHolder(object.optString("card_username"));
			cashOutMsg.setAccount(account);
		}
		// These three values are NaN when their keys are missing, because optDouble has no default
		// given here.
		cashOutMsg.setTaxrate(jsonObject.optDouble("taxrate"));
		cashOutMsg.setMinOutLimit(jsonObject.optDouble("mincoin"));
		cashOutMsg.setMaxOutLimit(jsonObject.optDouble("maxcoin"));
		return cashOutMsg;
	}

	/**
	 * 我的约会,我的发布,集合
	 * 
	 * @param jsonObject
	 * @return
	 */
	public static PageList<CreateDateList> jsonToCreateDateList(JSONObject jsonObject) {
		PageList<CreateDateList> pageList = new PageList<CreateDateList>();
		Vector<CreateDateList> items = new Vector<CreateDateList>();
		// Returns before setItems runs, so when "json" is null or missing the result has no items
		// list at all. This differs from jsonSearch, which sets an empty Vector first.
		if (jsonObject.isNull("json")) {
			return pageList;
		}
		JSONArray array = jsonObject.optJSONArray("json");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				CreateDateList onCreateDateItem = new CreateDateList();
				AppointmentMessage message = new AppointmentMessage();
				JSONObject jsonObject2 = array.optJSONObject(i);
				message.setDateID(jsonObject2.optLong("date_id"));
				message.setTheme(jsonObject2.optString("theme"));
				message.setAddress(jsonObject2.optString("address"));
				message.setDateTime(jsonObject2.optString("datetime"));
				message.setDateTypeId(jsonObject2.optInt("date_type_id"));
				message.setIsLimit(jsonObject2.optInt("is_limit"));
				message.setThemeID(jsonObject2.optLong("theme_id"));
				message.setDateAudit(jsonObject2.optInt("date_audit"));
				message.setDateType(jsonObject2.optString("date_type"));
				onCreateDateItem.setDate(message);
				onCreateDateItem.setStatus(jsonObject2.optInt("status"));
				onCreateDateItem.setNewReplyNumbe(jsonObject2.optInt("newreply_number"));
				items.add(onCreateDateItem);
			}
		}

		boolean b = jsonObject.optBoolean("has_next", false);
		if (b) {
			// The id is read as a long and turned into text. A missing or non-numeric
			// "last_date_id" therefore gives "0", not an empty string.
			pageList.setLastId(jsonObject.optLong("last_date_id") + "");
			pageList.setHasNext(true);
		}
		pageList.setItems(items);

		return pageList;
	}

	// ---------------------------推送广告list解析------------------------------------
	public static List<Ad> jsonToDateAdsPush(JSONObject jsonObject) {
		List<Ad> list = new ArrayList<Ad>();

		// A missing or null "adv" returns an empty list, never null.
		if (jsonObject.isNull("adv")) {
			return list;
		}
		JSONArray array = jsonObject.optJSONArray("adv");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				Ad ad = new Ad();
				JSONObject object = array.optJSONObject(i);
				ad.setAfterDateId(object.optLong("after_date_id"));
				ad.setType(object.optInt("type"));
				ad.setTag(object.optString("tag"));
				ad.setImg_url(object.optString("img_url"));
				ad.setAppName(object.optString("app_name"));
				ad.setAppDescription(object.optString("app_description"));
				ad.setTag2(object.optString("tag2"));
				list.add(ad);
			}
		}

		return list;
	}

}
