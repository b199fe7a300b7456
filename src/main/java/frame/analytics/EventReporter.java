/*
 * Keeps one LocalMicrospot tally in CacheStore under the key "localMicrospot". onEvent loads the
 * tally, or starts a new one, and counts the name in the main map, or in the pending map while
 * enabled is true. It then writes the tally to both the memory cache and the store. Last, it
 * starts MyBackService when the total reaches 30 or when at least 30 minutes have passed since the
 * recorded submit time. submitAndReset and submitIfNeeded fold pending counts into the main map.
 */
package frame.analytics;

import android.content.Intent;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.service.MyBackService;
import frame.cache.CacheStore;
import frame.cache.Logger;
import frame.cache.SharedPrefs;

/**
 * 事件提交的助手类
 * 
 */
public class EventReporter {
	/**
	 * While this is true, new events go to the pending map instead of the main counts; the two
	 * submit methods merge them later.
	 */
	public static boolean enabled = false;

	public static LocalMicrospot loadMicrospot() {
		CacheStore<LocalMicrospot> cs = new CacheStore<LocalMicrospot>();
		return cs.get("localMicrospot");
	}

	/**
	 * 清除LocalMicrospot的数据，并把待合并的数据并入后保存
	 */
	public static void submitAndReset() {
		LocalMicrospot mss = loadMicrospot();
		if (mss == null) {
			return;
		}
		// The main counts and the total are wiped first, and then the pending counts become the
		// new main counts. Afterwards the stored tally holds only events recorded while enabled
		// was true.
		mss.clear();
		if (mss.hasPending()) {
			mss.flushPending();
		}
		saveMicrospot(mss);
	}

	/**
	 * 保存提交的时间
	 */
	public static void saveSubmitTime() {
		SharedPrefs.putLong("submitMicrospotLastTime",
				System.currentTimeMillis());
	}

	/**
	 * 如果有待合并的数据，合并后保存
	 */
	public static void submitIfNeeded() {
		LocalMicrospot mss = loadMicrospot();
		if (mss != null && mss.hasPending()) {
			mss.flushPending();
			saveMicrospot(mss);
		}
	}

	public static void startSubmitService(User user, boolean isNewUser) {
		Logger.log("LocalMicrospotUtil", "startSubmitMicrospotService");
		Intent intent = new Intent(MyApplication.getInstance(), MyBackService.class);
		intent.setAction("frame.analytics.service.MyBackService.SubmitMicrospot");
		intent.putExtra("loggedUser", user);
		intent.putExtra("isNewUser", isNewUser);
		MyApplication.getInstance().startService(intent);
	}

	private static void shouldSubmit(LocalMicrospot mss) {
		int ct = mss.getTotalCount();
		Logger.log("LocalMicrospotUtil", "mPointCount=" + ct);
		// Elapsed whole minutes, truncated: 29 min 59 s gives 29 and does not trigger a submit,
		// while 30 min gives 30 and does.
		int timeDiff = (int) ((System.currentTimeMillis() - getLastSubmitTime())/1000/60);
		Logger.log("LocalMicrospotUtil", "timeDiff=" + timeDiff);
		if (ct >= 30 || timeDiff >= 30) {
				startSubmitService(MyApplication.user,MyApplication.isNewUser);
		}
	}

	private static long getLastSubmitTime() {
		long lastTime = SharedPrefs
				.getLong("submitMicrospotLastTime");
		// A value of 0 means the key was never written. Storing the current time here makes the
		// first check see about 0 minutes rather than the whole time since the epoch.
		if (lastTime == 0)// 当第一次启动的时候无值
		{
			lastTime = System.currentTimeMillis();
			SharedPrefs.putLong("submitMicrospotLastTime",
							lastTime);
		}
		return lastTime;
	}

	private static void saveMicrospot(LocalMicrospot mss) {
		CacheStore.memoryCache.put("localMicrospot", mss);
		CacheStore.put("localMicrospot", mss);
	}

	public static synchronized void onEvent(String eventName) {
		Logger.log("LocalMicrospotUtil", "onEvent(\"" + eventName + "\")");
		LocalMicrospot mss = loadMicrospot();
		if (mss == null) {
			mss = new LocalMicrospot();
		}
		if (!TextUtils.isEmpty(eventName)) {
			if (!enabled) {
				mss.increment(eventName);
			} else {
				mss.incrementPending(eventName);
			}
			saveMicrospot(mss);
		}
		shouldSubmit(mss);
	}

}
