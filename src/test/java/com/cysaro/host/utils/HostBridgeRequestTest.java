package com.cysaro.host.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.pelderix.meetoftuhao.module.user.activity.Accounts;
import com.cysaro.host.utils.common.http.OkHttpUtil;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/**
 * A CommonParams request of UpdateInfoModelImpl goes through the bridge's OkHttp client to a loopback
 * HTTPS server (the bridge always builds https:// URLs) and comes back to the model's callbacks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class HostBridgeRequestTest {
    private volatile int status;
    private volatile String reply;
    private volatile String lastBody;
    private final List<Message> received = new ArrayList<>();

    /**
     * The bridge is a process-wide singleton whose init runs once; every test on the app (TestMyApplication) has
     * already started it through BaseManager.init with the app's own host: let this test start it afresh, as a new
     * process would, and leave it so for the next.
     */
    @Before
    @After
    public void freshBridge() throws Exception {
        Field context = HostCommUtils.class.getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(HostCommUtils.getInstance(), null);
    }

    @Test
    public void latestDiamondsReachModelCallbackAndErrorsReportFail() throws Exception {
        SSLContext ssl = selfSignedContext();
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/yuehui/api/1.0/spectator/mine/getLatestDiamonds.do", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            in.transferTo(buf);
            lastBody = buf.toString("UTF-8");
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        try {
            String host = "127.0.0.1:" + server.getAddress().getPort();
            HostCommUtils bridge = HostCommUtils.getInstance();
            bridge.init(RuntimeEnvironment.getApplication(), host, "1.0", "yuehui");
            assertEquals(host, bridge.getmServerHost());
            OkHttpUtil.getInstance().getHttpClient().getRealClient().setSslSocketFactory(ssl.getSocketFactory());
            UserMode user = new UserMode();
            user.setSs("sess1");
            bridge.setmUserMode(user);
            Handler handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    received.add(Message.obtain(msg));
                }
            };
            UpdateInfoModelImpl model = new UpdateInfoModelImpl(handler);

            status = 200;
            reply = "{\"errcode\":0,\"result\":{\"diamonds\":\"120\"}}";
            Message ok = request(model);
            assertEquals(UpdateInfoModelImpl.GET_LATEST_DIAMONDS_SUCCESS, ok.what);
            assertEquals("120", ok.obj);
            assertEquals("120", user.getDiamonds());
            assertTrue(lastBody, lastBody.contains("ss=sess1") && lastBody.contains("platform=1"));

            reply = "{\"errcode\":5}";
            assertEquals(UpdateInfoModelImpl.GET_LATEST_DIAMONDS_FAIL, request(model).what);

            status = 500;
            reply = "down";
            assertEquals(UpdateInfoModelImpl.GET_LATEST_DIAMONDS_FAIL, request(model).what);
        } finally {
            server.stop(0);
        }
    }

    private Message request(UpdateInfoModelImpl model) throws InterruptedException {
        received.clear();
        model.getLatestDiamonds();
        Accounts.until(() -> !received.isEmpty());
        assertEquals(1, received.size());
        return received.get(0);
    }

    /** A throwaway key pair for 127.0.0.1, made with the JDK's keytool. */
    private static SSLContext selfSignedContext() throws Exception {
        File dir = Files.createTempDirectory("hostbridge").toFile();
        File file = new File(dir, "ks.p12");
        char[] pass = "secret".toCharArray();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", file.getPath(), "-storetype", "PKCS12", "-storepass", "secret", "-alias", "t",
                "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1",
                "-validity", "2").redirectErrorStream(true).start();
        keytool.getInputStream().transferTo(OutputStream.nullOutputStream());
        assertEquals(0, keytool.waitFor());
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
