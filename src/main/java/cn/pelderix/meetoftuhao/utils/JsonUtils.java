package cn.pelderix.meetoftuhao.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生成融云消息、声网邀请所带的 extra JSON（键与 JsonToObj.jsonToSendMessageExtra / jsonToAgoraExtra 一致）
 */
public class JsonUtils {

	/** 应约消息：extratype、date_id、reply_id、send_user_id，extratext 为消息后的链接文字 */
	public static String createAddReplyJson(String extratype, Long dateId, long replyId, Long sendUserId, String text) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("extratype", extratype);
			obj.put("date_id", dateId);
			obj.put("reply_id", replyId);
			obj.put("send_user_id", sendUserId);
			obj.put("extratext", text);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	/** 同意应约消息 */
	public static String createAgreeDateJson(String extratype, Long dateId, long replyId) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("extratype", extratype);
			obj.put("date_id", dateId);
			obj.put("reply_id", replyId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	/** 邀约卡片：信用星级 star、约会日期 date_end、付费方式文字 extratext、约会类型 datetype_id */
	public static String createDateInviteJson(String extratype, Long dateId, Integer credit, String dateEnd,
			String payText, int dateTypeId) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("extratype", extratype);
			obj.put("date_id", dateId);
			obj.put("star", credit);
			obj.put("date_end", dateEnd);
			obj.put("extratext", payText);
			obj.put("datetype_id", dateTypeId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	public static String createFreeToChatJson(String extratype) {
		return createTypeJson(extratype);
	}

	public static String createResponseInviteJson(String extratype) {
		return createTypeJson(extratype);
	}

	private static String createTypeJson(String extratype) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("extratype", extratype);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	/** 语音通话邀请：主叫方资料放在 virtual_*（被叫方据此显示来电），被叫方资料放在 target_* */
	public static String createCallAgoraJson(int callType, Long myId, String myName, Integer mySex, Integer myAge,
			String myHead, String myCity, Long peerId, String peerName, Integer peerSex, Integer peerAge,
			String peerHead, String peerCity, int enableGift) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("call_type", callType);
			obj.put("virtual_id", myId);
			obj.put("virtual_nickname", myName);
			obj.put("virtual_sex", mySex);
			obj.put("virtual_age", myAge);
			obj.put("virtual_head_img", myHead);
			obj.put("virtual_loc_city", myCity);
			obj.put("target_id", peerId);
			obj.put("target_nickname", peerName);
			obj.put("target_sex", peerSex);
			obj.put("target_age", peerAge);
			obj.put("target_head_img", peerHead);
			obj.put("target_loc_city", peerCity);
			obj.put("enable_gift", enableGift);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}
}
