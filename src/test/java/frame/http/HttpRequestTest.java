package frame.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import cn.pelderix.meetoftuhao.module.user.activity.Accounts;

import com.sun.net.httpserver.HttpServer;

import frame.base.FrameActivity;
import frame.http.model.HttpRequest;
import frame.http.model.JsonResponse;
import frame.http.task.GetThread;
import frame.http.task.PostMapThread;
import frame.http.task.PostMultipartThread;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** HttpRequest -> request thread -> HttpRequester against a loopback server, results back on the owner. */
@RunWith(RobolectricTestRunner.class)
@Config(application = frame.TestFrameApplication.class)
public class HttpRequestTest {

	public static class Owner extends FrameActivity {
		JsonResponse response;
		int code;
		boolean nullResult;

		@Override
		public void successHC(JsonResponse r, int requestCode) {
			response = r;
			code = requestCode;
		}

		@Override
		public void nullResultHC(int requestCode) {
			super.nullResultHC(requestCode);
			nullResult = true;
			code = requestCode;
		}
	}

	private HttpServer server;
	private String base;
	private Owner owner;

	@Before
	public void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/echo", ex -> {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			String reply = "{\"ret\":0,\"msg\":\"ok\",\"method\":\"" + ex.getRequestMethod() + "\",\"token\":\""
					+ ex.getRequestHeaders().getFirst("token") + "\",\"type\":" + org.json.JSONObject.quote(type)
					+ ",\"body\":" + org.json.JSONObject.quote(body) + "}";
			byte[] out = reply.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
			ex.close();
		});
		server.createContext("/html", ex -> {
			ex.sendResponseHeaders(200, 6);
			ex.getResponseBody().write("<html>".getBytes(StandardCharsets.UTF_8));
			ex.close();
		});
		server.createContext("/fail", ex -> {
			ex.sendResponseHeaders(500, -1);
			ex.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		owner = Robolectric.buildActivity(Owner.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private void await() throws InterruptedException {
		Accounts.until(() -> owner.response != null || owner.nullResult);
	}

	private HttpRequest request(String path, Class thread) {
		HttpRequest request = new HttpRequest(base + path);
		request.setResultClass(thread);
		return request;
	}

	@Test
	public void getAndFormPostReachTheCallbackParsed() throws Exception {
		HttpRequest get = request("/echo?page=2", GetThread.class);
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("token", "t1");
		get.setHeaders(headers);
		get.sendWithTag(owner, 7, "get");
		await();
		assertEquals(7, owner.code);
		assertEquals("GET", owner.response.toJsonObject().optString("method"));
		assertEquals("t1", owner.response.toJsonObject().optString("token"));

		owner.response = null;
		HttpRequest post = request("/echo", PostMapThread.class);
		Map<String, String> form = new HashMap<String, String>();
		form.put("name", "小明");
		post.setHeaders(form);
		post.send(owner, 8);
		await();
		assertEquals(8, owner.code);
		assertEquals(0, owner.response.toJsonObject().optInt("ret"));
		assertEquals("name=%E5%B0%8F%E6%98%8E", owner.response.toJsonObject().optString("body"));
	}

	@Test
	public void multipartUploadReportsProgress() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "up.bin");
		OutputStream out = new FileOutputStream(file);
		out.write("PICTURE-BYTES".getBytes(StandardCharsets.UTF_8));
		out.close();
		final List<Integer> progress = new ArrayList<Integer>();
		HttpRequest upload = request("/echo", PostMultipartThread.class);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", "5");
		params.put("img", file);
		upload.setFormParams(params);
		upload.resultHolder = p -> progress.add(p);
		upload.sendWithTag(owner, 9, "upload");
		await();
		String body = owner.response.toJsonObject().optString("body");
		assertTrue(owner.response.toJsonObject().optString("type").startsWith("multipart/form-data"));
		assertTrue(body.contains("name=\"img\"; filename=\"up.bin\""));
		assertTrue(body.contains("PICTURE-BYTES"));
		assertTrue(body.contains("name=\"userId\""));
		assertEquals(100, (int) progress.get(progress.size() - 1));
	}

	@Test
	public void errorPaths() throws Exception {
		request("/html", GetThread.class).send(owner, 12);
		await();
		assertEquals(12, owner.code);
		assertNull(owner.response.toJsonObject());

		owner.response = null;
		request("/fail", GetThread.class).send(owner, 10);
		await();
		assertTrue(owner.nullResult);
		assertNull(owner.response);

		owner.nullResult = false;
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		request("/echo", GetThread.class).send(owner, 11);
		await();
		assertTrue(owner.nullResult);
		assertEquals(11, owner.code);
		assertNull(owner.response);
	}
}
