package cn.pelderix.meetoftuhao.json;

import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;

import frame.base.bean.PageList;

import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonToObj {
	
	/**
	 * 动态详情
	 */
	public static Dynamic jsonToDynamicDetail(JSONObject json) {

		Dynamic dynamic = new Dynamic();

		dynamic.setLast_id(json.optLong("last_id"));
		dynamic.setHasNext(json.optBoolean("has_next"));

		// The "dynamic" object is required. If it is missing, dynamicOJ is null and the next line
		// throws a NullPointerException.
		JSONObject dynamicOJ = json.optJSONObject("dynamic");
		dynamic.setDynamicAudit(dynamicOJ.optInt("dynamic_audit"));
		dynamic.setDynamicId(dynamicOJ.optLong("dynamic_id"));
		dynamic.setContent(dynamicOJ.optString("content"));
		dynamic.setContent_replace(dynamicOJ.optString("content_replace"));
		dynamic.setDynamicType(dynamicOJ.optInt("dynamic_type"));
		dynamic.setTag_id(dynamicOJ.optString("tag_id"));
		dynamic.setImg(dynamicOJ.optString("img"));
		// Width and height are only set when present and non-null, so a missing value keeps
		// whatever default Dynamic has and is not overwritten with optDouble's NaN.
		if(!dynamicOJ.isNull("img_width")) dynamic.setImgW(dynamicOJ.optDouble("img_width"));
		if(!dynamicOJ.isNull("img_height")) dynamic.setImgH(dynamicOJ.optDouble("img_height"));
		dynamic.setVideo(dynamicOJ.optString("video"));
		dynamic.setZanNo(dynamicOJ.optInt("zan_no"));
		dynamic.setViewNo(dynamicOJ.optInt("view_no"));
		dynamic.setCommentNo(dynamicOJ.optInt("comment_no"));
		dynamic.setCreateTime(dynamicOJ.optString("create_time"));
		dynamic.setIsZan(dynamicOJ.optBoolean("is_zan"));

		// A User is always attached, even when "user" is absent. In that case it is an empty User,
		// never null.
		User user = new User();
		JSONObject userOJ = dynamicOJ.optJSONObject("user");
		if(userOJ != null){
        user.setUserId(userOJ.optLong("user_id"));
        user.setName(userOJ.optString("name"));
        user.setSex(userOJ.optInt("sex"));
        user.setHeadUrl(userOJ.optString("head_url"));
        user.setVipLevel(userOJ.optInt("vip_level"));
        user.setWorthLevel(userOJ.optInt("worth_level"));
		// A missing or JSON-null distance is stored as 0. Left to optDouble, it would come back as
		// NaN.
		if(userOJ.isNull("distance")){
			user.setDistance(Double.valueOf("0"));
		}else{
			user.setDistance(userOJ.optDouble("distance"));
		}
        // The detail response sends online state as "isonline", while the list feeds send
        // "online_type". Both end up in the same OnlineType field.
        user.setOnlineType(userOJ.optInt("isonline"));  // 此处的原始数据是isonline，用OnlineType字段存储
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
				// optJSONObject gives null for an element that is not an object, and the getter
				// calls below would then throw. The same holds for every array loop in this class.
				JSONObject zanOJ = zanJA.optJSONObject(i);
				User userZan = new User();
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
				// Only the detail parser marks comments with type "1" and fills head_url. The list
				// parsers leave both unset.
				comment.setType("1");
				// The back-user pair is set only when back_user_id is present and non-null, so
				// plain comments keep the bean's default for both.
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
				// These are not null-checked: a missing width or height gives NaN.
				bean.setImgWidth(picOJ.optDouble("img_width"));
				bean.setImgHeight(picOJ.optDouble("img_height"));
				bean.setImgIdx(picOJ.optInt("img_idx"));
				picList.add(bean);
			}
			
		}
		dynamic.setImgFileList(picList);
		
		//长内容解析
		JSONArray longContentJA = dynamicOJ.optJSONArray("long_content");
		// longContents is only set when "long_content" is an array. Otherwise the field keeps its
		// default, unlike the other lists, which are always set, empty if need be.
		if(longContentJA != null){
			
			ArrayList<LongContentSection> longContentList = new ArrayList<LongContentSection>();
			for(int i = 0; i < longContentJA.length(); i++){
				JSONObject longContentOJ = longContentJA.optJSONObject(i);
				LongContentSection longContent = new LongContentSection();
				longContent.setContent(longContentOJ.optString("content"));
				longContent.setImg(longContentOJ.optString("img"));
				// A missing or null size is stored as 0.0 rather than NaN, so each section always
				// carries a numeric width and height.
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

		PageList<Dynamic> pageList = new PageList<Dynamic>();
		Vector<Dynamic> pageTata = new Vector<Dynamic>();
		pageList.i(pageTata);
		// isNull covers both a missing key and an explicit JSON null.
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
						// Likers here carry only id and name.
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
		
		// The cursor is the id of the last parsed item, not a server field. If has_next is true
		// but "json" held no items, or was not an array, the list is empty and get(size()-1)
		// throws an index exception.
		if (json.optBoolean("has_next", false)) {
			pageList.l(pageTata.get(pageTata.size()-1).getDynamicId()+"");
			pageList.k(true);
		}

		return pageList;
	}

	/**
	 * 动态--赞列表
	 */
	public static PageList<User> jsonToDynamicPraise(JSONObject json) {

		PageList<User> pageList = new PageList<User>();
		Vector<User> pageTata = new Vector<User>();
		pageList.i(pageTata);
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

		// This feed takes the cursor from the server's own "last_id" field, unlike the
		// followed-users feed, which takes the id of its last item. A missing last_id gives the
		// string "0".
		if (json.optBoolean("has_next", false)) {
			pageList.l(json.optLong("last_id") + "");
			pageList.k(true);
		}

		return pageList;
	}

	/**
	 * 同城动态
	 */
	public static PageList<Dynamic> jsonToDynamicSamecity(JSONObject json) {

		PageList<Dynamic> pageList = new PageList<Dynamic>();
		Vector<Dynamic> pageTata = new Vector<Dynamic>();
		pageList.i(pageTata);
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

		// This feed pages by page number rather than by id: the next request asks for the received
		// "page" plus one. If "page" is absent, optInt gives 0 and the next page becomes 1.
		if (json.optBoolean("has_next", false)) {
			pageList.j(json.optInt("page") + 1);
			pageList.k(true);
		}

		return pageList;
	}

}
