package cn.pelderix.meetoftuhao.module.date;

import org.json.JSONObject;

import backend.Backend;
import backend.State;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.module.user.activity.Accounts;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.cache.SharedPrefs;

/** What the date job tests share: a logged-in user, and the main looper run. */
public final class DateJobs {

	private DateJobs() {
	}

	/**
	 * The seed user 13800000002 (a man) logged in as a saved session is, with the server's date quotas and prices,
	 * connected to the chat server as after a login.
	 */
	public static State.User signUp() throws InterruptedException {
		State.User u = Backend.state().userByLogin("13800000002");
		User me = new User();
		me.setUserId(u.id);
		me.setToken(u.token);
		me.setRcToken(u.rctoken);
		me.setSex(u.sex);
		me.setName(u.name);
		me.setCoin(u.coin);
		me.setFcoin(u.fcoin);
		me.setVipLevel(0);
		MyApplication.user = me;
		JSONObject cfg = Backend.state().data.optJSONObject("data_config").optJSONObject("date_config");
		MyApplication.dataConfig = new UserDataConfig(); // as a login receives it: no switch left from an earlier session
		MyApplication.dataConfig.setPublishLimitToday(cfg.optInt("publish_limit_today"));
		MyApplication.dataConfig.setPublishPrivilegePrice(cfg.optDouble("publish_privilege_price"));
		MyApplication.dataConfig.setReplyLimitToday(cfg.optInt("invitated_limit_today"));
		MyApplication.dataConfig.setReplyPrivilegePrice(cfg.optDouble("invitated_privilege_price"));
		MyApplication.dataConfig.setFreeToAgreeLimitToday(cfg.optInt("freetoagree_limit_today"));
		MyApplication.concet();
		Accounts.idle();
		return u;
	}

	/** Where the launch screen's location fix (the location stand-in's, set by TestMyApplication) puts the user. */
	public static void located() {
		SharedPrefs.putString("jm_latitude", System.getProperty("tencent.location.latitude"));
		SharedPrefs.putString("jm_longitude", System.getProperty("tencent.location.longitude"));
		SharedPrefs.putString("jm_province", System.getProperty("tencent.location.province"));
		SharedPrefs.putString("jm_city", System.getProperty("tencent.location.city"));
		SharedPrefs.putString("jm_filter_city", System.getProperty("tencent.location.city"));
		SharedPrefs.putString("jm_district", System.getProperty("tencent.location.district"));
	}

	/** The signed-up user as the server holds them. */
	public static State.User me() {
		return Backend.state().users.get(MyApplication.user.getUserId());
	}

	/** A date that another (seeded) user published on the server. */
	public static State.DateItem dateOfAnother(String theme) {
		State s = Backend.state();
		State.User sponsor = null;
		for (State.User u : s.users.values()) {
			if (MyApplication.user == null || u.id != MyApplication.user.getUserId()) {
				sponsor = u;
				break;
			}
		}
		State.DateItem d = new State.DateItem();
		d.id = s.nextId();
		d.sponsor = sponsor.id;
		d.theme = theme;
		d.dateType = "美食";
		d.dateTypeId = 1;
		d.datetime = "2099-01-01 18:00:00";
		d.address = "老胡同涮肉";
		d.city = "北京市";
		d.createAt = "2000-01-01 00:00:00";
		s.dates.put(d.id, d);
		return d;
	}
}
