package cn.pelderix.meetoftuhao.json;

import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.Finance;
import cn.pelderix.meetoftuhao.bean.Grade;
import cn.pelderix.meetoftuhao.bean.GradeEquipment;
import cn.pelderix.meetoftuhao.bean.GradeTask;
import cn.pelderix.meetoftuhao.bean.Home;
import cn.pelderix.meetoftuhao.bean.HomeDynamicList;
import cn.pelderix.meetoftuhao.bean.Interest;
import cn.pelderix.meetoftuhao.bean.InterestList;
import cn.pelderix.meetoftuhao.bean.Notice;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;

import frame.base.bean.PageList;
import frame.cache.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

// Converts JSON responses into bean objects.
public class JsonToObj {
	
	/**
	 * 话题 	return动态模型列表
	 */
	public static PageList<Dynamic> jsonToDynamicTopic(JSONObject j){
		PageList<Dynamic> pageList = new PageList<Dynamic>();
		Vector<Dynamic> vector = new Vector<Dynamic>();
		pageList.setList(vector);
		// A missing or JSON-null "json" key returns an empty page whose list is already attached,
		// so callers can iterate without a null check and paging stays at its defaults.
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
				
				// The image size is set only when present, so a missing value keeps the Dynamic's
				// default size instead of NaN.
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
				// When "user" is absent, the Dynamic still gets an empty User, never null.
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
					// A missing or null distance is stored as 0 instead of the NaN that optDouble
					// would give.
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
						// The reply target is filled only when back_user_id is present and not
						// null. Otherwise both reply fields keep their defaults.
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
						// Unlike img_width above, a missing size here becomes NaN.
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
	    // The next page is set only when has_next is true. For example, page 2 with has_next true
	    // gives nextPage 3. A missing has_next counts as false.
	    if (j.optBoolean("has_next", false)) {
	         pageList.setNextPage(j.optInt("page") + 1);
	         pageList.setHasNext(true);
		}
		return pageList;
	}
	
	/**
	 * Reads coin and fcoin balances, profits and per-account amounts from the "finance" object.
	 */
	public static Finance jsonToFinance(JSONObject j){
		Finance finance = new Finance();
		// A missing or null "finance" key returns null, not an empty Finance, so callers must
		// check for null.
		if(j.isNull("finance")){
			return null;
		}
		JSONObject financeObj = j.optJSONObject("finance");
		// Each balance falls back to 0 when its key is missing or JSON null. Without this,
		// optDouble would return NaN and that would reach the bean.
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
		JSONArray coinArray = financeObj.optJSONArray("accounts_coin");
		if(coinArray != null){
			// The accounts arrays are set only when present and non-empty, so an empty array
			// leaves the bean's own default in place.
			if(coinArray.length()>0){
				Double[] d = new Double[coinArray.length()];
				for (int i = 0; i < coinArray.length(); i++) {
					// An element that is not numeric becomes NaN here, not 0.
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
		// This is the same rule as accounts_coin, applied to the fcoin accounts.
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
		// A missing "friends" array gives an empty vector, never null.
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
		// Converts a level object. A null input yields a Grade with all defaults.
		Grade d = new Grade();
		if (j== null) {
			return d;
		}
		// A missing level or a level of 0 is shown as level 1, so the lowest level is never 0.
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
		
		// The equipment and task lists are set only when their arrays exist. When absent, the
		// Grade keeps whatever default it has.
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
				// The id is set after the add, which still works because the list holds the same
				// object reference.
				t.setTasks_id(item.optLong("tasks_id"));
			}
			d.setTask_list(task_list);
		}
		return d;
	}
	
	/**
	 * Builds the home header from entry images, topics and notice. Unlike jsonToHomeDynamic, it
	 * reads no ads or dynamics.
	 */
	public static Home jsonToHome(JSONObject j) {
    	
    	Home home = new Home();
    	
    	home.setFreashImgLoc(j.optString("nearby_img"));
    	home.setRankImgLoc(j.optString("ranking_img"));
    	
    	List<Topic> topics = new ArrayList<Topic>();
    	// A missing or null "topic" key leaves the topic list empty but still set.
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
    	
    	// The notice is always non-null. A missing "notice" key gives one with empty content.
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
     * Builds the full home screen: header, ads, and the first page of dynamics with its paging
     * data.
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
    	
    	// A missing or null "ad" key gives an empty ad list, never null.
    	List<Ad> ads = new ArrayList<Ad>();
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
				// The second image size defaults to 0.0 when absent, unlike the first image size,
				// which stays unset.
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
					// Unlike jsonToDynamicTopic, distance is not defaulted here, so a missing
					// value becomes NaN.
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
    	// nextPage is page + 1 even when has_next is false. For example, page 0 gives 1. Paging
    	// should be gated on hasNext.
    	homeDynamicList.setNextPage(j.optInt("page") + 1);
    	homeDynamicList.setHasNext(j.optBoolean("has_next"));
    	Logger.debug("xxx", "fffffffffffffffffff      " + j.optBoolean("has_next"));
    	home.setDynamicList(homeDynamicList);
    	return home;
	}
	
	/**
	 * Paging here is driven by last_id and has_next, not by a page number. A missing last_id reads
	 * as 0.
	 */
	public static InterestList jsonToInterestList(JSONObject jsonOBj){

		InterestList list = new InterestList();
		list.setLast_id(jsonOBj.optLong("last_id"));
		list.setHas_next(jsonOBj.optBoolean("has_next"));
		List<Interest> interests = new ArrayList<Interest>();
		// A missing or null "interest_list" key leaves the interests empty but set.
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
		// A missing or null "present_list" key returns null, while an empty array returns an empty
		// list. Callers must handle both cases.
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
			// f_coin is read as an int, so any fractional part is dropped by optInt.
			present.setfCoin(item.optInt("f_coin"));
			list.add(present);
		}
		return list;
	}

	
}
