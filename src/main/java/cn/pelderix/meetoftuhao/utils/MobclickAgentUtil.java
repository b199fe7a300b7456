/*
 * Reports user actions to the MobclickAgent analytics service, with one static method per tracked
 * action and no instance state apart from a shared city filter. Each method first asks
 * isMatchCondition whether reporting is allowed for the current city. It then usually sends two
 * events: one whose id getUmengEventId picks from five candidates using MyApplication's new-user
 * flag, the user's sex and VIP status, and one shared id sent for every identity. Some methods
 * attach a small map carrying a source type, reply mode or Amount. Payment submit and success go
 * through two dispatchers that pick a private per-screen method by comparing
 * MyApplication.returnClassAfterPay with five activity classes.
 */
package cn.pelderix.meetoftuhao.utils;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.module.date.activity.ChargeCreateDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ChargeReplyDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.FreeReplyDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyListActivity;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;

import com.umeng.analytics.MobclickAgent;

import frame.cache.Logger;
import frame.cache.SharedPrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * 友盟的一些方法
 */
public class MobclickAgentUtil {

	/**
	 * City filter read by isMatchCondition on every tracked call. While it still contains its
	 * initial text, every event is reported whatever the user's city. It is public, static and not
	 * final, so any caller can replace it, and that changes filtering for every later call in the
	 * process.
	 */
	public static String OnEventCity = "全国";
	
	/**
	 * 按用户身份选出事件 id
	 * @param UnpaidFemale 老用户、sex 为 1 且是会员时返回
	 * @param UnpaidMale 老用户、sex 为 1 且不是会员时返回
	 * @param PaidFemale 老用户、sex 不为 1 或没有用户时返回
	 * @param PaidMale 新用户、sex 为 1 时返回
	 * @param NoObtainIdentity 新用户、sex 不为 1 或没有用户时返回
	 * @return 事件 id，可能为 null
	 */
	private static String getUmengEventId(String UnpaidFemale, String UnpaidMale, String PaidFemale, String PaidMale, String NoObtainIdentity) {
		// The result depends only on three global inputs read at call time:
		// MyApplication.isNewUser, MyApplication.user (with its sex), and
		// MyApplication.isActualVip(). The arguments are never inspected, so a null argument is
		// simply returned for that identity. Worked example: isNewUser false, user present with
		// sex 1, not VIP gives the second argument. Passing ("a","b",null,"d",null) to a new user
		// whose sex is 2 gives null.
		if (!MyApplication.isNewUser) {
			// 老用户
			if (MyApplication.user != null && MyApplication.user.getSex() == 1) {
				// VIP status is checked only in the old-user branch. A new user with sex 1 gets
				// the fourth argument whether or not they are VIP.
				if(MyApplication.isActualVip()){
					return UnpaidFemale;
				}
				return UnpaidMale;
			} else {
				// A null user and a user whose sex is not 1 both land here. A logged-out old user
				// is therefore counted under the same id as old users of the other sex.
				return PaidFemale;
			}
		}
		// 新用户
		if (MyApplication.user != null && MyApplication.user.getSex() == 1) {
			return PaidMale;
		} else {
			return NoObtainIdentity;
		}
	}

	/**
	 * Every MobclickAgent.onEvent call in this class sits behind this check. In the say-hello
	 * methods, the Logger lines run before it and so log even when nothing is sent.
	 */
	private static boolean isMatchCondition() {
		// contains rather than equals is used, so any filter value that includes the initial text
		// also turns the city check off.
		boolean isFree = OnEventCity.contains("全国");
		if (!isFree) {
			// Passes when the user's city string contains the filter text. For example, a filter
			// of "Shenzhen" matches a city of "Shenzhen City". A null or empty city never passes
			// once the filter has been narrowed. getCity is read twice, once for the emptiness
			// test and once for the match.
			if (!TextUtils.isEmpty(MyApplication.getCity()) && MyApplication.getCity().contains(OnEventCity)) {
				isFree = true;
			} else {
				isFree = false;
			}
		}
		return isFree;
	}

	/********************************************************************/
	/*****************************  打点方法统计  ****************************/
	/********************************************************************/

	/**
	 * 统计 登录或注册
	 */
	public static void onEventLoginOrRegist() {
		// Pattern used by most methods below: the first call sends an id chosen by identity, and
		// the second sends a fixed id for every identity. Both happen only when the city check
		// passes.
		if (isMatchCondition()) {
			MobclickAgent.onEvent(MyApplication.getInstance(), getUmengEventId("1_1_1_1", "1_0_1_1", "1_2_0_1", "1_2_1_0", "1_2_0_0"));
			MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2");
		}
	}

	/**
	 * 按注册方式 userRegistMode 和 sex 统计
	 */
	public static void onEventRegistMode() {
		if (isMatchCondition()) {
			// The registration mode comes from stored preferences, not from the user object. Modes
			// 1 and 2 have their own ids, and any other stored value falls into the last branch.
			int userRegistMode = SharedPrefs.getInt("userRegistMode");
			if (userRegistMode == 1) {
				// Unlike getUmengEventId, this ignores isNewUser and VIP status. Each mode
				// therefore has just two ids, split by whether a user exists with sex 1.
				if (MyApplication.user != null && MyApplication.user.getSex() == 1) {
					MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_1_0_2_1");
				} else {
					MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_0_0_2_1");
				}
			} else if (userRegistMode == 2) {
				if (MyApplication.user != null && MyApplication.user.getSex() == 1) {
					MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_1_0_1_1");
				} else {
					MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_0_0_1_1");
				}
			} else {
				if (MyApplication.user != null && MyApplication.user.getSex() == 1) {
					MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_1_0_0_1");
				} else {
					MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_0_0_0_1");
				}
			}
		}
	}

	/**
	 * 统计 发布约会成功
	 */
	public static void onEventPublishDateSuccess() {
		if (isMatchCondition()) {
			// All five identities have a non-null id here, so exactly two events are sent whenever
			// the city check passes.
			MobclickAgent.onEvent(MyApplication.getInstance(),
					getUmengEventId("1_1_1_1_2_1_1", "1_0_1_1_2_1_1", "1_2_0_1_2_1_1", "1_2_1_0_2_1_1", "1_2_0_0_2_1_1"));
			MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_2_1_1");
		}
	}

	/**
	 * 统计 约会详情
	 */
	public static void onEventSeeDate() {
		if (isMatchCondition()) {
			MobclickAgent.onEvent(MyApplication.getInstance(),
					getUmengEventId("1_1_1_1_2_2_1", "1_0_1_1_2_2_1", "1_2_0_1_2_2_1", "1_2_1_0_2_2_1", "1_2_0_0_2_2_1"));
			MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_2_2_1");
		}
	}

	/**
	 * 统计 邀请约会主题
	 */
	public static void onEventInviteTheme() {
		if (isMatchCondition()) {
			MobclickAgent.onEvent(MyApplication.getInstance(),
					getUmengEventId("1_1_1_1_2_1_4_3", "1_0_1_1_2_1_4_3", "1_2_0_1_2_1_4_3", "1_2_1_0_2_1_4_3", "1_2_0_0_2_1_4_3"));
			MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_2_1_4_3");
		}
	}

	/**
	 * 统计 约会列表_约会页面，按来源 type 区分（约会列表、消息、个人主页）
	 */
	public static void onEventAgreeDateClick(int type) {
		if (isMatchCondition()) {
			// If type is not 1, 2 or 3 the map stays empty, but both events are still sent with
			// it.
			Map<String, String> map = new HashMap<String, String>();
			if (type == 1) {
				map.put("type", "约会列表");
			} else if (type == 2) {
				map.put("type", "消息");
			} else if (type == 3) {
				map.put("type", "个人主页");
			}
			// The same map instance is passed to both calls, so both events carry the same type
			// attribute.
			MobclickAgent.onEvent(MyApplication.getInstance(),
					getUmengEventId("1_1_1_1_2_3_1", "1_0_1_1_2_3_1", "1_2_0_1_2_3_1", "1_2_1_0_2_3_1", "1_2_0_0_2_3_1"), map);
			MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_2_3_1", map);
		}
	}

	/**
	 * 统计 约会列表_免费约会
	 */
	public static void onEventAgreeDateFree() {
		if (isMatchCondition()) {
			MobclickAgent.onEvent(MyApplication.getInstance(),
					getUmengEventId(null, "1_0_1_1_2_3_1_1_1", null, "1_2_1_0_2_3_1_1_1", null));
			MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_2_3_1_1_1");
		}
	}

	/**
	 * 统计 约会成功
	 */
	public static void onEventAgreeDateSuccess() {
		if (isMatchCondition()) {
			MobclickAgent.onEvent(MyApplication.getInstance(),
					getUmengEventId("1_1_1_1_2_3_1_1", "1_0_1_1_2_3_1_1", "1_0_0_1_2_3_1_1", "1_2_1_0_2_3_1_1", "1_2_0_0_2_3_1_1"));
			MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_2_3_1_1");
		}
	}

	/**
	 * 统计 约会列表区付费，事件 id 为空时不统计
	 */
	public static void onEventAgreeDateGoldBlock() {
		if (isMatchCondition()) {
			// Only an old sex-1 non-VIP user or a new sex-1 user yields an id. Every other
			// identity sends nothing here, because the null check below skips the call and no
			// shared id follows.
			String id = getUmengEventId(null, "1_0_1_1_2_3_2", null, "1_2_1_0_2_3_2", null);
			if (id != null) {
				MobclickAgent.onEvent(MyApplication.getInstance(), id);
			}
		}
	}

	/**
	 * 统计 支付选项点击，事件 id 为空时不统计
	 */
	public static void onEventAgreeDatePaymentOptions() {
		if (isMatchCondition()) {
			// Same null rule as onEventAgreeDateGoldBlock. A VIP old sex-1 user produces no event.
			String id = getUmengEventId(null, "1_0_1_1_2_3_2_1", null, "1_2_1_0_2_3_2_1", null);
			if (id != null) {
				MobclickAgent.onEvent(MyApplication.getInstance(), id);
			}
		}
	}

	/**
	 * 统计 提交支付，事件 id 为空时不统计
	 */
	private static void onEventAgreeDatePaymentSubmit() {
		// Private, and reached only through onEventPaymentSubmit when returnClassAfterPay is
		// ReplyListActivity.
		if (isMatchCondition()) {
			String id = getUmengEventId(null, "1_0_1_1_2_3_2_1_1", null, "1_2_1_0_2_3_2_1_1", null);
			if (id != null) {
				MobclickAgent.onEvent(MyApplication.getInstance(), id);
			}
		}
	}

	/***
	 * 统计 支付成功，事件 id 为空时不统计
	 * @param Amount
	 */
	private static void onEventAgreeDatePaymentSuccess(String Amount) {
		if (isMatchCondition()) {
			// Amount is stored as given, including null, since HashMap accepts null values.
			Map<String, String> map = new HashMap<>();
			map.put("Amount", Amount);
			// Reached only through onEventPaymentSuccess for ReplyListActivity. No event is sent
			// for the three identities that map to null.
			String id = getUmengEventId(null, "1_0_1_1_2_3_2_1_1_1", null, "1_2_1_0_2_3_2_1_1_1", null);
			if (id != null) {
				MobclickAgent.onEvent(MyApplication.getInstance(), id, map);
			}
		}
	}

	/**
	 * 统计 回复约会，按来源 type 区分（新鲜感、消息、约会详情）
	 */
	public static void onEventReplyDate(int type) {
		if (isMatchCondition()) {
			// As with onEventAgreeDateClick, a type outside 1 to 3 leaves the map empty and both
			// events still go out.
			Map<String, String> map = new HashMap<>();
			if (type == 1) {
				map.put("type", "新鲜感");
			} else if (type == 2) {
				map.put("type", "消息");
			} else if (type == 3) {
				map.put("type", "约会详情");
			}
			MobclickAgent.onEvent(MyApplication.getInstance(),
					getUmengEventId("1_1_1_1_2_2_2", "1_0_1_1_2_2_2", "1_2_0_1_2_2_2", "1_2_1_0_2_2_2", "1_2_0_0_2_2_2"), map);
			MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_2_2_2", map);
		}
	}

	/**
	 * 统计 回复约会时添加礼物点击
	 */
	public static void onEventReplyDateAddGiftClick() {
		if (isMatchCondition()) {
			MobclickAgent.onEvent(MyApplication.getInstance(),
					getUmengEventId("1_1_1_1_2_2_3", "1_0_1_1_2_2_3", "1_2_0_1_2_2_3", "1_2_1_0_2_2_3", "1_2_0_0_2_2_3"));
			// The shared id is sent for every identity, regardless of which of the five ids the
			// first call chose.
			MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_3_2_2_3");
		}
	}

	/**
	 * 统计 礼物支付区域
	 */
	public static void onEventReplyDateGiftGoldBlock() {
		if (isMatchCondition()) {
			// Same two-event pattern as onEventReplyDateAddGiftClick, for the gift payment area.
			MobclickAgent.onEvent(MyApplication.getInstance(),
					getUmengEventId("1_1_1_1_2_2_3_1", "1_0_1_1_2_2_3_1", "1_2_0_1_2_2_3_1", "1_2_1_0_2_2_3_1", "1_2_0_0_2_2_3_1"));
			MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_3_2_2_3_1");
		}
	}

	/**
	 * 统计 礼物支付选项区
	 */
	public static void onEventReplyDateGiftPaymentOptions() {
		if (isMatchCondition()) {
			MobclickAgent.onEvent(MyApplication.getInstance(),
					getUmengEventId("1_1_1_1_2_2_3_1_1", "1_0_1_1_2_2_3_1_1", "1_2_0_1_2_2_3_1_1", "1_2_1_0_2_2_3_1_1", "1_2_0_0_2_2_3_1_1"));
			MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_3_2_2_3_1_1");
		}
	}

	/**
	 * 统计 礼物提交支付
	 */
	private static void onEventReplyDateGiftPaymentSubmit() {
		// Private, and reached only through onEventPaymentSubmit when returnClassAfterPay is
		// FreeReplyDateActivity.
		if (isMatchCondition()) {
			MobclickAgent.onEvent(MyApplication.getInstance(),
					getUmengEventId("1_1_1_1_2_2_3_1_1_1", "1_0_1_1_2_2_3_1_1_1", "1_2_0_1_2_2_3_1_1_1", "1_2_1_0_2_2_3_1_1_1", "1_2_0_0_2_2_3_1_1_1"));
			MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_3_2_2_3_1_1_1");
		}
	}

	/**
	 * 统计 礼物支付完成
	 * @param Amount
	 */
	private static void onEventReplyDateGiftPaymentSuccess(String Amount) {
		// Private, and reached only through onEventPaymentSuccess for FreeReplyDateActivity. Both
		// events carry the same Amount map.
		if (isMatchCondition()) {
			Map<String, String> map = new HashMap<>();
			map.put("Amount", Amount);
			MobclickAgent.onEvent(MyApplication.getInstance(),
					getUmengEventId("1_1_1_1_2_2_3_1_1_1_1", "1_0_1_1_2_2_3_1_1_1_1", "1_2_0_1_2_2_3_1_1_1_1", "1_2_1_0_2_2_3_1_1_1_1", "1_2_0_0_2_2_3_1_1_1_1"),
					map);
			MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_3_2_2_3_1_1_1_1", map);
		}
	}

	/**
	 * 统计 回复约会送礼成功
	 */
	public static void onEventReplyDateGiftSuccess() {
		if (isMatchCondition()) {
			// All five identities are covered, so two events are sent whenever the city check
			// passes.
			MobclickAgent.onEvent(MyApplication.getInstance(),
					getUmengEventId("1_1_1_1_2_2_3_2", "1_0_1_1_2_2_3_2", "1_2_0_1_2_2_3_2", "1_2_1_0_2_2_3_2", "1_2_0_0_2_2_3_2"));
			MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_3_2_2_3_2");
		}
	}

	/**
	 * 统计 约过点击
	 */
	public static void onEventReplyDateShowFree() {
		if (isMatchCondition()) {
			// Same two-event pattern, with no attributes.
			MobclickAgent.onEvent(MyApplication.getInstance(),
					getUmengEventId("1_1_1_1_2_2_2_3", "1_0_1_1_2_2_2_3", "1_2_0_1_2_2_2_3", "1_2_1_0_2_2_2_3", "1_2_0_0_2_2_2_3"));
			MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_3_2_2_2_3");
		}
	}

	/**
	 * 统计 支付区域
	 */
	public static void onEventReplyDateGoldBlock() {
		if (isMatchCondition()) {
			// Same two-event pattern, sent when the payment area is shown.
			MobclickAgent.onEvent(MyApplication.getInstance(),
					getUmengEventId("1_1_1_1_2_2_2_3_1", "1_0_1_1_2_2_2_3_1", "1_2_0_1_2_2_2_3_1", "1_2_1_0_2_2_2_3_1", "1_2_0_0_2_2_2_3_1"));
			MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_3_2_2_2_3_1");
		}
	}

	/**
	 * 统计 支付选项区
	 */
	public static void onEventReplyDatePaymentOptions() {
		if (isMatchCondition()) {
			// Same two-event pattern, for the payment options.
			MobclickAgent.onEvent(MyApplication.getInstance(),
					getUmengEventId("1_1_1_1_2_2_2_3_1_1", "1_0_1_1_2_2_2_3_1_1", "1_2_0_1_2_2_2_3_1_1", "1_2_1_0_2_2_2_3_1_1", "1_2_0_0_2_2_2_3_1_1"));
			MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_3_2_2_2_3_1_1");
		}
	}

	/**
	 * 统计 提交支付
	 */
	private static void onEventReplyDatePaymentSubmit() {
		// Private, and reached only through onEventPaymentSubmit when returnClassAfterPay is
		// ChargeReplyDateActivity.
		if (isMatchCondition()) {
			MobclickAgent.onEvent(MyApplication.getInstance(),
					getUmengEventId("1_1_1_1_2_2_2_3_1_1_1", "1_0_1_1_2_2_2_3_1_1_1", "1_2_0_1_2_2_2_3_1_1_1", "1_2_1_0_2_2_2_3_1_1_1", "1_2_0_0_2_2_2_3_1_1_1"));
			MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_3_2_2_2_3_1_1_1");
		}
	}

	/**
	 * 统计 支付成功
	 * @param Amount
	 */
	private static void onEventReplyDatePaymentSuccess(String Amount) {
		// Private, and reached only through onEventPaymentSuccess for ChargeReplyDateActivity. The
		// Amount map goes with both events.
		if (isMatchCondition()) {
			Map<String, String> map = new HashMap<>();
			map.put("Amount", Amount);
			MobclickAgent.onEvent(MyApplication.getInstance(),
					getUmengEventId("1_1_1_1_2_2_2_3_1_1_1_1", "1_0_1_1_2_2_2_3_1_1_1_1", "1_2_0_1_2_2_2_3_1_1_1_1", "1_2_1_0_2_2_2_3_1_1_1_1", "1_2_0_0_2_2_2_3_1_1_1_1"),
					map);
			MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_3_2_2_2_3_1_1_1_1", map);
		}
	}

	/**
	 * 统计 约过成功，按回复方式区分
	 * @param ReplyMode 0 免费，1 金币，2 银币
	 */
	public static void onEventReplyDateSuccess(int ReplyMode) {
		if (isMatchCondition()) {
			Map<String, String> map = new HashMap<>();
			// Maps 0, 1 and 2 to Free, Gold and SilverCoin. Any other ReplyMode leaves the map
			// empty, and both events are still sent.
			if (ReplyMode == 0) {
				map.put("ReplyMode", "Free");
			} else if (ReplyMode == 1) {
				map.put("ReplyMode", "Gold");
			} else if (ReplyMode == 2) {
				map.put("ReplyMode", "SilverCoin");
			}
			MobclickAgent.onEvent(MyApplication.getInstance(),
					getUmengEventId("1_1_1_1_2_2_2_3_2", "1_0_1_1_2_2_2_3_2", "1_2_0_1_2_2_2_3_2", "1_2_1_0_2_2_2_3_2", "1_2_0_0_2_2_2_3_2"), map);
			MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_3_2_2_2_3_2", map);
		}
	}

	/**
	 * 统计 错过约会
	 */
	public static void onEventMissDate() {
		if (isMatchCondition()) {
			// Only a shared id is sent, with no identity-specific event.
			MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_3_2_6");
		}
	}

	/**
	 * 统计 完成约会
	 */
	public static void onEventFinishMeet() {
		if (isMatchCondition()) {
			// All five candidates are non-null, so both events are sent on every passing call.
			MobclickAgent.onEvent(MyApplication.getInstance(),
					getUmengEventId("1_1_1_1_2_5", "1_0_1_1_2_5", "1_0_0_1_2_5", "1_2_1_0_2_5", "1_2_0_0_2_5"));
			MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_2_5");
		}

	}

	/**
	 * 统计 赴约点击
	 */
	public static void onEventHaveMeet() {
		if (isMatchCondition()) {
			// Same pattern as onEventFinishMeet, for the attend click.
			MobclickAgent.onEvent(MyApplication.getInstance(),
					getUmengEventId("1_1_1_1_2_4", "1_0_1_1_2_4", "1_0_0_1_2_4", "1_2_1_0_2_4", "1_2_0_0_2_4"));
			MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_2_4");
		}
	}

	/**
	 * 统计 打招呼
	 */
	public static void onEventSayHello() {
		// The id is computed here only for the log message, before the city gate. The selector
		// runs again for the actual send.
		Logger.log("MobclickAgentUtil", "onEventSayHello()" + getUmengEventId("1_1_1_1_3_1", "1_0_1_1_3_1", "1_2_0_1_3_1", "1_2_1_0_3_1", "1_2_0_0_3_1"));
		if (isMatchCondition()) {
			MobclickAgent.onEvent(MyApplication.getInstance(),
					getUmengEventId("1_1_1_1_3_1", "1_0_1_1_3_1", "1_2_0_1_3_1", "1_2_1_0_3_1", "1_2_0_0_3_1"));
			MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_3_1");
		}

	}

	/**
	 * 统计 收到招呼，非会员另记一次
	 */
	public static void onEventSayHelloReceiveHello() {
		// The log line runs even when the city check fails, and it prints "null" for the three
		// identities without an id.
		Logger.log("MobclickAgentUtil", "onEventSayHelloReceiveHello()" + getUmengEventId(null, "1_0_1_1_3_10", null, "1_2_1_0_3_10", null));
		if (isMatchCondition()) {
			// For identities that map to null, null is passed directly to onEvent.
			MobclickAgent.onEvent(MyApplication.getInstance(), getUmengEventId(null, "1_0_1_1_3_10", null, "1_2_1_0_3_10", null));
			// The extra event depends only on VIP status, not on isNewUser or sex. For example, an
			// old sex-1 non-VIP user sends both the second-position id and the shared id. An old
			// sex-1 VIP user gets null from the selector and no extra event.
			if (!MyApplication.isActualVip()) {
				MobclickAgent.onEvent(MyApplication.getInstance(), "1_0_2_2_3_10");
			}
		}
	}

	/**
	 * 统计 回复招呼，非会员另记一次
	 */
	public static void onEventSayHelloReplyHello() {
		Logger.log("MobclickAgentUtil", "onEventSayHelloReplyHello()" + getUmengEventId(null, "1_0_1_1_3_11", null, "1_2_1_0_3_11", null));
		if (isMatchCondition()) {
			// Same identity rule as onEventSayHelloReceiveHello, for replies.
			MobclickAgent.onEvent(MyApplication.getInstance(), getUmengEventId(null, "1_0_1_1_3_11", null, "1_2_1_0_3_11", null));
			// The shared id is sent only for non-VIP users.
			if (!MyApplication.isActualVip()) {
				MobclickAgent.onEvent(MyApplication.getInstance(), "1_0_2_2_3_11");
			}
		}
	}

	/**
	 * 统计 打招呼会员拦截区点击，非会员另记一次
	 */
	public static void onEventSayHelloClickVipBlock() {
		Logger.log("MobclickAgentUtil", "onEventSayHelloClickVipBlock()" + getUmengEventId(null, "1_0_1_1_3_12_3", null, "1_2_1_0_3_12_3", null));
		if (isMatchCondition()) {
			// Two of the five identities produce a non-null id here. The non-VIP event below is
			// independent of that.
			MobclickAgent.onEvent(MyApplication.getInstance(),
					getUmengEventId(null, "1_0_1_1_3_12_3", null, "1_2_1_0_3_12_3", null));
			if (!MyApplication.isActualVip()) {
				MobclickAgent.onEvent(MyApplication.getInstance(), "1_0_2_2_3_12_3");
			}
		}
	}

	/**
	 * 统计 打招呼会员拦截，非会员另记一次
	 */
	public static void onEventSayHelloVipBlock() {
		Logger.log("MobclickAgentUtil", "onEventSayHelloVipBlock()" + getUmengEventId(null, "1_0_1_1_3_12_3_1", null, "1_2_1_0_3_12_3_1", null));
		if (isMatchCondition()) {
			// Same pattern as onEventSayHelloClickVipBlock, for the block itself.
			MobclickAgent.onEvent(MyApplication.getInstance(),
					getUmengEventId(null, "1_0_1_1_3_12_3_1", null, "1_2_1_0_3_12_3_1", null));
			if (!MyApplication.isActualVip()) {
				MobclickAgent.onEvent(MyApplication.getInstance(), "1_0_2_2_3_12_3_1");
			}
		}
	}

	/**
	 * 统计 打招呼进入会员，非会员另记一次
	 */
	public static void onEventSayHelloEnterVip() {
		Logger.log("MobclickAgentUtil", "onEventSayHelloEnterVip()" + getUmengEventId(null, "1_0_1_1_3_12_3_1_1", null, "1_2_1_0_3_12_3_1_1", null));
		if (isMatchCondition()) {
			// Same pattern, for entering the VIP page.
			MobclickAgent.onEvent(MyApplication.getInstance(),
					getUmengEventId(null, "1_0_1_1_3_12_3_1_1", null, "1_2_1_0_3_12_3_1_1", null));
			if (!MyApplication.isActualVip()) {
				MobclickAgent.onEvent(MyApplication.getInstance(), "1_0_2_2_3_12_3_1_1");
			}
		}
	}

	/**
	 * 统计 打招呼进入支付，非会员另记一次
	 * @param Amount
	 */
	public static void onEventSayHelloEnterPay(String Amount) {
		// The log shows the chosen id and the Amount joined by a comma.
		Logger.log("MobclickAgentUtil", "onEventSayHelloEnterPay()" + getUmengEventId(null, "1_0_1_1_3_12_3_2", null, "1_2_1_0_3_12_3_2", null) + "," + Amount);
		if (isMatchCondition()) {
			Map<String, String> map = new HashMap<>();
			map.put("Amount", Amount);
			// The Amount map is attached to both the identity event and the non-VIP shared event.
			MobclickAgent.onEvent(MyApplication.getInstance(),
					getUmengEventId(null, "1_0_1_1_3_12_3_2", null, "1_2_1_0_3_12_3_2", null), map);
			if (!MyApplication.isActualVip()) {
				MobclickAgent.onEvent(MyApplication.getInstance(), "1_0_2_2_3_12_3_2", map);
			}
		}
	}

	/**
	 * 统计 打招呼会员选择，非会员另记一次
	 * @param Amount
	 */
	public static void onEventSayHelloChoiceVip(String Amount) {
		Logger.log("MobclickAgentUtil", "onEventSayHelloChoiceVip()" + getUmengEventId(null, "1_0_1_1_3_12_3_3", null, "1_2_1_0_3_12_3_3", null) + "," + Amount);
		if (isMatchCondition()) {
			Map<String, String> map = new HashMap<>();
			map.put("Amount", Amount);
			// Same pattern as onEventSayHelloEnterPay, for the VIP choice.
			MobclickAgent.onEvent(MyApplication.getInstance(),
					getUmengEventId(null, "1_0_1_1_3_12_3_3", null, "1_2_1_0_3_12_3_3", null), map);
			if (!MyApplication.isActualVip()) {
				MobclickAgent.onEvent(MyApplication.getInstance(), "1_0_2_2_3_12_3_3", map);
			}
		}
	}

	/**
	 * 统计 打招呼提交支付，另按 suffix 细分事件；非会员另记一次
	 * @param Amount
	 * @param suffix 拼在细分事件 id 末尾
	 */
	public static void onEventSayHelloSubmitPay(String Amount, int suffix) {
		// Logs the fixed submit id first, then the id built with suffix.
		Logger.log("MobclickAgentUtil", "onEventSayHelloSubmitPay()"
				+ getUmengEventId(null, "1_0_1_1_3_12_3_1_1_1", null, "1_2_1_0_3_12_3_1_1_1", null) + "," + Amount);
		Logger.log("MobclickAgentUtil", "onEventSayHelloSubmitPay()"
				+ getUmengEventId(null, "1_0_1_1_3_12_3_1_" + suffix, null, "1_2_1_0_3_12_3_1_" + suffix, null) + "," + Amount);
		if (isMatchCondition()) {
			Map<String, String> map = new HashMap<>();
			map.put("Amount", Amount);
			// Up to four events can go out: a fixed id and a suffix id chosen by identity, then
			// two shared ids for non-VIP users, all with the same Amount map.
			MobclickAgent.onEvent(MyApplication.getInstance(),
					getUmengEventId(null, "1_0_1_1_3_12_3_1_1_1", null, "1_2_1_0_3_12_3_1_1_1", null), map);
			// The int suffix is concatenated as decimal text. For example, suffix 3 for a new
			// sex-1 user gives "1_2_1_0_3_12_3_1_3". Identities mapped to null pass null to
			// onEvent.
			MobclickAgent.onEvent(MyApplication.getInstance(),
					getUmengEventId(null, "1_0_1_1_3_12_3_1_" + suffix, null, "1_2_1_0_3_12_3_1_" + suffix, null), map);
			if (!MyApplication.isActualVip()) {
				MobclickAgent.onEvent(MyApplication.getInstance(), "1_0_2_2_3_12_3_1_1_1", map);
				// The same suffix concatenation is applied to the shared non-VIP id.
				MobclickAgent.onEvent(MyApplication.getInstance(), "1_0_2_2_3_12_3_1_" + suffix, map);
			}
		}
	}

	/**
	 * 统计 打招呼支付成功，另按 suffix 细分事件；非会员另记一次
	 * @param Amount
	 * @param suffix 拼在细分事件 id 末尾
	 */
	public static void onEventSayHelloSuccessPay(String Amount, int suffix) {
		Logger.log("MobclickAgentUtil", "onEventSayHelloSuccessPay()"
				+ getUmengEventId(null, "1_0_1_1_3_12_3_1_1_1_1", null, "1_2_1_0_3_12_3_1_1_1_1", null) + "," + Amount);
		// The suffix is appended after the full success id, so suffix 2 gives an id ending in
		// "_1_1_1_1_2".
		Logger.log("MobclickAgentUtil", "onEventSayHelloSuccessPay()"
				+ getUmengEventId(null, "1_0_1_1_3_12_3_1_1_1_1_" + suffix, null, "1_2_1_0_3_12_3_1_1_1_1_" + suffix, null) + ","
				+ Amount);
		if (isMatchCondition()) {
			Map<String, String> map = new HashMap<>();
			map.put("Amount", Amount);
			// The first send uses the id without suffix and the second uses the id with it, so one
			// call records both the overall and the per-suffix success.
			MobclickAgent.onEvent(MyApplication.getInstance(),
					getUmengEventId(null, "1_0_1_1_3_12_3_1_1_1_1", null, "1_2_1_0_3_12_3_1_1_1_1", null), map);
			MobclickAgent.onEvent(MyApplication.getInstance(),
					getUmengEventId(null, "1_0_1_1_3_12_3_1_1_1_1_" + suffix, null, "1_2_1_0_3_12_3_1_1_1_1_" + suffix, null),
					map);
			if (!MyApplication.isActualVip()) {
				// Non-VIP users also get both shared success ids, each with the Amount map.
				MobclickAgent.onEvent(MyApplication.getInstance(), "1_0_2_2_3_12_3_1_1_1_1", map);
				MobclickAgent.onEvent(MyApplication.getInstance(), "1_0_2_2_3_12_3_1_1_1_1_" + suffix, map);
			}
		}
	}

	/**
	 * 统计 礼物点击
	 */
	public static void onEventSayHelloGiftClick() {
		if (isMatchCondition()) {
			// All five identities map to non-null ids, so both events are sent whenever the city
			// check passes.
			MobclickAgent.onEvent(MyApplication.getInstance(),
					getUmengEventId("1_1_1_1_3_2_1", "1_0_1_1_3_2_1", "1_2_0_1_3_2_1", "1_2_1_0_3_2_1", "1_2_0_0_3_2_1"));
			MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_3_2_1");
		}

	}

	/**
	 * 统计 送礼支付区域
	 */
	public static void onEventSayHelloGiftGoldBlock() {
		if (isMatchCondition()) {
			// Same two-event pattern, for the gift payment area.
			MobclickAgent.onEvent(MyApplication.getInstance(),
					getUmengEventId("1_1_1_1_3_2_2", "1_0_1_1_3_2_2", "1_2_0_1_3_2_2", "1_2_1_0_3_2_2", "1_2_0_0_3_2_2"));
			MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_3_2_2");
		}

	}

	/**
	 * 统计 发送礼物成功
	 */
	public static void onEventSayHelloGiftSuccess() {
		if (isMatchCondition()) {
			// Same two-event pattern, for a successful gift send.
			MobclickAgent.onEvent(MyApplication.getInstance(),
					getUmengEventId("1_1_1_1_3_2_3", "1_0_1_1_3_2_3", "1_2_0_1_3_2_3", "1_2_1_0_3_2_3", "1_2_0_0_3_2_3"));
			MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_3_2_3");
		}

	}

	/**
	 * 统计 支付选项按钮点击
	 */
	public static void onEventSayHelloGiftPaymentOptions() {
		if (isMatchCondition()) {
			// Same two-event pattern, for the payment option click.
			MobclickAgent.onEvent(MyApplication.getInstance(),
					getUmengEventId("1_1_1_1_3_2_2_1", "1_0_1_1_3_2_2_1", "1_2_0_1_3_2_2_1", "1_2_1_0_3_2_2_1", "1_2_0_0_3_2_2_1"));
			MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_3_2_2_1");
		}

	}

	/**
	 * 统计 打招呼发送支付
	 */
	private static void onEventSayHelloGiftPaymentSubmit() {
		// Private, and reached only through onEventPaymentSubmit when returnClassAfterPay is
		// ChatFragmentActivity.
		if (isMatchCondition()) {
			MobclickAgent.onEvent(MyApplication.getInstance(),
					getUmengEventId("1_1_1_1_3_2_2_1_1", "1_0_1_1_3_2_2_1_1", "1_2_0_1_3_2_2_1_1", "1_2_1_0_3_2_2_1_1", "1_2_0_0_3_2_2_1_1"));
			MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_3_2_2_1_1");
		}

	}

	/**
	 * 统计 支付成功
	 * @param Amount
	 */
	private static void onEventSayHelloGiftPaymentSuccess(String Amount) {
		// Private, and reached only through onEventPaymentSuccess for ChatFragmentActivity. The
		// same Amount map goes with both events.
		if (isMatchCondition()) {
			Map<String, String> map = new HashMap<>();
			map.put("Amount", Amount);
			MobclickAgent.onEvent(MyApplication.getInstance(),
					getUmengEventId("1_1_1_1_3_2_2_1_1_1", "1_0_1_1_3_2_2_1_1_1", "1_2_0_1_3_2_2_1_1_1", "1_2_1_0_3_2_2_1_1_1", "1_2_0_0_3_2_2_1_1_1"),
					map);
			MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_3_2_2_1_1_1", map);
		}
	}

	/**
	 * 统计 立即送礼点击
	 */
	public static void onEventSayHelloGiftNowClick() {
		if (isMatchCondition()) {
			// Same two-event pattern, for the send-gift-now click.
			MobclickAgent.onEvent(MyApplication.getInstance(),
					getUmengEventId("1_1_1_1_3_2", "1_0_1_1_3_2", "1_2_0_1_3_2", "1_2_1_0_3_2", "1_2_0_0_3_2"));
			MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_3_2");
		}

	}

	/**
	 * 统计 帮助回复消息点击
	 */
	public static void onEventSayHelloReplyMessageAfterBeingPresent() {
		if (isMatchCondition()) {
			// Same two-event pattern, for the reply-help click.
			MobclickAgent.onEvent(MyApplication.getInstance(),
					getUmengEventId("1_1_1_1_3_2_4", "1_0_1_1_3_2_4", "1_2_0_1_3_2_4", "1_2_1_0_3_2_4", "1_2_0_0_3_2_4"));
			MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_3_2_4");
		}

	}

	/**
	 * 统计 消息页点击
	 */
	public static void onEventNavigationMessageClick() {
		if (isMatchCondition()) {
			// Same two-event pattern, for the message page click.
			MobclickAgent.onEvent(MyApplication.getInstance(),
					getUmengEventId("1_1_1_1_3_8", "1_0_1_1_3_8", "1_2_0_1_3_8", "1_2_1_0_3_8", "1_2_0_0_3_8"));
			MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_3_8");
		}

	}

	/**
	 * 统计 聊天列表中进入聊天
	 */
	public static void onEventChatEnterPrivate() {
		if (isMatchCondition()) {
			// Same two-event pattern, for entering a chat from the list.
			MobclickAgent.onEvent(MyApplication.getInstance(),
					getUmengEventId("1_1_1_1_3_6_1", "1_0_1_1_3_6_1", "1_2_0_1_3_6_1", "1_2_1_0_3_6_1", "1_2_0_0_3_6_1"));
			MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_3_6_1");
		}

	}

	/**
	 * 统计 打开附加消息列表点击
	 */
	public static void onEventChatEnterSubMessage() {
		if (isMatchCondition()) {
			// Same two-event pattern, for opening the sub-message list.
			MobclickAgent.onEvent(MyApplication.getInstance(),
					getUmengEventId("1_1_1_1_3_6", "1_0_1_1_3_6", "1_2_0_1_3_6", "1_2_1_0_3_6", "1_2_0_0_3_6"));
			MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_3_6");
		}
	}

	/**
	 * 统计 从列表中进入聊天页点击相关消息的免费区
	 */
	public static void onEventChatFreeClick() {
		if (isMatchCondition()) {
			// TextUtils.isEmpty treats null as empty, so the identity event is sent only for the
			// two identities that have an id. The selector is evaluated a second time for the
			// send.
			if (!TextUtils.isEmpty(getUmengEventId(null, "1_0_1_1_3_7", null, "1_2_1_0_3_7", null))) {
				MobclickAgent.onEvent(MyApplication.getInstance(), getUmengEventId(null, "1_0_1_1_3_7", null, "1_2_1_0_3_7", null));
			}
			// The shared id is sent even when the identity event above was skipped.
			MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_3_7");
		}

	}

	/**
	 * 统计 聊天界面 - 支付区域 - 页面
	 */
	public static void onEventChatVipBlock() {
		if (isMatchCondition()) {
			// Same two-event pattern, for the chat payment area.
			MobclickAgent.onEvent(MyApplication.getInstance(),
					getUmengEventId("1_1_1_1_3_3_1", "1_0_1_1_3_3_1", "1_2_0_1_3_3_1", "1_2_1_0_3_3_1", "1_2_0_0_3_3_1"));
			MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_3_3_1");
		}

	}

	/**
	 * 统计 聊天界面 - 支付选项 - 点击
	 */
	public static void onEventChatVipPaymentOptions() {
		if (isMatchCondition()) {
			// Same two-event pattern, for the chat payment options.
			MobclickAgent.onEvent(MyApplication.getInstance(),
					getUmengEventId("1_1_1_1_3_3_1_1", "1_0_1_1_3_3_1_1", "1_2_0_1_3_3_1_1", "1_2_1_0_3_3_1_1", "1_2_0_0_3_3_1_1"));
			MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_3_3_1_1");
		}

	}

	/**
	 * 统计 聊天界面 - 支付确认 - 点击
	 */
	public static void onEventChatPaymentSubmit() {
		if (isMatchCondition()) {
			// Same two-event pattern, for the chat payment confirm.
			MobclickAgent.onEvent(MyApplication.getInstance(),
					getUmengEventId("1_1_1_1_3_3_1_1_1", "1_0_1_1_3_3_1_1_1", "1_2_0_1_3_3_1_1_1", "1_2_1_0_3_3_1_1_1", "1_2_0_0_3_3_1_1_1"));
			MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_3_3_1_1_1");
		}

	}

	/**
	 * 统计 聊天界面 - 支付完成
	 * @param Amount
	 */
	public static void onEventChatPaymentSuccess(String Amount) {
		if (isMatchCondition()) {
			Map<String, String> map = new HashMap<>();
			map.put("Amount", Amount);
			// Unlike the other payment-success methods, this one is public and is called directly
			// rather than through onEventPaymentSuccess.
			MobclickAgent.onEvent(MyApplication.getInstance(),
					getUmengEventId("1_1_1_1_3_3_1_1_1_1", "1_0_1_1_3_3_1_1_1_1", "1_2_0_1_3_3_1_1_1_1", "1_2_1_0_3_3_1_1_1_1", "1_2_0_0_3_3_1_1_1_1"),
					map);
			MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_3_3_1_1_1_1", map);
		}

	}

	/**
	 * 统计 单聊天页总计手动回复消息
	 */
	public static void onEventSayHelloTotalManualReplyMessage() {
		if (isMatchCondition()) {
			// Same two-event pattern, for manual replies on a chat page.
			MobclickAgent.onEvent(MyApplication.getInstance(),
					getUmengEventId("1_1_1_1_3_5", "1_0_1_1_3_5", "1_2_0_1_3_5", "1_2_1_0_3_5", "1_2_0_0_3_5"));
			MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_3_5");
		}

	}

	/**
	 * 统计 回复两次问答
	 */
	public static void onEventSayHelloReplyTwoTimesQA() {
		if (isMatchCondition()) {
			// Same two-event pattern, for the two-reply Q&A.
			MobclickAgent.onEvent(MyApplication.getInstance(),
					getUmengEventId("1_1_1_1_3_4_1", "1_0_1_1_3_4_1", "1_2_0_1_3_4_1", "1_2_1_0_3_4_1", "1_2_0_0_3_4_1"));
			MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_3_4_1");
		}

	}

	/**
	 * 统计 用上帮助回复点击
	 */
	public static void onEventSayHelloQuickReplyClick() {
		if (isMatchCondition()) {
			// Same two-event pattern, for the quick-reply click.
			MobclickAgent.onEvent(MyApplication.getInstance(),
					getUmengEventId("1_1_1_1_3_4", "1_0_1_1_3_4", "1_2_0_1_3_4", "1_2_1_0_3_4", "1_2_0_0_3_4"));
			MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_3_4");
		}

	}

	/**
	 * 统计 会员选择
	 */
	public static void onEventVipChoicePage() {
		if (isMatchCondition()) {
			// Three identities get null from the selector, which is passed to onEvent. The shared
			// id follows for everyone.
			MobclickAgent.onEvent(MyApplication.getInstance(), getUmengEventId(null, "1_0_1_1_4_1_1", null, "1_2_1_0_4_1_1", null));
			MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_4_1_1");
		}

	}

	/**
	 * 统计 会员提交支付
	 */
	public static void onEventVipPaySubmit() {
		if (isMatchCondition()) {
			// Same identity rule as onEventVipChoicePage, for VIP submit.
			MobclickAgent.onEvent(MyApplication.getInstance(), getUmengEventId(null, "1_0_1_1_4_1_1_1", null, "1_2_1_0_4_1_1_1", null));
			MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_4_1_1_1");
		}

	}

	/**
	 * 统计 会员支付成功
	 * @param Amount
	 */
	public static void onEventVipPaySuccess(String Amount) {
		if (isMatchCondition()) {
			Map<String, String> map = new HashMap<>();
			map.put("Amount", Amount);
			// Both sends here are called without attributes. Only the two identity-specific ids
			// are non-null.
			MobclickAgent.onEvent(MyApplication.getInstance(), getUmengEventId(null, "1_0_1_1_4_1_1_1_1", null, "1_2_1_0_4_1_1_1_1", null));
			MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_4_1_1_1_1");
		}

	}

	/**
	 * 统计 支付选择
	 */
	public static void onEventCoinPayChoice() {
		if (isMatchCondition()) {
			// All five identities have ids, so two events are sent whenever the city check passes.
			MobclickAgent.onEvent(MyApplication.getInstance(),
					getUmengEventId("1_1_1_1_4_2_1", "1_0_1_1_4_2_1", "1_2_0_1_4_2_1", "1_2_1_0_4_2_1", "1_2_0_0_4_2_1"));
			MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_4_2_1");
		}

	}

	/**
	 * 统计 提交支付
	 * @param Amount
	 */
	public static void onEventCoinPaySubmit(String Amount) {
		if (isMatchCondition()) {
			Map<String, String> map = new HashMap<>();
			map.put("Amount", Amount);
			// The Amount map is attached to both the identity event and the shared event.
			MobclickAgent.onEvent(MyApplication.getInstance(),
					getUmengEventId("1_1_1_1_4_2_1_1_1", "1_0_1_1_4_2_1_1_1", "1_2_0_1_4_2_1_1_1", "1_2_1_0_4_2_1_1_1", "1_2_0_0_4_2_1_1_1"),
					map);
			MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_4_2_1_1_1", map);
		}

	}

	/**
	 * 统计 互动拦截-(拦截点击)
	 */
	public static void onEventAllCoinInterceptBlock() {
		if (isMatchCondition()) {
			// Same two-event pattern, for the coin intercept click.
			MobclickAgent.onEvent(MyApplication.getInstance(),
					getUmengEventId("1_1_1_1_4_2", "1_0_1_1_4_2", "1_2_0_1_4_2", "1_2_1_0_4_2", "1_2_0_0_4_2"));
			MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_4_2");
		}

	}

	/**
	 * 统计 会员拦截-(拦截点击)
	 */
	public static void onEventAllVipInterceptBlock() {
		if (isMatchCondition()) {
			// Only two identities yield a non-null id. The shared id is sent regardless.
			MobclickAgent.onEvent(MyApplication.getInstance(), getUmengEventId(null, "1_0_1_1_4_1", null, "1_2_1_0_4_1", null));
			MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_4_1");
		}

	}

	/**
	 * 按支付后返回的页面统计提交支付
	 */
	public static void onEventPaymentSubmit() {
		// There is no city check here; each target method does its own. With no return class set,
		// nothing is sent.
		if (MyApplication.returnClassAfterPay == null) {
			return;
		}
		// Classes are compared by reference, so only these five exact activity classes match. A
		// subclass or any other class sends nothing.
		if (MyApplication.returnClassAfterPay == ChargeCreateDateActivity.class) {
			// 发布约会的提交支付
			onEventPublishDatePaymentSubmit();
		} else if (MyApplication.returnClassAfterPay == ReplyListActivity.class) {
			// 约过的提交支付
			onEventAgreeDatePaymentSubmit();
		} else if (MyApplication.returnClassAfterPay == FreeReplyDateActivity.class) {
			// 约会详情-礼物的支付提交
			onEventReplyDateGiftPaymentSubmit();
		} else if (MyApplication.returnClassAfterPay == ChargeReplyDateActivity.class) {
			// 约会详情-约他的支付提交
			onEventReplyDatePaymentSubmit();
		} else if (MyApplication.returnClassAfterPay == ChatFragmentActivity.class) {
			// 打招呼-送礼的支付提交
			onEventSayHelloGiftPaymentSubmit();
		}
	}

	/**
	 * 按支付后返回的页面统计支付成功
	 * @param Amount
	 */
	public static void onEventPaymentSuccess(String Amount) {
		// Same dispatch as onEventPaymentSubmit, passing Amount through to the chosen private
		// method. For ReplyListActivity, only two identities end up sending anything.
		if (MyApplication.returnClassAfterPay == null) {
			return;
		}
		// A return class outside these five exact classes records no payment success.
		if (MyApplication.returnClassAfterPay == ChargeCreateDateActivity.class) {
			// 发布约会的支付成功
			onEventPublishDatePaymentSuccess(Amount);
		} else if (MyApplication.returnClassAfterPay == ReplyListActivity.class) {
			// 约过的支付成功
			onEventAgreeDatePaymentSuccess(Amount);
		} else if (MyApplication.returnClassAfterPay == FreeReplyDateActivity.class) {
			// 约会详情-礼物的支付成功
			onEventReplyDateGiftPaymentSuccess(Amount);
		} else if (MyApplication.returnClassAfterPay == ChargeReplyDateActivity.class) {
			// 约会详情-约他的支付成功
			onEventReplyDatePaymentSuccess(Amount);
		} else if (MyApplication.returnClassAfterPay == ChatFragmentActivity.class) {
			// 打招呼-送礼的支付成功
			onEventSayHelloGiftPaymentSuccess(Amount);
		}
	}

	/**
	 * 统计 发布约会收费
	 */
	public static void onEventPublishDateCharge() {
		if (isMatchCondition()) {
			// Same two-event pattern, for a charged date post.
			MobclickAgent.onEvent(MyApplication.getInstance(),
					getUmengEventId("1_1_1_1_2_1_3", "1_0_1_1_2_1_3", "1_2_0_1_2_1_3", "1_2_1_0_2_1_3", "1_2_0_0_2_1_3"));
			MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_2_1_3");
		}

	}

	/**
	 * 统计 金币支付弹出区域 页面
	 */
	public static void onEventPublishDateGoldBlock() {
		if (isMatchCondition()) {
			// Same two-event pattern, shown when the gold payment area opens.
			MobclickAgent.onEvent(MyApplication.getInstance(),
					getUmengEventId("1_1_1_1_2_1_3_1", "1_0_1_1_2_1_3_1", "1_2_0_1_2_1_3_1", "1_2_1_0_2_1_3_1", "1_2_0_0_2_1_3_1"));
			MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_2_1_3_1");
		}

	}

	/**
	 * 统计 金币支付的支付选项
	 */
	public static void onEventPublishDatePaymentOptions() {
		if (isMatchCondition()) {
			// Same two-event pattern, for the gold payment options.
			MobclickAgent.onEvent(MyApplication.getInstance(),
					getUmengEventId("1_1_1_1_2_1_3_1_1", "1_0_1_1_2_1_3_1_1", "1_2_0_1_2_1_3_1_1", "1_2_1_0_2_1_3_1_1", "1_2_0_0_2_1_3_1_1"));
			MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_2_1_3_1_1");
		}

	}

	/**
	 * 统计 提交支付
	 */
	private static void onEventPublishDatePaymentSubmit() {
		if (isMatchCondition()) {
			// Private, and reached only through onEventPaymentSubmit when returnClassAfterPay is
			// ChargeCreateDateActivity.
			MobclickAgent.onEvent(MyApplication.getInstance(),
					getUmengEventId("1_1_1_1_2_1_3_1_1_1", "1_0_1_1_2_1_3_1_1_1", "1_2_0_1_2_1_3_1_1_1", "1_2_1_0_2_1_3_1_1_1", "1_2_0_0_2_1_3_1_1_1"));
			MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_2_1_3_1_1_1");
		}

	}

	/**
	 * 统计 支付成功
	 * @param Amount
	 */
	private static void onEventPublishDatePaymentSuccess(String Amount) {
		// Private, and reached only through onEventPaymentSuccess for ChargeCreateDateActivity.
		// The Amount map goes with both events.
		if (isMatchCondition()) {
			Map<String, String> map = new HashMap<>();
			map.put("Amount", Amount);
			MobclickAgent.onEvent(MyApplication.getInstance(),
					getUmengEventId("1_1_1_1_2_1_3_1_1_1_1", "1_0_1_1_2_1_3_1_1_1_1", "1_2_0_1_2_1_3_1_1_1_1", "1_2_1_0_2_1_3_1_1_1_1", "1_2_0_0_2_1_3_1_1_1_1"),
					map);
			MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_2_1_3_1_1_1_1", map);

		}

	}

	/**
	 * 统计 邀请约会
	 */
	public static void onEventInviteDate() {
		if (isMatchCondition()) {
			// Same two-event pattern, for inviting a date.
			MobclickAgent.onEvent(MyApplication.getInstance(),
					getUmengEventId("1_1_1_1_2_1_4_2", "1_0_1_1_2_1_4_2", "1_2_0_1_2_1_4_2", "1_2_1_0_2_1_4_2", "1_2_0_0_2_1_4_2"));
			MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_2_1_4_2");
		}

	}

	/**
	 * Sends only a single shared id, with no identity-specific event and no attributes, whenever
	 * the city check passes.
	 */
	public static void onEventYzm() {
		if (isMatchCondition()) {
			MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_0_2_2");
		}

	}

}
