package cn.pelderix.meetoftuhao.json;

import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.Extrapay;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.PayDetail;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.RankDetail;
import cn.pelderix.meetoftuhao.bean.RankDetailGVItem;
import cn.pelderix.meetoftuhao.bean.RankDetailHeader;
import cn.pelderix.meetoftuhao.bean.RankDetailItem;
import cn.pelderix.meetoftuhao.bean.RankItem;
import cn.pelderix.meetoftuhao.bean.RankList;
import cn.pelderix.meetoftuhao.bean.RankTop;
import cn.pelderix.meetoftuhao.bean.RecommendPlace;
import cn.pelderix.meetoftuhao.bean.ReplyDateList;
import cn.pelderix.meetoftuhao.bean.User;

import frame.base.bean.PageList;
import frame.cache.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

// Converts JSON responses into bean objects and page lists.
public class JsonToObj {
	/**
	 * 解析礼物商品商城
	 * @param obj
	 * @return
	 */
	public static PageList<Goods> jsonToPageGoods(JSONObject obj){
		PageList<Goods> goodsPl = new PageList<Goods>();
		Vector<Goods> goodsVl = new Vector<Goods>();
		goodsPl.setList(goodsVl);
		if (!obj.isNull("goods")) {
			JSONArray array = obj.optJSONArray("goods");
			// An explicit empty or non-array "goods" value returns the empty page without reading
			// "has_next", so hasNext stays at the PageList default.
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
				// An absent or JSON null price becomes 0.0 rather than NaN, which optDouble would
				// return.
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
				// tagId is left at the Goods default when the key is absent or null, so 0 from
				// optInt never masks a missing tag.
				if (!object.isNull("tag_id"))
				goods.setTagId(object.optInt("tag_id"));
				goodsVl.add(goods);
			}
			// Only the page number of a page that has a next page is advanced; with has_next false
			// the page keeps the PageList default.
			goodsPl.setHasNext(obj.optBoolean("has_next", false));
			if (goodsPl.isHasNext()) {
				// Stores the page to request next, e.g. a response with page 2 yields page 3.
				goodsPl.setPage(obj.optInt("page") + 1);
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
		payDetList.setList(payDetVl);
		if (obj.isNull("pay_detail"))
			return payDetList;
		JSONArray jArray = obj.optJSONArray("pay_detail");
		// A "pay_detail" value that is present but not an array makes jArray null and this loop
		// throws.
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
			// "month" is read from the outer response, not from each record, so every PayDetail in
			// the list gets the same month.
			if (!obj.isNull("month"))
				payDet.setMonth(obj.optInt("month"));
			payDetVl.add(payDet);
		}
		// hasNext is always true here and no page or last id is set, so paging must be driven by
		// the caller.
		payDetList.setHasNext(true);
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
				// The text comes from the "text2" key; getJsonString is shown elsewhere and its
				// handling of missing keys is not repeated here.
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
		PageList<User> uPL = new PageList<User>();
		Vector<User> uVl = new Vector<User>();
		uPL.setList(uVl);
		if (obj.isNull("persons")) {
			return uPL;
		}
		JSONArray objArray = obj.optJSONArray("persons");
		// A "persons" value that is not an array yields an empty list, but has_next is still
		// honoured below.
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
		// When has_next is false or absent, page and hasNext keep their PageList defaults.
		if (obj.optBoolean("has_next", false)) {
			uPL.setPage(obj.optInt("page") + 1);
			uPL.setHasNext(true);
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
		// Unlike jsonToPersonList this returns a bare Vector without paging, and leaves online
		// type, distance and follow status unset.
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
		List<Pic> picList = new ArrayList<Pic>();
		if (!jObj.isNull("pic")) {
			JSONArray jArray = jObj.optJSONArray("pic");
			// An explicit null, non-array or empty "pic" all yield an empty list; the result is
			// never null.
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
		HashMap<String, Object> msgMap = new HashMap<String, Object>();
		// The map holds "theme_id" as a String only when present and not null; otherwise it is
		// empty.
		if (!jObj.isNull("theme_id")) {
			msgMap.put("theme_id", jObj.optString("theme_id"));
		}
		return msgMap;
	}

	public static LinkedList<String> jsonToRandomNameList(JSONObject obj) {
		LinkedList<String> randomNameList = new LinkedList<String>();
		if (!obj.isNull("name")) {
			// A non-array "name" value makes array null and the loop throws.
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
				// Double.valueOf throws NumberFormatException when the width or height is missing,
				// since optString then returns an empty string.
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
						// pageOperateTypes skips entries without "page_optype", so it can be
						// shorter than the URL and title lists and its indexes need not line up
						// with them.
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
						// The "userlevel" key is stored as worth level on the user.
						u.setWorthLevel(jo.optInt("userlevel"));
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
		// A null input returns an item with no page list or header set.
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
		RankDetailHeader header = null;
		// header stays null when "myranking" is absent, and callers receive that null.
		if(!obj.isNull("myranking")){
			JSONObject objectHeader = obj.optJSONObject("myranking");
			header = new RankDetailHeader();
			header.setPreIdx(objectHeader.optLong("pre_idx"));
			header.setPreUserID(objectHeader.optLong("pre_user_id"));
			header.setPreName(objectHeader.optString("pre_name"));
			header.setPreHeadUrl(objectHeader.optString("pre_headIMG"));
			header.setMyIdx(objectHeader.optLong("my_idx"));
			header.setMyHeadUrl(objectHeader.optString("my_headIMG"));
			// The own value and its mark are kept as strings, unlike the long indexes.
			header.setMyCurrValue(objectHeader.optString("my_value"));
			header.setMyValueMark(objectHeader.optString("my_valuemark"));
			header.setMark(objectHeader.optString("mark"));
			header.setNextIdx(objectHeader.optLong("next_idx"));
			header.setNextUserID(objectHeader.optLong("next_user_id"));
			header.setNextName(objectHeader.optString("next_name"));
			header.setNextHeadUrl(objectHeader.optString("next_headIMG"));
		}
		pgList.setList(vl);
		// optBoolean without a default treats a missing "has_next" as false.
		pgList.setHasNext(obj.optBoolean("has_next"));
		if(!obj.isNull("page")){
			// The next page is page + 1 only when "page" is present; last_id is kept as a decimal
			// string.
			pgList.setPage(obj.optInt("page") + 1);
		}
		if(!obj.isNull("last_id")){
			pgList.setLastId(String.valueOf(obj.optLong("last_id")));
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
		PageList<AppointmentMessage> appPageList = new PageList<AppointmentMessage>();
		Vector<AppointmentMessage> appVector = new Vector<AppointmentMessage>();
		// An explicit null "json" returns a page whose list was never set.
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
			// dateImgURL is set only for a non-null "img_url", keeping the bean default otherwise.
			if(!tempObj.isNull("img_url")){
				appMessage.setDateImgURL(tempObj.optString("img_url"));
			}
			
			// A missing "sponsor" object makes objSp null and the reads below throw.
			JSONObject objSp = tempObj.optJSONObject("sponsor");
			// Distance is read from the date record, not from the sponsor object, yet stored on
			// the sponsor user.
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
		appPageList.setList(appVector);
		if (obj.optBoolean("has_next", false)) {
			appPageList.setPage(obj.optInt("page") + 1);
			appPageList.setHasNext(true);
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
		// Unlike the other parsers, a missing or null "gifts" returns null instead of an empty
		// list, so callers must check for null.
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
			// Prices are left at the Goods defaults when absent, rather than forced to 0 as in
			// jsonToPageGoods.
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
			// A missing coordinate is stored as null so callers can tell "no location" from 0.0.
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
		// Each of the six values is null when its key is absent or JSON null, otherwise the parsed
		// double.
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
		// An explicit null "json" returns a page whose list was never set.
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
		rDatePL.setList(rDateVl);
		if (obj.optBoolean("has_next", false)) {
			// This page is cursor based: the next request uses last_reply_id as the last id, and
			// no page number is set.
			rDatePL.setLastId("" + obj.optLong("last_reply_id"));
			rDatePL.setHasNext(true);
		}
		return rDatePL;
	}

}
