package cn.pelderix.meetoftuhao.utils;

import java.lang.reflect.Method;

import org.robolectric.TestLifecycleApplication;

import backend.Backend;
import cn.pelderix.meetoftuhao.commom.Constants;
import com.facebook.soloader.SoLoader;
import frame.analytics.config.ServerUrls;

/**
 * The app as the tests and the start run it (robolectric.properties names it): the backend stand-in is up and every
 * server address the app has is a setting pointed at it; the location stand-in answers with a fix in Beijing
 * Chaoyang; Fresco's SoLoader runs in test mode (Robolectric has no native library folder). Then MyApplication
 * starts as on a device.
 */
public class TestMyApplication extends MyApplication implements TestLifecycleApplication {

	/** The backend stand-in's base URL, e.g. http://127.0.0.1:40123. */
	public static String backendUrl;

	@Override
	public void onCreate() {
		try {
			backendUrl = Backend.start();
		} catch (Exception e) {
			throw new IllegalStateException("backend stand-in did not start", e);
		}
		Constants.HOST = backendUrl;
		Constants.urlInterface = new Constants();
		Constants.DomainCopy.serversUrl = backendUrl;
		Constants.DomainCopy.serversUrlTemp = backendUrl;
		Constants.DomainCopy.retrieveUrl = backendUrl + "/retrieve";
		Constants.DomainCopy.retrieveUrlTemp = backendUrl + "/retrieve";
		Constants.DomainCopy.ossUrl = backendUrl + "/oss/hosts";
		ServerUrls.baseUrl = backendUrl;
		ServerUrls.instance = new ServerUrls();
		ServerUrls.instance.conversionUrl = backendUrl + "/conv/app/{appid}/conv";
		ServerUrls.instance.timeSyncUrl = backendUrl + "/time";
		// the plug-in host bridge's server (https://<srv_ip>/...): this machine, never the host written in the code
		getSharedPreferences("netconfig", MODE_PRIVATE).edit()
				.putString("srv_ip", backendUrl.substring(backendUrl.indexOf("//") + 2)).commit();
		System.setProperty("tencent.location.latitude", "39.92");
		System.setProperty("tencent.location.longitude", "116.44");
		System.setProperty("tencent.location.province", "北京市");
		System.setProperty("tencent.location.city", "北京市");
		System.setProperty("tencent.location.district", "朝阳区");
		// a device's storage is mounted; Robolectric's is not until told
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		SoLoader.setInTestMode();
		super.onCreate();
		// the Agora plug-in's download address (the server's talk_config gives it; the built-in default names a host)
		dataConfig.setAudio_talk_plugin_url(backendUrl);
	}

	@Override
	public void beforeTest(Method method) {
	}

	@Override
	public void prepareTest(Object test) {
	}

	@Override
	public void afterTest(Method method) {
		// each test starts as a fresh install on a fresh server: the stand-in's state and the app's process statics go
		Backend.stop();
		MyApplication.user = null;
		frame.cache.CacheStore.remove("user"); // the saved login, which the next start would restore and connect with
		for (String key : frame.cache.CacheStore.memoryCache.keySet()) frame.cache.CacheStore.remove(key); // the rest of the app's cache (a chat's relation state, ...)
		MyApplication.userMap.clear();
		try { // the local tables' open helper, which would keep the last test's database
			java.lang.reflect.Field db = frame.db.BaseTable.class.getDeclaredField("helper");
			db.setAccessible(true);
			db.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
