/*
 * Backend stand-in (see Backend) for the live host the plug-in bridge (com.cysaro.host.utils) talks to:
 * https://<srv_ip>/<srv_file>/api/<version>/<path>, form-encoded with the session "ss", answering
 * {"errcode":0,"result":...}. A loopback HTTPS server with a throwaway self-signed key (made with the
 * JDK's keytool, once); sslContext() gives what a client must trust. State: live anchors (from backend.json
 * "anchors"), sessions (login(userId) stands for the plug-in's live-host login, the only place one is
 * issued), the app-became-active reports and closed strategy messages. Paths the app calls:
 * spectator/plaza/getHotAnchors.do, spectator/appDidBecomeActive.do,
 * spectator/video/strategy/closeStrategyMsg.do, noss/checkUpdate.do.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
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
	private static HttpsServer server;
	private static SSLContext ssl;
	private static final Map<String, Long> sessions = new HashMap<String, Long>();
	/** "type" of each app-became-active report, in order */
	public static final List<String> activeReports = new ArrayList<String>();
	public static final List<String> closedStrategies = new ArrayList<String>();
	/** the installed plug-in version ("pv") of each plug-in update check, in order */
	public static final List<String> updateChecks = new ArrayList<String>();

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
	}

	/** what a client must trust to reach this host */
	public static SSLContext sslContext() {
		return ssl;
	}

	/** a live-host session for this app user (the plug-in's login) */
	public static synchronized String login(long userId) {
		String ss = UUID.randomUUID().toString();
		sessions.put(ss, userId);
		return ss;
	}

	private static synchronized JSONObject reply(String path, Map<String, String> p) throws Exception {
		JSONObject ok = new JSONObject().put("errcode", 0).put("errmsg", "SUCCESS");
		if (path.endsWith("/noss/checkUpdate.do")) {
			updateChecks.add(p.get("pv"));
			JSONObject plugin = Backend.state().data.optJSONObject("live_plugin");
			return ok.put("result", plugin == null ? new JSONObject() : plugin);
		}
		if (!sessions.containsKey(p.get("ss"))) return new JSONObject().put("errcode", ERR_SESSION).put("errmsg", "请重新登录");
		if (path.endsWith("/spectator/plaza/getHotAnchors.do")) {
			JSONArray all = Backend.state().data.optJSONArray("anchors"), page = new JSONArray();
			int size = Math.max(1, parse(p.get("pagesize"), 30)), from = (Math.max(1, parse(p.get("pagenum"), 1)) - 1) * size;
			for (int i = from; all != null && i < Math.min(all.length(), from + size); i++) page.put(all.optJSONObject(i));
			return ok.put("result", page);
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
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			ex.getRequestBody().transferTo(buf);
			Map<String, String> params = new HashMap<String, String>();
			for (String q : new String[] {ex.getRequestURI().getRawQuery(), buf.toString("UTF-8")}) {
				if (q == null) continue;
				for (String kv : q.split("&")) {
					int eq = kv.indexOf('=');
					if (eq > 0) params.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
				}
			}
			out = reply(ex.getRequestURI().getPath(), params).toString().getBytes(StandardCharsets.UTF_8);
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
