package cn.pelderix.meetoftuhao.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLContext;

import org.robolectric.TestLifecycleApplication;

import backend.Backend;
import backend.Live;
import cn.pelderix.meetoftuhao.commom.Constants;
import cn.pelderix.meetoftuhao.module.user.activity.Accounts;
import com.cysaro.host.utils.HostCommUtils;
import com.cysaro.host.utils.common.http.OkHttpUtil;
import com.cysaro.plugin.LivePlugin;
import com.facebook.soloader.SoLoader;
import com.squareup.okhttp.OkHttpClient;
import frame.analytics.config.ServerUrls;
import frame.cache.CacheStore;

/**
 * The app as the tests and the start run it (robolectric.properties names it): the backend stand-in is up and every
 * server address the app has is a setting pointed at it, the plug-in bridge's at the live host stand-in; the location stand-in answers with a fix in Beijing
 * Chaoyang; Fresco's SoLoader runs in test mode (Robolectric has no native library folder). Then MyApplication
 * starts as on a device.
 */
public class TestMyApplication extends MyApplication implements TestLifecycleApplication {

	/** The backend stand-in's base URL, e.g. http://127.0.0.1:40123. */
	public static String backendUrl;

	@Override
	public void onCreate() {
		String liveHost;
		try {
			backendUrl = Backend.start();
			liveHost = Live.start();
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
		// the plug-in host bridge's server (https://<srv_ip>/...): the live host on this machine, never the host written in the code
		getSharedPreferences("netconfig", MODE_PRIVATE).edit().putString("srv_ip", liveHost).commit();
		System.setProperty("tencent.location.latitude", "39.92");
		System.setProperty("tencent.location.longitude", "116.44");
		System.setProperty("tencent.location.province", "北京市");
		System.setProperty("tencent.location.city", "北京市");
		System.setProperty("tencent.location.district", "朝阳区");
		// a device's storage is mounted; Robolectric's is not until told
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		SoLoader.setInTestMode();
		freshProcess();
		super.onCreate();
		// the live host's throwaway key is trusted: by the bridge's OkHttp client and the app's own https requests
		SSLContext.setDefault(Live.sslContext());
		((OkHttpClient) OkHttpUtil.getInstance().getHttpClient().getRealClient()).setSslSocketFactory(Live.sslContext().getSocketFactory());
		// the Agora plug-in's download address (the server's talk_config gives it; the built-in default names a host)
		dataConfig.setAudio_talk_plugin_url(backendUrl);
		// RePluginUtils takes it once, when its class loads: this run's stand-in, not an earlier test's
		cn.pelderix.meetoftuhao.module.agoracall.replugin.RePluginUtils.AGORA_PLUGIN_URL = backendUrl + "/plugin/agora_plugin_video_2_4_0.apk";
		cacheWritesAwaited();
	}

	/**
	 * The app's cache hands each write to its writer thread and returns (CacheStore.put); a chat writes the server's
	 * contact state and reads it back about 2 ms later in the same run of main-looper work (ChatFragmentActivity,
	 * answer 100, then message 11), and renders from what it read. Whether the writer has run by then was up to the
	 * machine: a busy one, or a backlog of earlier writes, lost the race and the chat kept the open-VIP bar. The writer
	 * thread still does every write; a caller here waits for it, so the app reads what it wrote, in its code's order.
	 */
	private static void cacheWritesAwaited() {
		try {
			Field f = CacheStore.class.getDeclaredField("writer");
			f.setAccessible(true);
			if (!(f.get(null) instanceof AwaitedWriter)) f.set(null, new AwaitedWriter((ExecutorService) f.get(null))); // once a run
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The cache's own writer thread, whose callers wait until it has done their write. */
	private static final class AwaitedWriter extends AbstractExecutorService {
		private final ExecutorService writer;

		AwaitedWriter(ExecutorService writer) {
			this.writer = writer;
		}

		@Override
		public void execute(Runnable write) {
			try {
				writer.submit(write).get(Accounts.CAP_MILLIS, TimeUnit.MILLISECONDS);
			} catch (ExecutionException e) {
				e.getCause().printStackTrace(); // as the writer thread would report it; the caller goes on
			} catch (InterruptedException | TimeoutException e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public void shutdown() {
			writer.shutdown();
		}

		@Override
		public List<Runnable> shutdownNow() {
			return writer.shutdownNow();
		}

		@Override
		public boolean isShutdown() {
			return writer.isShutdown();
		}

		@Override
		public boolean isTerminated() {
			return writer.isTerminated();
		}

		@Override
		public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
			return writer.awaitTermination(timeout, unit);
		}
	}

	/** What a new process starts without: the plug-in bridge and manager (set up once a process), the plug-in's state. */
	private static void freshProcess() {
		try {
			HostCommUtils bridge = HostCommUtils.getInstance(), fresh = new HostCommUtils();
			for (Field f : HostCommUtils.class.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers())) continue;
				f.setAccessible(true);
				f.set(bridge, f.get(fresh));
			}
			Field manager = Class.forName(BaseManager.class.getName() + "$BaseManagerHolder").getDeclaredField("mInstance");
			Constructor<BaseManager> make = BaseManager.class.getDeclaredConstructor();
			make.setAccessible(true);
			manager.setAccessible(true);
			manager.set(null, make.newInstance());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		MyApplication.mIsCheckPlugin = true;
		LivePlugin.started.clear();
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
		Live.stop();
		MyApplication.user = null;
		frame.cache.CacheStore.remove("user"); // the saved login, which the next start would restore and connect with
		for (String key : frame.cache.CacheStore.memoryCache.keySet()) frame.cache.CacheStore.remove(key); // the rest of the app's cache (a chat's relation state, ...)
		MyApplication.userMap.clear();
		try { // the local tables' open helper, which would keep the last test's database
			java.lang.reflect.Field db = frame.db.BaseTable.class.getDeclaredField("helper");
			db.setAccessible(true);
			db.set(null, null);
			// the screens a test leaves started are never stopped: the next test starts with none started, the app in the background
			java.lang.reflect.Field started = cn.pelderix.meetoftuhao.activity.BaseActivity.class.getDeclaredField("startedCount");
			started.setAccessible(true);
			started.set(null, 0);
			MyApplication.isBackstage = true;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
