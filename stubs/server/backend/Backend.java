/*
 * Stand-in for the app's backend server, which can't be had. A loopback-only HTTP server (JDK
 * com.sun.net.httpserver, ephemeral port, in-memory state) that answers the paths of
 * cn.pelderix.meetoftuhao.commom.Constants / httpinterface.YhHttpInterface with the reply envelope
 * the app's parsers read ("ret" 0 = ok, "msg", data fields; ret -100 = logged in elsewhere).
 * Configuration (prices, catalogues, seed users) comes from stubs/server-data/backend.json.
 * Test scope only: tests and the start call start(), which also points Constants.HOST here
 * through the system property "meetoftuhao.host".
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Backend {

	/** One endpoint: computes the reply from the call and the state. */
	interface Handler {
		JSONObject handle(Call c) throws Exception;
	}

	/** A refusal with the app's "ret" code and message. */
	static final class Fail extends Exception {
		final int ret;

		Fail(int ret, String msg) {
			super(msg);
			this.ret = ret;
		}
	}

	/** One request: the decoded jsonData, the caller (when its token is valid) and uploaded files. */
	static final class Call {
		final String path;
		final JSONObject in;
		final State.User me;
		final Map<String, byte[]> files;

		Call(String path, JSONObject in, State.User me, Map<String, byte[]> files) {
			this.path = path;
			this.in = in;
			this.me = me;
			this.files = files;
		}

		State.User need() throws Fail {
			if (me == null) throw new Fail(1, "请先登录");
			return me;
		}

		String str(String k) {
			return in.isNull(k) ? null : in.optString(k);
		}

		long num(String k) {
			return in.optLong(k);
		}

		int i(String k) {
			return in.optInt(k);
		}

		double d(String k) {
			return in.optDouble(k, 0);
		}

		/** page numbers start at 1; absent or 0 means the first page */
		int page(String k) {
			return Math.max(1, in.optInt(k, 1));
		}
	}

	static final Map<String, Handler> routes = new HashMap<String, Handler>();
	private static HttpServer server;
	private static ExecutorService executor;
	private static State state;
	private static String base;

	static {
		Accounts.register();
		Dates.register();
		Dynamics.register();
		Shop.register();
		Cash.register();
	}

	static void route(String path, Handler h) {
		routes.put(path, h);
	}

	/** Starts the server (once) and returns its base URL, which also becomes Constants.HOST's setting. */
	public static synchronized String start() throws Exception {
		if (server != null) return base;
		state = new State(loadData());
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", Backend::serve);
		executor = Executors.newFixedThreadPool(4);
		server.setExecutor(executor);
		server.start();
		String host = InetAddress.getLoopbackAddress().getHostAddress();
		base = "http://" + (host.contains(":") ? "[" + host + "]" : host) + ":" + server.getAddress().getPort();
		System.setProperty("meetoftuhao.host", base);
		return base;
	}

	public static synchronized void stop() {
		if (server == null) return;
		server.stop(0);
		executor.shutdownNow();
		server = null;
		state = null;
	}

	public static String baseUrl() {
		return base;
	}

	/** The in-memory state, for a test's assertions. */
	public static State state() {
		return state;
	}

	/** The last verification code "sent" by SMS to this phone (what the user would read on the phone). */
	public static String smsCode(String phone) {
		synchronized (state) {
			return state.smsCodes.get(phone);
		}
	}

	/**
	 * The payment provider's notification that an order was paid: only a test's own call makes an
	 * order paid; the server never does it by itself. Returns false for unknown or already paid orders.
	 */
	public static boolean payOrder(String outTradeNo) {
		synchronized (state) {
			return Shop.markPaid(state, outTradeNo);
		}
	}

	static State st() {
		return state;
	}

	static JSONObject ok() throws Exception {
		return new JSONObject().put("ret", 0).put("msg", "成功");
	}

	static final int PAGE = 10;

	/** puts one page (1-based) of items under key, with "page" and "has_next" */
	static JSONObject page(JSONObject out, String key, java.util.List<JSONObject> items, int page) throws Exception {
		JSONArray arr = new JSONArray();
		int from = Math.min(items.size(), (page - 1) * PAGE), to = Math.min(items.size(), from + PAGE);
		for (JSONObject o : items.subList(from, to)) arr.put(o);
		return out.put(key, arr).put("page", page).put("has_next", to < items.size());
	}

	/** newest-first items with idKey below maxId (maxId <= 1: from the start), one page, with lastKey = last id */
	static JSONObject cursor(JSONObject out, String key, java.util.List<JSONObject> items, String idKey, long maxId, String lastKey)
			throws Exception {
		JSONArray arr = new JSONArray();
		boolean more = false;
		long last = 0;
		for (JSONObject o : items) {
			if (maxId > 1 && o.optLong(idKey) >= maxId) continue;
			if (arr.length() == PAGE) {
				more = true;
				break;
			}
			arr.put(o);
			last = o.optLong(idKey);
		}
		return out.put(key, arr).put("has_next", more).put(lastKey, last);
	}

	/** keeps the uploaded "file" and returns the URL it is served at */
	static String store(Call c, String prefix) throws Fail {
		byte[] file = c.files.get("file");
		if (file == null) throw new Fail(1, "没有上传文件");
		return store(file, prefix);
	}

	/** keeps a file (the caller holds the state's lock) and returns the URL it is served at */
	static String store(byte[] file, String prefix) {
		String name = prefix + "-" + state.nextId();
		state.files.put(name, file);
		return base + "/files/" + name;
	}

	/** A plug-in file as the RePlugin stand-in reads it (a properties text), from backend.json "plugin_files". */
	static byte[] pluginFile(String file) throws Exception {
		JSONObject p = state.data.optJSONObject("plugin_files").optJSONObject(file);
		if (p == null) return null;
		java.util.Properties props = new java.util.Properties();
		for (Iterator<String> it = p.keys(); it.hasNext(); ) {
			String k = it.next();
			props.setProperty(k, p.optString(k));
		}
		java.io.StringWriter w = new java.io.StringWriter();
		props.store(w, file);
		return w.toString().getBytes(StandardCharsets.UTF_8);
	}

	private static JSONObject loadData() throws Exception {
		try (InputStream in = Backend.class.getClassLoader().getResourceAsStream("backend.json")) {
			return new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
		}
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
		return out.toByteArray();
	}

	static String md5(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

	private static void serve(HttpExchange ex) {
		int status = 200;
		byte[] out;
		String type = "application/json;charset=UTF-8";
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> params = new HashMap<String, String>();
			Map<String, byte[]> files = new HashMap<String, byte[]>();
			parse(ex, params, files);
			if (path.startsWith("/files/") || path.startsWith("/plugin/")) {
				if (path.startsWith("/plugin/")) {
					out = pluginFile(path.substring("/plugin/".length()));
				} else {
					synchronized (state) {
						out = state.files.get(path.substring("/files/".length()));
					}
				}
				if (out == null) {
					status = 404;
					out = new byte[0];
				}
				type = "application/octet-stream";
			} else {
				out = reply(path, params, files).toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			status = 500;
			out = ("{\"ret\":1,\"msg\":\"" + e.getClass().getSimpleName() + "\"}").getBytes(StandardCharsets.UTF_8);
		}
		try {
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		} catch (Exception ignored) {
		}
		ex.close();
	}

	/** a request's query and body fields (form, JSON or multipart text) into params, its uploaded files into files */
	static void parse(HttpExchange ex, Map<String, String> params, Map<String, byte[]> files) throws Exception {
		byte[] body = readAll(ex.getRequestBody());
		parseQuery(ex.getRequestURI().getRawQuery(), params);
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		if (ct != null && ct.toLowerCase().startsWith("multipart/")) {
			parseMultipart(body, ct, params, files);
		} else {
			String text = new String(body, StandardCharsets.UTF_8).trim();
			if (text.startsWith("{")) {
				JSONObject o = new JSONObject(text);
				for (Iterator<String> it = o.keys(); it.hasNext(); ) {
					String k = it.next();
					params.put(k, o.optString(k));
				}
			} else {
				parseQuery(text, params);
			}
		}
	}

	private static JSONObject reply(String path, Map<String, String> params, Map<String, byte[]> files) throws Exception {
		// plain service paths outside the app's envelope
		if (path.equals("/retrieve/version") || path.equals("/oss/hosts")) {
			JSONArray hosts = new JSONArray();
			JSONArray asked = params.containsKey("jsonData")
					? new JSONObject(params.get("jsonData")).optJSONArray("host_list") : null;
			for (int i = 0; asked != null && i < asked.length(); i++) {
				if (!asked.optString(i).equals(base)) hosts.put(new JSONObject().put("oldhost", asked.optString(i)).put("newhost", base)); // unless already here
			}
			return new JSONObject().put("hosts", hosts);
		}
		if (path.equals("/buriedpoint_logs") || path.equals("/system/devicelog")) {
			synchronized (state) {
				state.analytics.add(params.toString());
			}
			return new JSONObject().put("code", 200).put("message", "ok");
		}
		Handler h = routes.get(path);
		if (h == null) return new JSONObject().put("ret", 1).put("msg", "接口不存在: " + path);
		String jsonData = params.get("jsonData");
		JSONObject in = jsonData == null ? new JSONObject() : new JSONObject(jsonData);
		if (jsonData != null && !md5(md5(jsonData + state.data.optString("key_salt"))).equals(params.get("key"))) {
			return new JSONObject().put("ret", 1).put("msg", "签名错误");
		}
		synchronized (state) {
			State.User me = state.users.get(in.optLong("user_id"));
			if (me != null && !me.token.equals(in.optString("token"))) {
				if (!Accounts.OPEN.contains(path)) {
					return new JSONObject().put("ret", -100).put("msg", "您的账号已在其他设备登录");
				}
				me = null;
			}
			if (me != null) me.lastSeen = System.currentTimeMillis();
			try {
				return h.handle(new Call(path, in, me, files));
			} catch (Fail f) {
				return new JSONObject().put("ret", f.ret).put("msg", f.getMessage());
			}
		}
	}

	private static void parseQuery(String q, Map<String, String> params) throws Exception {
		if (q == null || q.isEmpty()) return;
		for (String kv : q.split("&")) {
			int eq = kv.indexOf('=');
			if (eq <= 0) continue;
			params.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
		}
	}

	private static void parseMultipart(byte[] body, String ct, Map<String, String> params, Map<String, byte[]> files) {
		String boundary = "--" + ct.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
			int sep = part.indexOf("\r\n\r\n");
			if (sep < 0) continue;
			String head = part.substring(0, sep);
			String content = part.substring(sep + 4);
			if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
			String name = head.replaceAll("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			if (head.contains("filename=")) {
				files.put(name, bytes);
			} else {
				params.put(name, new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}
}
