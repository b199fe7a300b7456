/*
 * Backend stand-in (see Backend) for the live host the plug-in bridge (com.cysaro.host.utils) talks to:
 * https://<srv_ip>/<srv_file>/api/<version>/<path>, form-encoded or multipart with the session "ss", answering
 * {"errcode":0,"result":...} (no session at all: 6004, not logged in; one it doesn't know: 6003). A loopback
 * HTTPS server with a throwaway self-signed key (made with the JDK's keytool, once a run); sslContext() gives
 * what a client must trust. State: live anchors (from backend.json "anchors"), sessions (issued by
 * noss/meetLogin.do to an app user whose token the backend knows), each spectator's fields and avatar, the
 * app-became-active reports and closed strategy messages; coins and uploaded files are the backend's. Paths:
 * noss/meetLogin.do, noss/checkUpdate.do (a purl to the live plug-in's file, served by the backend, when the
 * version sent is older than that of the file backend.json "live_plugin" names), spectator/plaza/getHotAnchors.do,
 * spectator/rongYun/getUserInfos.do, spectator/room/sendGifts.do (charges the sender's silver coins),
 * spectator/appDidBecomeActive.do, spectator/video/strategy/closeStrategyMsg.do, spectator/updateSpectatorInfo.do,
 * common/modifySpectatorAvatar.do (the picture is stored and served as the backend's files are).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Live {

	private static final int ERR_SESSION = 6003;
	private static final int ERR_LOGIN = 6004;
	/** a balance too small for the gift (the live plug-in's stand-in reads it) */
	private static final int ERR_NO_MONEY = 6010;
	private static HttpsServer server;
	private static SSLContext ssl;
	private static final Map<String, Long> sessions = new HashMap<String, Long>();
	/** "type" of each app-became-active report, in order */
	public static final List<String> activeReports = new ArrayList<String>();
	public static final List<String> closedStrategies = new ArrayList<String>();
	/** the installed plug-in version ("pv") of each plug-in update check, in order */
	public static final List<String> updateChecks = new ArrayList<String>();
	/** the fields each spectator (app user id) sent to updateSpectatorInfo.do, and "avatar" */
	public static final Map<Long, Map<String, String>> spectators = new HashMap<Long, Map<String, String>>();

	/** Starts the live host (once; Backend must be up for its data) and returns "127.0.0.1:port" for srv_ip. */
	public static synchronized String start() throws Exception {
		if (server == null) {
			if (ssl == null) ssl = selfSigned();
			server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.setHttpsConfigurator(new HttpsConfigurator(ssl));
			server.createContext("/", Live::serve);
			server.start();
		}
		return InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
	}

	public static synchronized void stop() {
		if (server == null) return;
		server.stop(0);
		server = null;
		sessions.clear();
		activeReports.clear();
		closedStrategies.clear();
		updateChecks.clear();
		spectators.clear();
	}

	/** what a client must trust to reach this host */
	public static SSLContext sslContext() {
		return ssl;
	}

	private static synchronized JSONObject reply(String path, Map<String, String> p, Map<String, byte[]> files) throws Exception {
		JSONObject ok = new JSONObject().put("errcode", 0).put("errmsg", "SUCCESS");
		State st = Backend.state();
		if (path.endsWith("/noss/checkUpdate.do")) {
			updateChecks.add(p.get("pv"));
			String pfname = st.data.optString("live_plugin");
			JSONObject plugin = st.data.optJSONObject("plugin_files").optJSONObject(pfname), result = new JSONObject();
			String pver = plugin.optInt("highInterfaceApi") + "." + plugin.optInt("lowInterfaceApi") + "." + plugin.optInt("version");
			if (older(p.get("pv"), pver)) {
				result.put("pver", pver).put("purl", Backend.baseUrl() + "/plugin/" + pfname).put("pfname", pfname)
						.put("pfsize", Backend.pluginFile(pfname).length);
			}
			return ok.put("result", result);
		}
		if (path.endsWith("/noss/meetLogin.do")) {
			synchronized (st) {
				State.User u = st.users.get((long) parse(p.get("userid"), 0));
				if (u == null || !u.token.equals(p.get("token"))) return new JSONObject().put("errcode", ERR_LOGIN).put("errmsg", "登录失败");
				String ss = UUID.randomUUID().toString();
				sessions.put(ss, u.id);
				return ok.put("result", new JSONObject().put("ss", ss).put("id", String.valueOf(u.id)).put("ry_id", String.valueOf(u.id))
						.put("nickname", u.name).put("avatar", u.headUrl).put("level", String.valueOf(State.worthLevel(u)))
						.put("diamonds", String.valueOf(u.fcoin)));
			}
		}
		if (p.get("ss") == null || p.get("ss").isEmpty()) return new JSONObject().put("errcode", ERR_LOGIN).put("errmsg", "请先登录");
		if (!sessions.containsKey(p.get("ss"))) return new JSONObject().put("errcode", ERR_SESSION).put("errmsg", "请重新登录");
		if (path.endsWith("/spectator/plaza/getHotAnchors.do")) {
			JSONArray all = st.data.optJSONArray("anchors"), page = new JSONArray();
			int size = Math.max(1, parse(p.get("pagesize"), 30)), from = (Math.max(1, parse(p.get("pagenum"), 1)) - 1) * size;
			for (int i = from; all != null && i < Math.min(all.length(), from + size); i++) page.put(all.optJSONObject(i));
			return ok.put("result", page);
		}
		if (path.endsWith("/spectator/rongYun/getUserInfos.do")) {
			JSONObject anchor = find(st.data.optJSONArray("anchors"), "id", p.get("userId"));
			return anchor == null ? new JSONObject().put("errcode", 404).put("errmsg", "用户不存在") : ok.put("result", anchor);
		}
		if (path.endsWith("/spectator/room/sendGifts.do")) {
			JSONObject present = find(st.data.optJSONArray("presents"), "id", p.get("presentId"));
			if (present == null) return new JSONObject().put("errcode", 404).put("errmsg", "礼物不存在");
			synchronized (st) {
				State.User u = st.users.get(sessions.get(p.get("ss")));
				double price = present.optDouble("fcoin");
				if (u.fcoin < price) return new JSONObject().put("errcode", ERR_NO_MONEY).put("errmsg", "余额不足");
				u.fcoin -= price;
				return ok.put("result", new JSONObject().put("coins", u.fcoin).put("presentId", present.optInt("id"))
						.put("presentName", present.optString("name")).put("presentSrc", present.optString("img_url"))
						.put("presentType", parse(p.get("presentType"), 0)).put("presentPrice", present.optInt("fcoin")));
			}
		}
		if (path.endsWith("/spectator/updateSpectatorInfo.do") || path.endsWith("/common/modifySpectatorAvatar.do")) {
			Map<String, String> me = spectators.computeIfAbsent(sessions.get(p.get("ss")), id -> new HashMap<String, String>());
			if (path.endsWith("/spectator/updateSpectatorInfo.do")) {
				me.putAll(p);
				me.remove("ss");
				return ok.put("result", new JSONObject());
			}
			synchronized (st) {
				me.put("avatar", Backend.store(files.get("avatar"), "avatar"));
			}
			return ok.put("result", new JSONObject().put("avatar", me.get("avatar")).put("mini_avatar", me.get("avatar")));
		}
		if (path.endsWith("/spectator/appDidBecomeActive.do")) {
			activeReports.add(p.get("type"));
			return ok.put("result", new JSONObject());
		}
		if (path.endsWith("/spectator/video/strategy/closeStrategyMsg.do")) {
			closedStrategies.add(p.get("strategyId"));
			return ok.put("result", new JSONObject());
		}
		return new JSONObject().put("errcode", 404).put("errmsg", "接口不存在: " + path);
	}

	/** whether version a ("1.0.0") is older than b */
	private static boolean older(String a, String b) {
		String[] x = a == null ? new String[0] : a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < y.length; i++) {
			int d = (i < x.length ? parse(x[i], 0) : 0) - parse(y[i], 0);
			if (d != 0) return d < 0;
		}
		return false;
	}

	private static JSONObject find(JSONArray list, String key, String value) {
		for (int i = 0; list != null && i < list.length(); i++) {
			if (list.optJSONObject(i).optString(key).equals(value)) return list.optJSONObject(i);
		}
		return null;
	}

	private static int parse(String s, int def) {
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			return def;
		}
	}

	private static void serve(HttpExchange ex) {
		byte[] out;
		int status = 200;
		try {
			Map<String, String> params = new HashMap<String, String>();
			Map<String, byte[]> files = new HashMap<String, byte[]>();
			Backend.parse(ex, params, files);
			out = reply(ex.getRequestURI().getPath(), params, files).toString().getBytes(StandardCharsets.UTF_8);
		} catch (Exception e) {
			status = 500;
			out = e.toString().getBytes(StandardCharsets.UTF_8);
		}
		try {
			ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
			ex.sendResponseHeaders(status, out.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		} catch (Exception ignored) {
		}
		ex.close();
	}

	private static SSLContext selfSigned() throws Exception {
		File file = File.createTempFile("livehost", ".p12");
		file.delete();
		file.deleteOnExit();
		char[] pass = "standin".toCharArray();
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "live",
				"-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1",
				"-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass", "standin", "-keypass", "standin")
				.redirectErrorStream(true).start();
		keytool.getInputStream().transferTo(OutputStream.nullOutputStream());
		if (keytool.waitFor() != 0) throw new IllegalStateException("keytool failed");
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(file)) {
			ks.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(ks);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		return ctx;
	}
}
