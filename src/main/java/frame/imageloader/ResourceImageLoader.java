/*
 * Loads a bitmap identified by a URL into an ImageView, tagging the view so that stale results are
 * ignored. A live soft-referenced bitmap in bitmapCache is shown at once. Otherwise a placeholder
 * is shown and a ResourceLoadThread is queued on a shared cached thread pool, and a
 * ResourceLoadHandler delivers the result on the handler's thread.
 */
package frame.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import frame.base.FrameApplication;

import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ResourceImageLoader {

	// 缓存bitmap对象
	public static ConcurrentHashMap<String, SoftReference<Bitmap>> bitmapCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();
	static ExecutorService executor = Executors.newCachedThreadPool();
	
	String url;//图片原始链接
	String cacheKey;//原始链接对应的缓存key
	int resId;//占位图
	int delay;//下载图片前延迟
	Object tag;//图片控件标识

	public ResourceImageLoader(String url, Object tag) {
		this.tag = tag;
		this.url = url;
		this.cacheKey = ImageFetcher.toCacheKey(url);
		this.delay = 0;
	}

	public ResourceImageLoader(String url, Object tag, int delay) {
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
		
		// A key whose soft reference was cleared falls through to a reload instead of showing
		// nothing.
		if (cacheKey != null && bitmapCache.containsKey(cacheKey)) {
			SoftReference<Bitmap> sb = bitmapCache.get(cacheKey);
			// 软引用未被回收
			if (sb.get() != null) {
				imageView.setImageBitmap(sb.get());
				return;
			}
		}
		// 如果不是缓存中获取的内存对象,则设置占位图
		setPlaceholder(imageView, placeholderResId);
		// An empty or null key shows only the placeholder and starts no load.
		if (cacheKey != null && !"".equals(cacheKey)) {
			// 记录占位图,加载失败时使用
			this.resId = placeholderResId;
			ResourceLoadHandler handler = new ResourceLoadHandler(this, imageView, diskCache, width, height);
			// 开始线程拉取图片
			executor.execute(new ResourceLoadThread(this, handler));
		}
	}

	/**
	 * 设置占位图
	 * 
	 * @param imageView
	 * @param placeholderResId
	 */
	final void setPlaceholder(ImageView imageView, int placeholderResId) {
		// -1 means no placeholder and clears the image. Any other id must resolve to a
		// BitmapDrawable for the cast. Its bitmap goes through ImageFetcher.transformBitmap before
		// display, and a null or recycled source bitmap leaves the image null.
		if (placeholderResId != -1) {
			BitmapDrawable bd = (BitmapDrawable) FrameApplication.getInstance().getResources().getDrawable(placeholderResId);
			Bitmap bitmap0 = bd.getBitmap();
			Bitmap bitmap = null;
			if (bitmap0 != null && !bitmap0.isRecycled()) {
				bitmap = ImageFetcher.transformBitmap(bitmap0);
			}
			imageView.setImageBitmap(bitmap);
			
			SoftReference<Bitmap> sr = new SoftReference<Bitmap>(bitmap);
			SoftReference<Bitmap> sr0 = new SoftReference<Bitmap>(bitmap0);
			
		} else {
			imageView.setImageDrawable(null);
		}
	}

	/**
	 * 显示图片,带占位图
	 * 
	 * @param imageView
	 * @param placeholderResId
	 * @param resId
	 */
	public void display(ImageView imageView,
			int placeholderResId, int resId) {
		// resId is passed as both width and height, and the true flag becomes the handler's
		// enableCache, which lets the thread download on a cache miss.
		loadImage(imageView, placeholderResId, true, resId,
				resId);
	}
}
