package frame.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.module.user.activity.Accounts;

import com.sun.net.httpserver.HttpServer;

import frame.base.FrameApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** An image url is downloaded once into the image cache and shown in the view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = frame.TestFrameApplication.class)
public class UrlImageLoaderTest {

	@Test
	public void imageIsFetchedCachedAndShown() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		final byte[] bytes = png.toByteArray();
		final AtomicInteger hits = new AtomicInteger();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/a.png", ex -> {
			hits.incrementAndGet();
			ex.sendResponseHeaders(200, bytes.length);
			ex.getResponseBody().write(bytes);
			ex.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/a.png";
			ImageView view = new ImageView(RuntimeEnvironment.getApplication());
			new UrlImageLoader(url, "t").display(view, 100);
			Accounts.until(() -> view.getDrawable() instanceof BitmapDrawable);
			Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
			assertEquals(8, shown.getWidth());
			assertTrue(new File(FrameApplication.IMAGE_CACHE, ImageFetcher.toCacheKey(url)).exists());

			UrlImageLoader.bitmapCache.clear();
			assertNotNull(ImageFetcher.getCachedBitmap(ImageFetcher.toCacheKey(url), 100, 100));
			ImageFetcher.downloadToDisk(url);
			assertEquals(1, hits.get());
		} finally {
			server.stop(0);
		}
	}
}
