package frame.analytics.service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.facebook.soloader.SoLoader;
import com.sun.net.httpserver.HttpServer;

import cn.pelderix.meetoftuhao.commom.Constants;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.TestMyApplication;

import frame.analytics.AnalyticsEvents;
import frame.analytics.config.ServerUrls;
import frame.cache.SharedPrefs;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Counted analytics events are posted by MyBackService to the collector (a loopback server here). */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyBackServiceTest.App.class)
public class MyBackServiceTest {

	public static class App extends MyApplication {
		@Override
		public void onCreate() {
			SoLoader.setInTestMode();
			TestMyApplication.noteRunnerThreads();
			super.onCreate();
		}
	}

	@Test
	public void countedEventsArePostedToTheCollector() throws Exception {
		// the start's server check (ServersRetrieveUtil.urlCheck) finds no server here and, when done, replaces ServerUrls.instance
		assertEquals(java.util.Collections.emptyList(), TestMyApplication.endThreads());
		final List<String> bodies = new ArrayList<String>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/buriedpoint_logs", ex -> {
			bodies.add(ex.getRequestHeaders().getFirst("Client_Plat") + " "
					+ new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			byte[] out = "{\"code\":200}".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
			ex.close();
		});
		server.start();
		try {
			ServerUrls.instance.buriedPointUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/buriedpoint_logs";
			SharedPrefs.putLong("submitMicrospotLastTime", System.currentTimeMillis());
			AnalyticsEvents.enterVip();
			AnalyticsEvents.enterVip();
			AnalyticsEvents.enterPay();

			MyBackService service = Robolectric.buildService(MyBackService.class).create().get();
			service.onHandleIntent(new Intent("frame.analytics.service.MyBackService.SubmitMicrospot"));

			assertEquals(1, bodies.size());
			String[] sent = bodies.get(0).split(" ", 2);
			assertEquals("android", sent[0]);
			JSONObject points = new JSONObject(sent[1]).getJSONObject("points");
			assertEquals(2, points.getInt("enterVip"));
			assertEquals(1, points.getInt("enterPay"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void aServerHostWithoutADotKeepsTheCollectorAddress() throws Exception {
		assertEquals(java.util.Collections.emptyList(), TestMyApplication.endThreads());
		String host = Constants.HOST;
		Constants.HOST = "http://localhost:8080";
		try {
			assertEquals("http://dc.collector.example", ServerUrls.resolveBaseUrl());
		} finally {
			Constants.HOST = host;
		}
	}
}
