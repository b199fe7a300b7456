/*
 * Runs background jobs chosen by the action of the intent passed to onStart. Each action either
 * schedules work or sends a tagged HTTP request. The response returns through successHC, keyed by
 * the integer flag that was passed to sendWithTag (114, 115 or 116). Successful responses update
 * shared application state (MyApplication.redPointNews, plus user and config data via JsonToObj)
 * and SharedPrefs, then broadcast an intent so other components can refresh. The red-point action
 * also arms a one-shot alarm that broadcasts to Receiver five minutes later; onDestroy cancels
 * that alarm and the requests RequestRunner holds for this service.
 */
package cn.pelderix.meetoftuhao.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.bean.RedPointNews;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.module.agoracall.agorautil.AgoraUtil;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.cysaro.host.utils.HostCommUtils;

import frame.base.CancellableTask;
import frame.cache.Logger;
import frame.cache.SharedPrefs;
import frame.http.HttpCallback2;
import frame.http.RequestRunner;
import frame.http.model.JsonResponse;

import org.json.JSONObject;

public class NewsService extends Service implements HttpCallback2 {
	/**
	 * onStart compares the incoming action against these exact strings, so senders must use the
	 * same values to reach a branch.
	 */
	private static String REFRESH_POINT_ABOUT = "cn.pelderix.meetoftuhao.service.NewsService";
	private static String REFRESH_MY_DATA_CONFIG = "cn.pelderix.meetoftuhao.service.NewsService.MyDataConfig";
	private static String SHOW_PUBLISH_DIALOG = "cn.pelderix.meetoftuhao.service.NewsService.ShowDialogTimer";
	private static String ACTIVATE_APP_DATA = "cn.pelderix.meetoftuhao.service.NewsService.appActivateService";
	/**
	 * alarm and sender are assigned together, only in the red-point branch; onDestroy uses a
	 * non-null sender as the sign that alarm is set too.
	 */
	private AlarmManager alarm;
	private PendingIntent sender;

	/**
	 * No message cases are handled; the handler only serves to post the delayed publish-dialog
	 * Runnable onto the thread that created the service.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			}
		}
	};

	@Override
	public IBinder onBind(Intent arg0) {
		Logger.log("onBind", "onBind");
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.log("NewsService", "onCreate");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (sender != null) {
			alarm.cancel(sender);
			sender.cancel();
		}
		RequestRunner.cancelAll(this);
		Logger.log("NewsService", "onDestroy");
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Logger.log("NewsService", "onStart");
		// A null intent carries no action, so no branch could match.
		if (intent == null) {
			return;
		}
		try {
			if (TextUtils.equals(intent.getAction(), REFRESH_POINT_ABOUT)) {
				Intent it = new Intent(this, Receiver.class);
				it.setAction("fromNewsService");
				// A fixed request code 100 with the same Receiver intent yields a matching
				// PendingIntent, so a repeat call replaces the earlier alarm instead of adding a
				// second one.
				sender = PendingIntent.getBroadcast(this, 100, it, 0);
				alarm = (AlarmManager) this
						.getSystemService(Context.ALARM_SERVICE);

				// 5 * 60000 = 300000 ms, which is five minutes. The alarm is one-shot, so nothing
				// here re-arms it after it fires.
				alarm.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
						+ 5 * 60000, sender);// 5分钟
				if (MyApplication.user != null) {
					// user不为null的时候才请求
					YhHttpInterface.redpoint().sendWithTag(this, 114, "redpoint");
				}
			} else if (TextUtils.equals(intent.getAction(),
					REFRESH_MY_DATA_CONFIG)) {
				if (MyApplication.user != null) {
					Logger.log("xxx", "NewsService 开始请求服务器");
					// Tag 115 routes the reply to the config branch of successHC.
					YhHttpInterface.refreshMyDataConfig(null, 0).sendWithTag(this, 115,
							"refreshMyDataConfig");
				}
			} else if (TextUtils.equals(intent.getAction(), SHOW_PUBLISH_DIALOG)) {
				// After 60000 ms the preference flag is written before the broadcast is sent, so a
				// receiver that reads it already sees true.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						SharedPrefs.putBoolean("show_publish_dialog", true);
						Intent intent = new Intent("showPublishDialog");
						sendBroadcast(intent);
					}
				}, 60000);
			} else if (TextUtils.equals(intent.getAction(), ACTIVATE_APP_DATA)) {
				// 统计新增下载激活
				YhHttpInterface.activateApp(MyApplication.phoneInfo.imei).sendWithTag(
						this, 116, "activeApp");
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void successHC(JsonResponse o, int flag) {
		JSONObject json = o.toJsonObject();
		Logger.log("xxx", "susususu   " + flag);
		// Each flag matches the tag used when its request was sent in onStart; other flags are
		// ignored.
		if (flag == 114) {
			Logger.log("xxx", "红点刷新成功回调");
			// Only ret == 0 builds a new RedPointNews; any other value leaves the previous
			// MyApplication.redPointNews in place.
			if (json.optInt("ret") == 0) {
				RedPointNews redPointNews = new RedPointNews();
				redPointNews.setHasNewActivity(json
						.optBoolean("hasnewactivity"));
				redPointNews.setHasNewGoods(json.optBoolean("hasnewgoods"));
				redPointNews.setNewFansNum(json.optInt("newfans_num"));
				redPointNews.setNewReplyNum(json.optInt("newreply_num"));
				redPointNews.setNewVisitedNum(json.optInt("newvisited_num"));
				redPointNews.setAgreedNum(json.optInt("agreed_num"));
				redPointNews.setHasNewGift(json.optBoolean("hasnewgift"));
				redPointNews.setIncomeY(json.optDouble("income_y"));
				redPointNews.setFincomeY(json.optDouble("fincome_y"));
				redPointNews.setHasNewIdolDynamic(json
						.optBoolean("hasnewidoldynamic"));
				redPointNews.setDateNoticeNum(json.optInt("date_noticenum"));
				redPointNews
						.setDynamicNoticeNum(json.optInt("dynamic_noticenum"));
				// A missing or JSON-null is_signup is treated as signed up (true).
				if (!json.isNull("is_signup")) {
					redPointNews.setIsSignup(json.optBoolean("is_signup"));
				} else {
					redPointNews.setIsSignup(true);
				}
				// A theme counts as new only when the server time exceeds the stored one, which
				// defaults to -1. For example, stored 1000 and server 1200 sets the flag and
				// stores 1200; a later 1200 is not greater, so the flag stays unset.
				if (!json.isNull("samecitytheme_time")
						&& json.optLong("samecitytheme_time") > SharedPrefs
								.getLong("jm_samecitytheme_time", -1)) {
					redPointNews.setHasNewTheme(true);
					SharedPrefs.putLong("jm_samecitytheme_time",
							json.optLong("samecitytheme_time"));
				}
				Logger.log("eeeeeeeeeeeeeee", redPointNews.getIsSignup() + "");
				// The object is published before the broadcast so receivers of "redPointNews" read
				// the new values.
				MyApplication.redPointNews = redPointNews;
				sendBroadcast(new Intent("redPointNews"));
			}
		} else if (flag == 115) {
			// 配置数据刷新
			if (json.optInt("ret") == 0) {
				Logger.log("xxx", "NewsService 请求服务器成功");
				// refreshUser fills MyApplication.dataConfig, which the following logging and
				// Agora setup read.
				JsonToObj.refreshUser(json, true);
				Logger.log("xxx",
						"startUp     " + MyApplication.dataConfig.getStartUpRecord());
				Logger.log("xxx", json.toString());
				if (AgoraUtil.isOpenAgora()) {
					AgoraUtil.initSignalEngine(NewsService.this,
							MyApplication.dataConfig.getAgora_account());
				}
				// When HostCommUtils is disabled, the method returns before the success broadcast
				// is sent.
				if (!HostCommUtils.getInstance().getEnable())
					return;
				sendBroadcast(new Intent("refreshDataConfigSuccess"));
			} else {
				Logger.log("xxx",
						"NewsService 请求服务器    " + json.optString("msg"));
			}
		} else if (flag == 116) {
			// app下载激活
			if (json.optInt("ret") == 0) {
				Logger.log("app下载激活", "app下载激活成功");
				// Only a successful activation clears isFirstStartUp; a failure leaves it
				// unchanged.
				SharedPrefs.putBoolean("isFirstStartUp", false);
			} else {
				Logger.log("app下载激活", "app下载激活失败    " + json.optString("msg"));
			}
		}
	}

	@Override
	public void nullResultHC(int flag) {
	}

	@Override
	public void successInThreadHC(JsonResponse o, int flag) {
	}

	@Override
	public void nullResultInThreadHC(int flag) {
	}

	/**
	 * Tasks are registered with this service as owner, the same owner that cancelAll receives in
	 * onDestroy.
	 */
	public void runThread(CancellableTask task) {
		RequestRunner.start(this, task, null);
	}

	@Override
	public void runThread(CancellableTask task, String groupName) {
		RequestRunner.start(this, task, groupName);
	}

	public void stopRunThread(String groupName) {
		RequestRunner.cancel(this, null, groupName);
	}

	@Override
	public boolean stopService(Intent name) {
		Logger.log("xxx", "ffffffffffffff");
		return super.stopService(name);
	}

	@Override
	public void testDataHC(int flag) {
	}
}
