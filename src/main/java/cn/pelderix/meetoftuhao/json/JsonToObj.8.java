package cn.pelderix.meetoftuhao.json;

import cn.pelderix.meetoftuhao.bean.AcDetail;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.Comments;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicTopicPush;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.PhoneBillName;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.Privileges;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.bean.TopicList;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserCashCoupon;
import cn.pelderix.meetoftuhao.bean.Video;
import cn.pelderix.meetoftuhao.bean.Vip;
import cn.pelderix.meetoftuhao.bean.VipTag;
import cn.pelderix.meetoftuhao.bean.WantGo;

import frame.base.bean.PageList;
import frame.cache.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

// Converts JSON responses into beans.
public class JsonToObj {

	public static TopicList jsonToTopicList(JSONObject response) {
		TopicList list = new TopicList();
		List<Topic> datas = new ArrayList<Topic>();
		// isNull is true both for a missing key and for an explicit JSON null, and either case
		// leaves the list empty. The loop still assumes each element is an object.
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
		// The next page is the current page plus one. When "page" is missing, optInt gives 0, so
		// the next page is 1.
		list.setNextPage(response.optInt("page") + 1);
		return list;
	}

	/**
	 * json转换成推动话题datas
	 * 
	 * @param response
	 */
	public static List<DynamicTopicPush> jsonToTopicPush(JSONObject response) {
		List<DynamicTopicPush> data = new ArrayList<DynamicTopicPush>();
		// An absent or null topicpush yields an empty list, never null.
		if (response.isNull("topicpush")) {
			return data;
		}
		JSONArray pushs = response.optJSONArray("topicpush");
		// optJSONArray gives null when the value is present but is not an array, so that case also
		// yields an empty list.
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
		list.setList(datas);
		list.setHasNext(response.optBoolean("has_next"));
		// Same paging rule as jsonToTopicList: the page after "page", or 1 when "page" is absent.
		list.setNextPage(response.optInt("page") + 1);
		return list;
	}

	/**
	 * json转user
	 * 
	 * @param response
	 */
	public static User jsonToUser(JSONObject response) {
		// Returns null when there is no user object. Callers must handle that case.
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
		// optDouble returns NaN when the value is absent or not numeric, so this check keeps NaN
		// out of the balance and stores 0 instead.
		if (!userObj.isNull("coin")
				&& !Double.isNaN(userObj.optDouble("coin"))) {
			user.setCoin(userObj.optDouble("coin"));
		} else {
			user.setCoin(Double.valueOf("0"));
		}
		// Same NaN guard as for coin. Note that the key is the capitalised "Fcoin".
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
		if (!userObj.isNull("vip_level")) {
			user.setVipLevel(userObj.optInt("vip_level"));
		} else {
			user.setVipLevel(0);
		}
		// A missing or zero worth_level becomes 1, so the lowest level this method yields is 1.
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

		JSONArray equipments = response.optJSONArray("equipment");
		// The map is always set on the user, even when empty, so callers never see a null
		// equipment map.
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
				// A null or missing price is stored as 0 rather than NaN.
				if (eq.isNull("price")) {
					good.setPrice(Double.valueOf("0"));
				} else {
					good.setPrice(eq.optDouble("price"));
				}
				// The map is keyed by category, so each category holds one item. If two items
				// share a category, the later one in the array replaces the earlier.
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
		List<Video> data = new ArrayList<Video>();
		if (!response.isNull("video")) {
			JSONArray jArray = response.optJSONArray("video");
			// A non-array or empty video value returns the empty list early.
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
		// Returns null when pay_tag is missing. Every other section is optional and is only set
		// when present.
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
				// Each privilege is expected to carry a content array. Each element of that array
				// is read as a string.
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
		// Only an actual array under "nodes" is read. Otherwise an empty Vector is returned.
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
		PersonalHome p = new PersonalHome();

		// The user object is read without a null check, so this method expects a "user" key to be
		// present.
		JSONObject userObj = response.optJSONObject("user");
		User user = new User();
		user.setUserId(userObj.optLong("user_id"));
		user.setName(getJsonString(userObj, "name"));
		if (!userObj.isNull("sex")) {
			user.setSex(userObj.optInt("sex"));
		}
		user.setHeadUrl(getJsonString(userObj, "head_url"));
		user.setHeadUrlSrc(getJsonString(userObj, "head_url_src"));
		// Unlike jsonToUser, there is no NaN check here, so a non-numeric coin value is stored as
		// NaN.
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
		// A missing hello_step starts the greeting step at 1, not 0.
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
		// A missing agree_pay gives 0. Without this check, optDouble would give NaN.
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
				// A null or missing price is stored as 0 rather than NaN.
				if (eq.isNull("price")) {
					good.setPrice(Double.valueOf("0"));
				} else {
					good.setPrice(eq.optDouble("price"));
				}
				// As in jsonToUser, the map is keyed by category and a later item of the same
				// category replaces an earlier one. Here the goods id comes from "goodsid", while
				// "id" is stored as the equipment id.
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
			// A JSON null content is stored as an empty string rather than whatever optString
			// returns for null.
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
		// The pics list is always set, and is empty when "pic" is absent or not an array.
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
		// Negative counts from the server are clamped to 0. A missing date_no reads as 0.
		if(lastDateObj.optInt("date_no")<0){
			p.setDateNo(0);
		}else{			
			p.setDateNo(lastDateObj.optInt("date_no"));
		}
		if(lastDateObj.optInt("date_no_all")<0){
			p.setDateNoAll(0);
		}else{			
			// This value replaces the one set earlier from date_replygift_id, because the
			// last_date figure is written after it.
			p.setDateNoAll(lastDateObj.optInt("date_no_all"));
		}
		p.setIsFriend(response.optInt("is_friend"));
		p.setIsFollow(response.optInt("is_follow"));
		p.setIsBlack(response.optInt("is_black"));
		return p;
	}

	/**
	 * Builds an AcDetail holding only the paging flag and one page of comments. The detail's other
	 * fields are left unset.
	 */
	public static AcDetail parseAcCommentMore(JSONObject response) {
		List<Comments> cmList = new ArrayList<Comments>();
		AcDetail detail = new AcDetail();

		detail.setHasNext(response.optBoolean("has_next"));
		JSONArray jsonArray = response.optJSONArray("comments");
		// A missing comments array leaves an empty list, never null.
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				Comments comment = new Comments();
				User commentPeople = new User();
				comment.setCommentID(jsonObject.optLong("comment_id"));
				comment.setContent(jsonObject.optString("content"));
				comment.setTime(jsonObject.optString("time"));
				comment.setFloor(jsonObject.optInt("floor"));
				// reply_id and reply_name describe the user being replied to, as distinct from the
				// person who wrote the comment.
				comment.setReplyUser_id(jsonObject.optLong("reply_id"));
				comment.setReplyUserName(jsonObject.optString("reply_name"));
				// The commenter is built as a partial User carrying only id, head image and name.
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

}
