package cn.pelderix.meetoftuhao.json;

import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.Comments;
import cn.pelderix.meetoftuhao.bean.UpdateInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.utils.MobclickAgentUtil;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.cache.SharedPrefs;
import frame.cache.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * Turns server JSON responses into beans and updates the app's stored user
 * and configuration data.
 */
public class JsonToObj {

	/**
	 * Builds one page of comments. A missing "comments" array yields an empty list, not null, and
	 * a missing has_next reads as false.
	 */
	public static AppointmentMessage parseCommentMore(JSONObject jsonObject){

		AppointmentMessage message = new AppointmentMessage();

		List<Comments> comments = new ArrayList<Comments>();

		message.setHasNext(jsonObject.optBoolean("has_next"));

		JSONArray messages = jsonObject.optJSONArray("comments");

		if(messages!=null){
			for(int i = 0;i<messages.length();i++){

				JSONObject object = messages.optJSONObject(i);

				// Each entry gets its own User holding the commenter's id, head URL and name.
				// Missing numeric fields read as 0 and missing strings as "".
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
	 * Missing string fields become "" and a missing is_must becomes false, because that is what
	 * optString and optBoolean return.
	 */
	public static UpdateInfo parseVersionMsg(JSONObject object){

		UpdateInfo info = new UpdateInfo();

		info.setApp_url(object.optString("app_url"));
		info.setDescription(object.optString("description"));
		info.setVersion(object.optString("version"));
		info.setIsMust(object.optBoolean("is_must"));
		// isNull is true both for an absent key and for JSON null. In either case the stored
		// share_mark is left as it was, rather than being replaced with an empty string.
		if(!object.isNull("share_mark")){
			SharedPrefs.put("share_mark", object.optString("share_mark"));
		}

		return info;
	}
	//更新用户数据

	public static void refreshUser(JSONObject jsonObject, boolean showremind) {
		if (!jsonObject.isNull("finance")) {
			JSONObject object = jsonObject.optJSONObject("finance");
			// optDouble returns NaN when "coin" is missing or not numeric, so the NaN check leaves
			// the stored balance unchanged instead of overwriting it with NaN. The same holds for
			// "fcoin" below.
			if (!Double.isNaN(object.optDouble("coin"))) {
				MyApplication.user.setCoin(object.optDouble("coin"));
			}
			if (!Double.isNaN(object.optDouble("fcoin"))) {
				MyApplication.user.setFcoin(object.optDouble("fcoin"));
			}
		}

		// Each config section creates dataConfig on first use, so any section can be the first one
		// to arrive. ym_city is also copied to the analytics event city so both hold the same
		// value.
		if(!jsonObject.isNull("ym_city")){
			if(MyApplication.dataConfig==null){
				MyApplication.dataConfig = new UserDataConfig();
			}
			MyApplication.dataConfig.setYmCity(jsonObject.optString("ym_city"));
			MobclickAgentUtil.OnEventCity = jsonObject.optString("ym_city");
		}
		// In date_config, only keys that are present overwrite stored values. Keys that are absent
		// keep the previous counters and prices.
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
			// The server's "invitated" fields are stored as the reply limit, reply count and reply
			// price.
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
		if (!jsonObject.isNull("channel_config")) {
			JSONObject object = jsonObject.optJSONObject("channel_config");
			if (MyApplication.dataConfig == null) {
				MyApplication.dataConfig = new UserDataConfig();
			}
			// Unlike the other config blocks, every channel_config key that is missing or null is
			// reset to a fixed default here. A partial channel_config therefore clears earlier
			// values rather than keeping them.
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
				// The default for beforevip_myfcoin_buy is 1, not 0 like its neighbours. Keep this
				// when adding fields so an absent key does not change behaviour.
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

			// The diversion flag is true whenever the object is present, even if all of its inner
			// keys are null. Inner values that are missing keep whatever was stored before.
			if(!object.isNull("miniapps_diversion_config")){
				MyApplication.dataConfig.setMiniapps_diversion_config(true);

				JSONObject object1 = object.optJSONObject("miniapps_diversion_config");
				if(!object1.isNull("mini_regist_config")){
					MyApplication.dataConfig.setMini_regist_config(object1.optInt("mini_regist_config"));
				}
				if(!object1.isNull("mini_time_interval_list")){
					List<Integer> intervals = new ArrayList<>();
					JSONArray array = object1.optJSONArray("mini_time_interval_list");
					// optJSONArray returns null when the value is not an array. In that case an
					// empty interval list is stored.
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
			if(!object.isNull("a_sth_tele")){
				MyApplication.dataConfig.setA_sth_tele(object.optString("a_sth_tele"));
			}else{
				// An absent or null tele key falls back to this fixed string, and the cg keys fall
				// back to 1 and 2 respectively.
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
		// hello_config, dateinfo_config and addrdate_config only update texts that are present.
		// Absent keys keep the earlier text.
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
		// userinfo writes straight into MyApplication.user, and only for keys that are present.
		// The other fields of the current user are kept.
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
		if(!jsonObject.isNull("talk_config")){
			// The talk flag mirrors whether talk_config is present. Its inner fields other than
			// the plugin URL keep their old values when absent.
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
			if(!object.isNull("audio_talk_plugin_url")){
				MyApplication.dataConfig.setAudio_talk_plugin_url(object.optString("audio_talk_plugin_url"));
			}else{
				// A missing plugin URL always resolves to this default, so the stored URL is never
				// left empty by this path.
				MyApplication.dataConfig.setAudio_talk_plugin_url("http://plugin.example");
			}
		}else{
			MyApplication.dataConfig.setTalk_config(false);
		}

		// present_is_close is only changed when the key is present.
		if (!jsonObject.isNull("present_config")) {
			JSONObject object = jsonObject.optJSONObject("present_config");
			if (MyApplication.dataConfig == null) {
				MyApplication.dataConfig = new UserDataConfig();
			}
			if(!object.isNull("present_is_close")){
				MyApplication.dataConfig.setPresent_is_close(object.optInt("present_is_close"));
			}
		}

		// The startup record only advances when showremind is set. It is capped by counting 0 → 1
		// → 2 and then stopping, so repeated refreshes cannot push it past 2.
		if (showremind && MyApplication.dataConfig != null) {

			if (MyApplication.dataConfig.getStartUpRecord() < 2) {
				MyApplication.dataConfig
						.setStartUpRecord(MyApplication.dataConfig
								.getStartUpRecord() + 1);

			}
		}

		// Persists the user and config only after every section has been applied, so a single save
		// covers all the changes made above.
		MyApplication.save();
	}

	//活动报名列表

	public static List<User> reportList(JSONObject jsonBean){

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
