/*
 * Holds app-wide state in static fields: the signed-in user and its operating config, the
 * open-activity registry, lazily parsed city and coordinate maps from asset JSON, and the icon
 * maps for date types. onCreate always sets the cache folders. The main process alone restores the
 * user snapshot, builds the maps, starts the plugin framework and sends the config and activation
 * broadcasts. The main and "io.rong.push" processes both initialise RongIM, and concet runs once a
 * user has been restored. concet registers the chat UI callbacks and calls rongConcet, whose
 * success callback adds the receive, status and unread listeners. close finishes everything and
 * kills the process.
 */
package cn.pelderix.meetoftuhao.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.AcceptPeople;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.PhoneInfo;
import cn.pelderix.meetoftuhao.bean.RedPointNews;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.bean.UserSaveData;
import cn.pelderix.meetoftuhao.bean.VideoCallEndMessage;
import cn.pelderix.meetoftuhao.commom.Constants;
import cn.pelderix.meetoftuhao.db.UserInfoTable;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.interfacemanager.NotifyMessageManager;
import cn.pelderix.meetoftuhao.module.agoracall.agorautil.AgoraUtil;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.base.http.HostCommonParams;
import cn.pelderix.meetoftuhao.module.base.utils.BBLiveUtil;
import cn.pelderix.meetoftuhao.module.base.view.floatview.manager.FloatWindowUtil;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.module.message.provider.CustomizeMessageItemProvider;
import cn.pelderix.meetoftuhao.module.message.provider.IDefaultExtensionModule;
import cn.pelderix.meetoftuhao.module.message.provider.MyPrivateConversationProvider;
import cn.pelderix.meetoftuhao.module.message.provider.MyRichContentMessageItemProvider;
import cn.pelderix.meetoftuhao.module.message.provider.MyTextMessageItemProvider;
import cn.pelderix.meetoftuhao.module.message.util.CommandMessageUtil;
import cn.pelderix.meetoftuhao.module.message.util.FreeToChatUtil;
import cn.pelderix.meetoftuhao.module.message.util.SpecialMessageUtil;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.net.NetUtil;
import cn.pelderix.meetoftuhao.recevier.Receiver;

import com.cysaro.host.utils.HostCommUtils;
import com.cysaro.host.utils.mode.HttpType;
import com.qihoo360.replugin.RePlugin;
import com.umeng.analytics.c;

import frame.analytics.EventReporter;
import frame.analytics.config.ServerUrls;
import frame.analytics.service.MyBackService;
import frame.base.FrameApplication;
import frame.cache.CacheStore;
import frame.cache.HashUtil;
import frame.cache.Logger;
import frame.cache.SharedPrefs;
import frame.cache.FileUtils;
import frame.http.HttpRequester;
import frame.http.model.HttpRequest;
import frame.imageloader.ImageFetcher;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.SightMessageItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.CommandMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.SightMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Almost all state is static, and the instance reached through getInstance exists only after
 * onCreate has run in the main process, so static helpers that call getInstance() (the asset
 * parsers, readImei) depend on that.
 */
@SuppressLint("NewApi")
public class MyApplication extends FrameApplication {

	public static String curPrivateUserId = null;
	/**
	 * Assigned only inside the main-process block of onCreate; in any other process it stays null.
	 */
	private static MyApplication instance;
	/**
	 * Restored from the "user" CacheStore entry in onCreate, written back by save() and cleared by
	 * loginOut(); the id and token getters return null while it is null.
	 */
	public static User user;
	public static boolean isNewUser;
	/**
	 * Built by initPhoneInfo during onCreate; readImei writes into it, so readImei must not run
	 * before that.
	 */
	public static PhoneInfo phoneInfo;
	/**给我礼物的人 */
	public static User giveUser;
	/**编辑主页的人 */
	public static User editUser;

	/**
	 * Instance fields with their own setters, not linked to the static user object.
	 */
	private int userID;
	private String userPhotoURL;

	/**
	 * Set in every process at the start of onCreate, as subfolders of the app's external files
	 * directory.
	 */
	public static String IMAGE_CACHE, AUDIO_CACHE, VIDEO_CACHE;

	public static Dynamic dynamic, deDynamic;

	public static ConcurrentHashMap<Long, Dynamic> dynamicMap;

	private static String UMENG_CHANNEL;// 友盟统计渠道

	/**敏感用户id*/
	public static String becauseWhoUserId;

	/**
	 * Keyed by date-type number: 0–11 and 13–17 have entries and 12 has none, so get(12) or any
	 * other missing key returns null.
	 */
	public static HashMap<Integer, Integer> dateTypeMap, dateTypefinishMap;

	/**约会状态图标*/
	public static HashMap<Integer, Integer> dateTypeRunningMap;


	/**地区集合(无区,只到市)*/
	public static HashMap<String, String[]> citiesMap;

	/**
	 * Lazily parses the asset "cities.txt", shaped as {"data":[{"name":P,"cities":[C1,C2]}]}, into
	 * P → {C1, C2}. A repeated province name keeps the last entry. The result is cached in
	 * citiesMap.
	 */
	public static HashMap<String, String[]> getCitiesMap() {
		if(citiesMap != null) return citiesMap;

		try {
			// Needs getInstance() to be non-null; otherwise the resulting exception is caught
			// below like any other failure.
			String strArea = FileUtils.readStream(getInstance().getAssets().open("cities.txt"));
			JSONObject apData = new JSONObject(strArea);
			HashMap<String, String[]> levlOne = new HashMap<String, String[]>();
			JSONArray provinceArray = apData.optJSONArray("data");
			for (int i = 0; i < provinceArray.length(); i++) {
				JSONObject proObject = provinceArray.optJSONObject(i);
				JSONArray citiesArr = proObject.optJSONArray("cities");
				String[] citiesAry = new String[citiesArr.length()];
				for (int j = 0; j < citiesArr.length(); j++) {
					citiesAry[j] = citiesArr.optString(j);
				}
				levlOne.put(proObject.optString("name"), citiesAry);
			}
			// Published only after the whole array has parsed, so callers never see a half-filled
			// map.
			citiesMap = levlOne;
		} catch (Exception e) {
			Logger.log("hhyy", "gg");
			// Any failure (missing asset, bad JSON, or a null "data"/"cities" array throwing in
			// the loop) caches an empty map, so later calls return it without retrying the parse.
			citiesMap = new HashMap<String, String[]>();
		}
		return citiesMap;
	}

	public static HashMap<String, String[]> filterCitiesMap;
	/**地区集合(筛选条件用的，无区,只到市)*/
	public static HashMap<String, String[]> getFilterCitiesMap() {
		if (filterCitiesMap != null)
			return filterCitiesMap;

		filterCitiesMap = getCitiesMap("filter_cities.txt");
		return filterCitiesMap;
	}

	/**
	 * Uncached parser with the same JSON layout as getCitiesMap(); every call rereads the asset,
	 * and any exception yields a new empty map.
	 */
	public static HashMap<String, String[]> getCitiesMap(String fileName) {
		try {
			String strArea = FileUtils.readStream(getInstance().getAssets().open(fileName));
			JSONObject apData = new JSONObject(strArea);
			HashMap<String, String[]> levlOne = new HashMap<String, String[]>();
			JSONArray provinceArray = apData.optJSONArray("data");
			for (int i = 0; i < provinceArray.length(); i++) {
				JSONObject proObject = provinceArray.optJSONObject(i);
				JSONArray citiesArr = proObject.optJSONArray("cities");
				String[] citiesAry = new String[citiesArr.length()];
				for (int j = 0; j < citiesArr.length(); j++) {
					citiesAry[j] = citiesArr.optString(j);
				}
				levlOne.put(proObject.optString("name"), citiesAry);
			}
			return levlOne;
		} catch (Exception e) {
			return new HashMap<String, String[]>();
		}
	}

	/**省份与该省份一个默认城市的经纬度 <province, longi_latitude>*/
	public static HashMap<String, String[]> lngAndLatMap;

	/**
	 * Cached once; an empty map from a failed parse is cached too, because it is non-null.
	 */
	public static HashMap<String, String[]> getLngAndLatOfCityMap()
	{
		if(lngAndLatMap != null) return lngAndLatMap;

		lngAndLatMap =getLocalLocationMap("province_longi_latitude.txt");
		return lngAndLatMap;
	}

	/**
	 * Reads {"data":[{"province":P,"longi_latitude":[a,b]}]} from the named asset into P → {a, b},
	 * keeping the strings exactly as the file gives them. Any failure returns an empty map.
	 */
	public static HashMap<String, String[]> getLocalLocationMap(String lngAndLat_localFileName)
	{
		try {
			String lngAndLatData = FileUtils.readStream(getInstance().getAssets().open(lngAndLat_localFileName));
			JSONObject apData = new JSONObject(lngAndLatData);
			HashMap<String, String[]> levlOne = new HashMap<String, String[]>();
			JSONArray provinceArray = apData.optJSONArray("data");
			for (int i = 0; i < provinceArray.length(); i++) {
				JSONObject proObject = provinceArray.optJSONObject(i);
				JSONArray citiesArr = proObject.optJSONArray("longi_latitude");
				String[] citiesAry = new String[citiesArr.length()];
				for (int j = 0; j < citiesArr.length(); j++) {
					citiesAry[j] = citiesArr.optString(j);
				}
				levlOne.put(proObject.optString("province"), citiesAry);
			}
			return levlOne;
		} catch (Exception e) {
			return new HashMap<String, String[]>();
		}
	}

	/**标签*/
	public static String[] title = { "全部", "头部", "包包", "上装", "手部", "鞋子", "下装", "颈部", "美妆", "宠物", "房产", "代步", "其他" };

	/**性格*/
	public static String[] temperament = new String[] { "", "嫩萝莉", "成熟女人", "青春靓丽", "阳光女孩", "文艺少女", "温柔典雅", "小正太", "成熟大叔", "帅气少年", "时尚潮男 ", "忧郁少年", "阳光男孩" };

	/** 约会类型 */
	public static String[] dateType = new String[] { "其他", "美食", "电影", "唱歌", "运动", "游戏", "泡吧", "旅行", "兴趣", "演出展览", "学习", "技能", "购物", "逛街", "游玩", "度假", "美容养生", "刺激冒险" };

	/** 筛选-属地-省份 */
	public static String[] filter_province = { "直辖市", "特别行政区", "河北", "山西", "内蒙古", "辽宁", "吉林", "黑龙江", "江苏", "浙江", "安徽", "福建", "江西", "山东", "河南", "湖北", "湖南", "广东", "广西", "海南", "四川", "贵州", "云南", "西藏", "陕西", "甘肃", "青海", "宁夏", "新疆", "台湾" };

	/** 筛选-属地-省份-地区(直辖市) */
	public static String[] provinceContent = new String[] { "北京", "上海", "天津", "重庆", "香港", "澳门", "河北", "山西", "内蒙古", "辽宁", "吉林", "黑龙江", "江苏", "浙江", "安徽", "福建", "江西", "山东", "河南", "湖北", "湖南", "广东", "广西", "海南", "四川", "贵州", "云南", "西藏", "陕西", "甘肃", "青海", "宁夏", "新疆", "台湾" };

	/**
	 * These location getters only read SharedPrefs keys that other code writes; nothing here
	 * validates the values.
	 */
	public static String getCity() {
		return SharedPrefs.getString("jm_city");
	}

	public static String getDistrict() {
		return SharedPrefs.getString("jm_district");
	}

	public static String getFilterCity() {
		return SharedPrefs.getString("jm_filter_city");
	}

	public static String getProvince() {
		return SharedPrefs.getString("jm_province");
	}

	public static String getLatitude() {
		return SharedPrefs.getString("jm_latitude");
	}

	public static String getLongitude() {
		return SharedPrefs.getString("jm_longitude");
	}

	/** 编辑主页的人userId  */
	public static long getEditUserId() {
		// Id of the account whose profile is being edited, kept in SharedPrefs rather than memory
		// so it survives restarts.
		return SharedPrefs.getLong("jm_editUserId");
	}
	/**
	 * The Long parameter is unboxed by putLong, so passing null throws NullPointerException.
	 */
	public static void setEditUserId(Long userId) {
		SharedPrefs.putLong("jm_editUserId", userId);
	}

	/** 编辑主页的人RCToken  */
	public static String getEditUserRCToken() {
		return SharedPrefs.getString("jm_editUserRCToken");
	}
	public static void setEditUserRCToken(String token) {
		SharedPrefs.putString("jm_editUserRCToken", token);
	}

	/** 编辑主页的人token  */
	public static String getEditUserToken() {
		return SharedPrefs.getString("jm_editUserToken");
	}
	public static void setEditUserToken(String token) {
		SharedPrefs.putString("jm_editUserToken", token);
	}

	public static boolean isReset = true;

	/** 融云用户信息缓存  */
	public static ConcurrentHashMap<String, UserInfo> userMap = new ConcurrentHashMap<String, UserInfo>();

	public static boolean mAppDidBecomeActive = false;

	/** 是否在后台  */
	public static Boolean isBackstage = true;

	/** 本次启动是否还要检查直播插件（首页检查一次后置为 false） */
	public static boolean mIsCheckPlugin = true;

	/** 未读红点消息对象  */
	public static RedPointNews redPointNews = new RedPointNews();

	/** 送的礼物集合  */
	public static Vector<Goods> giveGoods = new Vector<Goods>();

	// 管理所有activity
	private static LinkedList<Activity> acys = new LinkedList<Activity>();
	/**
	 * A second registry, drained only by removeToClear(); an activity can be in both lists, and
	 * draining one leaves the other untouched.
	 */
	private static LinkedList<Activity> clearAcys = new LinkedList<Activity>();

	/**
	 * Registration is manual: an activity stays in the list until remove() is called, and
	 * closeAll() or close(Class) will act on anything still listed.
	 */
	public static void add(Activity acy) {
		acys.add(acy);
	}

	public static void addToClear(Activity acy) {
		clearAcys.add(acy);
	}

	public static void remove(Activity acy) {
		acys.remove(acy);
	}

	/**
	 * Polls from the head until the list is empty, finishing only activities not already
	 * finishing, so the registry is empty afterwards.
	 */
	public static void closeAll() {
		while (acys.size() != 0) {
			Activity acy = acys.poll();
			if (!acy.isFinishing())
				acy.finish();
		}
	}

	/**
	 * Same draining loop as closeAll(), applied to clearAcys only.
	 */
	public static void removeToClear() {
		while (clearAcys.size() != 0) {
			Activity acy = clearAcys.poll();
			if (!acy.isFinishing())
				acy.finish();
		}
	}

	/**
	 * Matches the exact runtime class with ==, so subclasses are not closed. Finished activities
	 * stay listed until remove() is called.
	 */
	public static void close(Class<?> cls) {
		for (Activity acy : acys) {
			if (acy.getClass() == cls) {
				acy.finish();
			}
		}
	}

	/**
	 * Shuts the app down in a fixed order: report events while a user exists, drop the global
	 * float window, reset the "doClose" flag, finish all activities, disconnect RongIM, call the
	 * analytics and plugin-process teardown, and kill this process last, because nothing after
	 * killProcess runs.
	 */
	public static void close(Context context) {
		if (user != null) {
			EventReporter.startSubmitService(user, isNewUser);
		}

		FloatWindowUtil.removeFloatWindow(FloatWindowUtil.mGlobalFloatWindow);
		FloatWindowUtil.mGlobalFloatWindow = null;

		// 设置冷启动加载页变量
		SharedPrefs.putBoolean("doClose", false);

		closeAll();

		Logger.log("xxx", "断开连接(默认断开后接收 Push 消息)");
		// disconnect rather than logout, so the RongIM session is kept and push delivery
		// continues, as the log text notes.
		RongIM.getInstance().disconnect();

		c.b(context);
		BBLiveUtil.killBaoBaoSdkPluginProcess();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * 关闭除首页和约会相关界面的界面
	 */
	public static void closeOthersActivity() {
		// Finishes every registered activity whose class is not one of the four kept ones; the
		// list itself is left unchanged.
		for (Activity acy : acys) {
			if (acy.getClass() != NearbyActivity.class
					&& acy.getClass() != DateListActivity.class
					&& acy.getClass() != HomeActivity.class
					&& acy.getClass() != MineActivity.class) {
				acy.finish();
			}
		}
	}

	/** 账号注销  */
	public static void cancleAccount() {
		// After this call becauseWhoUserId is either null or already empty; no other state is
		// touched.
		if (!TextUtils.isEmpty(becauseWhoUserId))
			becauseWhoUserId = null;
	}

	/**
	 * 关闭应用并冷启动
	 */
	public static void doClose(Activity activity) {
		// A LoadingActivity is finished and the process is killed at once through close(Context).
		// Any other activity stores "doClose" = true and brings up LoadingActivity with the
		// "close" extra. CLEAR_TOP with SINGLE_TOP means an existing LoadingActivity in the task
		// has everything above it finished and receives the intent through onNewIntent.
		if (activity instanceof LoadingActivity) {
			activity.finish();
			close(activity);
		} else {
			// 设置冷启动加载页变量
			SharedPrefs.putBoolean("doClose", true);
			Intent intent = new Intent(activity, LoadingActivity.class);
			intent.putExtra("close", true);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
			activity.finish();
		}

	}

	/** 返回的页面  */
	public static Class returnClass = null;

	/** 支付完跳转到的页面  */
	public static Class returnClassAfterPay = null;

	/**
	 * Returns null rather than throwing when nobody is signed in; getToken and getRCToken follow
	 * the same rule.
	 */
	public static Long getUserId_2() {
		if (user == null) {
			return null;
		}
		return user.getUserId();
	}

	public static String getToken() {
		if (user == null) {
			return null;
		}
		return user.getToken();
	}

	public static String getRCToken() {
		if (user == null) {
			return null;
		}
		return user.getRcToken();
	}

	/** 是否真实vip */
	public static boolean isActualVip() {
		// A null vip level counts as not VIP, and so do 0 and negative levels; for example level 1
		// is true and level 0 is false.
		return user != null && user.getVipLevel() != null
				&& user.getVipLevel() > 0;
	}

	/**
	 * 是否专属特权用户
	 */
	public static boolean isPrivilegeVip() {
		// Currently the same test as isActualVip().
		return isActualVip();
	}

	/**
	 * 分流配置是否开启
	 */
	public static boolean isOpenMiniDiversionConfig() {
		// dataConfig starts non-null, and onCreate replaces a null restored config, but the null
		// check keeps this false for a null assigned elsewhere.
		return dataConfig != null && dataConfig.isMiniapps_diversion_config();
	}

	/**
	 * 送礼是否开启
	 */
	public static boolean isOpenPresentConfig() {
		// Open only when present_is_close is exactly 0; any other value means closed.
		return dataConfig != null && dataConfig.getPresent_is_close() == 0;
	}

	/** 用户运营配置数据  */
	public static UserDataConfig dataConfig = new UserDataConfig();

	/**
	 * 更新缓存数据
	 */
	public static void save() {

		// Snapshots user and dataConfig under "user", the key onCreate restores from, so call it
		// after changing either one or the change is lost on restart.
		UserSaveData userSaveData = new UserSaveData();

		userSaveData.user = user;

		userSaveData.dataConfig = dataConfig;

		CacheStore.put("user", userSaveData);
	}

	/**
	 * 退出时将数据置空，并退出融云连接
	 */
	public static void loginOut() {
		// The static user is cleared and the cached snapshot is replaced with a fresh UserSaveData
		// before the RongIM and Agora calls, so a failure there, which is only logged, still
		// leaves the user signed out. dataConfig is not reset.
		user = null;
		CacheStore.put("user", new UserSaveData());
		try {
			RongIM.getInstance().logout();
			AgoraUtil.colseSignalEngine();
		} catch (Exception e) {
			Logger.log("loginOut:", "loginOut:" + e.getMessage());
		}
	}

	/**
	 * Memory-first, then cache. The getter never writes the cached value back into the field, so
	 * after a restart each call reads CacheStore again until the setter runs. aMessage and
	 * jumpMall follow the same pattern.
	 */
	private static AcceptPeople acceptPeople = null;

	/** 接受人对象（内存中没有时从缓存读取） */
	public static AcceptPeople getAcceptPeople() {
		if (acceptPeople != null) {
			return acceptPeople;
		} else {
			return (AcceptPeople) CacheStore.getObject("acceptPeople");
		}
	}
	public static void setAcceptPeople(AcceptPeople acceptPeople) {
		MyApplication.acceptPeople = acceptPeople;
		CacheStore.put("acceptPeople", acceptPeople);
	}


	private static AppointmentMessage aMessage = null;
	public static AppointmentMessage getaMessage() {
		if (aMessage != null) {
			return aMessage;
		} else {
			return (AppointmentMessage) CacheStore.getObject("aMessage");
		}
	}

	public static void setaMessage(AppointmentMessage aMessage) {
		MyApplication.aMessage = aMessage;
		CacheStore.put("aMessage", aMessage);
	}

	/**
	 * Public, so a direct assignment changes only memory; setJumpMall() is what also writes the
	 * cache.
	 */
	public static JumpMall jumpMall = null;

	/** 跳转商城对象 */
	public static JumpMall getJumpMall() {
		if (jumpMall != null) {
			return jumpMall;
		} else {
			return (JumpMall) CacheStore.getObject("jumpMall");
		}
	}

	public static void setJumpMall(JumpMall jumpMall) {
		MyApplication.jumpMall = jumpMall;
		CacheStore.put("jumpMall", jumpMall);
	}

	public void setUserPhotoURL(String photoURL) {
		userPhotoURL = photoURL;
	}

	public String getUserPhotoURL() {
		return userPhotoURL;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public int getUserID() {
		return this.userID;
	}

	/**
	 * Null before onCreate and in every non-main process.
	 */
	public static MyApplication getInstance() {
		return instance;
	}

	/** 本应用的版本号 */
	public int getVersionCode() {
		// Returns 0 if the package manager cannot find this app's own package.
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/** 渠道号  */
	public static String getUMENG_CHANNEL() {
		// Computed on the first call and then reused; if the lookup returns null it is repeated on
		// the next call.
		if (UMENG_CHANNEL == null)
			UMENG_CHANNEL = com.umeng.analytics.b.a(getInstance());
		return UMENG_CHANNEL;
	}

	/**
	 * Icons for date types; there is no key 12, and 13–17 follow directly after 11.
	 */
	private void initDateType() {
		HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
		map.put(0, R.drawable.icon_custom);
		map.put(1, R.drawable.icon_dining);
		map.put(2, R.drawable.icon_movie);
		map.put(3, R.drawable.icon_ktv);
		map.put(4, R.drawable.icon_sport);
		map.put(5, R.drawable.icon_game);
		map.put(6, R.drawable.icon_bar);
		map.put(7, R.drawable.icon_travel);
		map.put(8, R.drawable.icon_savor);
		map.put(9, R.drawable.icon_show);
		map.put(10, R.drawable.icon_study);
		map.put(11, R.drawable.icon_skill);
		map.put(13, R.drawable.icon_shopping);
		map.put(14, R.drawable.icon_play);
		map.put(15, R.drawable.icon_holiday);
		map.put(16, R.drawable.icon_beauty_health);
		map.put(17, R.drawable.icon_adventure);
		dateTypeMap = map;

	}

	/**
	 * Same drawables and keys as dateTypeMap, but a separate map object, so changing one does not
	 * affect the other.
	 */
	private void initDateRunningType() {
		HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
		map.put(0, R.drawable.icon_custom);
		map.put(1, R.drawable.icon_dining);
		map.put(2, R.drawable.icon_movie);
		map.put(3, R.drawable.icon_ktv);
		map.put(4, R.drawable.icon_sport);
		map.put(5, R.drawable.icon_game);
		map.put(6, R.drawable.icon_bar);
		map.put(7, R.drawable.icon_travel);
		map.put(8, R.drawable.icon_savor);
		map.put(9, R.drawable.icon_show);
		map.put(10, R.drawable.icon_study);
		map.put(11, R.drawable.icon_skill);
		map.put(13, R.drawable.icon_shopping);
		map.put(14, R.drawable.icon_play);
		map.put(15, R.drawable.icon_holiday);
		map.put(16, R.drawable.icon_beauty_health);
		map.put(17, R.drawable.icon_adventure);
		dateTypeRunningMap = map;
	}

	/**
	 * Keys 0–11 use the pressed button drawables and keys 13–17 use the state drawables; key 12 is
	 * again absent.
	 */
	private void initDateFinishType() {
		HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
		map.put(0, R.drawable.btn_class_icon_custom_pressed);
		map.put(1, R.drawable.btn_class_icon_dining_pressed);
		map.put(2, R.drawable.btn_class_icon_movie_pressed);
		map.put(3, R.drawable.btn_class_icon_ktv_pressed);
		map.put(4, R.drawable.btn_class_icon_sport_pressed);
		map.put(5, R.drawable.btn_class_icon_game_pressed);
		map.put(6, R.drawable.btn_class_icon_bar_pressed);
		map.put(7, R.drawable.btn_class_icon_travel_pressed);
		map.put(8, R.drawable.btn_class_icon_savor_pressed);
		map.put(9, R.drawable.btn_class_icon_show_pressed);
		map.put(10, R.drawable.btn_class_icon_study_pressed);
		map.put(11, R.drawable.btn_class_icon_skill_pressed);
		map.put(13, R.drawable.icon_state_date_shopping);
		map.put(14, R.drawable.icon_state_date_play);
		map.put(15, R.drawable.icon_state_date_holiday);
		map.put(16, R.drawable.icon_state_date_beauty_health);
		map.put(17, R.drawable.icon_state_date_adventure);
		dateTypefinishMap = map;

	}

	/** 视频配图  */
	public static HashMap<Integer, Integer> dateTypeVideoMap;

	/**
	 * Picture per date type, with the same key set as the icon maps.
	 */
	private void initDateTypeVideoMap() {
		HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
		map.put(0, R.drawable.pic_custom1);
		map.put(1, R.drawable.pic_dining);
		map.put(2, R.drawable.pic_movie);
		map.put(3, R.drawable.pic_ktv);
		map.put(4, R.drawable.pic_sport);
		map.put(5, R.drawable.pic_game);
		map.put(6, R.drawable.pic_bar);
		map.put(7, R.drawable.pic_travel);
		map.put(8, R.drawable.pic_savor);
		map.put(9, R.drawable.pic_show);
		map.put(10, R.drawable.pic_study);
		map.put(11, R.drawable.pic_skill);
		map.put(13, R.drawable.pic_shopping);
		map.put(14, R.drawable.pic_play);
		map.put(15, R.drawable.pic_holiday);
		map.put(16, R.drawable.pic_beauty_health);
		map.put(17, R.drawable.pic_adventure);
		dateTypeVideoMap = map;
	}

	/** 视频自定义配图  */
	public static HashMap<Integer, Integer> dateTypeVideoCustomMap;

	/**
	 * Only keys 0–2, each mapped to one of the three custom pictures.
	 */
	private void initDateTypeVideoCustomMap() {
		HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
		map.put(0, R.drawable.pic_custom1);
		map.put(1, R.drawable.pic_custom2);
		map.put(2, R.drawable.pic_custom3);
		dateTypeVideoCustomMap = map;
	}

	/**
	 * 融云连接
	 */
	public static void concet() {
		// Does nothing without a non-empty RC token. Otherwise it starts the connection and
		// installs the static RongIM callbacks, which replace any earlier ones, so calling it
		// again re-registers everything.
		if (user != null && user.getRcToken() != null && user.getRcToken().length() > 0) {
			rongConcet();

			// Makes RongIM carry the sender's user info inside sent messages.
			RongIM.getInstance().setMessageAttachedUserInfo(true);

			RongIM.setConversationBehaviorListener(new RongIM.ConversationBehaviorListener() {

				@Override
				public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType type, UserInfo userInfo) {
					return false;
				}

				@Override
				public boolean onUserPortraitClick(Context context,
						Conversation.ConversationType type, UserInfo user) {

					// Live users have their id passed on without its first character, e.g. "a123"
					// becomes "123". context must be a BaseActivity, or the cast throws
					// ClassCastException.
					if (BaseManager.getInstance().isLiveUser(user.getUserId())) {
						Bundle bundle = new Bundle();
						bundle.putString("userId", user.getUserId().substring(1));
						bundle.putInt("type", 2);
						bundle.putBoolean("isFromLive", false);
						BaseManager.getInstance().openUserInfoActivityEx((BaseActivity) context, bundle);
					} else {
						// A non-numeric id, or any id of 10000 or below, returns false so RongIM
						// handles the click itself; for example "10000" returns false and "10001"
						// opens a home page.
						long userId = 0;
						try {
							userId = Long.parseLong(user.getUserId());
						} catch (Exception e) {
							return false;
						}

						if(userId <= 10000) return false;

						Intent intent = new Intent();
						// The parameter named user shadows the static field, hence
						// MyApplication.user; the signed-in user must be non-null here.
						if (Long.parseLong(user.getUserId()) == MyApplication.user.getUserId().longValue()) {
							intent.setClass(context, MeHomeActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
							context.startActivity(intent);
						} else {
							// OthersHomeActivity gets the id through SharedPrefs, not through
							// intent extras, so this write must come before startActivity.
							SharedPrefs.putLong("othersHome_userId",Long.parseLong(user.getUserId()));
							intent.setClass(context, OthersHomeActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
							context.startActivity(intent);
						}
					}

					return true;
				}


				@Override
				public boolean onMessageLongClick(Context context, View view, Message message) {
					return false;
				}

				@Override
				public boolean onMessageLinkClick(Context context, String linkUrl) {
					if ((linkUrl.startsWith("http") || linkUrl.startsWith("https")) && linkUrl.endsWith(".apk")) {
						String appName = "JM_" + linkUrl.substring(linkUrl.lastIndexOf("/") + 1);
						File apkFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), appName);
						if (APKUtils.isApkExists(apkFile)) {
							String curPackageName = APKUtils.getApkPackageName(context, apkFile.getPath());
							if (!TextUtils.isEmpty(curPackageName) && APKUtils.isAppInstalled(context, curPackageName)) {
								APKUtils.openApp(context, curPackageName);
								APKUtils.removePackageName(curPackageName);
							} else if (APKUtils.isApkComplete(context, apkFile.getPath())) {
								APKUtils.installApk(context, Uri.fromFile(apkFile));
								APKUtils.addPackageName(curPackageName);
							}
						} else {
							if (!NetUtil.checkNetworkState(context)) {
								Toast.makeText(context, "请检查网络连接，稍后再试", Toast.LENGTH_SHORT).show();
							} else {
								APKUtils.downloadApk(context, linkUrl, apkFile.getName());
								APKUtils.addAppName(apkFile.getName());
								Toast.makeText(context, "应用开始下载...", Toast.LENGTH_SHORT).show();
							}
						}
					} else {
						String lowercaseLinkUrl = linkUrl.toLowerCase();
						if (lowercaseLinkUrl.startsWith("http") || lowercaseLinkUrl.startsWith("https")) {
							Intent intent = new Intent(context, EmbedHtmlActivity.class);
							intent.putExtra("html", linkUrl);
							context.startActivity(intent);
						}
					}

					return true;
				}

				/**
				 * 当点击消息时执行
				 */
				@Override
				public boolean onMessageClick(Context context, View view, Message message) {
					// Only TextMessage and RichContentMessage extras reach
					// MessageUtil.onEventTextMessage; for any other type, or for an empty extra,
					// the method returns false and RongIM's default click handling applies.
					MessageContent content = message.getContent();
					String lv = null;
					String json = null;
					if (content instanceof TextMessage) {
						json = ((TextMessage) content).getExtra();
					} else if (content instanceof ImageMessage) {
						lv = ((ImageMessage) content).getExtra();
					} else if (content instanceof VoiceMessage) {
						lv = ((VoiceMessage) content).getExtra();
					} else if (content instanceof RichContentMessage) {
						json = ((RichContentMessage) content).getExtra();
					} else {
						Boolean coupon = false;
					}

					if (json != null && json.length() > 0)
						return MessageUtil.onEventTextMessage(context, json,
								message);
					return false;
				}
			});

			RongIM.setConversationListBehaviorListener(new RongIM.ConversationListBehaviorListener() {

				@Override
				public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType type, String targetId) {
					return false;
				}

				// Same numeric and above-10000 rules as onUserPortraitClick, without the live-user
				// branch, and it adds FLAG_ACTIVITY_NEW_TASK when starting the home page.
				@Override
				public boolean onConversationPortraitClick(Context context, Conversation.ConversationType type, String targetId) {
						long userId = 0;
						try {
							userId = Long.parseLong(targetId);
						} catch (Exception e) {
							return false;
						}

						if(userId <= 10000) return false;

					Intent intent = new Intent();
					if (Long.parseLong(targetId) == MyApplication.user.getUserId().longValue()) {
						intent.setClass(context, MeHomeActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
						context.startActivity(intent);
					} else {
						SharedPrefs.putLong("othersHome_userId",Long.parseLong(targetId));
						intent.setClass(context, OthersHomeActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
						context.startActivity(intent);
					}

					return true;
				}

				@Override
				public boolean onConversationLongClick(Context context, View view, UIConversation conversation) {
					return false;
				}

				@Override
				public boolean onConversationClick(Context context, View view, UIConversation conversation) {
					return false;
				}
			});

			// Lookup order: the signed-in user built on the spot, then the userMap memory cache,
			// then the local UserInfoTable (copied into userMap), then the network. The true
			// argument asks RongIM to cache what is returned.
			RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
				@Override
				public UserInfo getUserInfo(String id) {
					if (MyApplication.getUserId_2() != null
							&& ("" + MyApplication.getUserId_2()).equals(id)) {
						UserInfo userInfo = new UserInfo("" + MyApplication.user.getUserId(), MyApplication.user.getName(), Uri.parse(MyApplication.user.getHeadUrl()));

						return userInfo;
					} else if (MyApplication.userMap.containsKey(id)) {
						return MyApplication.userMap.get(id);
					} else {
						UserInfo user = UserInfoTable.getUserInfo(id);
						if (user != null) {
							MyApplication.userMap.put(id, user);
							return user;
						} else {
							if (BaseManager.getInstance().isLiveUser(id)) {
								UserInfo userInfo = null;
								HostCommonParams params = new HostCommonParams();
								params.setUrl("spectator/rongYun/getUserInfos.do").setApiType(HttpType.GetUserInfo);
								params.put("userId", id);

								// A GET to the params URL with the session and userId appended as
								// query parameters; the parsed body may be null.
								JSONObject result = (new HttpRequester()).get(params.getUrl() + "?ss=" + HostCommUtils.getInstance().getSession() + "&userId=" + id, null).toJsonObject();
								// A missing body or a nonzero errcode returns null and caches
								// nothing, so the next lookup for this id tries the network again.
								if (result == null || result.optInt("errcode") != 0) {
									return null;
								} else {
									JSONObject person = result.optJSONObject("result");
									String headerurl = person.optString("mini_avatar");
									String name = person.optString("nickname");
									String rid = person.optString("ry_id");
									// The entry is stored under the requested id, while the
									// UserInfo carries ry_id; an empty ry_id returns null and
									// stores nothing.
									if (!TextUtils.isEmpty(rid)) {
										userInfo = new UserInfo(rid, name, Uri.parse(headerurl));
										UserInfoTable.insertUserInfo(userInfo);

										MyApplication.userMap.put(id, userInfo);
									}

								}

								return userInfo;
							} else {
								HttpRequester requester = new HttpRequester();
								HttpRequest request = YhHttpInterface.rongUserInfo(id);
								JSONObject result = requester.post(request.getUrl(), request.getHeaders(), null).toJsonObject();

								UserInfo userInfo = null;
								// No body, or no "person" object, returns null without caching, so
								// the id is retried on the next lookup.
								if (result == null || result.isNull("person")) {

								} else {
									JSONObject person = result.optJSONObject("person");
									String headerurl = person.optString("head_url");
									String name = person.optString("name");
									userInfo = new UserInfo(id, name, Uri.parse(headerurl));
									UserInfoTable.insertUserInfo(userInfo);

									MyApplication.userMap.put(id, userInfo);
								}

								return userInfo;
							}
						}
					}
				}

			}, true);

			// onSend sends FreeToChatUtil's replacement message when there is one, otherwise the
			// original; onSent runs the tracking call for every sent message and returns true.
			RongIM.getInstance().setSendMessageListener(new RongIM.OnSendMessageListener() {

				@Override
				public Message onSend(Message message) {
					Message newMessage = FreeToChatUtil.getNewHandWriteMessage(message);
					return newMessage != null ? newMessage : message;
				}

				@Override
				public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
					Logger.log("xxx", "onSent");
					MessageUtil.buriedPoint(message);
					return true;
				}
			});

			// These registrations run on every concet() call; SightMessage is registered as a type
			// before its item provider.
			RongIM.registerMessageTemplate(new MyTextMessageItemProvider());
			RongIM.registerMessageTemplate(new MyRichContentMessageItemProvider());
			RongIM.registerMessageTemplate(new CustomizeMessageItemProvider());
			RongContext.getInstance().registerConversationTemplate(new MyPrivateConversationProvider());

			RongIM.registerMessageType(SightMessage.class);
			RongIM.registerMessageTemplate(new SightMessageItemProvider());

		}
	}

	/**
	 * Requires a non-null user; any exception thrown while starting the connection is caught and
	 * logged. The receive, status and unread listeners are installed only in onSuccess, so
	 * incoming messages are not handled by this code before the first successful connect.
	 */
	public static void rongConcet() {
		try {
			LogUtil.e("info","rcToken ===== ***");
			RongIM.connect(user.getRcToken(), new RongIMClient.ConnectCallback() {

				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {
					Logger.log("连接融云服务器", "连接出错");
				}

				@Override
				public void onSuccess(String userId) {

					Logger.log("连接融云服务器", "连接成功");

					RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {

						@Override
						public boolean onReceived(Message message, int left) {
							// Command messages go to CommandMessageUtil and produce no broadcast.
							// For other messages from someone else, a special message handled by
							// SpecialMessageUtil returns true and ends there; otherwise the
							// float-window flag is set and extras are processed. Every non-command
							// message that gets past that point, own echoes included, sends the
							// "redPointNews" broadcast.
							if (TextUtils.equals(message.getObjectName(), "RC:CmdMsg")) {
								CommandMessage commandMessage = (CommandMessage) message.getContent();
								CommandMessageUtil.handleCommandMessage(message, commandMessage);
								return false;
							} else {
								// Compares against the signed-in user's id as a string, so user
								// must still be set when messages arrive.
								if (!TextUtils.equals(message.getSenderUserId(), "" + user.getUserId().longValue())) {
									Logger.log("xxx", "text   " + message.getSenderUserId());
									if (SpecialMessageUtil.handleSpecialMessage(message, left)) {
										return true;
									}
									SharedPrefs.putBoolean("isShowFloatWindow", true);
									MessageUtil.manageExtra(message);
								}
								Intent intent = new Intent("redPointNews");
								getInstance().sendBroadcast(intent);
							}
							return false;
						}
					});

					RongIM.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {

						@Override
						public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {

							// Fires on every transition to CONNECTED, reconnects included, so the
							// QA query can run more than once per session.
							if(connectionStatus ==  RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) // 连接成功。
							{
								NotifyMessageManager.getInstance().queryQAMessage();
							}
						}
					});

					RongIM.getInstance().addUnReadMessageCountChangedObserver(new IUnReadMessageObserver() {
						@Override
						public void onCountChanged(int i) {
							// Only PRIVATE conversations are counted; the latest count is stored
							// and then the global float window is redrawn.
							SharedPrefs.putInt("unreadCount", i);
							FloatWindowUtil.refreshFloatWindow(FloatWindowUtil.mGlobalFloatWindow);
						}
					}, Conversation.ConversationType.PRIVATE);

					// A one-shot flag: 1 inserts the customer-service notice, 2 inserts the VIP
					// notice and pins the conversation to the top, and any other value inserts
					// nothing. The key is removed in every case, so it acts once per write.
					if (SharedPrefs.contains("CUSTOMER_SERVICE_OPEN_TAG")) {
						int openFlag = SharedPrefs.getInt("CUSTOMER_SERVICE_OPEN_TAG");
						if (openFlag == 1) {
							//普通客服新消息提示
							InformationNotificationMessage informationNotificationMessage = InformationNotificationMessage.obtain("您已开启客服");
							RongIM.getInstance().insertMessage(Conversation.ConversationType.CUSTOMER_SERVICE, "YOUR_CUSTOMER_SERVICE_ID", "YOUR_CUSTOMER_SERVICE_ID", informationNotificationMessage, null);

						} else if (openFlag == 2) {
							//VIP专属客服新消息提示
							InformationNotificationMessage informationNotificationMessage = InformationNotificationMessage.obtain("您已开启VIP专属客服");
							RongIM.getInstance().insertMessage(Conversation.ConversationType.CUSTOMER_SERVICE, "YOUR_CUSTOMER_SERVICE_ID", "YOUR_CUSTOMER_SERVICE_ID", informationNotificationMessage, null);
							RongIM.getInstance().setConversationToTop(Conversation.ConversationType.CUSTOMER_SERVICE, "YOUR_CUSTOMER_SERVICE_ID", true, null);

						}

						SharedPrefs.remove("CUSTOMER_SERVICE_OPEN_TAG");
					}
				}

				@Override
				public void onTokenIncorrect() {
					Logger.log("连接融云服务器", "Token不正确");
				}
			});
		} catch (Exception e) {
			Logger.log("连接产生异常", "连接产生异常");
			e.printStackTrace();
		}
	}

	public HostCommUtils getHostCommUtils() {
		return HostCommUtils.getInstance();
	}

	@Override
	public void onCreate() {
		// The cache paths are set in every process; everything that needs instance, the restored
		// user or the plugin framework runs only in the main process block below.
		super.onCreate();

		IMAGE_CACHE = getExternalFilesDir(null)+"/imageCache";
		AUDIO_CACHE = getExternalFilesDir(null)+"/audioCache";
		VIDEO_CACHE = getExternalFilesDir(null)+"/videoCache";

		String curProcessName = getCurProcessName(getApplicationContext());
		// A null process name (see getCurProcessName) fails this test, so such a process skips the
		// main-process setup and the RongIM setup.
		if (getApplicationInfo().packageName.equals(curProcessName)) {
			long curTime = System.currentTimeMillis();
			SharedPrefs.putString("this_time_start_up", curTime + "");
			instance = this;
			// 已开始（可见）的页面数，含不继承 BaseActivity 的页面（地图、微信支付），为 0 时应用在后台
			registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
				// Counts started activities, e.g. A starts (1), B starts (2), A stops (1, still in
				// front), B stops (0, so isBackstage becomes true).
				private int startedCount = 0;

				@Override
				public void onActivityStarted(Activity activity) {
					startedCount++;
					isBackstage = false;
				}

				@Override
				public void onActivityStopped(Activity activity) {
					isBackstage = --startedCount == 0;
				}

				@Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
				@Override public void onActivityResumed(Activity activity) {}
				@Override public void onActivityPaused(Activity activity) {}
				@Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
				@Override public void onActivityDestroyed(Activity activity) {}
			});

			// With no cached snapshot, user stays null and dataConfig keeps its default instance.
			UserSaveData userSaveData = (UserSaveData) (new CacheStore<>()).get("user");
			if (userSaveData != null) {
				user = userSaveData.user;
				dataConfig = userSaveData.dataConfig;
				if(dataConfig == null)
					dataConfig = new UserDataConfig();
			}

			// Replaces the VM policy with one that has no checks enabled, so no VM-level
			// StrictMode detections apply in this process.
			final StrictMode.VmPolicy policy = new StrictMode.VmPolicy.Builder().build();
			StrictMode.setVmPolicy(policy);

			// phoneInfo and the icon maps are ready before any later code uses them, and the
			// server URLs are set before the broadcasts at the end of this block.
			initPhoneInfo();
			initDateType();
			initDateRunningType();
			initDateFinishType();
			initDateTypeVideoMap();
			initDateTypeVideoCustomMap();
			initServersUrl();

			BaseManager.getInstance().init(getInstance());
			RePlugin.App.onCreate();

			// The key is "<hostVersion>_<pluginVersion>_compatible", defaulting to "1"; e.g. host
			// "2.1" with plugin 5 reads "2.1_5_compatible", and the value "0" uninstalls the
			// plugin if it is installed.
			if (BaseManager.getInstance().getSpConfig().getString(BaseManager.getInstance().getHostVersionName(this) + "_" + BaseManager.getInstance().getPluginVersion() + "_compatible", "1").equals("0")) {
				if (BaseManager.getInstance().checkPluginInstalled()) {
					RePlugin.uninstall("com.cysaro.plugin");
				}
			}
			Logger.log("MyApplication", (System.currentTimeMillis() - curTime) + "");

			// The config broadcast needs a restored user; the two activation uploads are gated by
			// their own SharedPrefs flags.
			downloadAppConfiguration();
			uploadActivateData();
			uploadOCPAActivateData();
		}

		Logger.log("xxx", "当前进程       " + curProcessName);

		// In the push process user is never restored, because that happens only in the
		// main-process block, so concet() runs only in the main process.
		if (getApplicationInfo().packageName.equals(curProcessName) || "io.rong.push".equals(curProcessName)) {
			RongIM.init(this);
			RongIM.registerMessageType(VideoCallEndMessage.class);

			List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
			IExtensionModule defaultModule = null;
			if (moduleList != null) {
				for (IExtensionModule module : moduleList) {
					if (module instanceof DefaultExtensionModule) {
						defaultModule = module;
						break;
					}
				}
				// The default extension module is swapped for IDefaultExtensionModule only when
				// one is actually registered; otherwise the list is left unchanged.
				if (defaultModule != null) {
					RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
					RongExtensionManager.getInstance().registerExtensionModule(new IDefaultExtensionModule());
				}
			}

			if (MyApplication.user != null) {
				Logger.log("调用连接", "调用连接");
				MyApplication.concet();
			}
		}

		// Runs in every process, after the process-specific setup above.
		BBLiveUtil.initBBLiveSdkOnCreate(this);
	}

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
		BBLiveUtil.attachBaseContext(base);
		RePlugin.App.attachBaseContext(this);
	}

	/**
	 * Finds this pid among the running app processes; it returns null if there is no
	 * ActivityManager or no entry matches.
	 */
	public static String getCurProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null) return null;
		for (android.app.ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
			if (info.pid == pid)
				return info.processName;
		}
		return null;
	}

	/**
	 * Each non-empty reserve URL replaces its default base, and the matching holder object is then
	 * rebuilt; urlCheck() runs whether or not either URL was replaced.
	 */
	private void initServersUrl() {
		String serversUrl = ServersRetrieveUtil.getReserveServersUrl();
		String buriedPointUrl = ServersRetrieveUtil.getReserveBuriedPointServersUrl();

		if (!TextUtils.isEmpty(serversUrl)) {
			Constants.HOST = serversUrl;
			Constants.urlInterface = new Constants();
		}

		if (!TextUtils.isEmpty(buriedPointUrl)) {
			ServerUrls.baseUrl = buriedPointUrl;
			ServerUrls.instance = new ServerUrls();
		}

		ServersRetrieveUtil.urlCheck();
	}

	/**
	 * screenW always gets the shorter side, so the values look like portrait in any orientation;
	 * e.g. 1920×1080 in landscape gives screenW 1080 and screenH 1920.
	 */
	private void initPhoneInfo() {
		PhoneInfo phoneInfo = new PhoneInfo();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		phoneInfo.density = dm.density;

		WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = mWindowManager.getDefaultDisplay().getWidth();
		int height = mWindowManager.getDefaultDisplay().getHeight();

		if (width < height) {
			phoneInfo.screenW = width;
			phoneInfo.screenH = height;
		} else {
			phoneInfo.screenW = height;
			phoneInfo.screenH = width;
		}

		Logger.log("", "width:" + width + "  height:" + height + "  " + dm.density);

		phoneInfo.maxTextureSize = ImageFetcher.getMaxTextureSize();

		MyApplication.phoneInfo = phoneInfo;
	}

	/**
	 * Needs phoneInfo and instance to exist, and getDeviceId needs the phone-state permission or
	 * it throws SecurityException. A null device id falls back to readDeviceId(), and then both
	 * activation uploads are tried again under their flags.
	 */
	public static void readImei() {
		TelephonyManager tm = (TelephonyManager) getInstance().getSystemService(Context.TELEPHONY_SERVICE);
		phoneInfo.imei = tm.getDeviceId() != null ? tm.getDeviceId() : MyApplication.readDeviceId();
		phoneInfo.imsi = tm.getSubscriberId();
		getInstance().uploadActivateData();
		getInstance().uploadOCPAActivateData();
	}

	/** 由品牌、厂商和序列号生成 deviceId  */
	public static String readDeviceId() {
		// Hashes the plain concatenation of the three fields, e.g. BRAND "x", MANUFACTURER "y" and
		// SERIAL "z" hash "xyz", so the result stays the same as long as those fields do.
		return HashUtil.hash(Build.BRAND + Build.MANUFACTURER + Build.SERIAL);
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);

		// Forwarded so the plugin framework sees the same memory signal as the host.
		RePlugin.App.onTrimMemory(level);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Forwarded so plugins see configuration changes too.
		RePlugin.App.onConfigurationChanged(newConfig);
	}

	/**
	 * A null or NaN argument leaves that balance as it was; user must be non-null, and save()
	 * persists the result.
	 */
	public static void refreshCurrentBalance(Double coin, Double fcoin) {
		if (coin != null && !coin.isNaN())
			user.setCoin(coin);

		if (fcoin != null && !fcoin.isNaN())
			user.setFcoin(fcoin);

		save();
	}

	/** 发送激活数据  */
	public void uploadActivateData() {
		// Defaults to true, so the activation broadcast is sent on every start until something
		// stores the flag as false.
		if (SharedPrefs.getBoolean("isFirstStartUp", true)) {
			Intent intent = new Intent(getInstance(), Receiver.class);
			intent.setAction("startAppActivateService");
			getInstance().sendBroadcast(intent);
			Logger.log("xxx", "应用启动 "+" 发送记录下载激活数据接口");
		}
	}

	/**
	 * OCPA 转化激活
	 */
	public void uploadOCPAActivateData() {
		// Starts the OCPA conversion service on every call until "isOCPAActivateOK" is stored as
		// true.
		if (!SharedPrefs.getBoolean("isOCPAActivateOK", false)) {
			Intent baidu_Intent = new Intent(this, MyBackService.class);
			baidu_Intent.setAction("frame.analytics.service.MyBackService.OCPAConversion");
			baidu_Intent.putExtra("conversionType", "MOBILEAPP_ACTIVITE");
			startService(baidu_Intent);
		}
	}

	/** 发送运营配置 （包括分流配置）  */
	public void downloadAppConfiguration(){
		// Skipped when nobody is signed in, so the operating config is requested only for a
		// restored or logged-in user.
		if(MyApplication.user != null) {
			Intent intent = new Intent(getInstance(), Receiver.class);
			intent.setAction("startDataConfigService");
			getInstance().sendBroadcast(intent);
			Logger.log("xxx", "应用启动 "+" 发送请求运营配置数据广播");
		}
	}

}
