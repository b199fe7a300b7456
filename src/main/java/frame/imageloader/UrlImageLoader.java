/*
 * Shows a network image in an ImageView. Each loader tags the view with its own tag and serves a
 * live bitmap from the static soft-reference bitmapCache. Otherwise it shows the placeholder and
 * hands a UrlLoadHandler to a BitmapLoadThread on a shared cached thread pool. pendingRequests
 * maps each URL being downloaded to the handlers waiting on it, and the resource loader threads
 * share it.
 */
package frame.imageloader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UrlImageLoader {

	// 缓存bitmap对象
	public static ConcurrentHashMap<String, SoftReference<Bitmap>> bitmapCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();
	/**
	 * The load threads check and update this map inside synchronized blocks on the map itself,
	 * which makes check-then-put one step.
	 */
	public static ConcurrentHashMap<String, Vector<Handler>> pendingRequests = new ConcurrentHashMap<String, Vector<Handler>>();
	static ExecutorService executor = Executors.newCachedThreadPool();
	
	String url;//图片原始链接
	String cacheKey;//原始链接对应的缓存key
	int placeholderResId;//占位图
	int delay;//下载图片前延迟
	Object tag;//图片控件标识

	public UrlImageLoader(String url, Object tag) {
		this.tag = tag;
		this.url = url;
		this.cacheKey = ImageFetcher.toCacheKey(url);
		this.delay = 0;
	}

	public UrlImageLoader(String url, Object tag, int delay) {
		this.tag = tag;
		this.url = url;
		this.cacheKey = ImageFetcher.toCacheKey(url);
		this.delay = delay;
	}

	private void loadImage(ImageView imageView, int placeholderResId,
			boolean diskCache, int width, int height) {
		if (imageView == null) {
			return;
		}
		// 用tag标识当前请求
		imageView.setTag(tag);
		// 先从内存缓存获取
		if (bitmapCache.containsKey(cacheKey)) {
			SoftReference<Bitmap> sb = bitmapCache.get(cacheKey);
			// 软引用未被回收
			if (sb.get() != null) {
				imageView.setImageBitmap(sb.get());
				return;
			}
		}
		// 如果不是缓存中获取的内存对象,则设置占位图
		setPlaceholder(imageView, placeholderResId);
		if (cacheKey != null && !"".equals(cacheKey)) {
			// 记录占位图,加载失败时使用
			this.placeholderResId = placeholderResId;
			// The diskCache argument becomes the handler's enableCache, and diskCache is fixed to
			// true, so a miss downloads through ImageFetcher.downloadToDisk.
			UrlLoadHandler handler = new UrlLoadHandler(this, imageView, diskCache, true,
							width, height);
			// 开始线程拉取图片
			executor.execute(new BitmapLoadThread(this, handler));
		}
	}

	/**
	 * 设置占位图
	 * 
	 * @param imageView
	 * @param placeholderResId
	 */
	final void setPlaceholder(ImageView imageView, int placeholderResId) {
		// -1 is the no-placeholder value that display passes.
		if (placeholderResId != -1) {
			imageView.setImageResource(placeholderResId);
		} else {
			imageView.setImageDrawable(null);
		}
	}

	/**
	 * 显示图片,无占位图
	 * 
	 * @param imageView
	 * @param bitmapSizeEnum
	 */
	public void display(ImageView imageView, int bitmapSizeEnum) {
		displayWithPlaceholder(imageView, -1, bitmapSizeEnum);
	}

	/**
	 * 显示图片,带占位图
	 * 
	 * @param imageView
	 * @param placeholderResId
	 * @param bitmapSizeEnum
	 */
	public void displayWithPlaceholder(ImageView imageView,
			int placeholderResId, int bitmapSizeEnum) {
		// The size value serves as both width and height.
		loadImage(imageView, placeholderResId, true, bitmapSizeEnum,
				bitmapSizeEnum);
	}
}
