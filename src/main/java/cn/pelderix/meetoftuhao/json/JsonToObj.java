/*
 * Converts server JSON responses into the app's bean objects, with one static method per response
 * shape, and also pushes one response's settings into app-wide state. The parsers start from fresh
 * beans and read fields with org.json's opt getters, so a missing key falls back to 0, false,
 * empty text or, for doubles, NaN. They add isNull checks where an absent value needs a different
 * default or must leave a field untouched. List responses come back as a PageList, Vector or
 * ArrayList, with a cursor taken from has_next plus either page + 1 or a last-seen id. refreshUser
 * is the method that changes shared state: it writes MyApplication.user and
 * MyApplication.dataConfig and then calls MyApplication.save(); parseVersionMsg also writes one
 * SharedPrefs entry.
 */
package cn.pelderix.meetoftuhao.json;

import android.net.Uri;
import android.text.TextUtils;
import cn.pelderix.meetoftuhao.bean.AcDetail;
import cn.pelderix.meetoftuhao.bean.Activities;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.AppNotice;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.BindAccount;
import cn.pelderix.meetoftuhao.bean.Brand;
import cn.pelderix.meetoftuhao.bean.CashOutMsg;
import cn.pelderix.meetoftuhao.bean.CityDate;
import cn.pelderix.meetoftuhao.bean.Comments;
import cn.pelderix.meetoftuhao.bean.CreateDateList;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.DateThemeDetail;
import cn.pelderix.meetoftuhao.bean.DateThemePush;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.DynamicTopicPush;
import cn.pelderix.meetoftuhao.bean.Extrapay;
import cn.pelderix.meetoftuhao.bean.Finance;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.Grade;
import cn.pelderix.meetoftuhao.bean.GradeEquipment;
import cn.pelderix.meetoftuhao.bean.GradeTask;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.Home;
import cn.pelderix.meetoftuhao.bean.HomeDynamicList;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.Interest;
import cn.pelderix.meetoftuhao.bean.InterestList;
import cn.pelderix.meetoftuhao.bean.JmMessageBody;
import cn.pelderix.meetoftuhao.bean.JmMessageContent;
import cn.pelderix.meetoftuhao.bean.JmMessagePreview;
import cn.pelderix.meetoftuhao.bean.ListActivities;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.MessageExtra;
import cn.pelderix.meetoftuhao.bean.Notice;
import cn.pelderix.meetoftuhao.bean.PayDetail;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.PhoneBillName;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.bean.Privileges;
import cn.pelderix.meetoftuhao.bean.QuestionOption;
import cn.pelderix.meetoftuhao.bean.RankDetail;
import cn.pelderix.meetoftuhao.bean.RankDetailGVItem;
import cn.pelderix.meetoftuhao.bean.RankDetailHeader;
import cn.pelderix.meetoftuhao.bean.RankDetailItem;
import cn.pelderix.meetoftuhao.bean.RankItem;
import cn.pelderix.meetoftuhao.bean.RankList;
import cn.pelderix.meetoftuhao.bean.RankTop;
import cn.pelderix.meetoftuhao.bean.RecommendPlace;
import cn.pelderix.meetoftuhao.bean.ReplyData;
import cn.pelderix.meetoftuhao.bean.ReplyDateList;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.bean.ShareInfo;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.bean.SignLog;
import cn.pelderix.meetoftuhao.bean.SingleTheme;
import cn.pelderix.meetoftuhao.bean.Special;
import cn.pelderix.meetoftuhao.bean.Task;
import cn.pelderix.meetoftuhao.bean.TasksToday;
import cn.pelderix.meetoftuhao.bean.ThemeList;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.bean.TopicList;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.UpdateInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserCashCoupon;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.bean.Video;
import cn.pelderix.meetoftuhao.bean.Vip;
import cn.pelderix.meetoftuhao.bean.VipTag;
import cn.pelderix.meetoftuhao.bean.WantGo;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.utils.MobclickAgentUtil;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;
import frame.base.bean.PageList;
import frame.cache.Logger;
import frame.cache.SharedPrefs;
import io.rong.imlib.model.UserInfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static methods and no fields, so calls share nothing through this class; the only state
 * they touch is in MyApplication, MobclickAgentUtil and SharedPrefs, reached from refreshUser and
 * parseVersionMsg.
 */
public class JsonToObj {

	/**
	 * JSON解析到线下活动
	 * 
	 * @param object
	 * @return
	 */
	public static ListActivities activitiesData(JSONObject object) {
		// Builds one page of activity cards, copying only the id and the image URL from each
		// entry. A missing or non-array activity key gives an empty list rather than null, because
		// the list is always attached before returning.
		ListActivities activities = new ListActivities();
		List<Activities> list = new ArrayList<Activities>();
		activities.setHas_next(object.optBoolean("has_next"));
		// Stores the page to request next, not the page just received: a response with page 2
		// stores 3, and a missing page reads as 0 and stores 1.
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
		// Returns an Integer only when the key exists with a non-null value that getInt can
		// convert. A missing key, JSON null or a value such as "abc" all give null, so a caller
		// can tell an absent value from a real 0, which optInt cannot do.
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
		// Returns null for a missing key or JSON null; getString coerces numbers and booleans to
		// their text, so those still come back as strings. Callers use it where an empty string
		// would be mistaken for a real value.
		try {
			if (!object.isNull(key)) {
				return object.getString(key);
			}
		} catch (JSONException e) {
			return null;
		}
		return null;
	}

	/**
	 * Parses the nearby_hot array into users holding id, head image, name and distance. A missing
	 * or null nearby_hot returns null instead of an empty list, so every caller has to check for
	 * null before iterating.
	 */
	public static List<User> huanyipi(JSONObject object) {
		if (object.isNull("nearby_hot")) {
			return null;
		}
		List<User> list = new ArrayList<User>();
		JSONArray array = object.optJSONArray("nearby_hot");
		for (int i = 0; i < array.length(); i++) {
			JSONObject jsonObject = array.optJSONObject(i);
			User user = new User();
			user.setUserId(jsonObject.optLong("user_id"));
			user.setHeadUrl(jsonObject.optString("head_url"));
			user.setName(jsonObject.optString("name"));
			// A null or missing distance is stored as 0. optDouble alone would give NaN for a
			// missing key, and NaN fails every comparison a distance sort or label might make.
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
		// The items Vector is attached before any early return, so even a response without persons
		// yields a page with an empty, non-null item list.
		PageList<User> pageList = new PageList<User>();
		Vector<User> vitems = new Vector<User>();
		pageList.setItems(vitems);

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

		// The cursor is the server's last_id text, and both it and the has-more flag are set only
		// when has_next is true. Otherwise the page keeps whatever PageList starts with.
		boolean b = jsonObject.optBoolean("has_next", false);
		if (b) {
			pageList.setPageCursor(jsonObject.optString("last_id"));
			pageList.setHasMore(true);
		}

		return pageList;
	}

	// -------------------------------activity/detail接口解析------------------
	public static Activities jsonToAcDetail(JSONObject jsonObject) {
		// Fills three objects together: the Activities shell holds id, image and sponsor, the
		// AcDetail holds the detail fields, comments and sign-up users, and the User is the
		// sponsor. All three are linked at the end even when the detail block is missing, so the
		// result is never null but may hold only defaults.
		Activities activities = new Activities();
		AcDetail acDetail = new AcDetail();
		User sponer = new User();

		// The key text has a space before _detail, and the type keys below are spelled the same
		// way; lookups are exact, so these strings must match what the server sends character for
		// character.
		if (!jsonObject.isNull("activity _detail")) {
			// has_next is read from the outer object, not from the detail block, and only when the
			// detail block exists.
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
			// Coordinates, the more-info URL, its link text and the sign flag are each set only
			// when present, so an absent value never overwrites the bean's field with NaN, 0 or
			// empty text.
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
				// A sponsor without a sex value is stored as 1, the same default jsonToDateDetail
				// uses for its sponsor.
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
		List<Comments> list_comments = new ArrayList<Comments>();
		// Comments come from the outer object and are parsed whether or not the detail block
		// exists. Each comment gets its own User built from the person_* keys, while reply_id and
		// reply_name name the user being answered.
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
		// Sign-up users carry only an id and the image from head_imgs; reportList reads the same
		// array in the same way.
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
		activities.setSponor(sponer);
		acDetail.setComments(list_comments);
		acDetail.setReportUsers(list_ReportUsers);
		activities.setAcDetail(acDetail);
		return activities;
	}

	// ----------------------------以下为声网相关---------------------------------
	public static User jsonToAgoraExtra(JSONObject object) {
		User user = new User();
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
		// Reads the same channel and account keys as jsonToAgoraTalk plus agora_state. Each key is
		// copied only when present, so a response holding just a channel leaves the state and
		// account fields at their defaults.
		Agora agora = new Agora();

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
		// Reads only the channel and the two account keys; agora_state is not looked at, which is
		// what separates this method from jsonToAgoraState.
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

	/**
	 * Reads module, type, name and content from the nested data object. has() is true even when
	 * data is JSON null, and then optJSONObject returns null, which the early return handles; with
	 * no data key at all an empty AppNotice comes back.
	 */
	public static AppNotice jsonToAppNotice(JSONObject jsonObject) {
		AppNotice appNoticeMsg = new AppNotice();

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
		// Returns an empty list, never null, when cardlist is missing or null. Each card maps
		// card_id, bank_name, card_num and card_username onto a BindAccount, in server order.
		ArrayList<BindAccount> bindAccounts = new ArrayList<BindAccount>();
		if (jsonObject.isNull("cardlist")) {
			return bindAccounts;
		}
		JSONArray array = jsonObject.optJSONArray("cardlist");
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
		// The last used card is attached only when last_card is present; otherwise the account
		// stays at the bean default. The tax rate and the two limits use optDouble, so a missing
		// one becomes NaN rather than 0.
		CashOutMsg cashOutMsg = new CashOutMsg();
		if (!jsonObject.isNull("last_card")) {
			JSONObject object = jsonObject.optJSONObject("last_card");
			BindAccount account = new BindAccount();
			account.setAccountID(object.optLong("card_id"));
			account.setAccountName(object.optString("bank_name"));
			account.setCardNumber(object.optString("card_num"));
			account.setCardHolder(object.optString("card_username"));
			cashOutMsg.setAccount(account);
		}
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
		// Each entry becomes a CreateDateList that wraps an AppointmentMessage with the date
		// fields, plus the row's status, new-reply count, scoring flag and optional replyer.
		PageList<CreateDateList> pageList = new PageList<CreateDateList>();
		Vector<CreateDateList> items = new Vector<CreateDateList>();
		// This early return happens before setItems, so for a missing or null json key the page is
		// returned without the items Vector attached, unlike jsonSearch, which attaches its Vector
		// first.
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
				// the list's rows read these (is_scored for "评价TA", replyer for the rating and the home page)
				onCreateDateItem.setIsScored(jsonObject2.optInt("is_scored"));
				if (!jsonObject2.isNull("replyer")) {
					User replyer = new User();
					// The replyer object is looked up twice through optJSONObject; both calls
					// return the same nested object, and only the id and name are kept.
					replyer.setUserId(jsonObject2.optJSONObject("replyer").optLong("user_id"));
					replyer.setName(jsonObject2.optJSONObject("replyer").optString("name"));
					onCreateDateItem.setReplyer(replyer);
				}
				items.add(onCreateDateItem);
			}
		}

		// The cursor is last_date_id as text, so paging continues after the last date rather than
		// by page number. Example: has_next true with last_date_id 812 gives the cursor "812";
		// has_next false sets no cursor.
		boolean b = jsonObject.optBoolean("has_next", false);
		if (b) {
			pageList.setPageCursor(jsonObject.optLong("last_date_id") + "");
			pageList.setHasMore(true);
		}
		pageList.setItems(items);

		return pageList;
	}

	// ---------------------------推送广告list解析------------------------------------
	public static List<Ad> jsonToDateAdsPush(JSONObject jsonObject) {
		// after_date_id is copied as is so the caller can place each ad within a date list. The
		// result is an empty list, not null, when adv is missing, null or not an array.
		List<Ad> list = new ArrayList<Ad>();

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

	/**
	 * Parses a date's detail page: the date fields, its sponsor, the reply_person avatars, the
	 * comments and the hot comments. Everything is filled only when date_detail is present;
	 * otherwise an empty AppointmentMessage comes back. A detail block must contain a sponsor
	 * object, because its fields are read without a null check.
	 */
	public static AppointmentMessage jsonToDateDetail(JSONObject json){
		
		AppointmentMessage am = new AppointmentMessage();
		User user = new User();
		
		if(!json.isNull("date_detail") ){
			am.setHasNext( json.optBoolean("has_next")) ;
			JSONObject json_detail = json.optJSONObject("date_detail") ;
			am.setDateAudit(json_detail.optInt("date_audit"));
			am.setAddress(json_detail.optString("address"));
			am.setIsByCar(json_detail.optInt("by_car"));
			// A null or missing coin becomes 0 rather than NaN, so arithmetic on the coin value
			// stays finite.
			if( json_detail.isNull("coin")){
				am.setCoin(Double.valueOf("0"));
			}else{
				am.setCoin(json_detail.optDouble("coin"));
			}
			am.setContent(json_detail.optString("content"));
			am.setCreateDateTime(json_detail.optString("create_at"));
			am.setThemeID(json_detail.optLong("theme_id"));
			am.setDateID(json_detail.optLong("date_id"));
			am.setDateStatus(json_detail.optInt("date_status"));
			am.setDateType(json_detail.optString("date_type"));
			// date_type_id, my_reply_status, number and pay_type are set only when present, so
			// absent values keep the bean's defaults; read_no instead falls back to an explicit 0.
			if(!json_detail.isNull("date_type_id")){
				am.setDateTypeID(json_detail.optInt("date_type_id"));
			}
			if(!json_detail.isNull("read_no")){
				am.setBrowseNum(json_detail.optInt("read_no"));
			}else{
				am.setBrowseNum(0);
			}
			am.setCommentNum(json_detail.optInt("comment_no"));
			am.setDateTime(json_detail.optString("datetime"));
			am.setIsLimit(json_detail.optInt("is_limit"));
			if(!json_detail.isNull("address_longitude")){
				am.setAddressLongitude(json_detail.optDouble("address_longitude"));
			}
			if(!json_detail.isNull("address_latitude")){
				am.setAddressLatitude(json_detail.optDouble("address_latitude"));
			}
			am.setReplyWorth(json_detail.optString("reply_worth"));
			am.setIsReply(json_detail.optInt("is_reply"));
			am.setMyReplyId(json_detail.optLong("my_reply_id"));
			am.setMyReplyGiftId(json_detail.optLong("my_replygift_id"));
			if(!json_detail.isNull("my_reply_status")){
				am.setMyReplyStatus(json_detail.optInt("my_reply_status"));
			}
			am.setNeedPay(json_detail.optDouble("needpay"));
			// The image size is read only together with an image URL; with no img_url, neither the
			// URL nor the width and height are written.
			if(!json_detail.isNull("img_url")){
				am.setDateImgURL(json_detail.optString("img_url"));
				am.setImgWidth(json_detail.optLong("img_width"));
				am.setImgHeight(json_detail.optLong("img_height"));
			}
			am.setIsDelete(json_detail.optInt("is_delete"));
			if(!json_detail.isNull("number")){
				am.setReplyNum(json_detail.optInt("number"));
			}
			if(!json_detail.isNull("pay_type")){
				am.setPayType(json_detail.optInt("pay_type"));
			}
			am.setTheme(json_detail.optString("theme"));
			
			am.setVideoPath(json_detail.optString("video_url"));
			am.setVideoImgURL(json_detail.optString("video_img_url"));
			
			JSONObject json_user = json_detail.optJSONObject("sponsor");
			user.setUserId(json_user.optLong("user_id"));
			user.setName(json_user.optString("name"));
			user.setAge(json_user.optInt("age"));
			if( !json_user.isNull("sex")){
				user.setSex(json_user.optInt("sex"));
			}else{
				user.setSex(1);
			}
			// levels is stored as the worth level first and is replaced by worth_level whenever
			// that key is present, so worth_level wins when both come back. Example: levels 3 with
			// worth_level 5 gives 5; levels 3 alone gives 3.
			user.setWorthLevel(json_user.optInt("levels"));
			user.setHeadUrl(json_user.optString("head_url"));
			
			// Distance is read from the detail block, not from the sponsor object, and without a
			// null check, so a missing distance becomes NaN here instead of the 0 used by the list
			// parsers.
			user.setDistance(json_detail.optDouble("distance"));
			user.setCredit(json_user.optInt("credit"));
			
			user.setVipLevel(json_user.optInt("vip_level"));
			
			user.setTemperament(json_user.optInt("temperament"));
			user.setLocCity(json_user.optString("city"));
			user.setLocProvince(json_user.optString("province"));
			
			if( !json_user.isNull("worth_level")){
				user.setWorthLevel(json_user.optInt("worth_level"));
			}
			
			user.setOnlineType(json_user.optInt("online_type"));
			
			am.setSponsor(user);	
			
			ReplyData replyData = new ReplyData(); 
			List<User> listReUser =new ArrayList<User>();
			// reply_person sits on the outer object beside date_detail. A missing or null key
			// leaves an empty replyer list, which is still wrapped in ReplyData, so getReplyData
			// is never null after this method.
			if( !json.isNull("reply_person")){
			JSONArray array2 = json.optJSONArray("reply_person");
			for(int i = 0 ; i < array2.length();i++  ){
				JSONObject json_child = array2.optJSONObject(i);
				User user2 = new User();
				user2.setUserId(json_child.optLong("user_id"));
				user2.setName(json_child.optString("name"));
				user2.setAge(json_child.optInt("age"));
				user2.setSex(json_child.optInt("sex"));
				user2.setHeadUrl(json_child.optString("head_url"));
			
				if(!json_child.isNull("head_url2")){
					user2.setHeadUrl2(json_child.optString("head_url2"));
				}
				
				// A missing or null reply_coin gives 0 rather than NaN.
				if( json_child.isNull("reply_coin")){
					user2.setCoin(Double.valueOf("0"));
				}else{
					user2.setCoin(json_child.optDouble("reply_coin"));
				}
				
				
				user2.setVipLevel(json_child.optInt("vip_level"));
				user2.setTemperament(json_child.optInt("temperament"));
				if(!json_child.isNull("worth_level")){
					user2.setWorthLevel(json_child.optInt("worth_level"));
				}
				
				user2.setOnlineType(json_child.optInt("online_type"));
				listReUser.add(user2);
							
			  }//end for
			}
			//留言人头像
			replyData.setReplyerList(listReUser);
			am.setReplyData(replyData);
			
			List<Comments> listComment = new ArrayList<Comments>();
			// comments and hot_comments are both outer-level arrays parsed field for field in the
			// same way; a missing array leaves an empty list, never null.
			JSONArray array2= json.optJSONArray("comments");
			if(array2 != null){
			for(int i  = 0 ; i < array2.length();i++ ){
				JSONObject json_child = array2.optJSONObject(i);
				Comments comment = new Comments();
				User user2 = new User();
				comment.setCommentID(json_child.optLong("comment_id"));
				comment.setFloor(json_child.optInt("floor"));
				comment.setContent(json_child.optString("content"));
				comment.setTime(json_child.optString("time")) ;
				comment.setReplyUser_id(json_child.optLong("reply_id"));
				comment.setReplyUserName(json_child.optString("reply_name"));
				comment.setIsZan(json_child.optInt("is_zan"));
				comment.setZanNum(json_child.optInt("zan_no"));
				user2.setUserId(json_child.optLong("person_id"));
				user2.setHeadUrl(json_child.optString("person_head"));
				user2.setName(json_child.optString("person_name"));
				comment.setCommentPeople(user2);
				listComment.add(comment);
			}
			}
			am.setListComments(listComment);
			
			List<Comments> listHotComment = new ArrayList<Comments>();
			JSONArray array3= json.optJSONArray("hot_comments");
			if(array3 != null){
			for(int i  = 0 ; i < array3.length();i++ ){
				JSONObject json_child = array3.optJSONObject(i);
				Comments comment = new Comments();
				User user2 = new User();
				
				comment.setCommentID(json_child.optLong("comment_id"));
				comment.setFloor(json_child.optInt("floor"));
				comment.setContent(json_child.optString("content"));
				comment.setTime(json_child.optString("time")) ;
				comment.setReplyUser_id(json_child.optLong("reply_id"));
				comment.setReplyUserName(json_child.optString("reply_name"));
				comment.setIsZan(json_child.optInt("is_zan"));
				// The hot list leaves the like count untouched when zan_no is null, while the
				// plain comment list above writes optInt's 0 in that case.
				if(!json_child.isNull("zan_no")){
					comment.setZanNum(json_child.optInt("zan_no"));
				}
				
				user2.setUserId(json_child.optLong("person_id"));
				user2.setHeadUrl(json_child.optString("person_head"));
				user2.setName(json_child.optString("person_name"));
				
				comment.setCommentPeople(user2);
				listHotComment.add(comment);
			}
			}
			am.setHotComments(listHotComment);
		}
		
		return  am;
	}
	
	/**
	 * Turns the json array into a page of date cards with their sponsors. A missing json key
	 * returns before items are attached, and the cursor, page + 1, is set only when has_next is
	 * true. Each entry's sponsor object is read without a null check, so every entry must carry
	 * one.
	 */
	public static PageList<AppointmentMessage> jsonToDateList(JSONObject json){
		
		PageList<AppointmentMessage> pageList = new PageList<AppointmentMessage>();
		Vector<AppointmentMessage> listDate =new Vector<AppointmentMessage>();
		
		if (json.isNull("json")) {
			return pageList;
		}
		
		JSONArray array = json.optJSONArray("json");
		for(int i = 0 ; i< array.length();i++ ){
			JSONObject json_date = array.optJSONObject(i);
			AppointmentMessage date = new AppointmentMessage();
			User user = new User();
			
			date.setAddress(json_date.optString("address"));
			date.setIsByCar(json_date.optInt("by_car"));
			
			if( json_date.isNull("coin")){
				date.setCoin(Double.valueOf("0"));
			}else{
				date.setCoin(json_date.optDouble("coin"));
			}
			date.setContent(json_date.optString("content"));
			date.setCreateDateTime(json_date.optString("create_at"));
			date.setThemeID(json_date.optLong("theme_id"));
			date.setDateID(json_date.optLong("date_id"));
			date.setDateType(json_date.optString("date_type"));
			date.setDateTime(json_date.optString("datetime"));
			date.setIsLimit(json_date.optInt("is_limit"));
			date.setCommentNum(json_date.optInt("comment_no"));
			date.setPayType(json_date.optInt("pay_type"));
			date.setReplyNum(json_date.optInt("reply_no"));
			date.setBrowseNum(json_date.optInt("read_no"));
			date.setTheme(json_date.optString("theme"));
			if(!json_date.isNull("img_url")){
				date.setDateImgURL(json_date.optString("img_url"));					
			}
			date.setHasVideo(json_date.optInt("has_video"));
			
			JSONObject json_user = json_date.optJSONObject("sponsor");
			// distance sits on the date entry, not inside sponsor, but is stored on the sponsor
			// User; a missing value becomes 0.
			if( json_date.isNull("distance")){
				user.setDistance(Double.valueOf("0"));
			}else{
				user.setDistance(json_date.optDouble("distance"));
			}
			user.setHeadUrl(json_user.optString("head_url"));
			
			user.setHeadUrlSrc(json_user.optString("head_url_source"));
			user.setName(json_user.optString("name"));
			user.setUserId(json_user.optLong("user_id"));
			user.setAge(json_user.optInt("age"));
			user.setSex(json_user.optInt("sex"));
			user.setCredit(json_user.optInt("credit"));
			
			user.setVipLevel(json_user.optInt("vip_level"));
			
			user.setWorthLevel(json_user.optInt("worth_level"));
			user.setTemperament(json_user.optInt("temperament"));
			
			date.setSponsor(user);
			
			listDate.add(date);
		}
		pageList.setItems(listDate);
		if(json.optBoolean("has_next",false)){
			pageList.setPageCursor(json.optInt("page")+1);
			pageList.setHasMore(true);
		}
		return pageList;		
	}

	/**
	 * 约会主题
	 */
	public static PageList<DateTheme> jsonToDateTheme(JSONObject json) {
		// Unlike most page parsers here, the has-more flag and cursor are set on every call:
		// has_next false still stores page + 1. Example: page 4 with has_next false stores cursor
		// 5 and has-more false.
		PageList<DateTheme> pageList = new PageList<DateTheme>();
		Vector<DateTheme> listDate = new Vector<DateTheme>();

		if (!json.isNull("themes")) {
			JSONArray array = json.optJSONArray("themes");
			for (int i = 0; i < array.length(); i++) {
				DateTheme dateTheme = new DateTheme();
				JSONObject json_theme = array.optJSONObject(i);

				dateTheme.setTheme_id(json_theme.optLong("theme_id"));
				dateTheme.setImg_url(json_theme.optString("img_url"));
				dateTheme.setTheme_title(json_theme.optString("theme_title"));
				dateTheme.setIs_new(json_theme.optBoolean("is_new"));
				dateTheme.setIs_hot(json_theme.optBoolean("is_hot"));
				dateTheme.setHas_nodes(json_theme.optBoolean("has_nodes"));
				dateTheme.setHot_num(json_theme.optInt("hot_num"));

				listDate.add(dateTheme);
			}
		}

		pageList.setItems(listDate);
		pageList.setHasMore(json.optBoolean("has_next"));
		pageList.setPageCursor(json.optInt("page") + 1);

		return pageList;
	}

	/**
	 * 主题详情
	 */
	public static DateThemeDetail jsonToDateThemeDetail(JSONObject json) {
		// A null argument gives an empty DateThemeDetail rather than throwing, so callers can pass
		// an optJSONObject result directly.
		DateThemeDetail themeDetail = new DateThemeDetail();
		if (json == null) {
			return themeDetail;
		}
		themeDetail.setThemeTitle(json.optString("theme_title"));
		themeDetail.setTitleBgImg(json.optString("title_bgimg"));
		// Coordinates are stored as null when absent, so they must be handled as nullable boxed
		// values; 0 is never substituted.
		if (!json.isNull("loc_longitude")) {
			themeDetail.setLocLongitude(json.optDouble("loc_longitude"));
		}else{
			themeDetail.setLocLongitude(null);
		}
		if (!json.isNull("loc_latitude")) {
			themeDetail.setLocLatitude(json.optDouble("loc_latitude"));
		}else{
			themeDetail.setLocLatitude(null);
		}
		themeDetail.setLocCity(json.optString("loc_city"));
		themeDetail.setLocAddress(json.optString("loc_address"));
		themeDetail.setUserId(json.optLong("user_id"));
		themeDetail.setUserName(json.optString("user_name"));
		themeDetail.setHeadUrl(json.optString("head_url"));
		themeDetail.setSex(json.optInt("sex"));
		themeDetail.setAge(json.optInt("age"));
		themeDetail.setHasInterest(json.optBoolean("is_myinterest"));
		themeDetail.setInterestNum(json.optLong("interest_num"));
		// The share reward ends up 0.0 for a null or missing key, a stored 0, or a non-numeric
		// value: "abc" makes optDouble return NaN, which isNaN catches, while "2.5" is coerced to
		// 2.5 and kept.
		if(!json.isNull("share_reward")){
			if( 0 == json.optDouble("share_reward") || Double.isNaN(json.optDouble("share_reward")) ){
				themeDetail.setShareReward(0.0);
			}else{
				themeDetail.setShareReward(json.optDouble("share_reward"));
			}
		}else{
			themeDetail.setShareReward(0.0);
		}
		
		themeDetail.setRewardToWx(json.optBoolean("shareWeiXin"));
		themeDetail.setRewardToWb(json.optBoolean("shareWeiBo"));
		themeDetail.setRewardToQzone(json.optBoolean("shareQQZone"));
		themeDetail.setDateTypeId(json.optLong("date_type_id"));

		List<User> listUser = new ArrayList<User>();
		// Interest users carry only id, name and head image; a missing interest_list still sets an
		// empty list.
		if (!json.isNull("interest_list")) {
			JSONArray array2 = json.optJSONArray("interest_list");
			for (int i = 0; i < array2.length(); i++) {
				JSONObject json_user = array2.optJSONObject(i);
				User user = new User();
				user.setUserId(json_user.optLong("user_id"));
				user.setName(json_user.optString("name"));
				user.setHeadUrl(json_user.optString("head_url"));

				listUser.add(user);
			}
		}
		themeDetail.setInterestList(listUser);

		// theme_content is optional: when it is missing, setThemeContents is never called, so the
		// bean keeps its own default instead of getting an empty list.
		JSONArray array2 = json.optJSONArray("theme_content");
		if (array2 != null) {
			ArrayList<LongContentSection> contentList = new ArrayList<LongContentSection>();
			for (int i = 0; i < array2.length(); i++) {
				JSONObject json_content = array2.optJSONObject(i);
				LongContentSection section = new LongContentSection();

				section.setContent(json_content.optString("content"));
				section.setImg(json_content.optString("img"));
				
				// Section image sizes default to 0 when absent rather than NaN.
				if(!json_content.isNull("img_width")){
					section.setImg_width(json_content.optDouble("img_width"));
				}else{
					section.setImg_width(0d);
				}
				
				if(!json_content.isNull("img_height")){
					section.setImg_height(json_content.optDouble("img_height"));
				}else{
					section.setImg_height(0d);
				}

				contentList.add(section);
			}

			themeDetail.setThemeContents(contentList);
		}

		return themeDetail;

	}

	/**
	 * 约会主题推送
	 */
	public static List<DateThemePush> jsonToDateThemePush(JSONObject json) {
		// Each push entry holds an after_date_id and a nested theme_list; theme_city is stored
		// through setTheme_address. A missing themepush gives an empty list, and a missing
		// theme_list gives an entry with an empty theme list.
		List<DateThemePush> list = new ArrayList<DateThemePush>();

		if (json.isNull("themepush")) {
			return list;
		}

		JSONArray array = json.optJSONArray("themepush");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				DateThemePush dateThemePush = new DateThemePush();

				JSONObject jsonObject = array.optJSONObject(i);
				dateThemePush.setAfterDateId(jsonObject.optLong("after_date_id"));

				List<DateTheme> themeList = new ArrayList<DateTheme>();
				JSONArray themeArray = jsonObject.optJSONArray("theme_list");
				if (themeArray != null) {
					for (int j = 0; j < themeArray.length(); j++) {
						DateTheme dateTheme = new DateTheme();
						JSONObject jsonObject2 = themeArray.optJSONObject(j);

						dateTheme.setTheme_id(jsonObject2.optLong("theme_id"));
						dateTheme.setImg_url(jsonObject2.optString("img_url"));
						dateTheme.setTheme_title(jsonObject2.optString("theme_title"));
						dateTheme.setThemeType(jsonObject2.optInt("theme_type"));
						dateTheme.setHas_nodes(jsonObject2.optBoolean("has_nodes"));
						dateTheme.setTheme_address(jsonObject2.optString("theme_city"));

						themeList.add(dateTheme);
					}
				}

				dateThemePush.setThemeList(themeList);

				list.add(dateThemePush);
			}
		}
		return list;
	}

	
	/**
	 * 动态详情
	 */
	public static Dynamic jsonToDynamicDetail(JSONObject json) {

		// Parses one dynamic with its author, likers, topics, comments, pictures and long-form
		// sections. last_id and has_next come from the outer object and are stored on the Dynamic
		// itself.
		Dynamic dynamic = new Dynamic();

		dynamic.setLast_id(json.optLong("last_id"));
		dynamic.setHasNext(json.optBoolean("has_next"));

		// The dynamic object is required: its fields are read straight away without a null check.
		// The author object, by contrast, is optional, and an empty User is attached when it is
		// missing.
		JSONObject dynamicOJ = json.optJSONObject("dynamic");
		dynamic.setDynamicAudit(dynamicOJ.optInt("dynamic_audit"));
		dynamic.setDynamicId(dynamicOJ.optLong("dynamic_id"));
		dynamic.setContent(dynamicOJ.optString("content"));
		dynamic.setContent_replace(dynamicOJ.optString("content_replace"));
		dynamic.setDynamicType(dynamicOJ.optInt("dynamic_type"));
		dynamic.setTag_id(dynamicOJ.optString("tag_id"));
		dynamic.setImg(dynamicOJ.optString("img"));
		// Image width and height are set only when present, so a missing size leaves the bean
		// default instead of NaN.
		if(!dynamicOJ.isNull("img_width")) dynamic.setImgW(dynamicOJ.optDouble("img_width"));
		if(!dynamicOJ.isNull("img_height")) dynamic.setImgH(dynamicOJ.optDouble("img_height"));
		dynamic.setVideo(dynamicOJ.optString("video"));
		dynamic.setZanNo(dynamicOJ.optInt("zan_no"));
		dynamic.setViewNo(dynamicOJ.optInt("view_no"));
		dynamic.setCommentNo(dynamicOJ.optInt("comment_no"));
		dynamic.setCreateTime(dynamicOJ.optString("create_time"));
		dynamic.setIsZan(dynamicOJ.optBoolean("is_zan"));

		User user = new User();
		JSONObject userOJ = dynamicOJ.optJSONObject("user");
		if(userOJ != null){
        user.setUserId(userOJ.optLong("user_id"));
        user.setName(userOJ.optString("name"));
        user.setSex(userOJ.optInt("sex"));
        user.setHeadUrl(userOJ.optString("head_url"));
        user.setVipLevel(userOJ.optInt("vip_level"));
        user.setWorthLevel(userOJ.optInt("worth_level"));
		if(userOJ.isNull("distance")){
			user.setDistance(Double.valueOf("0"));
		}else{
			user.setDistance(userOJ.optDouble("distance"));
		}
        user.setOnlineType(userOJ.optInt("isonline"));  // 此处的原始数据是isonline，用OnlineType字段存储
        // hello_step is read only in this detail parser; the feed parsers leave it unset.
        user.setSayHelloStep(userOJ.optInt("hello_step"));
		user.setLocCity(userOJ.optString("city"));
		user.setLocProvince(userOJ.optString("province"));
		user.setTemperament(userOJ.optInt("temperament"));
		user.setAge(userOJ.optInt("age"));;
		}
		dynamic.setUser(user);

		ArrayList<User> zanList = new ArrayList<User>();
		JSONArray zanJA = dynamicOJ.optJSONArray("zan_list");
		if (zanJA != null) {
			for (int i = 0; i <zanJA.length() ; i++) {
				JSONObject zanOJ = zanJA.optJSONObject(i);
				User userZan = new User();
				// Likers here also keep their head URL, which the feed parsers skip.
				userZan.setUserId(zanOJ.optLong("user_id"));
				userZan.setName(zanOJ.optString("name"));
				userZan.setHeadUrl(zanOJ.optString("head_url"));
				zanList.add(userZan);
			}
		}
		dynamic.setZanlList(zanList);

		ArrayList<Topics> topicList = new ArrayList<Topics>();
		JSONArray topicJA = dynamicOJ.optJSONArray("topic");
		if (topicJA != null) {
			for (int i = 0; i < topicJA.length(); i++) {
				JSONObject topicOJ = topicJA.optJSONObject(i);
				Topics topic = new Topics();
				topic.setTopic_context(topicOJ.optString("topic_content"));
				topic.setTopic_id(topicOJ.optLong("topic_id"));
				topicList.add(topic);
			}
		}
		dynamic.setToppic(topicList);
		
	
		ArrayList<DynamicComment> commentList = new ArrayList<DynamicComment>();
		JSONArray commentJA = dynamicOJ.optJSONArray("comments");
		if (commentJA != null) {
			for (int i = 0; i < commentJA.length(); i++) {
				JSONObject commentOJ = commentJA.optJSONObject(i);
				DynamicComment comment = new DynamicComment();
				comment.setCommentId(commentOJ.optLong("comment_id"));
				comment.setUserId(commentOJ.optString("user_id"));
				comment.setName(commentOJ.optString("name"));
				comment.setContent(commentOJ.optString("content"));
				comment.setHeadUrl(commentOJ.optString("head_url"));
				comment.setCreateTime(commentOJ.optString("create_time"));
				// Every comment parsed here is marked with type "1"; the feed parsers leave the
				// type unset.
				comment.setType("1");
				// back_user_id marks a comment that answers another user; the id and the name are
				// copied together and only when the id is present.
				if(!commentOJ.isNull("back_user_id")){
					comment.setBackUserId(commentOJ.optString("back_user_id"));
					comment.setBackUserName(commentOJ.optString("back_user_name"));
				}
				commentList.add(comment);
			}
		}
		dynamic.setComments(commentList);
		
		ArrayList<MultiPictureBean> picList = new ArrayList<MultiPictureBean>();
		JSONArray picJA = dynamicOJ.optJSONArray("img_file_list");
		if (picJA != null) {
			for (int i = 0; i < picJA.length(); i++) {
				JSONObject picOJ = picJA.optJSONObject(i);
				MultiPictureBean bean = new MultiPictureBean();
				bean.setImgUrl(picOJ.optString("img_url"));
				bean.setImgSmallUrl(picOJ.optString("img_small_url"));
				// Picture sizes are read without null checks, so a missing width or height becomes
				// NaN, unlike the long-content sections below, which default to 0.0.
				bean.setImgWidth(picOJ.optDouble("img_width"));
				bean.setImgHeight(picOJ.optDouble("img_height"));
				bean.setImgIdx(picOJ.optInt("img_idx"));
				picList.add(bean);
			}
			
		}
		dynamic.setImgFileList(picList);
		
		//长内容解析
		JSONArray longContentJA = dynamicOJ.optJSONArray("long_content");
		// Long content is attached only when the array exists; otherwise setLongContents is not
		// called and the bean keeps its default.
		if(longContentJA != null){
			
			ArrayList<LongContentSection> longContentList = new ArrayList<LongContentSection>();
			for(int i = 0; i < longContentJA.length(); i++){
				JSONObject longContentOJ = longContentJA.optJSONObject(i);
				LongContentSection longContent = new LongContentSection();
				longContent.setContent(longContentOJ.optString("content"));
				longContent.setImg(longContentOJ.optString("img"));
				if(!longContentOJ.isNull("img_width")) {
					longContent.setImg_width(longContentOJ.optDouble("img_width"));
				} else {
					longContent.setImg_width(0.0);
				}
				if(!longContentOJ.isNull("img_height")) {
					longContent.setImg_height(longContentOJ.optDouble("img_height"));
				} else {
					longContent.setImg_height(0.0);
				}
				longContentList.add(longContent);
			}
			dynamic.setLongContents(longContentList);
		}

		return dynamic;
	}

	/**
	 * 我关注的人的动态+我的动态
	 */
	public static PageList<Dynamic> jsonToDynamicMyidol(JSONObject json) {

		// Parses a feed page with the same per-item mapping as jsonToDynamicDetail, minus long
		// content, liker images, comment head URLs and the comment type. Items are attached up
		// front, so an empty response still has an item list.
		PageList<Dynamic> pageList = new PageList<Dynamic>();
		Vector<Dynamic> pageTata = new Vector<Dynamic>();
		pageList.setItems(pageTata);
		if (json.isNull("json")) {
			return  pageList;
		}
		JSONArray dynamicJA = json.optJSONArray("json");
		if (dynamicJA != null) {
			for (int i = 0; i < dynamicJA.length(); i++) {
				Dynamic dynamic = new Dynamic();
				JSONObject dynamicOJ = dynamicJA.optJSONObject(i);
				dynamic.setDynamicAudit(dynamicOJ.optInt("dynamic_audit"));
				dynamic.setDynamicId(dynamicOJ.optLong("dynamic_id"));
				dynamic.setContent(dynamicOJ.optString("content"));
				dynamic.setContent_replace(dynamicOJ.optString("content_replace"));
				dynamic.setDynamicType(dynamicOJ.optInt("dynamic_type"));
				dynamic.setTag_id(dynamicOJ.optString("tag_id"));
				dynamic.setImg(dynamicOJ.optString("img"));
				if(!dynamicOJ.isNull("img_width")) dynamic.setImgW(dynamicOJ.optDouble("img_width"));
				if(!dynamicOJ.isNull("img_height")) dynamic.setImgH(dynamicOJ.optDouble("img_height"));
				dynamic.setVideo(dynamicOJ.optString("video"));
				dynamic.setZanNo(dynamicOJ.optInt("zan_no"));
				dynamic.setViewNo(dynamicOJ.optInt("view_no"));
				dynamic.setCommentNo(dynamicOJ.optInt("comment_no"));
				dynamic.setCreateTime(dynamicOJ.optString("create_time"));
				dynamic.setIsZan(dynamicOJ.optBoolean("is_zan"));
				
				User user = new User();
				JSONObject userOJ = dynamicOJ.optJSONObject("user");
				if(userOJ != null){
				user.setUserId(userOJ.optLong("user_id"));
				user.setName(userOJ.optString("name"));
				user.setSex(userOJ.optInt("sex"));
				user.setHeadUrl(userOJ.optString("head_url"));
				user.setVipLevel(userOJ.optInt("vip_level"));
				user.setWorthLevel(userOJ.optInt("worth_level"));
				if(userOJ.isNull("distance")){
				    user.setDistance(Double.valueOf("0"));
				}else{
					user.setDistance(userOJ.optDouble("distance"));
				}
				// Reads online_type for the online state, while the detail parser reads isonline
				// into the same field.
				user.setOnlineType(userOJ.optInt("online_type"));
				user.setLocCity(userOJ.optString("city"));
				user.setLocProvince(userOJ.optString("province"));
				user.setTemperament(userOJ.optInt("temperament"));
				user.setAge(userOJ.optInt("age"));;
				}
				dynamic.setUser(user);

				ArrayList<User> zanList = new ArrayList<User>();
				JSONArray zanJA = dynamicOJ.optJSONArray("zan_list");
				if (zanJA != null) {
					for (int m = 0; m <zanJA.length() ; m++) {
						JSONObject zanOJ = zanJA.optJSONObject(m);
						User userZan = new User();
						userZan.setUserId(zanOJ.optLong("user_id"));
						userZan.setName(zanOJ.optString("name"));
						zanList.add(userZan);
					}
				}
				dynamic.setZanlList(zanList);

				ArrayList<Topics> topicList = new ArrayList<Topics>();
				JSONArray topicJA = dynamicOJ.optJSONArray("topic");
				if (topicJA != null) {
					for (int m = 0; m < topicJA.length(); m++) {
						JSONObject topicOJ = topicJA.optJSONObject(m);
						Topics topic = new Topics();
						topic.setTopic_context(topicOJ.optString("topic_content"));
						topic.setTopic_id(topicOJ.optLong("topic_id"));
						topicList.add(topic);
					}
				}
				dynamic.setToppic(topicList);

				ArrayList<DynamicComment> commentList = new ArrayList<DynamicComment>();
				JSONArray commentJA = dynamicOJ.optJSONArray("comments");
				if (commentJA != null) {
					for (int m = 0; m < commentJA.length(); m++) {
						JSONObject commentOJ = commentJA.optJSONObject(m);
						DynamicComment comment = new DynamicComment();
						comment.setCommentId(commentOJ.optLong("comment_id"));
						comment.setUserId(commentOJ.optString("user_id"));
						comment.setName(commentOJ.optString("name"));
						comment.setContent(commentOJ.optString("content"));
						comment.setCreateTime(commentOJ.optString("create_time"));
						if(!commentOJ.isNull("back_user_id")){
							comment.setBackUserId(commentOJ.optString("back_user_id"));
							comment.setBackUserName(commentOJ.optString("back_user_name"));
						}
						commentList.add(comment);
					}
				}
				dynamic.setComments(commentList);

				ArrayList<MultiPictureBean> pictureList = new ArrayList<MultiPictureBean>();
				JSONArray picJA = dynamicOJ.optJSONArray("img_file_list");
				if (picJA != null) {
					for (int m = 0; m < picJA.length(); m++) {
						JSONObject picOJ = picJA.optJSONObject(m);
						MultiPictureBean picture = new MultiPictureBean();
						picture.setImgUrl(picOJ.optString("img_url"));
						picture.setImgSmallUrl(picOJ.optString("img_small_url"));
						picture.setImgWidth(picOJ.optDouble("img_width"));
						picture.setImgHeight(picOJ.optDouble("img_height"));
						picture.setImgIdx(picOJ.optInt("img_idx"));
						pictureList.add(picture);
					}
				}
				dynamic.setImgFileList(pictureList);
				pageTata.add(dynamic);
			}
		}
		
		// The cursor is the id of the last dynamic on this page, so the next request continues
		// after it. When has_next is true the page must hold at least one item, because get(size()
		// - 1) reads the last one. Example: ids 90, 85, 81 give the cursor "81".
		if (json.optBoolean("has_next", false)) {
			pageList.setPageCursor(pageTata.get(pageTata.size()-1).getDynamicId()+"");
			pageList.setHasMore(true);
		}

		return pageList;
	}

	/**
	 * 动态--赞列表
	 */
	public static PageList<User> jsonToDynamicPraise(JSONObject json) {

		// Each liker keeps id, name, head image and VIP level; the cursor is last_id as text and,
		// like has-more, is set only when has_next is true.
		PageList<User> pageList = new PageList<User>();
		Vector<User> pageTata = new Vector<User>();
		pageList.setItems(pageTata);
		if (json.isNull("zan_list")) {
			return  pageList;
		}
		JSONArray userJA = json.optJSONArray("zan_list");
		if (userJA != null) {
			for (int m = 0; m < userJA.length(); m++) {
				JSONObject userOJ = userJA.optJSONObject(m);
				User user = new User();
				user.setUserId(userOJ.optLong("user_id"));
				user.setName(userOJ.optString("name"));
				user.setHeadUrl(userOJ.optString("head_url"));
				user.setVipLevel(userOJ.optInt("vip_level"));
				pageTata.add(user);
			}
		}

		if (json.optBoolean("has_next", false)) {
			pageList.setPageCursor(json.optLong("last_id") + "");
			pageList.setHasMore(true);
		}

		return pageList;
	}

	/**
	 * 同城动态
	 */
	public static PageList<Dynamic> jsonToDynamicSamecity(JSONObject json) {

		// Same per-item mapping as jsonToDynamicMyidol except that dynamic_audit is not read, and
		// the cursor is page + 1 rather than the last dynamic id.
		PageList<Dynamic> pageList = new PageList<Dynamic>();
		Vector<Dynamic> pageTata = new Vector<Dynamic>();
		pageList.setItems(pageTata);
		if (json.isNull("json")) {
			return  pageList;
		}
		JSONArray dynamicJA = json.optJSONArray("json");
		if (dynamicJA != null) {
			for (int i = 0; i < dynamicJA.length(); i++) {
				Dynamic dynamic = new Dynamic();
				JSONObject dynamicOJ = dynamicJA.optJSONObject(i);
				dynamic.setDynamicId(dynamicOJ.optLong("dynamic_id"));
				dynamic.setContent(dynamicOJ.optString("content"));
				dynamic.setContent_replace(dynamicOJ.optString("content_replace"));
				dynamic.setDynamicType(dynamicOJ.optInt("dynamic_type"));
				dynamic.setTag_id(dynamicOJ.optString("tag_id"));
				dynamic.setImg(dynamicOJ.optString("img"));
				if(!dynamicOJ.isNull("img_width")) dynamic.setImgW(dynamicOJ.optDouble("img_width"));
				if(!dynamicOJ.isNull("img_height")) dynamic.setImgH(dynamicOJ.optDouble("img_height"));
				dynamic.setVideo(dynamicOJ.optString("video"));
				dynamic.setZanNo(dynamicOJ.optInt("zan_no"));
				dynamic.setViewNo(dynamicOJ.optInt("view_no"));
				dynamic.setCommentNo(dynamicOJ.optInt("comment_no"));
				dynamic.setCreateTime(dynamicOJ.optString("create_time"));
				dynamic.setIsZan(dynamicOJ.optBoolean("is_zan"));

				User user = new User();
				JSONObject userOJ = dynamicOJ.optJSONObject("user");
				if(userOJ != null){
				user.setUserId(userOJ.optLong("user_id"));
				user.setName(userOJ.optString("name"));
				user.setSex(userOJ.optInt("sex"));
				user.setHeadUrl(userOJ.optString("head_url"));
				user.setVipLevel(userOJ.optInt("vip_level"));
				user.setWorthLevel(userOJ.optInt("worth_level"));
				if(userOJ.isNull("distance")){
					user.setDistance(Double.valueOf("0"));
				}else{
					user.setDistance(userOJ.optDouble("distance"));
				}
				user.setOnlineType(userOJ.optInt("online_type"));
				user.setLocCity(userOJ.optString("city"));
				user.setLocProvince(userOJ.optString("province"));
				user.setTemperament(userOJ.optInt("temperament"));
				user.setAge(userOJ.optInt("age"));;
				}
				dynamic.setUser(user);

				ArrayList<User> zanList = new ArrayList<User>();
				JSONArray zanJA = dynamicOJ.optJSONArray("zan_list");
				if (zanJA != null) {
					for (int m = 0; m <zanJA.length() ; m++) {
						JSONObject zanOJ = zanJA.optJSONObject(m);
						User userZan = new User();
						userZan.setUserId(zanOJ.optLong("user_id"));
						userZan.setName(zanOJ.optString("name"));
						zanList.add(userZan);
					}
				}
				dynamic.setZanlList(zanList);

				ArrayList<Topics> topicList = new ArrayList<Topics>();
				JSONArray topicJA = dynamicOJ.optJSONArray("topic");
				if (topicJA != null) {
					for (int m = 0; m < topicJA.length(); m++) {
						JSONObject topicOJ = topicJA.optJSONObject(m);
						Topics topic = new Topics();
						topic.setTopic_context(topicOJ.optString("topic_content"));
						topic.setTopic_id(topicOJ.optLong("topic_id"));
						topicList.add(topic);
					}
				}
				dynamic.setToppic(topicList);

				ArrayList<DynamicComment> commentList = new ArrayList<DynamicComment>();
				JSONArray commentJA = dynamicOJ.optJSONArray("comments");
				if (commentJA != null) {
					for (int m = 0; m < commentJA.length(); m++) {
						JSONObject commentOJ = commentJA.optJSONObject(m);
						DynamicComment comment = new DynamicComment();
						comment.setCommentId(commentOJ.optLong("comment_id"));
						comment.setUserId(commentOJ.optString("user_id"));
						comment.setName(commentOJ.optString("name"));
						comment.setContent(commentOJ.optString("content"));
						comment.setCreateTime(commentOJ.optString("create_time"));
						if(!commentOJ.isNull("back_user_id")){
							comment.setBackUserId(commentOJ.optString("back_user_id"));
							comment.setBackUserName(commentOJ.optString("back_user_name"));
						}
						commentList.add(comment);
					}
				}
				dynamic.setComments(commentList);

				ArrayList<MultiPictureBean> pictureList = new ArrayList<MultiPictureBean>();
				JSONArray picJA = dynamicOJ.optJSONArray("img_file_list");
				if (picJA != null) {
					for (int m = 0; m < picJA.length(); m++) {
						JSONObject picOJ = picJA.optJSONObject(m);
						MultiPictureBean picture = new MultiPictureBean();
						picture.setImgUrl(picOJ.optString("img_url"));
						picture.setImgSmallUrl(picOJ.optString("img_small_url"));
						picture.setImgWidth(picOJ.optDouble("img_width"));
						picture.setImgHeight(picOJ.optDouble("img_height"));
						picture.setImgIdx(picOJ.optInt("img_idx"));
						pictureList.add(picture);
					}
				}
				dynamic.setImgFileList(pictureList);
				pageTata.add(dynamic);
			}
		}

		if (json.optBoolean("has_next", false)) {
			pageList.setPageCursor(json.optInt("page") + 1);
			pageList.setHasMore(true);
		}

		return pageList;
	}

	
	/**
	 * 话题 	return动态模型列表
	 */
	public static PageList<Dynamic> jsonToDynamicTopic(JSONObject j){
		// Topic feed: same item shape as jsonToDynamicSamecity, except that comments carry no
		// create_time; the cursor is page + 1 when has_next is true.
		PageList<Dynamic> pageList = new PageList<Dynamic>();
		Vector<Dynamic> vector = new Vector<Dynamic>();
		pageList.setItems(vector);
		if (j.isNull("json")) {
			return pageList;
		}
		JSONArray dynamicTopic = j.optJSONArray("json");
		if (dynamicTopic != null) {
			for (int i = 0; i < dynamicTopic.length(); i++) {
				Dynamic d = new Dynamic();
				JSONObject o = dynamicTopic.optJSONObject(i);
				d.setDynamicId(o.optLong("dynamic_id"));
				d.setContent(o.optString("content"));
				d.setContent_replace(o.optString("content_replace"));
				d.setDynamicType(o.optInt("dynamic_type"));
				d.setTag_id(o.optString("tag_id"));
				d.setImg(o.optString("img"));
				
				if (!o.isNull("img_width")) {
					d.setImgW(o.optDouble("img_width"));
				}
				if (!o.isNull("img_height")) {
					d.setImgH(o.optDouble("img_height"));
				}
				d.setVideo(o.optString("video"));
				d.setZanNo(o.optInt("zan_no"));
				d.setViewNo(o.optInt("view_no"));
				d.setCommentNo(o.optInt("comment_no"));
				d.setCreateTime(o.optString("create_time"));
				d.setIsZan(o.optBoolean("is_zan"));
				//动态的用户信息
				User u = new User();
				JSONObject subuser = o.optJSONObject("user");
				if (subuser != null) {
					u.setUserId(subuser.optLong("user_id"));
					u.setName(subuser.optString("name"));
					u.setSex(subuser.optInt("sex"));
					u.setAge(subuser.optInt("age"));
					u.setTemperament(subuser.optInt("temperament"));
					u.setHeadUrl(subuser.optString("head_url"));
					u.setVipLevel(subuser.optInt("vip_level"));
					u.setWorthLevel(subuser.optInt("worth_level"));
					if (subuser.isNull("distance")) {
						u.setDistance(Double.valueOf("0"));
					}else {
						u.setDistance(subuser.optDouble("distance"));
					}
					u.setOnlineType(subuser.optInt("online_type"));
					u.setLocCity(subuser.optString("city"));
					u.setLocProvince(subuser.optString("province"));
				}
				d.setUser(u);
				//话题
				ArrayList<Topics> Topics = new ArrayList<Topics>();
				JSONArray tpic = o.optJSONArray("topic");
				if (tpic != null) {
					for (int j2 = 0; j2 < tpic.length(); j2++) {
						JSONObject item = tpic.optJSONObject(j2);
						Topics t = new Topics();
						t.setTopic_context(item.optString("topic_content"));
						t.setTopic_id(item.optLong("topic_id"));
						Topics.add(t);
					}
				}
				d.setToppic(Topics);
				//赞列表
				ArrayList<User> zanList = new ArrayList<User>();
				JSONArray zlist = o.optJSONArray("zan_list");
				if (zlist != null) {
					for (int j2 = 0; j2 < zlist.length(); j2++) {
						JSONObject item = zlist.optJSONObject(j2);
						User zuser = new User();
						zuser.setUserId(item.optLong("user_id"));
						zuser.setName(item.optString("name"));
						zanList.add(zuser);
					}
				}
				d.setZanlList(zanList);
				//评论列表
				ArrayList<DynamicComment> comments = new ArrayList<DynamicComment>();
				JSONArray clist = o.optJSONArray("comments");
				if (clist != null) {
					for (int j2 = 0; j2 < clist.length(); j2++) {
						JSONObject item = clist.optJSONObject(j2);
						DynamicComment comment = new DynamicComment();
						comment.setCommentId(item.optLong("comment_id"));
						comment.setUserId(item.optString("user_id"));
						comment.setName(item.optString("name"));
						comment.setContent(item.optString("content"));
						if(!item.isNull("back_user_id")){
							comment.setBackUserId(item.optString("back_user_id"));
							comment.setBackUserName(item.optString("back_user_name"));
						}
						comments.add(comment);
					}
				}
				d.setComments(comments);
				
				//多图数据
				ArrayList<MultiPictureBean> imgList = new ArrayList<MultiPictureBean>();
				JSONArray imgArra = o.optJSONArray("img_file_list");
				if (imgArra != null) {
					for (int j2 = 0; j2 < imgArra.length(); j2++) {
						JSONObject item = imgArra.optJSONObject(j2);
						MultiPictureBean img = new MultiPictureBean();
						img.setImgUrl(item.optString("img_url"));
						img.setImgSmallUrl(item.optString("img_small_url"));
						img.setImgWidth(item.optDouble("img_width"));
						img.setImgHeight(item.optDouble("img_height"));
						img.setImgIdx(item.optInt("img_idx"));
						imgList.add(img);
					}
				}
				d.setImgFileList(imgList);
				
				vector.add(d);
			}
		}
	    if (j.optBoolean("has_next", false)) {
	         pageList.setPageCursor(j.optInt("page") + 1);
	         pageList.setHasMore(true);
		}
		return pageList;
	}
	
	/**
	 * Reads the coin and fcoin balances and daily figures from the finance object. Returns null,
	 * not an empty Finance, when finance is missing or null, so callers must check. Each scalar
	 * that is null or missing becomes 0 instead of NaN.
	 */
	public static Finance jsonToFinance(JSONObject j){
		Finance finance = new Finance();
		if(j.isNull("finance")){
			return null;
		}
		JSONObject financeObj = j.optJSONObject("finance");
		if(financeObj.isNull("coin")){
			finance.setCoin(Double.valueOf("0"));
		}else{
			finance.setCoin(financeObj.optDouble("coin"));
		}
		if(financeObj.isNull("frozen_coin")){
			finance.setFrozenCoin(Double.valueOf("0"));
		}else{
			finance.setFrozenCoin(financeObj.optDouble("frozen_coin"));
		}
		if(financeObj.isNull("waitForCashout_coin")){
			finance.setCashFrozenCoin(Double.valueOf("0"));
		}else{
			finance.setCashFrozenCoin(financeObj.optDouble("waitForCashout_coin"));
		}
		if(financeObj.isNull("yday_profit_coin")){
			finance.setYdayProfitCoin(Double.valueOf("0"));
		}else{
			finance.setYdayProfitCoin(financeObj.optDouble("yday_profit_coin"));
		}
		if(financeObj.isNull("tday_profit_coin")){
			finance.setTdayProfitCoin(Double.valueOf("0"));
		}else{
			finance.setTdayProfitCoin(financeObj.optDouble("tday_profit_coin"));
		}
		if(financeObj.isNull("tday_pay_coin")){
			finance.setTdayPayCoin(Double.valueOf("0"));
		}else{
			finance.setTdayPayCoin(financeObj.optDouble("tday_pay_coin"));
		}
		// accounts_coin becomes a Double array in the same order; an empty or missing array leaves
		// the field unset rather than storing a zero-length array. Example: [10, 2.5] gives {10.0,
		// 2.5}, and a non-numeric element becomes NaN through optDouble.
		JSONArray coinArray = financeObj.optJSONArray("accounts_coin");
		if(coinArray != null){
			if(coinArray.length()>0){
				Double[] d = new Double[coinArray.length()];
				for (int i = 0; i < coinArray.length(); i++) {
					d[i] = coinArray.optDouble(i);
				}
				finance.setAccountsCoin(d);
			}
		}
		if(financeObj.isNull("fcoin")){
			finance.setFcoin(Double.valueOf("0"));
		}else{
			finance.setFcoin(financeObj.optDouble("fcoin"));
		}
		if(financeObj.isNull("yday_profit_fcoin")){
			finance.setYdayProfitFcoin(Double.valueOf("0"));
		}else{
			finance.setYdayProfitFcoin(financeObj.optDouble("yday_profit_fcoin"));
		}
		if(financeObj.isNull("tday_profit_fcoin")){
			finance.setTdayProfitFcoin(Double.valueOf("0"));
		}else{
			finance.setTdayProfitFcoin(financeObj.optDouble("tday_profit_fcoin"));
		}
		if(financeObj.isNull("tday_pay_fcoin")){
			finance.setTdayPayFcoin(Double.valueOf("0"));
		}else{
			finance.setTdayPayFcoin(financeObj.optDouble("tday_pay_fcoin"));
		}
		// Same conversion for accounts_fcoin, with the same rule that an empty or missing array
		// leaves the field unset.
		JSONArray fcoinArray = financeObj.optJSONArray("accounts_fcoin");
		if(fcoinArray != null){
			if(fcoinArray.length()>0){
				Double[] d = new Double[fcoinArray.length()];
				for (int i = 0; i < fcoinArray.length(); i++) {
					d[i] = fcoinArray.optDouble(i);
				}
				finance.setAccountsFcoin(d);
			}
		}
		return finance;
	}

	/**
	 * 好友列表
	 */
	public static Vector<User> jsonToFriendsList(JSONObject j){
		// Returns an empty Vector when friends is missing or not an array; unlike the page
		// parsers, no cursor or has-more flag is read.
		Vector<User> vector = new Vector<User>();
		JSONArray friendsArray = j.optJSONArray("friends");
		if (friendsArray != null) {
			for (int i = 0; i < friendsArray.length(); i++) {
				JSONObject item = friendsArray.optJSONObject(i);
				User user = new User();
				user.setUserId(item.optLong("user_id"));
				user.setName(item.optString("name"));
				user.setAge(item.optInt("age"));
				user.setSex(item.optInt("sex"));
				user.setHeadUrl(item.optString("head_url"));
				user.setVipLevel(item.optInt("vip_level"));
				user.setTemperament(item.optInt("temperament"));
				user.setWorthLevel(item.optInt("worth_level"));
				user.setSignature(item.optString("signature"));
				user.setAcceptType(item.optInt("accept_type"));
				vector.add(user);
			}
		}
		return vector;
   }

	
	/**
	 * 等级
	 */
	public static Grade jsonToGrade(JSONObject j){
		// A null argument returns an empty Grade, so the level floor below is skipped as well.
		Grade d = new Grade();
		if (j== null) {
			return d;
		}
		// A level of 0, which is also what optInt gives for a missing or non-numeric level, is
		// raised to 1. Example: a missing level stores 1, while a real level 3 stores 3.
		if (j.optInt("level") == 0) {
			d.setLevel(1);
		}else{
			d.setLevel(j.optInt("level"));
		}
		d.setForever_wc(j.optLong("forever_wc"));
		d.setExtra_wc(j.optLong("extra_wc"));
		d.setTotal_wc(j.optLong("total_wc"));
		d.setLevel_min_wc(j.optLong("level_min_wc"));
		d.setLevel_max_wc(j.optLong("level_max_wc"));
		d.setMinus_wc(j.optLong("minus_wc"));
		d.setPrice_wc(j.optDouble("price_wc"));
		d.setEquipment_other_wc(j.optLong("equipment_other_wc"));
		d.setAdd_wc(j.optLong("add_wc"));
		d.setEquipment_other_num(j.optInt("equipment_other_num"));
		
		// The equipment and task lists are attached only when their arrays exist; otherwise their
		// setters are never called.
		JSONArray equipmentList = j.optJSONArray("equipment");
		if (equipmentList != null) {
			ArrayList<GradeEquipment> equipment = new ArrayList<GradeEquipment>();
			for (int i = 0; i < equipmentList.length(); i++) {
				JSONObject item = equipmentList.optJSONObject(i);
				GradeEquipment eq = new GradeEquipment();
				eq.setId(item.optInt("id"));
				eq.setName(item.optString("name"));
				eq.setImg_url(item.optString("img_url"));
				eq.setPay_type(item.optInt("pay_type"));
				eq.setPrice(item.optDouble("price"));
				eq.setAdd_wc(item.optLong("add_wc"));
				eq.setAdd_extra_wc(item.optLong("add_extra_wc"));
				eq.setCategory(item.optInt("category"));
				eq.setGoodsid(item.optLong("goodsid"));
				equipment.add(eq);
			}
			d.setEquipment(equipment);
		}
		JSONArray list = j.optJSONArray("task_list");
		if (list != null) {
			ArrayList<GradeTask> task_list = new ArrayList<GradeTask>();
			for (int i = 0; i < list.length(); i++) {
				JSONObject item = list.optJSONObject(i);
				GradeTask t = new GradeTask();
				t.setTasks_name(item.optString("tasks_name"));
				t.setTasks_description(item.optString("tasks_description"));
				t.setTasks_type(item.optInt("tasks_type"));
				t.setTask_status_type(item.optInt("task_status_type"));
				t.setTask_status_value1(item.optInt("task_status_value1"));
				t.setTask_status_value2(item.optInt("task_status_value2"));
				task_list.add(t);
				// tasks_id is set after the task has been added; the list holds the same object,
				// so the stored entry still gets the id.
				t.setTasks_id(item.optLong("tasks_id"));
			}
			d.setTask_list(task_list);
		}
		return d;
	}
	
	/**
	 * Parses the home header: two image locations, the topic strip and the notice. A missing topic
	 * or notice still yields an empty list or an empty Notice, never null.
	 */
	public static Home jsonToHome(JSONObject j) {
    	
    	Home home = new Home();
    	
    	home.setFreashImgLoc(j.optString("nearby_img"));
    	home.setRankImgLoc(j.optString("ranking_img"));
    	
    	List<Topic> topics = new ArrayList<Topic>();
    	if(!j.isNull("topic")){
    		JSONArray topicJSONArr = j.optJSONArray("topic");
    		for (int i = 0; i < topicJSONArr.length(); i++) {
    			JSONObject topicJSONObj = topicJSONArr.optJSONObject(i);
    			Topic topic = new Topic();
				topic.setTopicID(topicJSONObj.optLong("topic_id"));
				topic.setTopicContent(topicJSONObj.optString("topic_content"));
				topic.setTopicImg(topicJSONObj.optString("topic_img"));
				topic.setType(topicJSONObj.optInt("type"));
				topics.add(topic);
			}
    	}
    	home.setTopics(topics);
    	
    	Notice notice = new Notice();
    	if (!j.isNull("notice")) {
    		JSONObject noticeJSONObj = j.optJSONObject("notice");
    		notice.setContent(noticeJSONObj.optString("content"));
    		notice.setTag(noticeJSONObj.optString("tag"));
    		notice.setType(noticeJSONObj.optInt("type"));
		}
    	home.setNotice(notice);
		return home;
	}
	
    /**
     * Extends jsonToHome with the ad flag, the ad list and a first page of dynamics wrapped in
     * HomeDynamicList. The dynamic page stores page + 1 and has_next on every call, whether or not
     * more data exists.
     */
    public static Home jsonToHomeDynamic(JSONObject j) {
    	
    	Home home = new Home();
    	
    	home.setFreashImgLoc(j.optString("nearby_img"));
    	home.setRankImgLoc(j.optString("ranking_img"));
    	//是否显示广告
    	home.setAdIsShow(j.optInt("ad_isshow"));
    	
    	List<Topic> topics = new ArrayList<Topic>();
    	if(!j.isNull("topic")){
    		JSONArray topicJSONArr = j.optJSONArray("topic");
    		for (int i = 0; i < topicJSONArr.length(); i++) {
    			JSONObject topicJSONObj = topicJSONArr.optJSONObject(i);
    			Topic topic = new Topic();
				topic.setTopicID(topicJSONObj.optLong("topic_id"));
				topic.setTopicContent(topicJSONObj.optString("topic_content"));
				topic.setTopicImg(topicJSONObj.optString("topic_img"));
				topic.setType(topicJSONObj.optInt("type"));
				topics.add(topic);
			}
    	}
    	home.setTopics(topics);
    	
    	Notice notice = new Notice();
    	if (!j.isNull("notice")) {
    		JSONObject noticeJSONObj = j.optJSONObject("notice");
    		notice.setContent(noticeJSONObj.optString("content"));
    		notice.setTag(noticeJSONObj.optString("tag"));
    		notice.setType(noticeJSONObj.optInt("type"));
		}
    	home.setNotice(notice);
    	
    	List<Ad> ads = new ArrayList<Ad>();
    	// Ads keep their type, three tags, image and VIP-visibility flag; a missing ad key gives
    	// an empty list.
    	if (!j.isNull("ad")) {
    		JSONArray adJSONArr = j.optJSONArray("ad");
    		Ad ad;
    		JSONObject adJSONObj;
    		for (int i = 0; i < adJSONArr.length(); i++) {
    			ad = new Ad();
    			adJSONObj = adJSONArr.optJSONObject(i);
    			ad.setType(adJSONObj.optInt("type"));
    			ad.setTag(adJSONObj.optString("tag"));
    			ad.setTag2(adJSONObj.optString("tag2"));
    			ad.setTag3(adJSONObj.optInt("tag3"));
    			ad.setImg_url(adJSONObj.optString("img_url"));
    			ad.setIsVipShow(adJSONObj.optInt("isvip_show"));
    			ads.add(ad);
			}
		}
    	home.setAds(ads);
    	
    	HomeDynamicList homeDynamicList = new HomeDynamicList();
    	
    	Dynamic dynamic;
    	JSONObject dynamicJSONObj;
    	List<Dynamic> dynamics = new ArrayList<Dynamic>();
    	if (!j.isNull("dynamic")) {
    		JSONArray dynamicJSONArr = j.optJSONArray("dynamic");
    		for (int i = 0; i < dynamicJSONArr.length(); i++) {
				dynamicJSONObj = dynamicJSONArr.optJSONObject(i);
				dynamic = new Dynamic();
				
				dynamic.setDynamicId(dynamicJSONObj.optLong("dynamic_id"));
				
				dynamic.setContent(dynamicJSONObj.optString("content"));
				dynamic.setContent_replace(dynamicJSONObj.optString("content_replace"));
				
				//动态类型
	    		if (!dynamicJSONObj.isNull("dynamic_type")) {
					dynamic.setDynamicType(dynamicJSONObj.optInt("dynamic_type"));
		    	}
	    		
	    		//动态话题
				List<cn.pelderix.meetoftuhao.bean.Topic> dynamic_topics = new ArrayList<cn.pelderix.meetoftuhao.bean.Topic>();
				// Topics here use the fully qualified bean Topic, the same class as the import,
				// and keep only id and content.
				if (!dynamicJSONObj.isNull("dynamic_topic")) {
					JSONArray dynamicTopicJSONArr = dynamicJSONObj.optJSONArray("dynamic_topic");
					for (int j2 = 0; j2 < dynamicTopicJSONArr.length(); j2++) {
						JSONObject dynamicTopicJSONObj = dynamicTopicJSONArr.optJSONObject(j2);
						cn.pelderix.meetoftuhao.bean.Topic topic = new cn.pelderix.meetoftuhao.bean.Topic();
						topic.setTopicID(dynamicTopicJSONObj.optLong("topic_id"));
						topic.setTopicContent(dynamicTopicJSONObj.optString("topic_content"));
						dynamic_topics.add(topic);
					}
				}
				dynamic.setTopics(dynamic_topics);
				dynamic.setTag_id(dynamicJSONObj.optString("tag_id"));
				dynamic.setImgListSize(dynamicJSONObj.optInt("img_list_size"));
				dynamic.setImg(dynamicJSONObj.optString("img"));
				dynamic.setImg2(dynamicJSONObj.optString("img2"));

				if (!dynamicJSONObj.isNull("img_width")) {
					dynamic.setImgW(dynamicJSONObj.optDouble("img_width"));
				}
				if (!dynamicJSONObj.isNull("img_height")) {
					dynamic.setImgH(dynamicJSONObj.optDouble("img_height"));
				}
				// The second image's size defaults to 0.0 when absent, while the first image's
				// size is simply left unset.
				if (!dynamicJSONObj.isNull("img2_width")) {
					dynamic.setImg2W(dynamicJSONObj.optDouble("img2_width"));
				}else {
					dynamic.setImg2W(0.0);
				}
				if (!dynamicJSONObj.isNull("img2_height")) {
					dynamic.setImg2H(dynamicJSONObj.optDouble("img2_height"));
				}else {
					dynamic.setImg2H(0.0);
				}
				
				dynamic.setVideo(dynamicJSONObj.optString("video"));
				
				dynamic.setViewNo(dynamicJSONObj.optInt("view_no"));
				dynamic.setZanNo(dynamicJSONObj.optInt("zan_no"));
				dynamic.setCommentNo(dynamicJSONObj.optInt("comment_no"));
				dynamic.setIsZan(dynamicJSONObj.optBoolean("is_zan"));
				
				dynamic.setCreateTime(dynamicJSONObj.optString("create_time"));
				
				User u = new User();
	    		if (!dynamicJSONObj.isNull("user")) {
	    			JSONObject uJSONObj = dynamicJSONObj.optJSONObject("user");
					u.setUserId(uJSONObj.optLong("user_id"));
					u.setName(uJSONObj.optString("name"));
					u.setSex(uJSONObj.optInt("sex"));
					u.setAge(uJSONObj.optInt("age"));
					u.setTemperament(uJSONObj.optInt("temperament"));
					u.setHeadUrl(uJSONObj.optString("head_url"));
					u.setVipLevel(uJSONObj.optInt("vip_level"));
					u.setWorthLevel(uJSONObj.optInt("worth_level"));
					// Distance is read without a null check here, so a missing value becomes NaN
					// rather than the 0 used by the feed parsers.
					u.setDistance(uJSONObj.optDouble("distance"));
					u.setCity(uJSONObj.optString("city"));
					u.setProvince(uJSONObj.optString("province"));
					u.setSayHelloStep(uJSONObj.optInt("hello_step"));
		    	}
				dynamic.setUser(u);
				
				dynamics.add(dynamic);
			}
		}
    	homeDynamicList.setDynamics(dynamics);
    	// The next page is page + 1: a response with page 0 stores 1.
    	homeDynamicList.setNextPage(j.optInt("page") + 1);
    	homeDynamicList.setHasNext(j.optBoolean("has_next"));
    	Logger.debug("xxx", "fffffffffffffffffff      " + j.optBoolean("has_next"));
    	home.setDynamicList(homeDynamicList);
    	return home;
	}
	
	/**
	 * Parses a page of interested users; last_id and has_next are stored on the result for the
	 * caller to request the next page. Each entry keeps its own interest_id and date_id beside a
	 * small User.
	 */
	public static InterestList jsonToInterestList(JSONObject jsonOBj){

		InterestList list = new InterestList();
		list.setLast_id(jsonOBj.optLong("last_id"));
		list.setHas_next(jsonOBj.optBoolean("has_next"));
		List<Interest> interests = new ArrayList<Interest>();
		if (!jsonOBj.isNull("interest_list")) {
			JSONArray interestListJson = jsonOBj.optJSONArray("interest_list");
			for (int i = 0; i < interestListJson.length(); i++) {
			JSONObject interestItem = interestListJson.optJSONObject(i);
				Interest interest = new Interest();
				User u = new User();
				interest.setInterest_id(interestItem.optLong("interest_id"));
				u.setUserId(interestItem.optLong("user_id"));
				u.setName(interestItem.optString("name"));
				u.setHeadUrl(interestItem.optString("head_url"));
				u.setVipLevel(interestItem.optInt("vip_level"));
				interest.setUser(u);
				interest.setDateId(interestItem.optLong("date_id"));
				
				interests.add(interest);
			}
		}
		list.setInterests(interests);
	    
	    return list;
	}

	/**
	 * 礼物list
	 */
	public static List<Present> jsonToListPresent(JSONObject j){
		// Returns null when present_list is missing or null; an empty array gives an empty list.
		if(j.isNull("present_list")){
			return null;
		}
		List<Present> list = new ArrayList<Present>();
		JSONArray presentList = j.optJSONArray("present_list");
		for (int i = 0; i < presentList.length(); i++) {
			JSONObject item = presentList.optJSONObject(i);
			Present present = new Present();
			present.setId(item.optInt("id"));
			present.setName(item.optString("name"));
			present.setType(item.optInt("type"));
			present.setImgUrl(item.optString("img_url"));
			present.setfCoin(item.optInt("f_coin"));
			list.add(present);
		}
		return list;
	}

	

	/**
	 * 锁我的装扮 商品
	 * 
	 * @param jsonGood
	 * @return
	 */
	public static PageList<Goods> jsonToLockOnGoods(JSONObject jsonGood) {
		// Reads a single goods object, not an array, into a page that holds at most one item and
		// never has more.
		PageList<Goods> pageList = new PageList<Goods>();
		Vector<Goods> vectorAllGoods = new Vector<Goods>();
		pageList.setItems(vectorAllGoods);
		// The empty branch skips parsing when goods is missing or null, leaving an empty page with
		// has-more false.
		if (jsonGood.isNull("goods")) {
		} else {
			JSONObject object = jsonGood.optJSONObject("goods");
			Goods goods = new Goods();
			goods.setId(object.optLong("id"));
			goods.setName(object.optString("name"));
			goods.setImgUrl(object.optString("img_url"));
			if (object.isNull("price_coin")) {
				goods.setPriceCoin(Double.valueOf("0"));
			} else {
				goods.setPriceCoin(object.optDouble("price_coin"));
			}
			if (object.isNull("price_fcoin")) {
				goods.setPriceFcoin(Double.valueOf("0"));
			} else {
				goods.setPriceFcoin(object.optDouble("price_fcoin"));
			}
			goods.setAddWorth(object.optInt("add_worth"));
			goods.setAddGlamour(object.optInt("add_glamour"));
			goods.setLimitWorth(object.optInt("limit_worth"));
			goods.setLimitGlamour(object.optInt("limit_glamour"));
			goods.setLevel(object.optInt("level"));
			// tag_id is set only when present. The goods is added only when the server sent an id,
			// so an object without an id gives an empty page even though its other fields were
			// read.
			if (!object.isNull("tag_id"))
				goods.setTagId(object.optInt("tag_id"));
			if (!object.isNull("id"))
				vectorAllGoods.add(goods);
		}
		pageList.setHasMore(false);
		return pageList;
	}
	/**
	 * 商场--品牌推荐专区
	 * 
	 * @param json
	 * @return
	 */
	public static Vector<Brand> jsonToMallBrand(JSONObject json) {
		// Brand ids are kept as strings; a missing brand key gives an empty Vector.
		Vector<Brand> vectorBrand = new Vector<Brand>();
		if (json.isNull("brand")) {
			return vectorBrand;
		}
		JSONArray bArray = json.optJSONArray("brand");
		for (int i = 0; i < bArray.length(); i++) {
			JSONObject bObject = bArray.optJSONObject(i);
			Brand b = new Brand();
			b.setId(bObject.optString("id"));
			b.setImgUrl(bObject.optString("img_url"));
			vectorBrand.add(b);
		}
		return vectorBrand;
	}
	/**
	 * 商场--飞币商品列表
	 * 
	 * @param json
	 * @return
	 */
	public static PageList<Goods> jsonToMallFcoinList(JSONObject json) {
		// The page gets neither a cursor nor a has-more flag, and its items are attached only
		// after the loop.
		PageList<Goods> pageList = new PageList<Goods>();
		Vector<Goods> vectorGoods = new Vector<Goods>();
		if (json.isNull("goods")) {
		} else {
			JSONArray array = json.optJSONArray("goods");
			for (int i = 0; i < array.length(); i++) {
				Goods g = new Goods();
				JSONObject object = array.optJSONObject(i);
				g.setId(object.optLong("id"));
				if (!object.isNull("price_coin"))
					g.setPriceCoin(object.optDouble("price_coin"));
				// fcoin is passed through Tool.doubleTrans and the resulting text is parsed as a
				// long; if that text is not a plain integer, Long.parseLong throws
				// NumberFormatException.
				g.setNumber(Long.parseLong(Tool.doubleTrans(object.optDouble("fcoin"))));
				vectorGoods.add(g);
			}
		}
		pageList.setItems(vectorGoods);
		return pageList;
	}
	/**
	 * 商场--专区时尚尖叫专区
	 * 
	 * @param json
	 * @return
	 */
	public static Vector<Special> jsonToMallSpecial(JSONObject json) {
		// Special ids are kept as strings; a missing special key gives an empty Vector.
		Vector<Special> vectorSpecial = new Vector<Special>();
		if (json.isNull("special")) {
			return vectorSpecial;
		}
		JSONArray sArray = json.optJSONArray("special");
		for (int i = 0; i < sArray.length(); i++) {
			JSONObject sObject = sArray.optJSONObject(i);
			Special sd = new Special();
			sd.setId(sObject.optString("id"));
			sd.setImgUrl(sObject.optString("img_url"));
			vectorSpecial.add(sd);
		}
		return vectorSpecial;
	}
	/**
	 * 市场商品
	 * 
	 * @param jsonGood
	 * @return
	 */
	public static PageList<Goods> jsonToMarketGoods(JSONObject jsonGood) {
		// Market listings carry the seller, the listed quantity and total price, and the original
		// coin and fcoin prices as nullable values.
		PageList<Goods> pageList = new PageList<Goods>();
		Vector<Goods> vectorAllGoods = new Vector<Goods>();
		pageList.setItems(vectorAllGoods);
		if (jsonGood.isNull("goods")) {
			return pageList;
		}
		JSONArray gArray = jsonGood.optJSONArray("goods");
		for (int i = 0; i < gArray.length(); i++) {
			Goods goods = new Goods();
			JSONObject gObject = gArray.optJSONObject(i);
			goods.setId(gObject.optLong("id"));
			goods.setName(gObject.optString("name"));
			goods.setImgUrl(gObject.optString("img_url"));
			goods.setSellerID(gObject.optLong("seller_userid"));
			goods.setSellerName(gObject.optString("seller_nickname"));
			goods.setNumber(gObject.optLong("num"));
			goods.setCurPrice(gObject.optDouble("price_total"));
			goods.setPayType(gObject.optInt("pay_type"));
			goods.setAddWorth(gObject.optInt("add_worth"));
			goods.setAddGlamour(gObject.optInt("add_glamour"));
			goods.setSex(gObject.optInt("sex"));
			goods.setLevel(gObject.optInt("level"));
			// A missing original price is stored as null rather than 0, so callers can tell which
			// currency actually has an original price.
			if (!gObject.isNull("price_coin"))
				goods.setOriginalCoin(gObject.optDouble("price_coin"));
			else
				goods.setOriginalCoin(null);
			if (!gObject.isNull("price_fcoin"))
				goods.setOriginalFcoin(gObject.optDouble("price_fcoin"));
			else
				goods.setOriginalFcoin(null);
			vectorAllGoods.add(goods);
		}
		pageList.setItems(vectorAllGoods);
		pageList.setHasMore(jsonGood.optBoolean("has_next"));
		// The cursor is page + 1 as text and is set on every call, together with has_next.
		// Example: page 0 gives "1".
		pageList.setPageCursor(String.valueOf(jsonGood.optInt("page") + 1));
		return pageList;
	}
	/**
	 * 我的商品列表
	 * 
	 * @param json
	 * @return
	 */
	public static Vector<Goods> jsonToMyGoods(JSONObject json) {
		// Reads owned clothes with equip state and category; fromwho, when present, becomes a User
		// holding only the giver's id and name. A missing price becomes 0.
		Vector<Goods> vector = new Vector<Goods>();
		if (!json.isNull("clothes")) {
			JSONArray array = json.optJSONArray("clothes");
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.optJSONObject(i);
				Goods goods = new Goods();
				goods.setId(object.optLong("id"));
				goods.setName(object.optString("name"));
				goods.setImgUrl(object.optString("img_url"));
				goods.setAddWorth(object.optInt("add_worth"));
				goods.setAddGlamour(object.optInt("add_glamour"));
				goods.setLimitWorth(object.optInt("limit_worth"));
				goods.setLimitGlamour(object.optInt("limit_glamour"));
				goods.setIsEquip(object.optInt("is_equip"));
				goods.setCategory(object.optInt("category"));
				goods.setPayType(object.optInt("pay_type"));
				goods.setSex(object.optInt("sex"));
				goods.setLevel(object.optInt("level"));
				if (object.isNull("price")) {
					goods.setPrice(Double.valueOf("0"));
				} else {
					goods.setPrice(object.optDouble("price"));
				}
				if (!object.isNull("fromwho")) {
					JSONObject jsonWho = object.optJSONObject("fromwho");
					User user = new User();
					user.setUserId(jsonWho.optLong("user_id"));
					user.setName(jsonWho.optString("name"));
					goods.setFromWho(user);
				}
				vector.add(goods);
			}
		}
		return vector;
	}
	/**
	 * 我上架的商品列表
	 * 
	 * @param jsonGood
	 * @return
	 */
	public static PageList<Goods> jsonToMySellGoods(JSONObject jsonGood) {
		// Same as jsonToMarketGoods without the seller and worth fields; the cursor is last_id as
		// text instead of a page number, set on every call.
		PageList<Goods> pageList = new PageList<Goods>();
		Vector<Goods> vectorAllGoods = new Vector<Goods>();
		pageList.setItems(vectorAllGoods);
		if (jsonGood.isNull("goods")) {
			return pageList;
		}
		JSONArray gArray = jsonGood.optJSONArray("goods");
		for (int i = 0; i < gArray.length(); i++) {
			Goods goods = new Goods();
			JSONObject gObject = gArray.optJSONObject(i);
			goods.setId(gObject.optLong("id"));
			goods.setName(gObject.optString("name"));
			goods.setImgUrl(gObject.optString("img_url"));
			goods.setNumber(gObject.optLong("num"));
			goods.setCurPrice(gObject.optDouble("price_total"));
			goods.setPayType(gObject.optInt("pay_type"));
			goods.setSex(gObject.optInt("sex"));
			goods.setLevel(gObject.optInt("level"));
			if (!gObject.isNull("price_coin"))
				goods.setOriginalCoin(gObject.optDouble("price_coin"));
			else
				goods.setOriginalCoin(null);
			if (!gObject.isNull("price_fcoin"))
				goods.setOriginalFcoin(gObject.optDouble("price_fcoin"));
			else
				goods.setOriginalFcoin(null);
			vectorAllGoods.add(goods);
		}
		pageList.setItems(vectorAllGoods);
		pageList.setHasMore(jsonGood.optBoolean("has_next"));
		pageList.setPageCursor(String.valueOf(jsonGood.optLong("last_id")));
		return pageList;
	}
	/**
	 * 我身边的新人
	 * 
	 * @param json
	 * @return
	 */
	public static PageList<User> jsonToNearByNewPerson(JSONObject json) {
		// Adds date_id, hello_status, contact_status and the source head image to jsonSearch's
		// person fields; the cursor is page + 1 and is set only when has_next is true.
		PageList<User> pageList = new PageList<User>();
		Vector<User> person = new Vector<User>();
		pageList.setItems(person);
		if (json.isNull("persons")) {
			return pageList;
		}
		JSONArray pArray = json.optJSONArray("persons");
		if (pArray != null) {
			for (int i = 0; i < pArray.length(); i++) {
				JSONObject person_object = pArray.optJSONObject(i);
				User user = new User();
				user.setUserId(person_object.optLong("user_id"));
				user.setName(person_object.optString("name"));
				user.setAge(person_object.optInt("age"));
				user.setSex(person_object.optInt("sex"));
				user.setHeadUrl(person_object.optString("head_url"));
				user.setHeadUrlSrc(person_object.optString("head_url_source"));
				user.setVipLevel(person_object.optInt("vip_level"));
				user.setTemperament(person_object.optInt("temperament"));
				user.setWorthLevel(person_object.optInt("worth_level"));
				user.setOnlineType(person_object.optInt("online_type"));
				user.setSignature(person_object.optString("signature"));
				user.setDate_id(person_object.optLong("date_id"));
				user.setHello_status(person_object.optInt("hello_status"));
				user.setContact_status(person_object.optInt("contact_status"));
				if (person_object.isNull("distance")) {
					user.setDistance(Double.valueOf("0"));
				} else {
					user.setDistance(person_object.optDouble("distance"));
				}
				person.add(user);
			}
		}
		if (json.optBoolean("has_next", false)) {
			pageList.setPageCursor(json.optInt("page") + 1);
			pageList.setHasMore(true);
		}
		return pageList;
	}
	/**
	 * 我身边的人
	 * 
	 * @param json
	 * @return
	 */
	public static PageList<User> jsonToNearByPerson(JSONObject json) {
		PageList<User> pageList = new PageList<User>();
		Vector<User> person = new Vector<User>();
		pageList.setItems(person);
		if (json.isNull("persons")) {
			return pageList;
		}
		JSONArray pArray = json.optJSONArray("persons");
		if (pArray != null) {
			for (int i = 0; i < pArray.length(); i++) {
				JSONObject person_object = pArray.optJSONObject(i);
				User user = new User();
				user.setUserId(person_object.optLong("user_id"));
				user.setName(person_object.optString("name"));
				user.setAge(person_object.optInt("age"));
				user.setSex(person_object.optInt("sex"));
				user.setHeadUrl(person_object.optString("head_url"));
				user.setHeadUrlSrc(person_object.optString("head_url_source"));
				user.setVipLevel(person_object.optInt("vip_level"));
				user.setTemperament(person_object.optInt("temperament"));
				user.setWorthLevel(person_object.optInt("worth_level"));
				user.setOnlineType(person_object.optInt("online_type"));
				user.setSignature(person_object.optString("signature"));
				user.setDate_id(person_object.optLong("date_id"));
				user.setHello_status(person_object.optInt("hello_status"));
				user.setContact_status(person_object.optInt("contact_status"));
				if (person_object.isNull("distance")) {
					user.setDistance(Double.valueOf("0"));
				} else {
					user.setDistance(person_object.optDouble("distance"));
				}
				person.add(user);
			}
		}
		// Unlike the new-person parser, the cursor is time_mark and is set on every call, with
		// has-more taken straight from has_next. A missing time_mark gives "0".
		pageList.setPageCursor("" + json.optLong("time_mark"));
		pageList.setHasMore(json.optBoolean("has_next"));
		Logger.log("aaa", json.optBoolean("has_next") + "");
		return pageList;
	}
	/**
	 * 最新约会数据解析
	 * 
	 * @param json
	 * @return
	 */
	public static CityDate jsonToNewCityDates(JSONObject json) {
		// Returns a CityDate rather than a PageList; the next page and has-next flag are set only
		// when has_next is true. Each entry's sponsor object is required, because it is read
		// without a null check.
		CityDate citydates = new CityDate();
		List<AppointmentMessage> ams = new ArrayList<AppointmentMessage>();
		// Returns before setAms, so a missing json key leaves the date list unset on the CityDate.
		if (json.isNull("json"))
			return citydates;
		JSONArray array = json.optJSONArray("json");
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.optJSONObject(i);
			AppointmentMessage dateMessage = new AppointmentMessage();
			User user = new User();
			dateMessage.setDateAudit(object.optInt("date_audit"));
			dateMessage.setAddress(object.optString("address"));
			dateMessage.setIsByCar(object.optInt("by_car"));
			if (object.isNull("coin"))
				dateMessage.setCoin(Double.valueOf("0"));
			else
				dateMessage.setCoin(object.optDouble("coin"));
			dateMessage.setContent(object.optString("content"));
			dateMessage.setCreateDateTime(object.optString("create_at"));
			dateMessage.setThemeID(object.optLong("theme_id"));
			dateMessage.setDateID(object.optLong("date_id"));
			dateMessage.setDateType(object.optString("date_type"));
			dateMessage.setDateTime(object.optString("datetime"));
			dateMessage.setIsLimit(object.optInt("is_limit"));
			dateMessage.setCommentNum(object.optInt("comment_no"));
			dateMessage.setPayType(object.optInt("pay_type"));
			dateMessage.setReplyNum(object.optInt("reply_no"));
			dateMessage.setBrowseNum(object.optInt("read_no"));
			dateMessage.setTheme(object.optString("theme"));
			dateMessage.setDateStatus(object.optInt("status"));
			dateMessage.setIsReply(object.optInt("is_reply"));
			dateMessage.setNeedPay(object.optDouble("needpay"));
			if (!object.isNull("img_url"))
				dateMessage.setDateImgURL(object.optString("img_url"));
			dateMessage.setHasVideo(object.optInt("has_video"));
			JSONObject sponsorObject = object.optJSONObject("sponsor");
			if (object.isNull("distance"))
				user.setDistance(Double.valueOf("0"));
			else
				user.setDistance(object.optDouble("distance"));
			user.setHeadUrl(sponsorObject.optString("head_url"));
			user.setHeadUrlSrc(sponsorObject.optString("head_url_source"));
			user.setName(sponsorObject.optString("name"));
			user.setUserId(sponsorObject.optLong("user_id"));
			user.setAge(sponsorObject.optInt("age"));
			user.setSex(sponsorObject.optInt("sex"));
			user.setCredit(sponsorObject.optInt("credit"));
			user.setVipLevel(sponsorObject.optInt("vip_level"));
			user.setWorthLevel(sponsorObject.optInt("worth_level"));
			user.setTemperament(sponsorObject.optInt("temperament"));
			dateMessage.setSponsor(user);
			ams.add(dateMessage);
		}
		citydates.setAms(ams);
		if (json.optBoolean("has_next", false)) {
			citydates.setNextPage(json.optInt("page") + 1);
			citydates.setHasNext(true);
		}
		return citydates;
	}
	/**
	 * 约会通知json解析
	 * 
	 * @param json
	 * @return
	 */
	public static List<JmMessageBody> jsonToNewDateData(JSONObject json) {
		// Each notice becomes a JmMessageBody with three parts built from optional sub-objects:
		// preview, sender and content. A missing part still gets an empty bean, so the preview,
		// sender and content are never null after parsing.
		List<JmMessageBody> bodys = new ArrayList<JmMessageBody>();
		if (!json.isNull("notice_list")) {
			JSONArray datenoticearray = json.optJSONArray("notice_list");
			for (int i = 0; i < datenoticearray.length(); i++) {
				JmMessageBody jmbody = new JmMessageBody();
				JSONObject jsonobject = datenoticearray.optJSONObject(i);
				jmbody.setMsgTimeStamp(jsonobject.optLong("timestamp"));
				jmbody.setReleaseTime(jsonobject.optString("createtime"));
				jmbody.setmMsgId(jsonobject.optLong("notice_id"));
				jmbody.setMsgType(jsonobject.optInt("notice_type"));
				jmbody.setMsgPreviewType(jsonobject.optInt("notice_preview_type"));
				jmbody.setMsgContentType(jsonobject.optInt("notice_content_type"));
				/********* 预览内容 **********/
				JmMessagePreview jmpreview = new JmMessagePreview();
				if (!jsonobject.isNull("notice_preview")) {
					JSONObject previewobject = jsonobject.optJSONObject("notice_preview");
					jmpreview.setPreviewDateId(previewobject.optLong("date_id"));
					jmpreview.setPreviewTextDesc(previewobject.optString("text"));
					jmpreview.setPreviewImageUrl(previewobject.optString("img"));
					jmpreview.setPreviewVideo(previewobject.optBoolean("isvideo"));
				}
				jmbody.setMsgPreview(jmpreview);
				/************ 消息的来源用户 ****************/
				User jmfromuser = new User();
				if (!jsonobject.isNull("notice_user")) {
					JSONObject fromuserobject = jsonobject.optJSONObject("notice_user");
					jmfromuser.setUserId(fromuserobject.optLong("user_id"));
					jmfromuser.setHeadUrl(fromuserobject.optString("head_url"));
					jmfromuser.setSex(fromuserobject.optInt("sex"));
					jmfromuser.setName(fromuserobject.optString("name"));
					jmfromuser.setVipLevel(fromuserobject.optInt("vip_level"));
				}
				jmbody.setMsgFromUser(jmfromuser);
				/******** 消息内容 *******/
				JmMessageContent jmcontent = new JmMessageContent();
				if (!jsonobject.isNull("notice_content")) {
					JSONObject contentobject = jsonobject.optJSONObject("notice_content");
					jmcontent.setTextContent(contentobject.optString("text"));
					jmcontent.setAudioUrl(contentobject.optString("audio"));
					jmcontent.setBeReplyContent(contentobject.optString("text_mark"));
					jmcontent.setReplyId(contentobject.optLong("reply_id"));
					jmcontent.setZanNum(contentobject.optInt("zan_num"));
					jmcontent.setAudio_length(contentobject.optString("audio_length"));
					Logger.log("aaa", "" + contentobject.optString("audio_length"));
				}
				jmbody.setMsgContent(jmcontent);
				bodys.add(jmbody);
			}
		}
		return bodys;
	}
	/**
	 * 最新动态通知Json数据解析
	 * 
	 * @param json
	 * @return
	 */
	public static List<JmMessageBody> jsonToNewDynamicData(JSONObject json) {
		// Same as jsonToNewDateData except that the preview points at a dynamic and also carries
		// an image count and topics.
		List<JmMessageBody> bodys = new ArrayList<JmMessageBody>();
		if (!json.isNull("notice_list")) {
			JSONArray dynamicnoticearray = json.optJSONArray("notice_list");
			for (int i = 0; i < dynamicnoticearray.length(); i++) {
				JmMessageBody jmbody = new JmMessageBody();
				JSONObject jsonobject = dynamicnoticearray.optJSONObject(i);
				jmbody.setMsgTimeStamp(jsonobject.optLong("timestamp"));
				jmbody.setReleaseTime(jsonobject.optString("createtime"));
				jmbody.setmMsgId(jsonobject.optLong("notice_id"));
				jmbody.setMsgType(jsonobject.optInt("notice_type"));
				jmbody.setMsgPreviewType(jsonobject.optInt("notice_preview_type"));
				jmbody.setMsgContentType(jsonobject.optInt("notice_content_type"));
				/********* 预览内容 **********/
				List<Topic> topics = new ArrayList<Topic>();
				JmMessagePreview jmpreview = new JmMessagePreview();
				if (!jsonobject.isNull("notice_preview")) {
					JSONObject previewobject = jsonobject.optJSONObject("notice_preview");
					jmpreview.setPreviewDynamicID(previewobject.optLong("dynamic_id"));
					jmpreview.setPreviewTextDesc(previewobject.optString("text"));
					jmpreview.setPreviewImageUrl(previewobject.optString("img"));
					jmpreview.setPreviewVideo(previewobject.optBoolean("isvideo"));
					jmpreview.setPreviewImageNum(previewobject.optInt("img_num"));
					if (!previewobject.isNull("topic")) {
						JSONArray topicarray = previewobject.optJSONArray("topic");
						for (int j = 0; j < topicarray.length(); j++) {
							JSONObject object = topicarray.optJSONObject(j);
							Topic topic = new Topic();
							topic.setTopicID(object.optLong("topic_id"));
							topic.setTopicContent(object.optString("topic_content"));
							topics.add(topic);
						}
					}
					// Topics are set only inside the preview branch; with no notice_preview the
					// preview keeps its own default.
					jmpreview.setTopics(topics);
				}
				jmbody.setMsgPreview(jmpreview);
				/************ 消息的来源用户 ****************/
				User jmfromuser = new User();
				if (!jsonobject.isNull("notice_user")) {
					JSONObject fromuserobject = jsonobject.optJSONObject("notice_user");
					jmfromuser.setUserId(fromuserobject.optLong("user_id"));
					jmfromuser.setHeadUrl(fromuserobject.optString("head_url"));
					jmfromuser.setSex(fromuserobject.optInt("sex"));
					jmfromuser.setName(fromuserobject.optString("name"));
					jmfromuser.setVipLevel(fromuserobject.optInt("vip_level"));
				}
				jmbody.setMsgFromUser(jmfromuser);
				/******** 消息内容 *******/
				JmMessageContent jmcontent = new JmMessageContent();
				if (!jsonobject.isNull("notice_content")) {
					JSONObject contentobject = jsonobject.optJSONObject("notice_content");
					jmcontent.setTextContent(contentobject.optString("text"));
					jmcontent.setAudioUrl(contentobject.optString("audio"));
					jmcontent.setBeReplyContent(contentobject.optString("text_mark"));
					jmcontent.setReplyId(contentobject.optLong("reply_id"));
					jmcontent.setZanNum(contentobject.optInt("zan_num"));
					jmcontent.setAudio_length(contentobject.optString("audio_length"));
					Logger.log("aaa", "" + contentobject.optString("audio_length"));
				}
				jmbody.setMsgContent(jmcontent);
				bodys.add(jmbody);
			}
		}
		return bodys;
	}
	/**
	 * 我的礼物
	 * 
	 * @param json
	 * @return
	 */
	public static PageList<Goods> jsonToPackageList(JSONObject json) {
		// Same goods mapping as jsonToMyGoods, wrapped in a page whose cursor is page + 1 and
		// whose has-more flag comes straight from has_next on every call.
		PageList<Goods> pageList = new PageList<Goods>();
		Vector<Goods> vectorAllGoods = new Vector<Goods>();
		pageList.setItems(vectorAllGoods);
		if (!json.isNull("clothes")) {
			JSONArray array = json.optJSONArray("clothes");
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.optJSONObject(i);
				Goods goods = new Goods();
				goods.setId(object.optLong("id"));
				goods.setName(object.optString("name"));
				goods.setImgUrl(object.optString("img_url"));
				goods.setAddWorth(object.optInt("add_worth"));
				goods.setAddGlamour(object.optInt("add_glamour"));
				goods.setLimitWorth(object.optInt("limit_worth"));
				goods.setLimitGlamour(object.optInt("limit_glamour"));
				goods.setIsEquip(object.optInt("is_equip"));
				goods.setSex(object.optInt("sex"));
				goods.setLevel(object.optInt("level"));
				goods.setCategory(object.optInt("category"));
				goods.setPayType(object.optInt("pay_type"));
				if (object.isNull("price")) {
					goods.setPrice(Double.valueOf("0"));
				} else {
					goods.setPrice(object.optDouble("price"));
				}
				if (!object.isNull("fromwho")) {
					JSONObject jsonWho = object.optJSONObject("fromwho");
					User user = new User();
					user.setUserId(jsonWho.optLong("user_id"));
					user.setName(jsonWho.optString("name"));
					goods.setFromWho(user);
				}
				vectorAllGoods.add(goods);
			}
		}
		pageList.setPageCursor(json.optInt("page") + 1);
		pageList.setHasMore(json.optBoolean("has_next"));
		return pageList;
	}

	/**
	 * 解析礼物商品商城
	 * @param obj
	 * @return
	 */
	public static PageList<Goods> jsonToPageGoods(JSONObject obj){
		// Returns an empty page for a missing, null, non-array or empty goods value; paging is
		// read only after a non-empty array.
		PageList<Goods> goodsPl = new PageList<Goods>();
		Vector<Goods> goodsVl = new Vector<Goods>();
		goodsPl.setItems(goodsVl);
		if (!obj.isNull("goods")) {
			JSONArray array = obj.optJSONArray("goods");
			if (array == null || array.length() == 0) {
				return goodsPl;
			}
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.optJSONObject(i);
				Goods goods = new Goods();
				goods.setId(object.optLong("id"));
				goods.setSex(object.optInt("sex"));
				goods.setName(object.optString("name"));
				goods.setImgUrl(object.optString("img_url"));
				if (object.isNull("price_coin"))
					goods.setPriceCoin(Double.valueOf("0"));
				else
					goods.setPriceCoin(object.optDouble("price_coin"));
				if (object.isNull("price_fcoin"))
					goods.setPriceFcoin(Double.valueOf("0"));
				else
					goods.setPriceFcoin(object.optDouble("price_fcoin"));
				goods.setAddWorth(object.optInt("add_worth"));
				goods.setAddGlamour(object.optInt("add_glamour"));
				goods.setLimitWorth(object.optInt("limit_worth"));
				goods.setLimitGlamour(object.optInt("limit_glamour"));
				goods.setLevel(object.optInt("level"));
				if (!object.isNull("tag_id"))
				goods.setTagId(object.optInt("tag_id"));
				goodsVl.add(goods);
			}
			// The cursor is set only when has-more is true. Example: page 2 with has_next true
			// stores 3, while has_next false stores no cursor.
			goodsPl.setHasMore(obj.optBoolean("has_next", false));
			if (goodsPl.getHasMore()) {
				goodsPl.setPageCursor(obj.optInt("page") + 1);
			}
		}
		return goodsPl;
	}

	/**
	 * 解析充值记录
	 * @param obj
	 * @return
	 */
	public static PageList<PayDetail> jsonToPayDetail(JSONObject obj) {
		PageList<PayDetail> payDetList = new PageList<PayDetail>();
		Vector<PayDetail> payDetVl = new Vector<PayDetail>();
		payDetList.setItems(payDetVl);
		if (obj.isNull("pay_detail"))
			return payDetList;
		JSONArray jArray = obj.optJSONArray("pay_detail");
		for (int i = 0; i < jArray.length(); i++) {
			PayDetail payDet = new PayDetail();
			JSONObject tempObj = jArray.optJSONObject(i);
			payDet.setName(tempObj.optString("name"));
			payDet.setTime(tempObj.optString("time"));
			if (tempObj.isNull("price"))
				payDet.setPrice(Double.valueOf("0"));
			else
				payDet.setPrice(tempObj.optDouble("price"));
			payDet.setCointype(tempObj.optInt("cointype"));
			// month is read from the outer object, so every record on the page gets the same
			// month, and only when the key is present.
			if (!obj.isNull("month"))
				payDet.setMonth(obj.optInt("month"));
			payDetVl.add(payDet);
		}
		// has-more is always set to true and no cursor is set, whatever the response contains.
		payDetList.setHasMore(true);
		return payDetList;
	}
	/**
	 * 解析充值 VIP Tag类别
	 * 
	 * @param obj
	 * @return Vector<PayTag>
	 */
	public static Vector<PayTag> jsonToPayTag(JSONObject obj) {
		Vector<PayTag> tagVl = new Vector<PayTag>();
		JSONArray jArray = obj.optJSONArray("pay_tag");
		if (jArray != null) {
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject tagObj = jArray.optJSONObject(i);
				PayTag tag = new PayTag();
				tag.setId(tagObj.optLong("id"));
				// Uses getJsonString, so text, price and msg are null rather than empty when
				// missing; the displayed text comes from text2, not text.
				tag.setText(getJsonString(tagObj, "text2"));
				tag.setPrice(getJsonString(tagObj, "price"));
				tag.setMsg(getJsonString(tagObj, "msg"));
				tagVl.add(tag);
			}
		}

		return tagVl;
	}	
	/**
	 * 富人搜 搜索(搜索结果).
	 * 
	 * @param obj
	 * @return PageList<User> 搜索
	 */
	public static PageList<User> jsonToPersonList(JSONObject obj) {
		// Adds operate_time and follow_status to the usual person fields; the cursor is page + 1
		// when has_next is true.
		PageList<User> uPL = new PageList<User>();
		Vector<User> uVl = new Vector<User>();
		uPL.setItems(uVl);
		if (obj.isNull("persons")) {
			return uPL;
		}
		JSONArray objArray = obj.optJSONArray("persons");
		if (objArray != null) {
			for (int i = 0; i < objArray.length(); i++) {
				JSONObject jObject = objArray.optJSONObject(i);
				User user = new User();
				user.setUserId(jObject.optLong("user_id"));
				user.setName(jObject.optString("name"));
				user.setAge(jObject.optInt("age"));
				user.setSex(jObject.optInt("sex"));
				user.setHeadUrl(jObject.optString("head_url"));
				user.setVipLevel(jObject.optInt("vip_level"));
				user.setTemperament(jObject.optInt("temperament"));
				user.setWorthLevel(jObject.optInt("worth_level"));
				user.setSignature(jObject.optString("signature"));
				user.setAcceptType(jObject.optInt("accept_type"));
				user.setOnlineType(jObject.optInt("online_type"));
				if (jObject.isNull("distance"))
					user.setDistance(Double.valueOf("0"));
				else
					user.setDistance(jObject.optDouble("distance"));
				user.setOperateTime(jObject.optString("operate_time"));
				user.setFollowStatus(jObject.optInt("follow_status"));
				uVl.add(user);
			}
		}
		if (obj.optBoolean("has_next", false)) {
			uPL.setPageCursor(obj.optInt("page") + 1);
			uPL.setHasMore(true);
		}
		return uPL;
	}

	/**
	 * 解析富人搜 喜欢列表，关注列表，黑名单列表，
	 * 
	 * @param obj
	 * @return Vector<User> follow or unfollow or blacklist
	 */
	public static Vector<User> jsonToPersonsList(JSONObject obj) {
		// Returns a plain Vector without paging; distance and online status are not read.
		Vector<User> uVl = new Vector<User>();
		JSONArray objArray = obj.optJSONArray("persons");
		if (objArray != null) {
			for (int i = 0; i < objArray.length(); i++) {
				JSONObject jObject = objArray.optJSONObject(i);
				User user = new User();
				user.setUserId(jObject.optLong("user_id"));
				user.setName(jObject.optString("name"));
				user.setAge(jObject.optInt("age"));
				user.setSex(jObject.optInt("sex"));
				user.setHeadUrl(jObject.optString("head_url"));
				user.setVipLevel(jObject.optInt("vip_level"));
				user.setTemperament(jObject.optInt("temperament"));
				user.setWorthLevel(jObject.optInt("worth_level"));
				user.setSignature(jObject.optString("signature"));
				user.setAcceptType(jObject.optInt("accept_type"));
				user.setOperateTime(jObject.optString("operate_time"));
				uVl.add(user);
			}
		}
		return uVl;
	}
	/**
	 * 解析个人写真
	 * 
	 * @param jObj
	 * @return
	 */
	public static List<Pic> jsonToPics(JSONObject jObj) {
		// Returns an empty list for a missing, null or empty pic value; each picture keeps its
		// dynamic link, position and counters.
		List<Pic> picList = new ArrayList<Pic>();
		if (!jObj.isNull("pic")) {
			JSONArray jArray = jObj.optJSONArray("pic");
			if (jArray == null || jArray.length() == 0) {
				return picList;
			}
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject object = jArray.optJSONObject(i);
				Pic pic = new Pic();
				pic.setId(object.optLong("pic_id"));
				pic.setSmallUrl(object.optString("small_url"));
				pic.setUrl(object.optString("url"));
				pic.setDynamicId(object.optLong("dynamic_id"));
				pic.setImgIdx(object.optInt("img_idx"));
				pic.setZanNum(object.optInt("zan_num"));
				pic.setCommentNum(object.optInt("comment_num"));
				pic.setViewNum(object.optInt("view_num"));
				pic.setPhotoAudit(object.optInt("photo_audit"));
				picList.add(pic);
			}
		}
		return picList;
	}

	/**
	 * 解析热聊解析 Extra(json 串)
	 * 
	 * @param jObj
	 * @return 主题 id.
	 */
	public static HashMap<String, Object> jsonToRCMsgExtra(JSONObject jObj) {
		// Only theme_id is copied, and always as a string, even when the server sends a number; a
		// missing key gives an empty map.
		HashMap<String, Object> msgMap = new HashMap<String, Object>();
		if (!jObj.isNull("theme_id")) {
			msgMap.put("theme_id", jObj.optString("theme_id"));
		}
		return msgMap;
	}

	/**
	 * Collects the name array into a LinkedList of strings in server order; a missing or null name
	 * key gives an empty list.
	 */
	public static LinkedList<String> jsonToRandomNameList(JSONObject obj) {
		LinkedList<String> randomNameList = new LinkedList<String>();
		if (!obj.isNull("name")) {
			JSONArray array = obj.optJSONArray("name");
			for (int i = 0; i < array.length(); i++) {
				randomNameList.add(array.optString(i));
			}
		}
		return randomNameList;
	}
	
	/**
	 * 解析竞榜列表
	 * 
	 * @param json
	 */
	public static RankList jsonToRankList(JSONObject json) {
		// Each ranking entry keeps its title and background image, an optional RankDetail built
		// from three lists, and optional top-N avatars with their placement values.
		RankList rankList = new RankList();
		ArrayList<RankItem> rankItems = new ArrayList<RankItem>();
		JSONObject obj = null;
		JSONArray array = json.optJSONArray("ranking_list");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				obj = array.optJSONObject(i);
				RankItem rankItem = new RankItem();
				rankItem.setTitle(obj.optString("title"));
				rankItem.setBgImgAddress(obj.optString("bgIMG"));
				// Width and height are read as text and parsed with Double.valueOf, so both keys
				// must hold numbers or numeric strings; a missing key gives empty text, and
				// Double.valueOf throws NumberFormatException on it.
				rankItem.setBgImgW(Double.valueOf(obj.optString("bgIMG_width")));
				rankItem.setBgImgH(Double.valueOf(obj.optString("bgIMG_height")));
				JSONArray array2 = obj.optJSONArray("ranking_urls");
				if (array2 != null) {
					RankDetail rankDetail = new RankDetail();
					ArrayList<String> rankUrlList = new ArrayList<String>();
					ArrayList<String> rankTitleList = new ArrayList<String>();
					ArrayList<Integer> pageOperateTypes = new ArrayList<Integer>();
					for (int j = 0; j < array2.length(); j++) {
						JSONObject obj2 = array2.optJSONObject(j);
						// page_optype is added only when present, so this list can be shorter than
						// the URL and title lists and its indexes need not line up with theirs.
						// Example: three URLs with one page_optype give a one-element list.
						if(!obj2.isNull("page_optype")){
							pageOperateTypes.add(obj2.optInt("page_optype"));
						}
						rankUrlList.add(obj2.optString("ranking_URL"));
						rankTitleList.add(obj2.optString("title"));
					}
					rankDetail.setPageOpTypeList(pageOperateTypes);
					rankDetail.setRankUrlList(rankUrlList);
					rankDetail.setTitleList(rankTitleList);
					rankItem.setRankDetail(rankDetail);
				}

				JSONArray array3 = obj.optJSONArray("top_n");
				if (array3 != null) {
					ArrayList<RankTop> rankTops = new ArrayList<RankTop>();
					for (int i2 = 0; i2 < array3.length(); i2++) {
						JSONObject jo = array3.optJSONObject(i2);
						RankTop rankTop = new RankTop();
						User u = new User();
						u.setUserId(jo.optLong("user_id"));
						u.setHeadUrl(jo.optString("head_url"));
						u.setWorthLevel(jo.optInt("userlevel"));
						// x, y, w and h are stored for positioning the head image; missing values
						// become NaN through optDouble.
						rankTop.setHeadImgX(jo.optDouble("x"));
						rankTop.setHeadImgY(jo.optDouble("y"));
						rankTop.setHeadImgW(jo.optDouble("w"));
						rankTop.setHeadImgH(jo.optDouble("h"));
						rankTop.setUser(u);
						rankTops.add(rankTop);
					}
					rankItem.setRankTops(rankTops);
				}

				rankItems.add(rankItem);
			}
		}
		rankList.setRankItems(rankItems);
		// Log the first item's ranking URLs, if there is one with details
		if (!rankItems.isEmpty() && rankItems.get(0).getRankDetail() != null) {
			// Logs each URL of the first entry; logging does not change the result.
			for (int i = 0; i < rankItems.get(0).getRankDetail().getRankUrlList()
					.size(); i++) {
				Logger.log("rankItems", ""
						+ rankItems.get(0).getRankDetail().getRankUrlList().get(i));
			}
		}
		Logger.log("rankItems", "");
		return rankList;
	}

	/**
	 * 解析竞榜数据
	 * 
	 * @param obj
	 */
	public static RankDetailGVItem jsonToRankDetailItem(JSONObject obj){
		RankDetailGVItem item = new RankDetailGVItem();
		Logger.log("jsonToRankDetailItem", "jsonToRankDetailItem");
		PageList<RankDetailItem> pgList = new PageList<RankDetailItem>();
		Vector<RankDetailItem> vl = new Vector<RankDetailItem>();
		// A null argument returns an item with no page list and no header set.
		if(obj == null){
			Logger.log("isNull", "isNull");
			return item;
		}
		JSONArray array = obj.optJSONArray("list");
		List<RankDetailItem> rankDetailItems = new ArrayList<RankDetailItem>();
		if(array != null){
			for(int i = 0;i < array.length() ; i++){
				JSONObject jmy = array.optJSONObject(i);
				RankDetailItem rankItem = new RankDetailItem();
				User u = new User();
				rankItem.setIdx(jmy.optLong("idx"));
				rankItem.setCurrValue(jmy.optLong("value"));
				rankItem.setAddValue(jmy.optLong("inc"));
				
				u.setUserId(jmy.optLong("user_id"));
				u.setName(jmy.optString("name"));
				u.setSex(jmy.optInt("sex"));
				u.setTemperament(jmy.optInt("temperament"));
				u.setWorthLevel(jmy.optInt("user_level"));
				u.setVipLevel(jmy.optInt("vip_level"));
				u.setAge(jmy.optInt("age"));
				u.setHeadUrl(jmy.optString("head_url"));
				rankItem.setUser(u);
				
				vl.add(rankItem);
			}
		}
		// header stays null when myranking is missing, so callers must check it before use.
		RankDetailHeader header = null;
		if(!obj.isNull("myranking")){
			JSONObject objectHeader = obj.optJSONObject("myranking");
			header = new RankDetailHeader();
			header.setPreIdx(objectHeader.optLong("pre_idx"));
			header.setPreUserID(objectHeader.optLong("pre_user_id"));
			header.setPreName(objectHeader.optString("pre_name"));
			header.setPreHeadUrl(objectHeader.optString("pre_headIMG"));
			header.setMyIdx(objectHeader.optLong("my_idx"));
			header.setMyHeadUrl(objectHeader.optString("my_headIMG"));
			header.setMyCurrValue(objectHeader.optString("my_value"));
			header.setMyValueMark(objectHeader.optString("my_valuemark"));
			header.setMark(objectHeader.optString("mark"));
			header.setNextIdx(objectHeader.optLong("next_idx"));
			header.setNextUserID(objectHeader.optLong("next_user_id"));
			header.setNextName(objectHeader.optString("next_name"));
			header.setNextHeadUrl(objectHeader.optString("next_headIMG"));
		}
		pgList.setItems(vl);
		pgList.setHasMore(obj.optBoolean("has_next"));
		// page and last_id can both set the cursor; last_id runs second and wins. Example: page 1
		// and last_id 500 give "500", while page 1 alone gives 2.
		if(!obj.isNull("page")){
			pgList.setPageCursor(obj.optInt("page") + 1);
		}
		if(!obj.isNull("last_id")){
			pgList.setPageCursor(String.valueOf(obj.optLong("last_id")));
		}
		item.setListMark(obj.optString("list_mark"));
		item.setIncranking(obj.optBoolean("is_incranking"));
		item.setPageOptype(obj.optInt("page_optype"));
		item.setPageList(pgList);
		item.setHeader(header);
		return item;
	}
	
	/**
	 * 推荐列表(我的约单)
	 * 
	 * @param obj
	 * @return AppointmentMessage(PageList)
	 */
	public static PageList<AppointmentMessage> jsonToRecommend(JSONObject obj) {
		// Same date-card mapping as jsonToDateList, adding audit state, status and reply flag; the
		// sponsor object is required. A missing json key returns before items are attached.
		PageList<AppointmentMessage> appPageList = new PageList<AppointmentMessage>();
		Vector<AppointmentMessage> appVector = new Vector<AppointmentMessage>();
		if (obj.isNull("json")) {
			return appPageList;
		}
		JSONArray array = obj.optJSONArray("json");
		for (int i = 0; i < array.length(); i++) {
			JSONObject tempObj = array.optJSONObject(i);
			AppointmentMessage appMessage = new AppointmentMessage();
			User user = new User();
			appMessage.setDateAudit(tempObj.optInt("date_audit"));
			appMessage.setAddress(tempObj.optString("address"));
			appMessage.setIsByCar(tempObj.optInt("by_car"));
			if (tempObj.isNull("coin"))
				appMessage.setCoin(Double.valueOf("0"));
			else
				appMessage.setCoin(tempObj.optDouble("coin"));
			appMessage.setContent(tempObj.optString("content"));
			appMessage.setCreateDateTime(tempObj.optString("create_at"));
			appMessage.setDateID(tempObj.optLong("date_id"));
			appMessage.setDateType(tempObj.optString("date_type"));
			appMessage.setDateTime(tempObj.optString("datetime"));
			appMessage.setIsLimit(tempObj.optInt("is_limit"));
			appMessage.setCommentNum(tempObj.optInt("comment_no"));
			appMessage.setPayType(tempObj.optInt("pay_type"));
			appMessage.setReplyNum(tempObj.optInt("reply_no"));
			appMessage.setBrowseNum(tempObj.optInt("read_no"));
			appMessage.setTheme(tempObj.optString("theme"));
			appMessage.setHasVideo(tempObj.optInt("has_video"));
			appMessage.setIsLimit(tempObj.optInt("is_limit"));
			appMessage.setThemeID(tempObj.optLong("theme_id"));
			appMessage.setDateStatus(tempObj.optInt("status"));
			appMessage.setIsReply(tempObj.optInt("is_reply"));
			if(!tempObj.isNull("img_url")){
				appMessage.setDateImgURL(tempObj.optString("img_url"));
			}
			
			JSONObject objSp = tempObj.optJSONObject("sponsor");
			if (tempObj.isNull("distance"))
				user.setDistance(Double.valueOf("0"));
			else
				user.setDistance(tempObj.optDouble("distance"));
			user.setHeadUrl(objSp.optString("head_url"));
			user.setHeadUrlSrc(objSp.optString("head_url_source"));
			user.setName(objSp.optString("name"));
			user.setUserId(objSp.optLong("user_id"));
			user.setAge(objSp.optInt("age"));
			user.setSex(objSp.optInt("sex"));
			user.setCredit(objSp.optInt("credit"));
			user.setVipLevel(objSp.optInt("vip_level"));
			user.setWorthLevel(objSp.optInt("worth_level"));
			user.setTemperament(objSp.optInt("temperament"));

			appMessage.setSponsor(user);
			appVector.add(appMessage);
		}
		appPageList.setItems(appVector);
		if (obj.optBoolean("has_next", false)) {
			appPageList.setPageCursor(obj.optInt("page") + 1);
			appPageList.setHasMore(true);
		}
		return appPageList;
	}

	/**
	 * 解析推荐外约页面中的礼物数据
	 * 
	 * @param obj
	 * @return
	 */
	public static ArrayList<Goods> jsonToRecommendGifts(JSONObject obj) {
		ArrayList<Goods> goodsList = new ArrayList<Goods>();
		// Returns null when gifts is missing or null, not an empty list.
		if (obj.isNull("gifts"))
			return null;
		JSONArray gArray = obj.optJSONArray("gifts");
		for (int i = 0; i < gArray.length(); i++) {
			JSONObject gObj = gArray.optJSONObject(i);
			Goods goods = new Goods();
			goods.setId(gObj.optLong("id"));
			goods.setName(gObj.optString("gift_name"));
			goods.setLevel(gObj.optInt("gift_level"));
			goods.setImgUrl(gObj.optString("gift_img"));
			goods.setSex(gObj.optInt("gift_sex"));
			// Prices are set only when present, leaving the bean defaults for a gift priced in one
			// currency.
			if (!gObj.isNull("price_coin"))
				goods.setPriceCoin(gObj.optDouble("price_coin"));
			if (!gObj.isNull("price_fcoin"))
				goods.setPriceFcoin(gObj.optDouble("price_fcoin"));
			goodsList.add(goods);
		}
		return goodsList;
	}

	/**
	 * "resCode":0,"resMsg":" ","resJson":"themelist":[ {..},{..}, ........ ]
	 * 
	 * @param obj
	 * @return
	 */
	public static List<RecommendPlace> jsonToRecommendPlace(JSONObject obj) {

		// Each place keeps theme data, city, address and nullable coordinates; a missing themelist
		// gives an empty list.
		List<RecommendPlace> placeList = new ArrayList<RecommendPlace>();
		if (obj.isNull("themelist")) {
			return placeList;
		}
		JSONArray array = obj.optJSONArray("themelist");
		for (int i = 0; i < array.length(); i++) {
			JSONObject jObject = array.optJSONObject(i);
			RecommendPlace rPlace = new RecommendPlace();
			rPlace.setThemeId(jObject.optLong("theme_id"));
			rPlace.setImgURL(jObject.optString("img_url"));
			rPlace.setThemeTitle(jObject.optString("theme_title"));
			rPlace.setThemeDesc(jObject.optString("theme_description"));
			rPlace.setThemeCity(jObject.optString("city"));
			rPlace.setDateTypeId(jObject.optLong("date_type_id"));
			// Coordinates are stored as null when absent, never as 0 or NaN.
			if (jObject.isNull("loc_longitude")) {
				rPlace.setLongitude(null);
			} else {
				rPlace.setLongitude(jObject.optDouble("loc_longitude"));	
			}
			if (jObject.isNull("loc_latitude")) {
				rPlace.setLatitude(null);
			} else {
				rPlace.setLatitude(jObject.optDouble("loc_latitude"));
			}
			rPlace.setAddress(jObject.optString("loc_address"));
			placeList.add(rPlace);

		}
		return placeList;
	}
	/**
	 * 根据Key 取开场优惠现金抵用与回收比例
	 * 
	 * @param obj
	 * @return Extrapay
	 */
	public static Extrapay jsonToRecycleRate(JSONObject obj) {
		// Each of the six values is stored as null when missing or null, so callers must handle
		// null boxed Doubles; the keys are case-sensitive and are used exactly as written.
		Extrapay extrapay = new Extrapay();
		if (obj.isNull("H")) {
			extrapay.setH(null);
		} else {
			extrapay.setH(obj.optDouble("H"));
		}
		if (obj.isNull("F")) {
			extrapay.setF(null);
		} else {
			extrapay.setF(obj.optDouble("F"));
		}
		if (obj.isNull("H_rate")) {
			extrapay.setH_rate(null);
		} else {
			extrapay.setH_rate(obj.optDouble("H_rate"));
		}
		if (obj.isNull("F_rate")) {
			extrapay.setF_rate(null);
		} else {
			extrapay.setF_rate(obj.optDouble("F_rate"));
		}
		if (obj.isNull("recycle_H_rate")) {
			extrapay.setRecycle_h_rate(null);
		} else {
			extrapay.setRecycle_h_rate(obj.optDouble("recycle_H_rate"));
		}
		if (obj.isNull("recycle_F_rate")) {
			extrapay.setRecycle_f_rate(null);
		} else {
			extrapay.setRecycle_f_rate(obj.optDouble("recycle_F_rate"));
		}
		return extrapay;
	}
	/**
	 * 我回复的约单,获取回复消息列表
	 * 
	 * @param obj
	 * @return PageList<ReplyDateList>
	 */
	public static PageList<ReplyDateList> jsonToReplyDateList(JSONObject obj) {
		PageList<ReplyDateList> rDatePL = new PageList<ReplyDateList>();
		Vector<ReplyDateList> rDateVl = new Vector<ReplyDateList>();
		// Returns before setItems, so a missing json key gives a page without items attached.
		if (obj.isNull("json"))
			return rDatePL;
		JSONArray jArray = obj.optJSONArray("json");
		if (jArray != null) {
			for (int i = 0; i < jArray.length(); i++) {
				ReplyDateList rDateList = new ReplyDateList();
				AppointmentMessage aMsg = new AppointmentMessage();
				JSONObject tempObj = jArray.optJSONObject(i);
				
				aMsg.setDateID(tempObj.optLong("date_id"));
				aMsg.setTheme(tempObj.optString("theme"));
				aMsg.setDateTypeId(tempObj.optInt("date_type_id"));
				aMsg.setAddress(tempObj.optString("address"));
				aMsg.setDateTime(tempObj.optString("datetime"));
				aMsg.setIsLimit(tempObj.optInt("is_limit"));
				aMsg.setThemeID(tempObj.optLong("theme_id"));
				rDateList.setDate(aMsg);
				rDateList.setReplyId(tempObj.optString("reply_id"));
				rDateList.setReplyTime(tempObj.optString("reply_time"));
				rDateList.setStatus(tempObj.optInt("status"));
				rDateList.setIsScored(tempObj.optInt("is_scored"));
				rDateVl.add(rDateList);
			}
		}
		rDatePL.setItems(rDateVl);
		if (obj.optBoolean("has_next", false)) {
			// The cursor is last_reply_id as text, set only when has_next is true.
			rDatePL.setPageCursor("" + obj.optLong("last_reply_id"));
			rDatePL.setHasMore(true);
		}
		return rDatePL;
	}


	/**
	 * Parses replies to a date: the optional replyer, the optional gift, then the reply's own
	 * fields. Returns null when json is missing or null.
	 */
	public static ArrayList<ReplyMessage> jsonToReplyList(JSONObject jo){
		ArrayList<ReplyMessage> list = new ArrayList<ReplyMessage>();
		if(jo.isNull("json"))return null;
		JSONArray ja = jo.optJSONArray("json");
		for(int i=0;i<ja.length();i++){
			ReplyMessage rm = new ReplyMessage();
			JSONObject replyJo = ja.optJSONObject(i);
			if(!replyJo.isNull("replyer")){
				JSONObject repilerJo = replyJo.optJSONObject("replyer");
				User user = new User();
				user.setUserId(repilerJo.optLong("user_id"));
				user.setName(repilerJo.optString("name"));
				user.setSex(repilerJo.optInt("sex"));
				user.setAge(repilerJo.optInt("age"));
				user.setHeadUrl(repilerJo.optString("head_url"));
				user.setVipLevel(repilerJo.optInt("vip_level"));
				user.setWorthLevel(repilerJo.optInt("worth_level"));
                user.setTemperament(repilerJo.optInt("temperament"));
                // credit is set only when present, leaving the bean default otherwise.
                if(!repilerJo.isNull("credit")){
                user.setCredit(repilerJo.optInt("credit"));
                  }
				user.setOnlineType(repilerJo.optInt("online_type"));
				rm.setReplyer(user);
			}
			if(!replyJo.isNull("gift")){
				JSONObject giftJo =  replyJo.optJSONObject("gift");
				Goods gift = new Goods();
				gift.setId(giftJo.optLong("gift_id"));
				gift.setName(giftJo.optString("gift_name"));
				gift.setLevel(giftJo.optInt("gift_level"));
				gift.setImgUrl(giftJo.optString("gift_img"));
				gift.setSex(giftJo.optInt("gift_sex"));
				// gift_cointype is mapped to a pay type: "H" gives 1 and "F" gives 2; any other
				// text leaves the pay type unset. TextUtils.equals tolerates null, so the
				// comparison itself never throws.
				if(TextUtils.equals(giftJo.optString("gift_cointype"), "H"))gift.setPayType(1);
				else if(TextUtils.equals(giftJo.optString("gift_cointype"), "F"))gift.setPayType(2);
				gift.setPrice(giftJo.optDouble("gift_price"));
				rm.setGift(gift);
			}
			rm.setPhone(replyJo.optString("phone"));
			rm.setReplyId(replyJo.optString("reply_id"));
			rm.setPayMode(replyJo.optInt("pay_mode"));
			rm.setMessage(replyJo.optString("message"));
			rm.setAudioLength(replyJo.optInt("audio_length"));
			rm.setAudioUrl(replyJo.optString("audio_url"));
			rm.setIsAgreed(replyJo.optInt("is_agreed"));
			rm.setNeedPay(replyJo.optDouble("needpay"));
			rm.setStatus(replyJo.optInt("status"));
			rm.setTheme(replyJo.optString("date_theme"));
			rm.setIsTop(replyJo.optInt("is_top"));
			list.add(rm);

		}
		return list;
	}

	/**
	 * Returns null when reply_person is missing. reply_coin is read without a null check, so a
	 * missing value becomes NaN here, while jsonToDateDetail stores 0 for it.
	 */
	public static List<User> jsonToReplyPersons(JSONObject jo){
		List<User> list = new ArrayList<User>();
		if(jo.isNull("reply_person"))return null;
		JSONArray ja = jo.optJSONArray("reply_person");
		for(int i=0;i<ja.length();i++){
			JSONObject jos = ja.optJSONObject(i);
			User user = new User();
			user.setHeadUrl(jos.optString("head_url"));
			user.setHeadUrl2(jos.optString("head_url2"));
			user.setAge(jos.optInt("age"));
			user.setName(jos.optString("name"));
			user.setOnlineType(jos.optInt("online_type"));
			user.setSex(jos.optInt("sex"));
			user.setTemperament(jos.optInt("temperament"));
			user.setUserId(jos.optLong("user_id"));
			user.setWorthLevel(jos.optInt("worth_level"));
			user.setVipLevel(jos.optInt("vip_level"));
			user.setCoin(jos.optDouble("reply_coin"));
			list.add(user);
		}
		return list;
	}

	/**
	 * Person page with a page + 1 cursor set only when has_next is true; items are attached first,
	 * so an empty response still has a list.
	 */
	public static PageList<User> jsonToReport(JSONObject jo){
		PageList<User> list = new PageList<User>();
		Vector<User> users = new Vector<User>();
		list.setItems(users);
		if(jo.isNull("persons"))return list;
		JSONArray ja = jo.optJSONArray("persons");
		if(ja!=null){
			for(int i=0;i<ja.length();i++){
				JSONObject jos = ja.optJSONObject(i);
				User user = new User();
				user.setUserId(jos.optLong("user_id"));
				user.setName(jos.optString("name"));
				user.setAge(jos.optInt("age"));
				user.setSex(jos.optInt("sex"));
				user.setHeadUrl(jos.optString("head_url"));
				user.setVipLevel(jos.optInt("vip_level"));
				user.setTemperament(jos.optInt("temperament"));
				user.setWorthLevel(jos.optInt("worth_level"));
				user.setOnlineType(jos.optInt("online_type"));
				user.setSignature(jos.optString("signature"));
                if(jos.isNull("distance")){
                    user.setDistance(Double.valueOf("0"));
                }else{
                     user.setDistance(jos.optDouble("distance"));
                }
				users.add(user);
			}
		}
		if(jo.optBoolean("has_next", false)){
			list.setPageCursor(jo.optInt("page") + 1);
			list.setHasMore(true);
		}
		return list;
	}

	/**
	 * Builds the chat library's UserInfo from the person object. Id, name and head URL each
	 * default to empty text when missing, so the constructor always receives non-null strings; the
	 * id is kept as text even when the server sends a number.
	 */
	public static UserInfo jsonToRongUserInfo(JSONObject object){
        String user_id="";
        String name="";
        String head_url="";
		if(!object.isNull("person")){
			JSONObject jo=object.optJSONObject("person");
            if(!jo.isNull("user_id")){
                user_id=jo.optString("user_id");
            }
            if(!jo.isNull("name")){
                name=jo.optString("name");
            }
            if(!jo.isNull("head_url")){
                head_url=jo.optString("head_url");
            }
		}
		UserInfo info=new UserInfo(user_id, name, Uri.parse(head_url));
		return info;
	}

	/**
	 * Same date-card mapping as jsonToDateList, storing status through setState; each entry's
	 * sponsor object is required, and the cursor is page + 1 only when has_next is true.
	 */
	public static PageList<AppointmentMessage> jsonToSameThemeDate(JSONObject jo) {
		PageList<AppointmentMessage> pageList = new  PageList<AppointmentMessage>();
		Vector<AppointmentMessage> apmList = new Vector<AppointmentMessage>();
		if(jo.isNull("json"))return pageList;
		JSONArray ja = jo.optJSONArray("json");
		for(int i=0;i<ja.length();i++){
			JSONObject jsonObject2 = ja.optJSONObject(i);
			AppointmentMessage apm = new AppointmentMessage();
			User sponser = new User();
			apm.setAddress(jsonObject2.optString("address"));
			apm.setIsByCar(jsonObject2.optInt("by_car"));
            if(jsonObject2.isNull("coin")){
                apm.setCoin(Double.valueOf("0"));
            }else{
                apm.setCoin(jsonObject2.optDouble("coin"));
            }

			apm.setContent(jsonObject2.optString("content"));
			apm.setCreateDateTime(jsonObject2.optString("create_at"));
			apm.setDateID(jsonObject2.optLong("date_id"));
			apm.setDateType(jsonObject2.optString("date_type"));
			apm.setDateTime(jsonObject2.optString("datetime"));
			apm.setIsLimit(jsonObject2.optInt("is_limit"));
			apm.setCommentNum(jsonObject2.optInt("comment_no"));
			apm.setPayType(jsonObject2.optInt("pay_type"));
			apm.setReplyNum(jsonObject2.optInt("reply_no"));
            apm.setBrowseNum(jsonObject2.optInt("read_no"));
			apm.setTheme(jsonObject2.optString("theme"));
			apm.setHasVideo(jsonObject2.optInt("has_video"));
            apm.setIsLimit(jsonObject2.optInt("is_limit"));
            apm.setThemeID(jsonObject2.optLong("theme_id"));
            apm.setTheme(jsonObject2.optString("theme"));
            apm.setState(jsonObject2.optInt("status"));

			if(!jsonObject2.isNull("img_url")){
				apm.setDateImgURL(jsonObject2.optString("img_url"));
			}

			JSONObject jsonObject3 = jsonObject2.optJSONObject("sponsor");
            if(jsonObject2.isNull("distance")){
                sponser.setDistance(Double.valueOf("0"));
            }else{
                sponser.setDistance(jsonObject2.optDouble("distance"));
            }
			sponser.setHeadUrl(jsonObject3.optString("head_url"));
			sponser.setName(jsonObject3.optString("name"));
			sponser.setUserId(jsonObject3.optLong("user_id"));
			sponser.setAge(jsonObject3.optInt("age"));
			sponser.setSex(jsonObject3.optInt("sex"));
			sponser.setCredit(jsonObject3.optInt("credit"));
			sponser.setVipLevel(jsonObject3.optInt("vip_level"));
			sponser.setWorthLevel(jsonObject3.optInt("worth_level"));
			sponser.setTemperament(jsonObject3.optInt("temperament"));
			apm.setSponsor(sponser);
			apmList.add(apm);
		}
		pageList.setItems(apmList);
		if(jo.optBoolean("has_next", false)){
			pageList.setPageCursor(jo.optInt("page") + 1);
			pageList.setHasMore(true);
		}
		return pageList;
	}

    /**
     * Copies the current step, next step, message and extra text as is, with no null checks.
     */
    public static Greet jsonToSayHelloInfo(JSONObject jo){
        Greet shbc = new Greet();
        shbc.setCurrentStep(jo.optInt("hello_step"));
        shbc.setNextStep(jo.optInt("next_step"));
        shbc.setMessageContent(jo.optString("hello_content"));
        shbc.setMessageExtra(jo.optString("content_extra"));
        return shbc;
    }

    /**消息附加信息解析*/
    public static MessageExtra jsonToSendMessageExtra(JSONObject jo){
        // Reads the common fields, then fills extra fields chosen by the extratype text. The
        // checks are separate ifs, but only one can match, since each compares against a different
        // value.
        MessageExtra me = new MessageExtra();
        me.setExtraType(jo.optString("extratype"));
        me.setReplayExtra(jo.optString("replayextra"));
        me.setHelloContent(jo.optString("hello_content"));
        if(!jo.isNull("next_step"))me.setNextStep(jo.optInt("next_step"));
        else me.setNextStep(null);//清空上一个值
        // Answer options are attached only when replaycontent is present; each keeps id, content
        // and title.
        if(!jo.isNull("replaycontent")){
            List<QuestionOption> qos = new ArrayList<QuestionOption>();
            JSONArray ja = jo.optJSONArray("replaycontent");
            for(int i=0;i<ja.length();i++){
                JSONObject js = ja.optJSONObject(i);
                QuestionOption qo = new QuestionOption();
                qo.setOptionId(js.optLong("id"));
                qo.setOptionContent(js.optString("content"));
                qo.setTitle(js.optString("title"));
                qos.add(qo);
            }
            me.setReplayContent(qos);
        }
        if(TextUtils.equals(jo.optString("extratype"), "sayhello")){//用于区分机器人的消息
            // fromtype_isrbt defaults to 2 when missing; it is read only for sayhello and
            // invitedate messages.
            me.setIsrbt(jo.optInt("fromtype_isrbt", 2));
            me.setStrategyType(jo.optInt("strategy_type"));
        }
        if(TextUtils.equals(jo.optString("extratype"), "hello_gift")){
            // For hello_gift the gift fields sit at the top level of the same object, not in a
            // nested gift; prices use optDouble, so missing ones become NaN.
            Goods gift = new Goods();
            gift.setId(jo.optLong("id"));
            gift.setName(jo.optString("gift_name"));
            gift.setLevel(jo.optInt("gift_level"));
            gift.setImgUrl(jo.optString("gift_img"));
            gift.setPriceCoin(jo.optDouble("price_coin"));
            gift.setPriceFcoin(jo.optDouble("price_fcoin"));
            me.setGift(gift);
            me.setSendUserName(jo.optString("send_user_name"));
            me.setEndTimgStamp(jo.optLong("end_timgstamp"));
        }
        if(TextUtils.equals(jo.optString("extratype"), "agreereply")){
            me.setDateId(jo.optLong("date_id"));
        }
        if(TextUtils.equals(jo.optString("extratype"), "invitedate")){
            me.setDateId(jo.optLong("date_id"));
            me.setIsrbt(jo.optInt("fromtype_isrbt", 2));
        }
        // addreply carries the date, the reply id and the sender's id; agreereply carries only the
        // date.
        if(TextUtils.equals(jo.optString("extratype"), "addreply")){
            me.setDateId(jo.optLong("date_id"));
            me.setReplyid(jo.optLong("reply_id"));
            me.setSendUserId(jo.optLong("send_user_id"));
        }
        if(TextUtils.equals(jo.optString("extratype"), "invitetheme")){
            me.setThemeId(jo.optLong("themeid"));//邀请约会(邀请意向)
        }
        return me;
    }

    /**
     * Copies url, image, content, title and description for three share targets, each under its
     * own key prefix. Keys are case-sensitive, so the Qzone_ prefix must match exactly.
     */
    public static ShareInfo jsonToShareContent(JSONObject jo){
        ShareInfo si = new ShareInfo();
        si.setWx_url(jo.optString("weixin_url"));
        si.setWx_img(jo.optString("weixin_img"));
        si.setWx_content(jo.optString("weixin_content"));
        si.setWx_title(jo.optString("weixin_title"));
        si.setWx_desc(jo.optString("weixin_description"));

        si.setWb_url(jo.optString("weibo_url"));
        si.setWb_img(jo.optString("weibo_img"));
        si.setWb_content(jo.optString("weibo_content"));
        si.setWb_title(jo.optString("weibo_title"));
        si.setWb_desc(jo.optString("weibo_description"));

        si.setQzone_url(jo.optString("Qzone_url"));
        si.setQzone_img(jo.optString("Qzone_img"));
        si.setQzone_content(jo.optString("Qzone_content"));
        si.setQzone_title(jo.optString("Qzone_title"));
        si.setQzone_desc(jo.optString("Qzone_description"));
        return si;
    }

    /**
     * Single-target form of jsonToShareContent, using unprefixed keys.
     */
    public static ShareInfo jsonToShareInfo(JSONObject jo){
        ShareInfo si = new ShareInfo();
        si.setUrl(jo.optString("url"));
        si.setImg(jo.optString("img"));
        si.setTitle(jo.optString("title"));
        si.setContent(jo.optString("content"));
        si.setDesc(jo.optString("description"));
        return si;
    }

    /**签到信息*/
    public static Sign jsonToSign(JSONObject jo){
        // A null argument or a missing gift gives an empty Sign.
        Sign sign = new Sign();
        if(jo==null)return sign;
        if(!jo.isNull("gift")){
            JSONObject jo2 = jo.optJSONObject("gift");
            sign.setGiftname(jo2.optString("giftname"));
            sign.setGift_img(jo2.optString("gift_img"));
            sign.setGiftnum(jo2.optDouble("giftnum"));
            sign.setGiftkind(jo2.optInt("giftkind"));
        }
        return sign;
    }

    /**签到log*/
    public static Vector<SignLog> jsonToSignLog(JSONObject jo){
        // Each log entry keeps the sign flag, gift kind, gift count and whether it is today;
        // giftnum is read as an int here but as a double in jsonToSign.
        Vector<SignLog> vSignLogs = new Vector<SignLog>();
        if(!jo.isNull("log")){
            JSONArray ja = jo.optJSONArray("log");
            for(int i=0;i<ja.length();i++){
                JSONObject jo2 = ja.optJSONObject(i);
                SignLog sign = new SignLog();
                sign.setIs_sign(jo2.optInt("is_sign"));
                sign.setGiftkind(jo2.optInt("giftkind"));
                sign.setGiftnum(jo2.optInt("giftnum"));
                sign.setIs_today(jo2.optBoolean("is_today"));
                vSignLogs.add(sign);
            }
        }
        return vSignLogs;
    }

    /**
     * Parses a theme's header (title image, title and description) and a page of HotPlace nodes,
     * each with its creator as a User and an optional interest list. The cursor and has-more flag
     * are set on every call, as page + 1 and has_next.
     */
    public static SingleTheme jsonToSingleThemeChild(JSONObject jo){
        SingleTheme singleTheme = new SingleTheme();
        PageList<HotPlace> pageList = new PageList<HotPlace>();
        Vector<HotPlace> vhot = new  Vector<HotPlace>();
        if(!jo.isNull("nodes")){
            JSONArray ja = jo.optJSONArray("nodes");
            for(int i=0;i<ja.length();i++){
                JSONObject jo2 = ja.optJSONObject(i);
                HotPlace hot = new HotPlace();
                User user = new User();
                hot.setThemeid(jo2.optLong("theme_id"));
                hot.setImg_url(jo2.optString("img_url"));
                hot.setTitle(jo2.optString("theme_title"));
                hot.setCity(jo2.optString("city"));//地点
                hot.setTitleDesc(jo2.optString("theme_description"));//描述

                user.setUserId(jo2.optLong("user_id"));
                user.setName(jo2.optString("user_name"));
                user.setHeadUrl(jo2.optString("head_url"));
                user.setSex(jo2.optInt("sex"));
                user.setAge(jo2.optInt("age"));
                hot.setDateNum(jo2.optInt("hot_num"));
                hot.setInterestNum(jo2.optInt("interest_num"));

                if(!jo2.isNull("interest_list")){
                    List<User> users = new ArrayList<User>();
                    JSONArray jsonArray = jo2.optJSONArray("interest_list");
                    for(int j=0;j<jsonArray.length();j++){
                        JSONObject jsonObject = jsonArray.optJSONObject(j);
                        User user2 = new User();
                        user2.setUserId(jsonObject.optLong("user_id"));
                        user2.setName(jsonObject.optString("name"));
                        user2.setHeadUrl(jsonObject.optString("head_url"));
                        users.add(user2);
                    }
                    hot.setInterests(users);
                }

                // share_reward is set only when present, so a node without it keeps the bean
                // default.
                if(!jo2.isNull("share_reward")){
                    hot.setShare_reward(jo2.optDouble("share_reward"));
                }
                hot.setGo(jo2.optBoolean("is_myinterest"));//加入兴趣
                hot.setUser(user);
                vhot.add(hot);
            }
        }
        pageList.setItems(vhot);
        pageList.setHasMore(jo.optBoolean("has_next"));
        pageList.setPageCursor(jo.optInt("page")+1);
        singleTheme.setThemeTitleImg(jo.optString("theme_title_img"));
        singleTheme.setThemeDesc(jo.optString("theme_description"));
        singleTheme.setThemeTitle(jo.optString("theme_title"));
        singleTheme.setPageList(pageList);
        return singleTheme;
    }

    /**
     * Reads the one-off task flags and counters, then the tasks_today array; a null argument
     * returns an empty Task, and a missing array gives an empty today list.
     */
    public static Task jsonToTasks(JSONObject jo){
        Task tasks = new Task();
        if(jo==null)return tasks;
        tasks.setWeixin(jo.optBoolean("shareWeiXin"));
        tasks.setWeibo(jo.optBoolean("shareWeiBo"));
        tasks.setCreateDate(jo.optBoolean("createDate"));
        tasks.setInfo(jo.optBoolean("info"));
        tasks.setRegist(jo.optBoolean("regist"));
        tasks.setOnePhoto(jo.optBoolean("onePhoto"));
        tasks.setFivePhono(jo.optBoolean("fivePhoto"));
        tasks.setNinePhono(jo.optBoolean("ninePhoto"));
        tasks.setOneVideo(jo.optBoolean("oneVideo"));
        tasks.setTwoVideo(jo.optBoolean("twoVideo"));
        tasks.setVideoNum(jo.optInt("video_num"));
        tasks.setPhotoNum(jo.optInt("photo_num"));
        tasks.setShareQQZone(jo.optBoolean("shareQQZone"));
        tasks.setJianmianWeiXin(jo.optString("JianmianWeiXin"));
        ArrayList<TasksToday> taskslist=new ArrayList<TasksToday>();
        JSONArray array=jo.optJSONArray("tasks_today");
        if(array!=null){
            for(int i=0;i<array.length();i++){
                JSONObject today=array.optJSONObject(i);
                TasksToday tasksToday=new TasksToday();
                tasksToday.setTasks_name(today.optString("tasks_name"));
                tasksToday.setTasks_description(today.optString("tasks_description"));
                tasksToday.setTasks_type(today.optInt("tasks_type"));
                tasksToday.setTask_status_type(today.optInt("task_status_type"));
                tasksToday.setTask_status_value1(today.optInt("task_status_value1"));
                tasksToday.setTask_status_value2(today.optInt("task_status_value2"));
                taskslist.add(tasksToday);
            }
        }
        tasks.setTasksToday(taskslist);
        return tasks;
    }

    /**
     * Theme page with the cursor as page + 1 text and has-more from has_next, both set on every
     * call; jsonToThemeList parses the same array into a ThemeList instead.
     */
    public static PageList<DateTheme> jsonToThemList(JSONObject object){
        PageList<DateTheme> list=new PageList<DateTheme>();
        Vector<DateTheme> vector=new Vector<DateTheme>();
        if(!object.isNull("themes")){
            JSONArray jsonArray=object.optJSONArray("themes");
            Logger.log("个数",""+jsonArray.length());
            for(int i=0;i<jsonArray.length();i++){
                JSONObject jsonObject=jsonArray.optJSONObject(i);
                DateTheme theme=new DateTheme();
                theme.setTheme_id(jsonObject.optLong("theme_id"));
                theme.setImg_url(jsonObject.optString("img_url"));
                theme.setTheme_title(jsonObject.optString("theme_title"));
                theme.setIs_new(jsonObject.optBoolean("is_new"));
                theme.setIs_hot(jsonObject.optBoolean("is_hot"));
                theme.setHas_nodes(jsonObject.optBoolean("has_nodes"));
                theme.setHot_num(jsonObject.optInt("hot_num"));
                vector.add(theme);
            }
        }
        list.setItems(vector);
        list.setPageCursor(""+(object.optInt("page")+1));
        list.setHasMore(object.optBoolean("has_next"));
        return list;
    }

    /**
     * Stores the next page as page + 1 and has_next on every call; a missing themes key gives an
     * empty list.
     */
    public static ThemeList jsonToThemeList(JSONObject object){
        ThemeList themeList=new ThemeList();
        List<DateTheme> list=new ArrayList<DateTheme>();
        if(!object.isNull("themes")){
            JSONArray jsonArray=object.optJSONArray("themes");
            for(int i=0;i<jsonArray.length();i++){
                DateTheme theme=new DateTheme();
                JSONObject jsonObject=jsonArray.optJSONObject(i);
                theme.setTheme_id(jsonObject.optLong("theme_id"));
                theme.setImg_url(jsonObject.optString("img_url"));
                theme.setTheme_title(jsonObject.optString("theme_title"));
                theme.setIs_new(jsonObject.optBoolean("is_new"));
                theme.setIs_hot(jsonObject.optBoolean("is_hot"));
                theme.setHas_nodes(jsonObject.optBoolean("has_nodes"));
                theme.setHot_num(jsonObject.optInt("hot_num"));
                list.add(theme);
            }
        }
        themeList.setList(list);
        themeList.setHasNext(object.optBoolean("has_next"));
        themeList.setNextPage(object.optInt("page") + 1);
        return themeList;
    }


	/**
	 * Topics keep id, image and content; the next page is page + 1, set on every call.
	 */
	public static TopicList jsonToTopicList(JSONObject response) {
		TopicList list = new TopicList();
		List<Topic> datas = new ArrayList<Topic>();
		if (!response.isNull("topic_list")) {
			JSONArray jsonArray = response.optJSONArray("topic_list");
			for (int i = 0; i < jsonArray.length(); i++) {
				Topic d = new Topic();
				JSONObject topicObj = jsonArray.optJSONObject(i);
				d.setTopicID(topicObj.optLong("topic_id"));
				d.setTopicImg(topicObj.optString("topic_img"));
				d.setTopicContent(topicObj.optString("topic_content"));
				datas.add(d);
			}
		}
		list.setList(datas);
		list.setHasNext(response.optBoolean("has_next"));
		list.setNextPage(response.optInt("page") + 1);
		return list;
	}

	/**
	 * json转换成推动话题datas
	 * 
	 * @param response
	 */
	public static List<DynamicTopicPush> jsonToTopicPush(JSONObject response) {
		// Each push carries a placement id, the topic, button text and colour, background image
		// and reward; a missing topicpush gives an empty list.
		List<DynamicTopicPush> data = new ArrayList<DynamicTopicPush>();
		if (response.isNull("topicpush")) {
			return data;
		}
		JSONArray pushs = response.optJSONArray("topicpush");
		if (pushs != null) {
			for (int i = 0; i < pushs.length(); i++) {
				DynamicTopicPush push = new DynamicTopicPush();
				JSONObject pushObj = pushs.optJSONObject(i);
				push.setAfter_dynamic_id(pushObj.optLong("after_dynamic_id"));
				push.setTopic_id(pushObj.optLong("topic_id"));
				push.setTopic_content(pushObj.optString("topic_content"));
				push.setTopic_description(pushObj
						.optString("topic_description"));
				push.setButton_content(pushObj.optString("button_content"));
				push.setButton_color(pushObj.optString("button_color"));
				push.setBackground_img(pushObj.optString("background_img"));
				push.setReward_fcoin(pushObj.optDouble("reward_fcoin"));
				data.add(push);
			}
		}
		return data;
	}

	/**
	 * Like jsonToTopicList, but the result is a PageList of Topics that also carries the collect
	 * flag.
	 */
	public static PageList<Topics> jsonToTopics(JSONObject response) {
		PageList<Topics> list = new PageList<Topics>();
		Vector<Topics> datas = new Vector<Topics>();
		if (!response.isNull("topic_list")) {
			JSONArray jsonArray = response.optJSONArray("topic_list");
			for (int i = 0; i < jsonArray.length(); i++) {
				Topics d = new Topics();
				JSONObject topicObj = jsonArray.optJSONObject(i);
				d.setTopic_id(topicObj.optLong("topic_id"));
				d.setTopic_img(topicObj.optString("topic_img"));
				d.setTopic_context(topicObj.optString("topic_content"));
				d.setIs_mycollect(topicObj.optBoolean("is_mycollect"));
				datas.add(d);
			}
		}
		list.setItems(datas);
		list.setHasMore(response.optBoolean("has_next"));
		list.setPageCursor(response.optInt("page") + 1);
		return list;
	}

	/**
	 * json转user
	 * 
	 * @param response
	 */
	public static User jsonToUser(JSONObject response) {
		// Returns null when user is missing. Nullable text fields go through getJsonString, so the
		// name and head URLs are null rather than empty when absent.
		if (response.isNull("user")) {
			return null;
		}
		JSONObject userObj = response.optJSONObject("user");
		User user = new User();
		user.setUserId(userObj.optLong("user_id"));
		user.setName(getJsonString(userObj, "name"));
		if (!userObj.isNull("sex")) {
			user.setSex(userObj.optInt("sex"));
		}
		Logger.log("xxx", "xxx    " + getJsonString(userObj, "head_url"));
		user.setHeadUrl(getJsonString(userObj, "head_url"));
		user.setHeadUrlSrc(getJsonString(userObj, "head_url_src"));
		// coin and Fcoin fall back to 0 for null, missing or non-numeric values; the Fcoin key is
		// capitalised, unlike the fcoin key refreshUser reads.
		if (!userObj.isNull("coin")
				&& !Double.isNaN(userObj.optDouble("coin"))) {
			user.setCoin(userObj.optDouble("coin"));
		} else {
			user.setCoin(Double.valueOf("0"));
		}
		if (!userObj.isNull("Fcoin")
				&& !Double.isNaN(userObj.optDouble("Fcoin"))) {
			user.setFcoin(userObj.optDouble("Fcoin"));
		} else {
			user.setFcoin(Double.valueOf("0"));
		}
		user.setBirthday(userObj.optString("birthday"));
		user.setSignature(userObj.optString("signature"));
		user.setEmotionalState(userObj.optInt("emotional_state"));
		user.setTemperament(userObj.optInt("temperament"));
		// vip_level is set here with a 0 default and again further down with plain optInt; the
		// second call decides, and for a missing key both give 0.
		if (!userObj.isNull("vip_level")) {
			user.setVipLevel(userObj.optInt("vip_level"));
		} else {
			user.setVipLevel(0);
		}
		// A worth level of 0, which is also the result for a missing key, is stored as 1.
		if (userObj.optInt("worth_level") == 0) {
			user.setWorthLevel(1);
		} else {
			user.setWorthLevel(userObj.optInt("worth_level"));
		}
		user.setFollowsNo(userObj.optInt("follows_no"));
		user.setFansNo(userObj.optInt("fans_no"));
		user.setCredit(userObj.optInt("credit"));
		if (!userObj.isNull("height")) {
			user.setHeight(userObj.optDouble("height"));
		}
		if (!userObj.isNull("weight")) {
			user.setWeight(userObj.optDouble("weight"));
		}
		user.setJob(userObj.optString("job"));
		user.setProvince(userObj.optString("province"));
		user.setCity(userObj.optString("city"));
		user.setHobby(userObj.optString("hobby"));
		user.setDateAddress(userObj.optString("date_address"));
		user.setAge(userObj.optInt("age"));
		user.setWorthDefault(userObj.optLong("worth_default"));
		user.setWorthEquip(userObj.optLong("worth_equip"));
		user.setWorthPackage(userObj.optLong("worth_package"));
		user.setLevelEx(userObj.optLong("level_ex"));
		user.setLevelNextEx(userObj.optLong("level_next_ex"));
		user.setVipLevel(userObj.optInt("vip_level"));
		user.setAmReleaseLimit(userObj.optInt("date_num"));
		user.setInvitationCode(userObj.optString("invitation"));

		// equipment is read from the outer response, not from the user object, and is keyed by
		// category; two items in the same category keep only the later one. Example: two items
		// with category 2 leave the second in the map.
		JSONArray equipments = response.optJSONArray("equipment");
		ConcurrentHashMap<Integer, Goods> equipmentMap = new ConcurrentHashMap<Integer, Goods>();
		if (equipments != null && equipments.length() > 0) {
			for (int i = 0; i < equipments.length(); i++) {
				JSONObject eq = equipments.optJSONObject(i);
				Goods good = new Goods();
				good.setId(eq.optLong("id"));
				good.setName(eq.optString("name"));
				good.setImgUrl(eq.optString("img_url"));
				good.setAddWorth(eq.optInt("add_worth"));
				good.setAddGlamour(eq.optInt("add_glamour"));
				good.setLimitWorth(eq.optInt("limit_worth"));
				good.setLimitGlamour(eq.optInt("limit_glamour"));
				good.setCategory(eq.optInt("category"));
				good.setPayType(eq.optInt("pay_type"));
				if (eq.isNull("price")) {
					good.setPrice(Double.valueOf("0"));
				} else {
					good.setPrice(eq.optDouble("price"));
				}
				equipmentMap.put(good.getCategory(), good);
			}
		}
		user.setEquipment(equipmentMap);
		return user;
	}

	/**
	 * 視頻封面
	 */
	public static List<Video> jsonToVideo(JSONObject response) {
		// Returns an empty list for a missing, null or empty video value; each video keeps its
		// dynamic link and audit state.
		List<Video> data = new ArrayList<Video>();
		if (!response.isNull("video")) {
			JSONArray jArray = response.optJSONArray("video");
			if (jArray == null || jArray.length() == 0) {
				return data;
			}
			for (int i = 0; i < jArray.length(); i++) {

				JSONObject videoObj = jArray.optJSONObject(i);
				Video video = new Video();
				video.setId(videoObj.optLong("video_id"));
				video.setImgUrl(videoObj.optString("img_url"));
				video.setVideoUrl(videoObj.optString("video_url"));
				video.setDynamicId(videoObj.optLong("dynamic_id"));
				video.setVideoAudit(videoObj.optInt("video_audit"));
				data.add(video);
			}
		}

		return data;
	}

	/**
	 * vip实体转换
	 */
	public static Vip jsonToVip(JSONObject response) {
		Vip vip = new Vip();
		// Returns null when pay_tag is missing or null; the Vip created above is then discarded.
		if (response.isNull("pay_tag")) {
			return null;
		}
		ArrayList<VipTag> vipTag = new ArrayList<VipTag>();
		JSONArray jArray = response.optJSONArray("pay_tag");

		for (int i = 0; i < jArray.length(); i++) {
			JSONObject obj = jArray.optJSONObject(i);
			VipTag tag = new VipTag();
			tag.setId(obj.optLong("id"));
			tag.setType(obj.optInt("type"));
			tag.setPrice_Hcoin(obj.optDouble("price_Hcoin"));
			tag.setPrice_rmb(obj.optDouble("price_rmb"));
			tag.setPrice_text(obj.optString("price_text"));
			tag.setRecommend(obj.optInt("recommend"));
			tag.setText(obj.optString("text"));
			tag.setText2(obj.optString("text2"));
			tag.setText3(obj.optString("text3"));
			tag.setText4(obj.optString("text4"));
			tag.setVipDetailDesc(obj.optString("descr"));
			tag.setVipSummaryDesc(obj.optString("text5"));
			tag.setIsFree(obj.optInt("isfree"));
			tag.setIsGive(obj.optInt("isgive"));
			tag.setReturn_phone_bill(obj.optInt("return_phone_bill"));
			tag.setReturn_phone_bill_tips(obj.optString("return_phone_bill_tips"));
			tag.setReturn_phone_bill_tips2(obj.optString("return_phone_bill_tips2"));
			vipTag.add(tag);
		}

		vip.setVipTag(vipTag);

		// ============vip特权部分=====================
		if (!response.isNull("vip_privileges")) {
			ArrayList<Privileges> privleges = new ArrayList<Privileges>();
			JSONArray privlegesArray = response.optJSONArray("vip_privileges");
			for (int i = 0; i < privlegesArray.length(); i++) {
				JSONObject obj = privlegesArray.optJSONObject(i);
				Privileges privleg = new Privileges();

				ArrayList<String> content = new ArrayList<String>();
				JSONArray jsonArray = obj.optJSONArray("content");
				for (int j = 0; j < jsonArray.length(); j++) {
					content.add(jsonArray.optString(j));
				}
				privleg.setContent(content);
				privleg.setImg(obj.optString("img"));
				privleg.setTitle(obj.optString("title"));
				privleges.add(privleg);
			}
			vip.setPrivileges(privleges);
		}

		// ============返话费姓名列表====================
		if (!response.isNull("return_phone_bill_name_list")) {
			ArrayList<PhoneBillName> phoneNames = new ArrayList<PhoneBillName>();
			JSONArray jsonPhoneNames = response.optJSONArray("return_phone_bill_name_list");
			for (int i = 0; i < jsonPhoneNames.length(); i++) {
				JSONObject obj = jsonPhoneNames.optJSONObject(i);
				PhoneBillName name = new PhoneBillName();
				name.setId(obj.optInt("id"));
				name.setUsername(obj.optString("username"));
				name.setContent(obj.optString("content"));
				phoneNames.add(name);
			}
			vip.setPhoneBillName(phoneNames);
		}
		
		// ============用户代金券====================
				if (!response.isNull("user_cashcoupon")) {
					JSONObject obj = response.optJSONObject("user_cashcoupon");
					UserCashCoupon userCash = new UserCashCoupon();
					userCash.setId(obj.optLong("id"));
					userCash.setUserId(obj.optLong("user_id"));
					userCash.setCouponId(obj.optInt("coupon_id"));
					userCash.setCouponName(obj.optString("coupon_name"));
					userCash.setCouponValue(obj.optInt("coupon_value"));
					userCash.setMinUsemoney(obj.optInt("min_usemoney"));
					userCash.setCouponScope(obj.optString("coupon_scope"));
					userCash.setUseStatus(obj.optInt("use_status"));
					vip.setUserCashCoupon(userCash);
				}

		return vip;
	}

	public static Vector<WantGo> jsonToWantGos(JSONObject response) {
		Vector<WantGo> ds = new Vector<WantGo>();
		// optJSONArray is the guard here, so a missing, null or non-array nodes key gives an empty
		// Vector.
		if (response.optJSONArray("nodes") != null) {
			JSONArray nodes = response.optJSONArray("nodes");
			for (int i = 0; i < nodes.length(); i++) {
				JSONObject nodeObj = nodes.optJSONObject(i);
				WantGo d = new WantGo();
				d.setTheme_id(nodeObj.optLong("theme_id"));
				d.setHead_url(nodeObj.optString("head_url"));
				d.setTheme_title(nodeObj.optString("theme_title"));
				d.setTheme_description(nodeObj.optString("theme_description"));
				d.setCity(nodeObj.optString("city"));
				d.setUser_id(nodeObj.optLong("user_id"));
				d.setUser_name(nodeObj.optString("user_name"));
				d.setImg_url(nodeObj.optString("img_url"));
				d.setSex(nodeObj.optInt("sex"));
				d.setAge(nodeObj.optInt("age"));
				ds.add(d);
			}
		}
		return ds;
	}

	/**
	 * 将json转换为personal对象
	 * 
	 * @param response
	 */
	public static PersonalHome jsonTopersonalHome(JSONObject response) {
		// Builds a personal home page: the user with profile and equipment, the last date, an
		// optional dynamic and theme, gift images, photos and relation flags. user, last_date and
		// gift are required objects, read without null checks.
		PersonalHome p = new PersonalHome();

		JSONObject userObj = response.optJSONObject("user");
		User user = new User();
		user.setUserId(userObj.optLong("user_id"));
		user.setName(getJsonString(userObj, "name"));
		if (!userObj.isNull("sex")) {
			user.setSex(userObj.optInt("sex"));
		}
		user.setHeadUrl(getJsonString(userObj, "head_url"));
		user.setHeadUrlSrc(getJsonString(userObj, "head_url_src"));
		if (userObj.isNull("coin")) {
			user.setCoin(Double.valueOf("0"));
		} else {
			user.setCoin(userObj.optDouble("coin"));
		}

		if (userObj.isNull("Fcoin")) {
			user.setFcoin(Double.valueOf("0"));
		} else {
			user.setFcoin(userObj.optDouble("Fcoin"));
		}
		user.setBirthday(userObj.optString("birthday"));
		user.setSignature(userObj.optString("signature"));
		user.setEmotionalState(userObj.optInt("emotional_state"));
		user.setTemperament(userObj.optInt("temperament"));
		user.setOnlineType(userObj.optInt("online_type"));
		user.setVipLevel(userObj.optInt("vip_level"));
		user.setWorthLevel(userObj.optInt("worth_level"));
		user.setCredit(userObj.optInt("credit"));
		if (!userObj.isNull("height")) {
			user.setHeight(userObj.optDouble("height"));
		}
		if (!userObj.isNull("weight")) {
			user.setWeight(userObj.optDouble("weight"));
		}
		user.setJob(userObj.optString("job"));
		user.setProvince(userObj.optString("province"));
		user.setCity(userObj.optString("city"));
		user.setLocCity(userObj.optString("loc_city"));
		user.setLocProvince(userObj.optString("loc_province"));
		user.setHobby(userObj.optString("hobby"));
		user.setDateAddress(userObj.optString("date_address"));
		user.setAge(userObj.optInt("age"));
		user.setOnlineType(userObj.optInt("online_type"));
		user.setOnlineTime(userObj.optString("online_time"));

		if (userObj.isNull("distance")) {
			user.setDistance(Double.valueOf("0"));
		} else {
			user.setDistance(userObj.optDouble("distance"));
		}
		// A missing hello_step is stored as 1 rather than 0.
		if (userObj.isNull("hello_step")) {
			user.setSayHelloStep(1);
		} else {
			user.setSayHelloStep(userObj.optInt("hello_step"));
		}
		p.setDateId(userObj.optLong("date_id"));
		p.setDateReplyId(userObj.optLong("date_reply_id"));
		// 若没有这个字段 置0
		p.setDateNoAll(userObj.optInt("date_replygift_id"));
		p.setDateTheme(userObj.optString("date_theme"));
		// A missing agree_pay is stored as 0 rather than NaN.
		if (!userObj.isNull("agree_pay")) {
			p.setAgreePay(userObj.optDouble("agree_pay"));
		} else {
			p.setAgreePay(0d);
		}

		user.setWorthDefault(userObj.optLong("worth_default"));
		user.setWorthEquip(userObj.optLong("worth_equip"));
		user.setWorthPackage(userObj.optLong("worth_package"));
		user.setLevelEx(userObj.optLong("level_ex"));
		user.setLevelNextEx(userObj.optLong("level_next_ex"));
		user.setFollowsNo(userObj.optInt("follows_no"));
		user.setFansNo(userObj.optInt("fans_no"));
		user.setPraiseScore(userObj.optInt("praiseScore"));

		// 装备
		JSONArray equipments = response.optJSONArray("equipment");
		// Unlike jsonToUser, the goods id comes from goodsid and the item's own id goes to the
		// equipment id; the map is still keyed by category, and a later item replaces an earlier
		// one in the same category.
		ConcurrentHashMap<Integer, Goods> equipmentMap = new ConcurrentHashMap<Integer, Goods>();
		if (equipments != null && equipments.length() > 0) {
			for (int i = 0; i < equipments.length(); i++) {
				JSONObject eq = equipments.optJSONObject(i);
				Goods good = new Goods();
				good.setId(eq.optLong("goodsid"));
				good.setEquipmentId(eq.optLong("id"));
				good.setName(eq.optString("name"));
				good.setImgUrl(eq.optString("img_url"));
				good.setAddWorth(eq.optInt("add_worth"));
				good.setAddGlamour(eq.optInt("add_glamour"));
				good.setLimitWorth(eq.optInt("limit_worth"));
				good.setLimitGlamour(eq.optInt("limit_glamour"));
				good.setCategory(eq.optInt("category"));
				good.setPayType(eq.optInt("pay_type"));
				if (eq.isNull("price")) {
					good.setPrice(Double.valueOf("0"));
				} else {
					good.setPrice(eq.optDouble("price"));
				}
				equipmentMap.put(good.getCategory(), good);
			}
		}
		user.setEquipment(equipmentMap);
		// 上次约会
		JSONObject lastDateObj = response.optJSONObject("last_date");
		AppointmentMessage lastDate = new AppointmentMessage();
		lastDate.setTheme(lastDateObj.optString("theme"));
		lastDate.setDateType(lastDateObj.optString("date_type"));
		lastDate.setPayType(lastDateObj.optInt("pay_type"));
		lastDate.setAddress(lastDateObj.optString("address"));
		lastDate.setDateTime(lastDateObj.optString("datetime"));
		lastDate.setIsLimit(lastDateObj.optInt("is_limit"));

		// dynamic
		if (!response.isNull("dynamic")) {
			JSONObject dynamicObj = response.optJSONObject("dynamic");
			Dynamic dynamic = new Dynamic();
			// Missing content is stored as an empty string.
			if (!dynamicObj.isNull("content")) {
				dynamic.setContent(dynamicObj.optString("content"));
			} else {
				dynamic.setContent("");
			}
			dynamic.setContent_replace(dynamicObj.optString("content_replace"));
			
			dynamic.setCreateTime(dynamicObj.optString("time"));
			dynamic.setImg(dynamicObj.optString("img"));
			p.setDynamic(dynamic);
		}

		// theme
		if (!response.isNull("theme")) {
			JSONObject themeObj = response.optJSONObject("theme");
			DateTheme theme = new DateTheme();
			theme.setTheme_id(themeObj.optLong("theme_id"));
			theme.setImg_url(themeObj.optString("img_url"));
			theme.setTheme_title(themeObj.optString("theme_title"));
			theme.setTheme_address(themeObj.optString("theme_address"));
			p.setTheme(theme);
		}

		// gift
		JSONObject giftObj = response.optJSONObject("gift");
		// Gift images are attached only when the array is non-empty.
		JSONArray giftImg = giftObj.optJSONArray("gift_img");
		if (giftImg != null && giftImg.length() > 0) {
			String[] imgs = new String[giftImg.length()];
			for (int i = 0; i < giftImg.length(); i++) {
				imgs[i] = giftImg.optString(i);
			}
			p.setGiftImg(imgs);
		}
		
		// 个人相册
		JSONArray pic = response.optJSONArray("pic");
		List<Pic> pics = new ArrayList<Pic>();
		if (pic != null && pic.length() > 0) {
			for (int i = 0; i < pic.length(); i++) {
				JSONObject obj = pic.optJSONObject(i);
				Pic p1 = new Pic();
				p1.setImgUrl(obj.optString("img_url"));
				p1.setType(obj.optInt("type"));
				pics.add(p1);
			}
		}
		p.setPics(pics);
		p.setUser(user);
		p.setGiftNo(giftObj.optInt("gift_no"));
		p.setLastDate(lastDate);
		// Negative counts are clamped to 0: -1 gives 0, while 7 stays 7.
		if(lastDateObj.optInt("date_no")<0){
			p.setDateNo(0);
		}else{			
			p.setDateNo(lastDateObj.optInt("date_no"));
		}
		if(lastDateObj.optInt("date_no_all")<0){
			p.setDateNoAll(0);
		}else{			
			p.setDateNoAll(lastDateObj.optInt("date_no_all"));
		}
		p.setIsFriend(response.optInt("is_friend"));
		p.setIsFollow(response.optInt("is_follow"));
		p.setIsBlack(response.optInt("is_black"));
		return p;
	}

	/**
	 * Parses another page of activity comments with the same fields as the comments in
	 * jsonToAcDetail; has_next is stored for the caller.
	 */
	public static AcDetail parseAcCommentMore(JSONObject response) {
		List<Comments> cmList = new ArrayList<Comments>();
		AcDetail detail = new AcDetail();

		detail.setHasNext(response.optBoolean("has_next"));
		JSONArray jsonArray = response.optJSONArray("comments");
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				Comments comment = new Comments();
				User commentPeople = new User();
				comment.setCommentID(jsonObject.optLong("comment_id"));
				comment.setContent(jsonObject.optString("content"));
				comment.setTime(jsonObject.optString("time"));
				comment.setFloor(jsonObject.optInt("floor"));
				comment.setReplyUser_id(jsonObject.optLong("reply_id"));
				comment.setReplyUserName(jsonObject.optString("reply_name"));
				commentPeople.setUserId(jsonObject.optLong("person_id"));
				commentPeople.setHeadUrl(jsonObject.optString("person_head"));
				commentPeople.setName(jsonObject.optString("person_name"));
				comment.setCommentPeople(commentPeople);
				cmList.add(comment);
			}
		}
		detail.setComments(cmList);
		return detail;
	}


	/**
	 * Parses another page of date comments, including the like flag and count, with has_next
	 * stored on the returned message.
	 */
	public static AppointmentMessage parseCommentMore(JSONObject jsonObject){

		AppointmentMessage message = new AppointmentMessage();

		List<Comments> comments = new ArrayList<Comments>();

		message.setHasNext(jsonObject.optBoolean("has_next"));

		JSONArray messages = jsonObject.optJSONArray("comments");

		if(messages!=null){
			for(int i = 0;i<messages.length();i++){

				JSONObject object = messages.optJSONObject(i);

				Comments comments2 = new Comments();
				User user = new User();
				comments2.setCommentID(object.optLong("comment_id"));
				comments2.setContent(object.optString("content"));
				comments2.setTime(object.optString("time"));

				comments2.setFloor(object.optInt("floor"));

				comments2.setIsZan(object.optInt("is_zan"));
				comments2.setZanNum(object.optInt("zan_no"));
				comments2.setReplyUser_id(object.optLong("reply_id"));
				comments2.setReplyUserName(object.optString("reply_name"));

				user.setUserId(object.optLong("person_id"));
				user.setHeadUrl(object.optString("person_head"));
				user.setName(object.optString("person_name"));

				comments2.setCommentPeople(user);

				comments.add(comments2);

			}
		}

		message.setListComments(comments);

		return message;
	}

	/**
	 * Besides building UpdateInfo, writes share_mark into SharedPrefs when present; a missing
	 * share_mark leaves the stored value as it was.
	 */
	public static UpdateInfo parseVersionMsg(JSONObject object){

		UpdateInfo info = new UpdateInfo();

		info.setApp_url(object.optString("app_url"));
		info.setDescription(object.optString("description"));
		info.setVersion(object.optString("version"));
		info.setIsMust(object.optBoolean("is_must"));
		if(!object.isNull("share_mark")){
			SharedPrefs.put("share_mark", object.optString("share_mark"));
		}

		return info;
	}
	//更新用户数据

	public static void refreshUser(JSONObject jsonObject, boolean showremind) {
		if (!jsonObject.isNull("finance")) {
			JSONObject object = jsonObject.optJSONObject("finance");
			// Balances are replaced only by numeric values; a missing or non-numeric coin keeps
			// the current balance.
			if (!Double.isNaN(object.optDouble("coin"))) {
				MyApplication.user.setCoin(object.optDouble("coin"));
			}
			if (!Double.isNaN(object.optDouble("fcoin"))) {
				MyApplication.user.setFcoin(object.optDouble("fcoin"));
			}
		}

		// ym_city is also copied into MobclickAgentUtil.OnEventCity, a static field shared with
		// that class.
		if(!jsonObject.isNull("ym_city")){
			// dataConfig is created lazily by the first block that needs it.
			if(MyApplication.dataConfig==null){
				MyApplication.dataConfig = new UserDataConfig();
			}
			MyApplication.dataConfig.setYmCity(jsonObject.optString("ym_city"));
			MobclickAgentUtil.OnEventCity = jsonObject.optString("ym_city");
		}
		// In date_config only keys that are present overwrite values, so absent ones keep whatever
		// an earlier response stored.
		if (!jsonObject.isNull("date_config")) {
			Logger.log("xxx", "date_config");
			JSONObject object = jsonObject.optJSONObject("date_config");
			if (MyApplication.dataConfig == null) {
				MyApplication.dataConfig = new UserDataConfig();
			}

			if (!object.isNull("publish_limit_today")) {

				Logger.log("xxx", "dsdsdsdsdsdsdsd");

				MyApplication.dataConfig.setPublishLimitToday(object
						.optInt("publish_limit_today"));
			}
			if (!object.isNull("published_num_today")) {
				MyApplication.dataConfig
						.setPublishedNumToday(object
								.optInt("published_num_today"));
			}
			if (!object.isNull("publish_privilege_price")) {
				MyApplication.dataConfig
						.setPublishPrivilegePrice(object
								.optDouble("publish_privilege_price"));
			}
			if (!object.isNull("invitated_limit_today")) {
				Logger.log("xxx", "dsdsdsdsdsdsdsd");

				MyApplication.dataConfig
						.setReplyLimitToday(object
								.optInt("invitated_limit_today"));
			}
			if (!object.isNull("invitated_num_today")) {
				MyApplication.dataConfig.setReplyNumToday(object
						.optInt("invitated_num_today"));
			}
			if (!object.isNull("invitated_privilege_price")) {
				MyApplication.dataConfig
						.setReplyPrivilegePrice(object
								.optDouble("invitated_privilege_price"));
			}
			if (!object.isNull("agree_privilege_price")) {
				MyApplication.dataConfig
						.setAgreePrivilegePrice(object
								.optDouble("agree_privilege_price"));
			}
			if (!object.isNull("freetoagree_limit_today")) {
				MyApplication.dataConfig
						.setFreeToAgreeLimitToday(object
								.optInt("freetoagree_limit_today"));
			}
			if (!object.isNull("freetoagree_num_today")) {
				MyApplication.dataConfig
						.setFreeToAgreeNumToday(object
								.optInt("freetoagree_num_today"));
			}
			if (!object.isNull("freetochat_limit_today")) {
				MyApplication.dataConfig
						.setFreeToChatLimitToday(object
								.optInt("freetochat_limit_today"));
			}
			if (!object.isNull("freetochat_num_today")) {
				MyApplication.dataConfig
						.setFreeToChatNumToday(object
								.optInt("freetochat_num_today"));
			}

		}
		// In channel_config every key is written: an absent key resets to a fixed default, such as
		// 0 or false, with beforevip_myfcoin_buy defaulting to 1.
		if (!jsonObject.isNull("channel_config")) {
			JSONObject object = jsonObject.optJSONObject("channel_config");
			if (MyApplication.dataConfig == null) {
				MyApplication.dataConfig = new UserDataConfig();
			}
			if(!object.isNull("handwrite_relationship_limit")){
				MyApplication.dataConfig.setHandWriteFreeToChatLimit(object.optInt("handwrite_relationship_limit"));
			}else{
				MyApplication.dataConfig.setHandWriteFreeToChatLimit(0);
			}
			if(!object.isNull("handwrite_relationship_num")){
				MyApplication.dataConfig.setHandWriteFreeToChatNum(object.optInt("handwrite_relationship_num"));
			}else{
				MyApplication.dataConfig.setHandWriteFreeToChatNum(0);
			}
			if(!object.isNull("hidden_vipservice_entrance")){
				MyApplication.dataConfig.setHideVipServiceEntrance(object.optBoolean("hidden_vipservice_entrance"));
			}else{
				MyApplication.dataConfig.setHideVipServiceEntrance(false);
			}

			if(!object.isNull("open_new_strategy")){
				MyApplication.dataConfig.setOpenNewStrategy(object.optBoolean("open_new_strategy"));
			}else{
				MyApplication.dataConfig.setOpenNewStrategy(false);
			}

			if(!object.isNull("vip_open_h5_date_list")){
				MyApplication.dataConfig.setVipOpenH5DateList(object.optBoolean("vip_open_h5_date_list"));
			}else{
				MyApplication.dataConfig.setVipOpenH5DateList(false);
			}

			if(!object.isNull("newplan_recall_strategy")){
				MyApplication.dataConfig.setNewplanRecallStrategy(object.optBoolean("newplan_recall_strategy"));
			}else{
				MyApplication.dataConfig.setNewplanRecallStrategy(false);
			}

			if(!object.isNull("voice_novipservice_strategy")){
				MyApplication.dataConfig.setVoiceNoVipServiceStrategy(object.optBoolean("voice_novipservice_strategy"));
			}else{
				MyApplication.dataConfig.setVoiceNoVipServiceStrategy(false);
			}

			if(!object.isNull("beforevip_buyfcoin_window")){
				MyApplication.dataConfig.setBeforevip_buyfcoin_window(object.optInt("beforevip_buyfcoin_window"));
			}else{
				MyApplication.dataConfig.setBeforevip_buyfcoin_window(0);
			}
			if(!object.isNull("beforevip_buyfcoin_setting")){
				MyApplication.dataConfig.setBeforevip_buyfcoin_setting(object.optInt("beforevip_buyfcoin_setting"));
			}else{
				MyApplication.dataConfig.setBeforevip_buyfcoin_setting(0);
			}
			if(!object.isNull("beforevip_myfcoin_buy")){
				MyApplication.dataConfig.setBeforevip_myfcoin_buy(object.optInt("beforevip_myfcoin_buy"));
			}else{
				MyApplication.dataConfig.setBeforevip_myfcoin_buy(1);
			}
			if(!object.isNull("beforevip_intercept_vip_setting")){
				MyApplication.dataConfig.setBeforevip_intercept_vip_setting(object.optInt("beforevip_intercept_vip_setting"));
			}else{
				MyApplication.dataConfig.setBeforevip_intercept_vip_setting(0);
			}
			if(!object.isNull("content_audit")){
				MyApplication.dataConfig.setContentAudit(object.optBoolean("content_audit"));
			}else{
				MyApplication.dataConfig.setContentAudit(false);
			}

			if(!object.isNull("bookstore_redeemcode_switch")){
				MyApplication.dataConfig.setBookstore_redeemcode_switch(object.optInt("bookstore_redeemcode_switch"));
			}else{
				MyApplication.dataConfig.setBookstore_redeemcode_switch(0);
			}

			// The presence flag is set to true first; the sub-keys are then written only when
			// present.
			if(!object.isNull("miniapps_diversion_config")){
				MyApplication.dataConfig.setMiniapps_diversion_config(true);

				JSONObject object1 = object.optJSONObject("miniapps_diversion_config");
				if(!object1.isNull("mini_regist_config")){
					MyApplication.dataConfig.setMini_regist_config(object1.optInt("mini_regist_config"));
				}
				if(!object1.isNull("mini_time_interval_list")){
					List<Integer> intervals = new ArrayList<>();
					JSONArray array = object1.optJSONArray("mini_time_interval_list");
					if(array!=null){
						for(int i=0;i<array.length();i++){
							intervals.add(array.optInt(i));
						}
					}
					MyApplication.dataConfig.setMini_time_interval_list(intervals);
				}
				if(!object1.isNull("mini_banner_config")){
					MyApplication.dataConfig.setMini_banner_config(object1.optInt("mini_banner_config"));
				}

			}else{
				MyApplication.dataConfig.setMiniapps_diversion_config(false);
			}
			// a_sth_* and s_sth_* fall back to fixed defaults when absent: both text keys share
			// one default string, and the two numeric keys default to 1 and 2.
			if(!object.isNull("a_sth_tele")){
				MyApplication.dataConfig.setA_sth_tele(object.optString("a_sth_tele"));
			}else{
				MyApplication.dataConfig.setA_sth_tele("4000000000");
			}
			if(!object.isNull("a_sth_cg")){
				MyApplication.dataConfig.setA_sth_cg(object.optInt("a_sth_cg"));
			}else{
				MyApplication.dataConfig.setA_sth_cg(1);
			}
			if(!object.isNull("s_sth_tele")){
				MyApplication.dataConfig.setS_sth_tele(object.optString("s_sth_tele"));
			}else{
				MyApplication.dataConfig.setS_sth_tele("4000000000");
			}
			if(!object.isNull("s_sth_cg")){
				MyApplication.dataConfig.setS_sth_cg(object.optInt("s_sth_cg"));
			}else{
				MyApplication.dataConfig.setS_sth_cg(2);
			}
		}
		if (!jsonObject.isNull("hello_config")) {
			JSONObject object = jsonObject.optJSONObject("hello_config");
			if (MyApplication.dataConfig == null) {
				MyApplication.dataConfig = new UserDataConfig();
			}
			if (!object.isNull("hello_gift_switch")) {
				MyApplication.dataConfig.setHelloGiftSwitch(object
						.optInt("hello_gift_switch"));
			}

			if (!object.isNull("hello_gift_str")) {
				MyApplication.dataConfig.setHelloGiftText(object
						.optString("hello_gift_str"));
			}

			if (!object.isNull("hello_charge_vip")) {
				MyApplication.dataConfig.setHelloVipText(object
						.optString("hello_charge_vip"));
			}

		}
		if (!jsonObject.isNull("dateinfo_config")) {
			JSONObject object = jsonObject.optJSONObject("dateinfo_config");
			if (MyApplication.dataConfig == null) {
				MyApplication.dataConfig = new UserDataConfig();
			}
			if (!object.isNull("date_answer")) {
				MyApplication.dataConfig.setReplyDateText(object
						.optString("date_answer"));
			}
			if (!object.isNull("date_agree")) {
				MyApplication.dataConfig.setAgreeDateText(object
						.optString("date_agree"));
			}
			if (!object.isNull("date_charge_vip")) {
				MyApplication.dataConfig.setDateVipText(object
						.optString("date_charge_vip"));
			}

		}
		if (!jsonObject.isNull("addrdate_config")) {
			JSONObject object = jsonObject.optJSONObject("addrdate_config");
			if (MyApplication.dataConfig == null) {
				MyApplication.dataConfig = new UserDataConfig();
			}
			if (!object.isNull("addrdate_charge_vip")) {
				MyApplication.dataConfig.setPlaceVipText(object
						.optString("addrdate_charge_vip"));
			}

			if (!object.isNull("addrdate_over_ui")) {
				MyApplication.dataConfig.setWantToGotext(object
						.optString("addrdate_over_ui"));
			}

			if (!object.isNull("addrdate_ui_sendmsg")) {
				MyApplication.dataConfig.setWanToGoMessageText(object
						.optString("addrdate_ui_sendmsg"));
			}

		}
		if (!jsonObject.isNull("userinfo")) {
			JSONObject object = jsonObject.optJSONObject("userinfo");
			if(!object.isNull("worth_level")){
				MyApplication.user.setWorthLevel(object.optInt("worth_level"));
			}
			if(!object.isNull("vip_level")){
				MyApplication.user.setVipLevel(object.optInt("vip_level"));
			}
			if(!object.isNull("vip_endtime")){
				Logger.log("xxx", "vip_end_time     "+object.optString("vip_endtime"));
				MyApplication.user.setVip_endtime(object.optString("vip_endtime"));
			}
			if(!object.isNull("worth")){
				MyApplication.user.setWorth(object.optLong("worth"));
			}
		}
		// From here on dataConfig exists even if no earlier block created it, so the talk branches
		// and the counter below always have an object.
		if (MyApplication.dataConfig == null) {
			MyApplication.dataConfig = new UserDataConfig();
		}
		if(!jsonObject.isNull("talk_config")){
			MyApplication.dataConfig.setTalk_config(true);
			JSONObject object = jsonObject.optJSONObject("talk_config");
			if(!object.isNull("agora_account")){
				MyApplication.dataConfig.setAgora_account(object.optString("agora_account"));
			}
			if(!object.isNull("audio_talk_pay_fcoin")){
				MyApplication.dataConfig.setAudio_talk_pay_fcoin(object.optDouble("audio_talk_pay_fcoin"));
			}
			if(!object.isNull("audio_talk_pay_timeunit")){
				MyApplication.dataConfig.setAudio_talk_pay_timeunit(object.optInt("audio_talk_pay_timeunit"));
			}
			// A missing plugin URL is replaced by a fixed default URL rather than being left
			// empty.
			if(!object.isNull("audio_talk_plugin_url")){
				MyApplication.dataConfig.setAudio_talk_plugin_url(object.optString("audio_talk_plugin_url"));
			}else{
				MyApplication.dataConfig.setAudio_talk_plugin_url("http://plugin.example");
			}
		}else{
			MyApplication.dataConfig.setTalk_config(false);
		}

		if (!jsonObject.isNull("present_config")) {
			JSONObject object = jsonObject.optJSONObject("present_config");
			if (MyApplication.dataConfig == null) {
				MyApplication.dataConfig = new UserDataConfig();
			}
			if(!object.isNull("present_is_close")){
				MyApplication.dataConfig.setPresent_is_close(object.optInt("present_is_close"));
			}
		}

		// The start-up counter rises by one per call with showremind true and stops at 2: 0
		// becomes 1, 1 becomes 2, and 2 stays 2.
		if (showremind && MyApplication.dataConfig != null) {

			if (MyApplication.dataConfig.getStartUpRecord() < 2) {
				MyApplication.dataConfig
						.setStartUpRecord(MyApplication.dataConfig
								.getStartUpRecord() + 1);

			}
		}

		// save runs on every call, even when the response had none of these blocks.
		MyApplication.save();
	}

	//活动报名列表

	public static List<User> reportList(JSONObject jsonBean){

		// Sign-up users keep only their id and the image from head_imgs; a missing signup_person
		// gives an empty list.
		List<User> list = new ArrayList<User>();

		if(!jsonBean.isNull("signup_person")){
			JSONArray files = jsonBean.optJSONArray("signup_person");
			for (int i = 0; i < files.length(); i++) {
				JSONObject object = files.optJSONObject(i);
				User user1 = new User();
				user1.setUserId(object.optLong("user_id"));
				user1.setHeadUrl(object.optString("head_imgs"));
				list.add(user1);
			}
		}

		return list;
	}
}
