package cn.pelderix.meetoftuhao.json;

import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.Brand;
import cn.pelderix.meetoftuhao.bean.CityDate;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.JmMessageBody;
import cn.pelderix.meetoftuhao.bean.JmMessageContent;
import cn.pelderix.meetoftuhao.bean.JmMessagePreview;
import cn.pelderix.meetoftuhao.bean.Special;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.Tool;

import frame.base.bean.PageList;
import frame.cache.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns server JSON replies into app beans. Absent keys fall back to org.json defaults: 0 for
 * numbers, "" for strings, NaN for optDouble. A few fields are overridden below with 0 or null.
 */
public class JsonToObj {
	/**
	 * 锁我的装扮 商品
	 * 
	 * @param jsonGood
	 * @return
	 */
	public static PageList<Goods> jsonToLockOnGoods(JSONObject jsonGood) {
		PageList<Goods> pageList = new PageList<Goods>();
		Vector<Goods> vectorAllGoods = new Vector<Goods>();
		// The list is attached before parsing, so an absent "goods" key still returns an empty
		// list, not null.
		pageList.setList(vectorAllGoods);
		if (jsonGood.isNull("goods")) {
		} else {
			JSONObject object = jsonGood.optJSONObject("goods");
			Goods goods = new Goods();
			goods.setId(object.optLong("id"));
			goods.setName(object.optString("name"));
			goods.setImgUrl(object.optString("img_url"));
			// optDouble would give NaN for an absent price, so an absent or null price is stored
			// as 0 instead.
			if (object.isNull("price_coin")) {
				goods.setPriceCoin(Double.valueOf("0"));
			} else {
				goods.setPriceCoin(object.optDouble("price_coin"));
			}
			// Same fallback to 0 as the coin price.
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
			if (!object.isNull("tag_id"))
				goods.setTagId(object.optInt("tag_id"));
			// The item is listed only when the server sent an id. Otherwise the list stays empty
			// even though the other fields were parsed.
			if (!object.isNull("id"))
				vectorAllGoods.add(goods);
		}
		// This reply holds at most one item, so there is never a next page.
		pageList.setHasNext(false);
		return pageList;
	}
	/**
	 * 商场--品牌推荐专区
	 * 
	 * @param json
	 * @return
	 */
	public static Vector<Brand> jsonToMallBrand(JSONObject json) {
		Vector<Brand> vectorBrand = new Vector<Brand>();
		// An absent "brand" key returns an empty vector.
		if (json.isNull("brand")) {
			return vectorBrand;
		}
		JSONArray bArray = json.optJSONArray("brand");
		// Each element is assumed to be an object. A non-object element makes optJSONObject return
		// null.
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
		PageList<Goods> pageList = new PageList<Goods>();
		Vector<Goods> vectorGoods = new Vector<Goods>();
		// When "goods" is absent the list stays empty. hasNext and the next mark are never set
		// here.
		if (json.isNull("goods")) {
		} else {
			JSONArray array = json.optJSONArray("goods");
			for (int i = 0; i < array.length(); i++) {
				Goods g = new Goods();
				JSONObject object = array.optJSONObject(i);
				g.setId(object.optLong("id"));
				if (!object.isNull("price_coin"))
					g.setPriceCoin(object.optDouble("price_coin"));
				// The string from Tool.doubleTrans must parse as a long. If it doesn't,
				// Long.parseLong throws NumberFormatException, which leaves this method and loses
				// the whole list.
				g.setNumber(Long.parseLong(Tool.doubleTrans(object.optDouble("fcoin"))));
				vectorGoods.add(g);
			}
		}
		// The list is attached only after the loop, which still covers the empty case.
		pageList.setList(vectorGoods);
		return pageList;
	}
	/**
	 * 商场--专区时尚尖叫专区
	 * 
	 * @param json
	 * @return
	 */
	public static Vector<Special> jsonToMallSpecial(JSONObject json) {
		Vector<Special> vectorSpecial = new Vector<Special>();
		// An absent "special" key returns an empty vector.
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
		PageList<Goods> pageList = new PageList<Goods>();
		Vector<Goods> vectorAllGoods = new Vector<Goods>();
		pageList.setList(vectorAllGoods);
		// When "goods" is absent, the empty list already attached is returned with no paging set.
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
			// An absent price is stored as null rather than 0, so callers can tell "no coin price"
			// from a price of zero. The same holds for the fcoin price below.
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
		pageList.setList(vectorAllGoods);
		// An absent has_next means no next page.
		pageList.setHasNext(jsonGood.optBoolean("has_next"));
		// The next mark is the next page number as text. For example, page 2 gives "3", and an
		// absent page gives "1".
		pageList.setNextMark(String.valueOf(jsonGood.optInt("page") + 1));
		return pageList;
	}
	/**
	 * 我的商品列表
	 * 
	 * @param json
	 * @return
	 */
	public static Vector<Goods> jsonToMyGoods(JSONObject json) {
		Vector<Goods> vector = new Vector<Goods>();
		// An absent "clothes" key returns an empty vector, not null.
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
				// An absent price becomes 0 rather than NaN.
				if (object.isNull("price")) {
					goods.setPrice(Double.valueOf("0"));
				} else {
					goods.setPrice(object.optDouble("price"));
				}
				// fromWho is set only when the server sends it. Otherwise it keeps the Goods
				// default.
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
		PageList<Goods> pageList = new PageList<Goods>();
		Vector<Goods> vectorAllGoods = new Vector<Goods>();
		pageList.setList(vectorAllGoods);
		// When "goods" is absent, the empty list already attached is returned with no paging set.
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
		pageList.setList(vectorAllGoods);
		pageList.setHasNext(jsonGood.optBoolean("has_next"));
		// Paging here uses the id of the last item, not a page number. An absent last_id gives
		// "0".
		pageList.setNextMark(String.valueOf(jsonGood.optLong("last_id")));
		return pageList;
	}
	/**
	 * 我身边的新人
	 * 
	 * @param json
	 * @return
	 */
	public static PageList<User> jsonToNearByNewPerson(JSONObject json) {
		PageList<User> pageList = new PageList<User>();
		Vector<User> person = new Vector<User>();
		pageList.setList(person);
		if (json.isNull("persons")) {
			return pageList;
		}
		JSONArray pArray = json.optJSONArray("persons");
		// The null check also covers a "persons" value that is present but is not an array.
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
				// An absent distance becomes 0 rather than NaN.
				if (person_object.isNull("distance")) {
					user.setDistance(Double.valueOf("0"));
				} else {
					user.setDistance(person_object.optDouble("distance"));
				}
				person.add(user);
			}
		}
		// The next page and hasNext are set only when the server reports more data; otherwise the
		// list keeps its defaults.
		if (json.optBoolean("has_next", false)) {
			pageList.setNextPage(json.optInt("page") + 1);
			pageList.setHasNext(true);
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
		pageList.setList(person);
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
				// An absent distance becomes 0 rather than NaN.
				if (person_object.isNull("distance")) {
					user.setDistance(Double.valueOf("0"));
				} else {
					user.setDistance(person_object.optDouble("distance"));
				}
				person.add(user);
			}
		}
		// Paging uses the server's time mark as a cursor. An absent time_mark gives "0".
		pageList.setNextMark("" + json.optLong("time_mark"));
		pageList.setHasNext(json.optBoolean("has_next"));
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
		CityDate citydates = new CityDate();
		List<AppointmentMessage> ams = new ArrayList<AppointmentMessage>();
		// The list sits under the key "json". When it is absent, the CityDate is returned without
		// its list set and without paging.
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
			// An absent coin amount becomes 0. needpay below has no such fallback and yields NaN
			// when absent.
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
			// optJSONObject gives null when "sponsor" is absent or not an object. Every entry must
			// therefore carry a sponsor object for the reads below to succeed.
			JSONObject sponsorObject = object.optJSONObject("sponsor");
			// The distance comes from the date entry, not from the sponsor object, and is stored
			// on the sponsor user. An absent distance becomes 0.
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
		// The next page is set only when more pages exist. An absent page with has_next true gives
		// page 1.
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
				// The preview object is always attached, even when "notice_preview" is absent. In
				// that case its fields keep their defaults, so callers never get a null preview.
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
				// The sender user is always attached. An absent "notice_user" leaves a blank User
				// rather than null.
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
				// The content is always attached. An absent "notice_content" leaves an empty
				// JmMessageContent.
				if (!jsonobject.isNull("notice_content")) {
					JSONObject contentobject = jsonobject.optJSONObject("notice_content");
					jmcontent.setTextContent(contentobject.optString("text"));
					jmcontent.setAudioUrl(contentobject.optString("audio"));
					jmcontent.setBeReplyContent(contentobject.optString("text_mark"));
					jmcontent.setReplyId(contentobject.optLong("reply_id"));
					jmcontent.setZanNum(contentobject.optInt("zan_num"));
					// The audio length is kept as text, exactly as sent.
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
				// The dynamic preview carries a dynamic id and image count, where the date preview
				// carries a date id.
				if (!jsonobject.isNull("notice_preview")) {
					JSONObject previewobject = jsonobject.optJSONObject("notice_preview");
					jmpreview.setPreviewDynamicID(previewobject.optLong("dynamic_id"));
					jmpreview.setPreviewTextDesc(previewobject.optString("text"));
					jmpreview.setPreviewImageUrl(previewobject.optString("img"));
					jmpreview.setPreviewVideo(previewobject.optBoolean("isvideo"));
					jmpreview.setPreviewImageNum(previewobject.optInt("img_num"));
					// Topics are optional. When "topic" is absent the preview gets an empty list.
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
					// The topic list is set only when a preview exists. With no preview, the
					// topics keep the JmMessagePreview default.
					jmpreview.setTopics(topics);
				}
				jmbody.setMsgPreview(jmpreview);
				/************ 消息的来源用户 ****************/
				User jmfromuser = new User();
				// The sender user is always attached, even when blank.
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
				// The content is always attached, even when empty.
				if (!jsonobject.isNull("notice_content")) {
					JSONObject contentobject = jsonobject.optJSONObject("notice_content");
					jmcontent.setTextContent(contentobject.optString("text"));
					jmcontent.setAudioUrl(contentobject.optString("audio"));
					jmcontent.setBeReplyContent(contentobject.optString("text_mark"));
					jmcontent.setReplyId(contentobject.optLong("reply_id"));
					jmcontent.setZanNum(contentobject.optInt("zan_num"));
					// The audio length is kept as text, exactly as sent.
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
		PageList<Goods> pageList = new PageList<Goods>();
		Vector<Goods> vectorAllGoods = new Vector<Goods>();
		pageList.setList(vectorAllGoods);
		// An absent "clothes" key keeps the list empty, but paging is still filled in below.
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
				// An absent price becomes 0 rather than NaN.
				if (object.isNull("price")) {
					goods.setPrice(Double.valueOf("0"));
				} else {
					goods.setPrice(object.optDouble("price"));
				}
				// fromWho is set only when present, as in the list of my goods.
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
		// The next page is set even when has_next is false, so callers should check hasNext before
		// requesting another page. An absent page gives 1.
		pageList.setNextPage(json.optInt("page") + 1);
		pageList.setHasNext(json.optBoolean("has_next"));
		return pageList;
	}
}
