/*
 * Loads one URL bitmap for a UrlLoadHandler on a pool thread. It waits the loader's delay, stops
 * if the ImageView's tag no longer matches, and tries the fetcher cache. On a miss it downloads
 * once per URL, while other requests for that URL queue their handlers in
 * UrlImageLoader.pendingRequests. The result goes into the shared soft-reference cache and is
 * posted to the handler.
 */
package frame.imageloader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.Vector;

class BitmapLoadThread extends Thread{
	final UrlImageLoader loader;
	ImageView view;
	UrlLoadHandler handler;
	Boolean enableCache;
	boolean diskCache;
	int width;
	int height;
	
	public BitmapLoadThread(UrlImageLoader loader,UrlLoadHandler handler){
		this.loader = loader;
		this.view = handler.view;
		this.handler = handler;
		this.enableCache = handler.enableCache;
		this.width = handler.width;
		this.height = handler.height;
		this.diskCache = handler.diskCache;
	}
	
	@Override
	public void run() {
		try {
			if(loader.delay>0)
				sleep(loader.delay);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		//同一个Imageview在调用拉取图片的时候，如果此时已有一个旧的线程拉取图片的话，需要对比一下当前线程的id和imageview里面的tag值是否相同。
		//如果相同，则该线程为最新的，否则旧的线程，退出任务。
		if((loader.tag==null&&view.getTag()==null)||(loader.tag!=null&&loader.tag.equals(view.getTag()))){

			// 获取缓存图片
			Bitmap bitmap = ImageFetcher.getCachedBitmap(loader.cacheKey, width,
					height);
	
			// 开启网络拉取
			if (enableCache && bitmap == null) {
				// containsKey and put are one step under the map's lock, so only one thread
				// downloads a url.
				synchronized (UrlImageLoader.pendingRequests) {
				// A URL already in pendingRequests is being downloaded by another thread, so this
				// handler is queued and gets message 88 when that download ends.
				if (UrlImageLoader.pendingRequests.containsKey(loader.url)) {
					Vector<Handler> handlers = UrlImageLoader.pendingRequests.get(loader.url);
					if (handlers != null) {
						handlers.add(handler);
					}
					return;
				}
				// 开始加载
				UrlImageLoader.pendingRequests.put(loader.url, new Vector<Handler>());
				}
	
				if (!diskCache) {
					// 内存+SD卡
					ImageFetcher.download(loader.url, false);
	
				} else {
					// sd卡优先
					ImageFetcher.downloadToDisk(loader.url);
				}
	
				// Removing the entry under the lock means any handler arriving after this point
				// starts its own load instead of waiting.
				Vector<Handler> handlers;
				synchronized (UrlImageLoader.pendingRequests) {
					handlers = UrlImageLoader.pendingRequests.remove(loader.url);
				}
				bitmap = ImageFetcher.getCachedBitmap(loader.cacheKey, width,
						height);
	
				if (handlers != null) {
					for (Handler h : handlers) {
						// Message 88 tells each waiting handler to start a fresh load thread,
						// which rereads the cache.
						h.obtainMessage(88).sendToTarget();
					}
				}
			}
	
			if (bitmap != null) {
				SoftReference<Bitmap> b = new SoftReference<Bitmap>(bitmap);
				UrlImageLoader.bitmapCache.put(loader.cacheKey, b);
			}
	
			// A null obj is sent too, and the handler then shows the placeholder.
			Message msg = new Message();
			msg.obj = bitmap;
			handler.sendMessage(msg);
		
		}
		
	}
	
	
}
