package cn.pelderix.meetoftuhao.json;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.Comments;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.DateThemeDetail;
import cn.pelderix.meetoftuhao.bean.DateThemePush;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.ReplyData;
import cn.pelderix.meetoftuhao.bean.User;

import frame.base.bean.PageList;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonToObj {
	/**
	 * Builds an AppointmentMessage from a response whose "date_detail" object holds the date
	 * itself. "reply_person", "comments" and "hot_comments" sit beside it at the top level. If
	 * "date_detail" is null or missing, an empty message with no sponsor is returned.
	 */
	public static AppointmentMessage jsonToDateDetail(JSONObject json){
		
		AppointmentMessage am = new AppointmentMessage();
		User user = new User();
		
		if(!json.isNull("date_detail") ){
			// has_next is read from the top-level object, not from date_detail.
			am.setHasNext( json.optBoolean("has_next")) ;
			JSONObject json_detail = json.optJSONObject("date_detail") ;
			am.setDateAudit(json_detail.optInt("date_audit"));
			am.setAddress(json_detail.optString("address"));
			am.setIsByCar(json_detail.optInt("by_car"));
			// optDouble returns NaN for a missing key, so a null or absent coin is stored as 0
			// rather than NaN.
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
			if(!json_detail.isNull("date_type_id")){
				am.setDateTypeID(json_detail.optInt("date_type_id"));
			}
			// Browse count is forced to 0 when absent. Fields guarded without an else branch, such
			// as date_type_id, keep the bean's own default instead.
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
			// Image width and height are read only together with the URL. When img_url is null
			// they stay at the bean defaults even if the server sends them.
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
			// A missing sex defaults to 1 here. The reply and list parsers below instead take
			// optInt, which yields 0 when the key is absent.
			if( !json_user.isNull("sex")){
				user.setSex(json_user.optInt("sex"));
			}else{
				user.setSex(1);
			}
			user.setWorthLevel(json_user.optInt("levels"));
			user.setHeadUrl(json_user.optString("head_url"));
			
			// Distance is read from the date detail object, not from the sponsor object, yet it is
			// stored on the sponsor user.
			user.setDistance(json_detail.optDouble("distance"));
			user.setCredit(json_user.optInt("credit"));
			
			user.setVipLevel(json_user.optInt("vip_level"));
			
			user.setTemperament(json_user.optInt("temperament"));
			user.setLocCity(json_user.optString("city"));
			user.setLocProvince(json_user.optString("province"));
			
			// This overwrites the "levels" value set above whenever "worth_level" is present, so
			// "worth_level" takes precedence and "levels" is only the fallback.
			if( !json_user.isNull("worth_level")){
				user.setWorthLevel(json_user.optInt("worth_level"));
			}
			
			user.setOnlineType(json_user.optInt("online_type"));
			
			am.setSponsor(user);	
			
			ReplyData replyData = new ReplyData(); 
			List<User> listReUser =new ArrayList<User>();
			// The replier list is always set on the message, empty when "reply_person" is null or
			// missing, so callers never see a null list here.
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
				
				// A null or absent reply_coin becomes 0 instead of the NaN optDouble would give.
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
			// Comments and hot comments are always set as lists, empty when the array is missing
			// or not an array.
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
				// Hot comments leave zan count at the bean default when absent. Regular comments
				// above always store optInt's 0.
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
	
	public static PageList<AppointmentMessage> jsonToDateList(JSONObject json){
		
		PageList<AppointmentMessage> pageList = new PageList<AppointmentMessage>();
		Vector<AppointmentMessage> listDate =new Vector<AppointmentMessage>();
		
		// A missing or null "json" array returns an empty PageList with no paging values applied.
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
			
			// A null coin is stored as 0 so list items never carry NaN.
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
			// img_url is set only when present. Without this guard optString would store an empty
			// string rather than leaving the field at its default.
			if(!json_date.isNull("img_url")){
				date.setDateImgURL(json_date.optString("img_url"));					
			}
			date.setHasVideo(json_date.optInt("has_video"));
			
			JSONObject json_user = json_date.optJSONObject("sponsor");
			// A missing distance becomes 0 rather than NaN.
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
		pageList.i(listDate);
		// Paging values are applied only when has_next is true. Otherwise the PageList keeps
		// whatever it was constructed with. Example: page 3 with has_next true passes 4.
		if(json.optBoolean("has_next",false)){
			// The next page number is the server's current page plus one; a missing "page" gives
			// 0, so 1 is passed.
			pageList.j(json.optInt("page")+1);
			pageList.k(true);
		}
		return pageList;		
	}

	/**
	 * 约会主题
	 */
	public static PageList<DateTheme> jsonToDateTheme(JSONObject json) {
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

		pageList.i(listDate);
		// Unlike jsonToDateList, paging is set unconditionally here. With has_next false, page + 1
		// is still passed.
		pageList.k(json.optBoolean("has_next"));
		pageList.j(json.optInt("page") + 1);

		return pageList;
	}

	/**
	 * 主题详情
	 */
	public static DateThemeDetail jsonToDateThemeDetail(JSONObject json) {
		DateThemeDetail themeDetail = new DateThemeDetail();
		// A null input yields an empty detail object, so callers need not null-check the result.
		if (json == null) {
			return themeDetail;
		}
		themeDetail.setThemeTitle(json.optString("theme_title"));
		themeDetail.setTitleBgImg(json.optString("title_bgimg"));
		// Coordinates are set to null when absent, so callers can tell "no location" apart from a
		// real 0.0 position.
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
		if(!json.isNull("share_reward")){
			// optDouble yields NaN when the value is absent or not numeric, so both zero and NaN
			// collapse to 0.0; a raw NaN would otherwise reach the share-reward display.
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
		// The interest list is always set, possibly empty.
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

		// Theme contents are set only when "theme_content" is an array. Otherwise that field keeps
		// the bean's default.
		JSONArray array2 = json.optJSONArray("theme_content");
		if (array2 != null) {
			ArrayList<LongContentSection> contentList = new ArrayList<LongContentSection>();
			for (int i = 0; i < array2.length(); i++) {
				JSONObject json_content = array2.optJSONObject(i);
				LongContentSection section = new LongContentSection();

				section.setContent(json_content.optString("content"));
				section.setImg(json_content.optString("img"));
				
				// Missing image dimensions become 0 rather than NaN.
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
		List<DateThemePush> list = new ArrayList<DateThemePush>();

		// A null or missing "themepush" gives an empty list. Each push entry always gets a theme
		// list, empty when "theme_list" is absent.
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
						// The theme's "theme_city" value is stored as its address.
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

}
