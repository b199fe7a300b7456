/*
 * In-memory state of the backend stand-in (see Backend): users, relations, dates, dynamics,
 * packages and orders. Seeded from stubs/server-data/backend.json; public for tests' assertions.
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public final class State {

	public static final class User {
		public long id;
		public String loginName, password, phone, token, rctoken, invitation, invitedBy, registTime;
		public String name = "", birthday = "", signature = "", job = "", city = "", province = "", district = "";
		public String hobby = "", dateAddress = "", headUrl = "", vipEnd = "";
		public int sex, emotionalState, temperament, vipLevel, credit = 100;
		public double coin, fcoin, height, weight, lat, lng;
		public long worth;
		public final Set<Long> follows = new LinkedHashSet<Long>();
		public final Set<Long> blacks = new LinkedHashSet<Long>();
		public final Set<Long> blockedDates = new LinkedHashSet<Long>();
		public final Set<Long> interests = new LinkedHashSet<Long>();
		public final Set<String> usedCodes = new LinkedHashSet<String>();
		public final List<Item> pack = new ArrayList<Item>();
		public final List<Long> scores = new ArrayList<Long>();
		public int newFans, newVisits, newReplies, agreed, newGifts;
		public String lastSign = "";
		public final Set<String> signDays = new LinkedHashSet<String>();
		public final Set<Long> greeted = new LinkedHashSet<Long>();
		public String callChannel, billPhone;
		/** the other side of the user's voice call, and when the call was connected (0: not in a call) */
		public long callPeer, talkSince;
		public long lastSeen; // when the user's app last called the server
		public JSONObject coupon;
	}

	/** a good in someone's package (bought, or given by fromWho) */
	public static final class Item {
		public long id;
		public JSONObject goods;
		public long fromWho;
		public boolean equipped;
		public long endTime;
	}

	public static final class DateItem {
		public long id, sponsor, themeId;
		public String city, theme, dateType, datetime, address, content, imgUrl, videoUrl, createAt, lat, lng, wechat, phone;
		public int dateTypeId, isLimit, byCar, payType, status, readNo, zanNo, audit; // audit 1: waiting for review
		public double coin;
		public boolean deleted, scored; // scored: the sponsor rated the replier
		public final Set<Long> zans = new LinkedHashSet<Long>();
		public final List<Comment> comments = new ArrayList<Comment>();
		public final List<Long> reports = new ArrayList<Long>();
	}

	public static final class Reply {
		public long id, dateId, userId, giftId, topOrder;
		public String content, audioUrl, audioLen, time;
		public int status; // 0 waiting, 1 agreed, 2 met (confirmed)
		public boolean hidden, deleted, scored;
	}

	public static final class Comment {
		public long id, userId, replyToUser, replyToComment;
		public String content, time;
		public int floor;
		public final Set<Long> zans = new LinkedHashSet<Long>();
	}

	public static final class Dynamic {
		public long id, userId;
		public String content, fileName, videoPic, createTime;
		public int type, viewNo, audit; // audit 1: waiting for review
		public double imgWidth, imgHeight;
		public boolean deleted;
		public final List<String> images = new ArrayList<String>();
		public final List<Long> topics = new ArrayList<Long>();
		public final Set<Long> zans = new LinkedHashSet<Long>();
		public final List<Comment> comments = new ArrayList<Comment>();
		public final List<Long> reports = new ArrayList<Long>();
	}

	public static final class Order {
		public String outTradeNo, kind; // kind "vip" or "recharge"
		public long userId;
		public JSONObject tag;
		public int payWay;
		public boolean paid;
		public double amount;
		public String clientReport;
		public JSONObject coupon; // the user's coupon taken off the amount, spent when paid
	}

	public final JSONObject data;
	public final Map<Long, User> users = new LinkedHashMap<Long, User>();
	public final Map<String, String> smsCodes = new HashMap<String, String>();
	public final Map<Long, DateItem> dates = new LinkedHashMap<Long, DateItem>();
	public final Map<Long, Reply> replies = new LinkedHashMap<Long, Reply>();
	public final Set<String> paidReplies = new HashSet<String>(); // "userId:dateId" paid replies over the quota
	public final Map<Long, Dynamic> dynamics = new LinkedHashMap<Long, Dynamic>();
	/** who asked for contact (exchange of contact details) between two users; both asked = contact made */
	public final Map<String, Set<Long>> contacts = new HashMap<String, Set<Long>>();
	public final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** each uploaded dynamic file's picture (itself, or a video's cover) with its size, as dynamicPOV answered it, by file name */
	public final Map<String, JSONObject> uploads = new HashMap<String, JSONObject>();
	public final Set<String> activations = new LinkedHashSet<String>();
	public final List<String> feedbacks = new ArrayList<String>();
	/** bank cards bound for cash-out, per user (card_id, bank_name, card_num, card_username) */
	public final Map<Long, List<JSONObject>> cards = new HashMap<Long, List<JSONObject>>();
	/** cash-out requests the server recorded (user_id, card_id, coin, tax, time) */
	public final List<JSONObject> cashOuts = new ArrayList<JSONObject>();
	public final List<Long> impeached = new ArrayList<Long>();
	public final List<String> analytics = new ArrayList<String>();
	/** ids start above 10000: the app takes ids up to 10000 for system accounts (FreeToChatUtil.targetIsSystem) */
	private long nextId = 100000;

	State(JSONObject data) throws Exception {
		this.data = data;
		JSONArray seeds = data.optJSONArray("users");
		for (int i = 0; seeds != null && i < seeds.length(); i++) {
			JSONObject s = seeds.getJSONObject(i);
			User u = newUser(s.optString("name"), s.optInt("sex"), s.optString("birthday"));
			u.loginName = s.optString("login_name");
			u.phone = u.loginName;
			u.password = s.optString("password");
			u.city = s.optString("city");
			u.province = s.optString("province");
			u.lat = s.optDouble("lat");
			u.lng = s.optDouble("lng");
			u.signature = s.optString("signature");
			u.coin = s.optDouble("coin", 0);
			u.fcoin = s.optDouble("fcoin", 0);
		}
	}

	public synchronized long nextId() {
		return ++nextId;
	}

	User newUser(String name, int sex, String birthday) {
		User u = new User();
		u.id = nextId();
		u.name = name == null ? "" : name;
		u.sex = sex;
		u.birthday = birthday == null ? "" : birthday;
		u.token = UUID.randomUUID().toString();
		u.rctoken = "rc-" + u.id + "-" + UUID.randomUUID();
		u.invitation = "I" + u.id;
		u.registTime = now();
		u.fcoin = data.optDouble("new_user_fcoin", 0);
		users.put(u.id, u);
		return u;
	}

	public User userByLogin(String loginName) {
		for (User u : users.values()) {
			if (loginName != null && (loginName.equals(u.loginName) || loginName.equals(u.phone))) return u;
		}
		return null;
	}

	/** a new date's or dynamic's review state: it waits (1) only where the channel reviews content, and nothing here reviews */
	int newAudit() {
		return data.optJSONObject("data_config").optJSONObject("channel_config").optBoolean("content_audit") ? 1 : 0;
	}

	public Set<Long> contact(long a, long b) {
		return contacts.computeIfAbsent(Math.min(a, b) + "-" + Math.max(a, b), k -> new LinkedHashSet<Long>());
	}

	/** 0 none, 1 asked by one side, 2 made */
	public int contactState(long a, long b) {
		return Math.min(2, contact(a, b).size());
	}

	public Order order(String outTradeNo) {
		return orders.get(outTradeNo);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}

	static int age(String birthday) {
		if (birthday == null || birthday.length() < 4) return 0;
		try {
			return Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(birthday.substring(0, 4));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** worth grows with the goods a user owns; the level follows it */
	static int worthLevel(User u) {
		return 1 + (int) (Math.log10(1 + u.worth));
	}

	static boolean isVip(User u) {
		return u.vipLevel > 0 && u.vipEnd.compareTo(now()) >= 0;
	}

	static double distance(User a, User b) {
		double dLat = Math.toRadians(b.lat - a.lat), dLng = Math.toRadians(b.lng - a.lng);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(a.lat)) * Math.cos(Math.toRadians(b.lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return Math.round(6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h)) * 100) / 100.0;
	}
}
