package cn.pelderix.meetoftuhao.utils;

import android.app.Activity;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLContext;

import org.robolectric.TestLifecycleApplication;

import backend.Backend;
import backend.Live;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.commom.Constants;
import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;
import cn.pelderix.meetoftuhao.module.user.activity.Accounts;
import com.cysaro.host.utils.HostCommUtils;
import com.cysaro.host.utils.common.http.OkHttpUtil;
import com.cysaro.plugin.LivePlugin;
import com.facebook.soloader.SoLoader;
import frame.analytics.config.ServerUrls;
import frame.cache.CacheStore;
import io.agora.AgoraAPIOnlySignal;
import io.agora.rtc.RtcEngine;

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
		noteRunnerThreads();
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
		OkHttpUtil.getInstance().getHttpClient().getRealClient().setSslSocketFactory(Live.sslContext().getSocketFactory());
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

	/** The threads that run the tests (the JVM's, surefire's, Robolectric's), as the first start of a run finds them. */
	private static Set<Thread> runner;

	public static void noteRunnerThreads() {
		if (runner == null) runner = new HashSet<>(Thread.getAllStackTraces().keySet());
	}

	/**
	 * Waits (Accounts' one cap) until every thread that the test started, directly or through the app, has ended, and
	 * every pool thread is idle: a thread still running would post its UI work into the next test (whose setup then
	 * fails), or put an old value back into the next test's cache. A pool's idle thread, a timer or looper with nothing
	 * due and a library's daemon (connection pool, watchdog) do nothing more. Returns the threads that did not end, if any.
	 */
	public static List<String> endThreads() throws InterruptedException {
		List<String> busy = new ArrayList<>();
		for (long end = System.currentTimeMillis() + Accounts.CAP_MILLIS, calm = 0; calm < 2 && System.currentTimeMillis() < end; Thread.sleep(20)) {
			busy.clear();
			for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
				if (!atRest(t.getKey(), t.getValue())) busy.add(t.getKey().getName() + " at " + Arrays.toString(t.getValue()));
			}
			calm = busy.isEmpty() ? calm + 1 : 0; // twice in a row: a thread that just handed work to a pool is seen
		}
		return busy;
	}

	private static boolean atRest(Thread t, StackTraceElement[] stack) {
		if (runner.contains(t) || t == Thread.currentThread() || !t.isAlive() || t.isDaemon()) return true;
		Thread.State state = t.getState();
		if (state != Thread.State.WAITING && state != Thread.State.TIMED_WAITING) return false;
		if ("java.util.TimerThread".equals(t.getClass().getName())) return state == Thread.State.WAITING; // no task due
		for (StackTraceElement e : stack) {
			if ("java.util.concurrent.ThreadPoolExecutor".equals(e.getClassName()) && "getTask".equals(e.getMethodName())) return true;
			// a looper thread (the framework's queued-work thread, the bridge's task thread) with no message due
			if ("android.os.MessageQueue".equals(e.getClassName()) && "nativePollOnce".equals(e.getMethodName())) return state == Thread.State.WAITING;
		}
		return false;
	}

	/**
	 * What a test leaves running by itself: the timers of the screens it left started (their onDestroy would cancel
	 * them; they tick on into later tests), call engines still in a channel (their statistics tick every two seconds),
	 * signalling clients still logged in. The static lists that hold them start empty, as in a new process.
	 */
	@SuppressWarnings("unchecked")
	private static void stopLeftovers() throws ReflectiveOperationException {
		for (String list : new String[] {"acys", "clearAcys"}) {
			Field f = MyApplication.class.getDeclaredField(list);
			f.setAccessible(true);
			List<Activity> screens = (List<Activity>) f.get(null);
			for (Activity a : screens) {
				for (Class<?> c = a.getClass(); c != null && c != Activity.class; c = c.getSuperclass()) {
					for (Field timer : c.getDeclaredFields()) {
						if (timer.getType() != Timer.class || Modifier.isStatic(timer.getModifiers())) continue;
						timer.setAccessible(true);
						if (timer.get(a) != null) ((Timer) timer.get(a)).cancel();
					}
				}
			}
			screens.clear();
		}
		BaseActivity.curContext = null;
		Field channels = RtcEngine.class.getDeclaredField("channels");
		channels.setAccessible(true);
		List<RtcEngine> inCalls = new ArrayList<>();
		synchronized (RtcEngine.class) {
			for (List<RtcEngine> members : ((Map<String, List<RtcEngine>>) channels.get(null)).values()) inCalls.addAll(members);
		}
		for (RtcEngine e : inCalls) e.leaveChannel();
		RtcEngine.destroy();
		Field online = AgoraAPIOnlySignal.class.getDeclaredField("ONLINE");
		online.setAccessible(true);
		List<AgoraAPIOnlySignal> clients;
		synchronized (online.get(null)) {
			clients = new ArrayList<>(((Map<String, AgoraAPIOnlySignal>) online.get(null)).values());
		}
		for (AgoraAPIOnlySignal c : clients) c.logout();
		SignalingService.m_agoraAPI = null; // the app's client, which the next test's SignalingService would take over
	}

	@Override
	public void afterTest(Method method) {
		// each test starts as a fresh install on a fresh server: what it left running stops, the stand-in's state and the app's process statics go
		List<String> running;
		try {
			stopLeftovers();
			Backend.stop();
			Live.stop();
			running = endThreads(); // before the cache is emptied: a write still under way would put an old value back
		} catch (ReflectiveOperationException | InterruptedException e) {
			throw new IllegalStateException(e);
		}
		MyApplication.user = null;
		frame.cache.CacheStore.remove("user"); // the saved login, which the next start would restore and connect with
		for (String key : frame.cache.CacheStore.memoryCache.keySet()) frame.cache.CacheStore.remove(key); // the rest of the app's cache (a chat's relation state, ...)
		MyApplication.userMap.clear();
		MyApplication.isBackstage = true; // the screens a test leaves started are never stopped; the next app counts its own
		try { // the local tables' open helper, which would keep the last test's database
			java.lang.reflect.Field db = frame.db.BaseTable.class.getDeclaredField("helper");
			db.setAccessible(true);
			db.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		if (!running.isEmpty()) throw new IllegalStateException("threads the test started still run: " + running);
	}
}
