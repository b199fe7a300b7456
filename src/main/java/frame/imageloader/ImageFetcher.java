package frame.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;

import frame.base.FrameApplication;
import frame.cache.HashUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片下载与解码：图片按 url 的 MD5 存在 {@link FrameApplication#IMAGE_CACHE} 下，按需缩小采样解码
 */
public class ImageFetcher {

	private static final int DEFAULT_MAX_TEXTURE = 2048;

	/**
	 * url 对应的缓存文件名，url 为空时返回""（调用方据此跳过加载）
	 */
	public static String toCacheKey(String url) {
		if (url == null || url.length() == 0) {
			return "";
		}
		return HashUtil.hash(url);
	}

	static File cacheFile(String cacheKey) {
		return new File(FrameApplication.IMAGE_CACHE, cacheKey);
	}

	/**
	 * 读缓存文件，宽高不超过 width×height（0 表示不限），没有时返回null
	 */
	public static Bitmap getCachedBitmap(String cacheKey, int width, int height) {
		if (cacheKey == null || cacheKey.length() == 0) {
			return null;
		}
		File file = cacheFile(cacheKey);
		if (!file.exists()) {
			return null;
		}
		return decodeScaled(file.getAbsolutePath(), width, height);
	}

	/**
	 * 下载到缓存目录（内存缓存由调用方负责）
	 */
	public static void download(String url, boolean memoryOnly) {
		downloadToDisk(url);
	}

	/**
	 * 下载到缓存目录，先写临时文件，完整后改名，已有缓存时不再下载
	 */
	public static void downloadToDisk(String url) {
		String key = toCacheKey(url);
		if (key.length() == 0) {
			return;
		}
		File file = cacheFile(key);
		if (file.exists()) {
			return;
		}
		file.getParentFile().mkdirs();
		File tmp = new File(file.getPath() + ".tmp");
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				out.close();
				in.close();
			}
			tmp.renameTo(file);
		} catch (Exception e) {
			e.printStackTrace();
			tmp.delete();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 裁成圆形的新图（头像用），原图不动
	 */
	public static Bitmap transformBitmap(Bitmap source) {
		int size = Math.min(source.getWidth(), source.getHeight());
		Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		canvas.translate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
		paint.setShader(shader);
		canvas.drawCircle(source.getWidth() / 2f, source.getHeight() / 2f, size / 2f, paint);
		return result;
	}

	/**
	 * 解码文件，长边不超过 maxSide（0 表示不限）
	 */
	public static Bitmap decodeFile(File file, int maxSide) {
		return decodeScaled(file.getAbsolutePath(), maxSide, maxSide);
	}

	public static Bitmap loadBitmap(String path) {
		return decodeScaled(path, 0, 0);
	}

	/**
	 * 按 2 的幂缩小采样解码，宽高不超过 width×height（0 表示不限），失败返回null
	 */
	public static Bitmap decodeScaled(String path, int width, int height) {
		BitmapFactory.Options bounds = getBounds(path);
		if (bounds == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		while ((width > 0 && bounds.outWidth / options.inSampleSize > width)
				|| (height > 0 && bounds.outHeight / options.inSampleSize > height)) {
			options.inSampleSize *= 2;
		}
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 只读尺寸，读不出时返回null
	 */
	public static BitmapFactory.Options getBounds(String path) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		return options;
	}

	/**
	 * 等比缩放到 width×height 以内
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
		int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
		return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}

	/**
	 * GPU 能贴的最大纹理边长，查不到时取 2048
	 */
	public static int getMaxTextureSize() {
		try {
			EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
			int[] version = new int[2];
			EGL14.eglInitialize(display, version, 0, version, 1);
			EGLConfig[] configs = new EGLConfig[1];
			int[] count = new int[1];
			EGL14.eglChooseConfig(display, new int[] { EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
					EGL14.EGL_NONE }, 0, configs, 0, 1, count, 0);
			if (count[0] > 0) {
				EGLContext context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
						new int[] { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE }, 0);
				EGLSurface surface = EGL14.eglCreatePbufferSurface(display, configs[0],
						new int[] { EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE }, 0);
				EGL14.eglMakeCurrent(display, surface, surface, context);
				int[] size = new int[1];
				GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, size, 0);
				EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
				EGL14.eglDestroySurface(display, surface);
				EGL14.eglDestroyContext(display, context);
				if (size[0] > 0) {
					return size[0];
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return DEFAULT_MAX_TEXTURE;
	}
}
