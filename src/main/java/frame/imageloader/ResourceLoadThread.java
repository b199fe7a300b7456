/*
 * Background half of ResourceImageLoader. After the loader's delay and a tag check, it reads the
 * fetcher cache and downloads to disk on a miss. It shares UrlImageLoader.pendingRequests with URL
 * loads so that each URL has one download at a time. It then transforms the bitmap, caches it in
 * ResourceImageLoader.bitmapCache and posts it to the handler.
 */
package frame.imageloader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.Vector;

class ResourceLoadThread extends Thread{
	final ResourceImageLoader loader;
	ImageView view;
	ResourceLoadHandler handler;
	Boolean enableCache;
	int width;
	int height;
	
	public ResourceLoadThread(ResourceImageLoader loader,ResourceLoadHandler handler){
		this.loader = loader;
		this.view = handler.view;
		this.handler = handler;
		this.enableCache = handler.enableCache;
		this.width = handler.width;
		this.height = handler.height;
	}
	
	@Override
	public void run() {
		try {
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
				// A null or empty URL skips the download, so a cache miss posts null and the
				// handler shows the placeholder.
				if(loader.url!=null&&!"".equals(loader.url)){
					synchronized (UrlImageLoader.pendingRequests) {
					if (UrlImageLoader.pendingRequests.containsKey(loader.url)) {
						Vector<Handler> handlers = UrlImageLoader.pendingRequests.get(loader.url);
						if (handlers != null) {
							handlers.add(handler);
						}
						// Queued handlers get message 88 when the running download finishes.
						return;
					}
					// 开始加载
					UrlImageLoader.pendingRequests.put(loader.url, new Vector<Handler>());
					}
		
					ImageFetcher.downloadToDisk(loader.url);
					
					Vector<Handler> handlers;
					synchronized (UrlImageLoader.pendingRequests) {
						handlers = UrlImageLoader.pendingRequests.remove(loader.url);
					}
					bitmap = ImageFetcher.getCachedBitmap(loader.cacheKey, width, height);
					if (handlers != null) {
						for (Handler h : handlers) {
							h.obtainMessage(88).sendToTarget();
						}
					}
				}
			}
			
			// The transformed copy replaces the source bitmap, which is recycled, so only the copy
			// is cached and sent.
			if(bitmap!=null){
				Bitmap b2 = ImageFetcher.transformBitmap(bitmap);
				bitmap.recycle();
				SoftReference<Bitmap> b = new SoftReference<Bitmap>(b2);
				ResourceImageLoader.bitmapCache.put(loader.cacheKey, b);
				bitmap = b2;
			}
	
			Message msg = new Message();
			msg.obj = bitmap;
			handler.sendMessage(msg);
			
		}
	}
	
	
}
