/*
 * Shows a remote image in an ImageView, checking first a static in-memory map of soft references
 * keyed by the image name, then ImageFetcher's cache on a shared thread pool, and for the Down
 * variants downloading it. Each instance holds one URL, a view tag and a delay, and puts the tag
 * on the view so that worker and main-thread steps skip a view that has since been given another
 * tag. Results come back as messages to ImgHandler. Concurrent downloads of one URL are merged
 * through imgDownMap, and waiters are woken with message 88 to redo the lookup. setLocalCompress
 * decodes a local path through handler2 instead.
 */
package cn.pelderix.meetoftuhao.module.dynamic.tools;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import frame.cache.HashUtil;
import frame.cache.Logger;
import frame.imageloader.ImageFetcher;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PicImgShowUtil {

	private int defalutId ;
	private String imgURL;
	private Object imgViewTag;
	private String imgName;
	/**
	 * Milliseconds the worker sleeps before looking up the image; zero or less skips the sleep.
	 */
	private int time; // 出现的延迟时间
	private ImageView mLoadingImg;
	private AnimationDrawable animationDrawable;
	
	/**
	 * Shared by every instance; the setCover paths key it by imgName but setLocalCompress keys it
	 * by the raw imgURL, and a soft reference may already be cleared, so every reader checks get()
	 * for null.
	 */
	public static ConcurrentHashMap<String, SoftReference<Bitmap>> cacheBitmap = new ConcurrentHashMap<String, SoftReference<Bitmap>>();
	/**
	 * Holds a URL while its download is in flight, mapped to the handlers of later requests
	 * waiting on it.
	 */
	public static ConcurrentHashMap<String,Vector<Handler>> imgDownMap = new ConcurrentHashMap<String,Vector<Handler>>();
	
	private static ExecutorService pool = Executors.newCachedThreadPool();

	public PicImgShowUtil(String imgURL,Object imgViewTag,int time) {
		super();
		this.imgViewTag = imgViewTag;
		this.imgURL = imgURL;
		this.imgName = ImageFetcher.toCacheKey(imgURL);
		this.time = time;
	}

	/**
	 * With isMD5 false the key comes from the file name, e.g. "/x/photo.jpg" becomes
	 * HashUtil.hash("photo") + ".jpg"; the name must contain a dot, else lastIndexOf gives -1 and
	 * substring throws.
	 */
	public PicImgShowUtil(String imgURL,Object imgViewTag,int time, boolean isMD5) {
		super();
		this.imgViewTag = imgViewTag;
		this.imgURL = imgURL;
		if (isMD5) {
			this.imgName = ImageFetcher.toCacheKey(imgURL);
		}else {
			File file = new File(imgURL.trim());
			String str = file.getName();
			String bstr = str.substring(0, str.lastIndexOf("."));
			String angStr = str.substring(str.lastIndexOf("."),str.length());
			this.imgName = HashUtil.hash(bstr) + angStr;
			Logger.log("imgURL", "" + imgURL);
		}

		this.time = time;
	}
	
	/**
	 * Delay is fixed at zero; the loading view's animation starts here and is stopped once a
	 * result is handled.
	 */
	public PicImgShowUtil(String imgURL,Object imgViewTag,ImageView loadingImg) {
		super();
		this.imgViewTag = imgViewTag;
		this.imgURL = imgURL;
		this.imgName = ImageFetcher.toCacheKey(imgURL);
		this.time = 0;
		this.mLoadingImg = loadingImg;
		init();
	}

	private void init() {
		if(mLoadingImg != null){
			// The loading view's drawable must be an AnimationDrawable or the cast throws; it only
			// starts if the view is visible.
			animationDrawable = (AnimationDrawable) mLoadingImg.getDrawable();
			if (mLoadingImg.getVisibility() == View.VISIBLE) {
				animationDrawable.start();
			}
		}
	}
	
	/**
	 * Recycles each bitmap still held, then empties the map; call it only when no view still
	 * displays these bitmaps.
	 */
	public static void recycle(){
		Iterator<String> it = cacheBitmap.keySet().iterator();
		while(it.hasNext()){
			 String key = it.next();
			 SoftReference<Bitmap> sbitmap = cacheBitmap.get(key);
			 Bitmap bitmap = sbitmap.get();
			 if(bitmap != null && !bitmap.isRecycled()){
				 bitmap.recycle();
			 }
		}
		cacheBitmap.clear();
	}
	
	/**
	 * Tags the view before any lookup so the later checks can tell if it was reused; a memory hit
	 * returns at once, otherwise the default shows while a worker runs with isMD5 fixed to true.
	 */
	private void setCoverDown(final ImageView img,final int defalutId,final boolean isDown,final int compressW,final int compressH){
		if(img == null){
			return;
		}
		img.setTag(imgViewTag);
		if(cacheBitmap.containsKey(imgName)){
			SoftReference<Bitmap> bitmap = cacheBitmap.get(imgName);
			if(bitmap.get() != null){
				img.setImageBitmap(bitmap.get());
				return;
			}
		}
		
		setDefault(img, defalutId);

		if(imgName == null||"".equals(imgName)){
			return ;
		}
		// Kept on the instance so ImgHandler can fall back to it; reusing one instance for several
		// views leaves the last value.
		this.defalutId = defalutId;
		
		ImgHandler hand = new ImgHandler(img, isDown, true, compressW, compressH);
		pool.execute(new SetImgThread(hand));
	}
	
	/**
	 * Same flow, but isMD5 selects downloadToDisk (true) or download (false) in the worker.
	 */
	private void setCoverDown(final ImageView img,final int defalutId,final boolean isDown,boolean isMD5,final int compressW,final int compressH){
		if(img == null){
			return;
		}
		img.setTag(imgViewTag);
		if(cacheBitmap.containsKey(imgName)){
			SoftReference<Bitmap> bitmap = cacheBitmap.get(imgName);
			if(bitmap.get() != null){
				img.setImageBitmap(bitmap.get());
				return;
			}
		}
		
		setDefault(img, defalutId);
		
		if(imgName == null||"".equals(imgName)){
			return ;
		}
		this.defalutId = defalutId;
		
		ImgHandler hand = new ImgHandler(img, isDown, isMD5, compressW, compressH);
		pool.execute(new SetImgThread(hand));
	}
	
	/**
	 * Submitted to the pool only as a Runnable, so sleep() pauses the pool thread running it.
	 */
	class SetImgThread extends Thread{
		ImgHandler handler;
		ImageView img;
		Boolean isDown;
		int compressW;
		int compressH;
		boolean isMD5;
		
		public SetImgThread(ImgHandler handler) {
        	img = handler.img ;
            this.handler = handler;
            isDown = handler.isDown;
            compressW = handler.compressW;
            compressH = handler.compressH;
            this.isMD5 = handler.isMD5;
        }
		
		@Override
		public void run() {
			try {
				// An interrupt just ends the delay early; the lookup still runs.
				if(time > 0){
					sleep(time);
				}
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			
			// Goes on only if the view still carries this tag (both null also matches); otherwise
			// no message is sent and the loading animation keeps running.
			if(imgViewTag == null && img.getTag() == null
					|| (imgViewTag != null && imgViewTag.equals(img.getTag()))){
				Bitmap bitmap = ImageFetcher.getCachedBitmap(imgName,compressW,compressH);
				if(isDown && bitmap == null){
					// Another worker is already downloading this URL: queue this handler for its
					// wake-up and stop here.
					if(imgDownMap.containsKey(imgURL)){
						Vector<Handler> v = imgDownMap.get(imgURL);
						if(v != null)
							v.add(handler);
						
						return;
					}else{
						// Marks the URL as in flight before the blocking download so later
						// requests queue instead of downloading again.
						imgDownMap.put(imgURL, new Vector<Handler>());
						//下载图片
						if(!isMD5){
							ImageFetcher.download(imgURL, false);
						}else {
							ImageFetcher.downloadToDisk(imgURL);
						}
						
						// Removes the entry so the next request for this URL starts fresh, then
						// reads the cache again for the new file.
						Vector<Handler> v = imgDownMap.remove(imgURL);
						bitmap = ImageFetcher.getCachedBitmap(imgName,compressW,compressH);
						if(v != null){
							for(Handler hand : v){
								// Message 88 makes each waiting handler run a new worker, which
								// should now find the image in the cache.
								hand.obtainMessage(88).sendToTarget();
							}
						}
					}
				}
				
				// A null result is not cached but is still sent, so the handler shows the default.
				if(bitmap != null){
					SoftReference<Bitmap> s = new SoftReference<Bitmap>(bitmap);
					cacheBitmap.put(imgName, s);
				}
				Message msg = new Message();
				msg.obj = bitmap;
				handler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * Created on the calling thread, so that thread needs a Looper; its messages are handled
	 * there.
	 */
	public class ImgHandler extends Handler{
		ImageView img;
		Boolean isDown;
		int compressW;
		int compressH;
		boolean isMD5;

		public ImgHandler(ImageView img,boolean isDown,boolean isMD5,int compressW,int compressH) {
			this.img = img;
			this.isDown = isDown;
			this.isMD5 = isMD5;
			this.compressH = compressH;
			this.compressW = compressW;
		}

		@Override
		public void handleMessage(Message msg) {
			if ((imgViewTag == null && img.getTag() == null)
					|| (imgViewTag != null && imgViewTag.equals(img.getTag()))) {
				// 88 means the awaited download finished, so the lookup is redone rather than
				// drawn.
				if (msg.what == 88) {
					pool.execute(new SetImgThread(this));
					return;
				}
				// animationDrawable is set whenever mLoadingImg is set, since only the loadingImg
				// constructor sets both.
				if(mLoadingImg != null){
					animationDrawable.stop();
					mLoadingImg.setVisibility(View.GONE);
				}
				if (msg.obj != null) {
					Bitmap bit = (Bitmap) msg.obj;
					img.setImageBitmap(bit);
				} else {
					setDefault(img, defalutId);
				}
			}
		}
	}
	
	/**
	 * -1 stands for no default and clears the image.
	 */
	private void setDefault(ImageView img,int resId){
		if(resId != -1){
			img.setImageResource(resId);
		}else{
			img.setImageDrawable(null);
		}
	}
	
	/**
	 * The setCover and setCoverCompress methods never download; they only read what ImageFetcher
	 * already has.
	 */
	public void setCover(ImageView img,final int defalutId){
		setCoverDown(img, defalutId,false, -1,-1);
	}
	
	public void setCover(ImageView img){
		setCover(img, -1);
	}
	
	public void setCoverCompressWidth(ImageView img,int compressW){
		setCoverCompress(img, -1, compressW, -1);
	}
	
	public void setCoverCompressWidth(ImageView img,int defalutId,int compressW){
		setCoverDown(img, defalutId, false, compressW, -1);
	}
	
	public void setCoverCompressHeight(ImageView img,final int compressH){
		setCoverCompress(img, -1, -1, compressH);
	}
	public void setCoverCompressHeight(ImageView img,int defalutId,final int compressH){
		setCoverDown(img, defalutId, false, -1,compressH);
	}
	
	public void setCoverCompress(ImageView img,final int compressW,final int compressH){
		setCoverCompress(img, -1,compressW,compressH);
	}
	
	public void setCoverCompress(ImageView img,int defalutId,final int compressW,final int compressH){
		setCoverDown(img, defalutId,false, compressW,compressH);
	}
	
	/**
	 * The setCoverDown methods allow a download when the cache misses.
	 */
	public void setCoverDown(ImageView img){
		setCoverDown(img, -1);
	}
	
	public void setCoverDown(ImageView img,int defalutId){
		setCoverDown(img, defalutId,true, -1,-1);
	}
	public void setCoverDown(ImageView img,int defalutId,boolean isMD5){
		setCoverDown(img, defalutId,true,isMD5, -1,-1);
	}
	public void setCoverDown(ImageView img,boolean isMD5){
		setCoverDown(img, -1,isMD5);
	}
	
	public void setCoverDownCompressWidth(ImageView img,final int compressW){
		setCoverDownCompress(img, -1, compressW, -1);
	}
	public void setCoverDownCompressWidth(ImageView img,int defalutId,final int compressW){
		setCoverDown(img, defalutId, true, compressW, compressW);
	}
	
	public void setCoverDownCompressHeight(ImageView img,final int compressH){
		setCoverDownCompress(img, -1, -1, compressH);
	}
	public void setCoverDownCompressHeight(ImageView img,int defalutId,final int compressH){
		setCoverDown(img, defalutId, true, compressH, compressH);
	}
	
	public void setCoverDownCompressWH(ImageView img,final int compressW,final int compressH){
		setCoverDownCompress(img, -1, compressW, compressH);
	}
	
	public void setCoverDownCompress(ImageView img,final int compressW){
		setCoverDownCompress(img, -1,compressW);
	}
	
	public void setCoverDownCompress(ImageView img,int defalutId,final int compressW){
		setCoverDown(img, defalutId, true, compressW, compressW);
	}
	public void setCoverDownCompress(ImageView img,int defalutId,final int compressW,final int compressH){
		setCoverDown(img, defalutId, true, compressW, compressH);
	}
	
	/**
	 * Keyed by imgURL, decoded off the main thread with no tag check; a failed decode sends
	 * nothing, so the loading view stays.
	 */
	public void setLocalCompress(final ImageView imageView, final int width,
			final int height) {
		Bitmap cached = null;
		if (cacheBitmap.containsKey(imgURL)) {
			SoftReference<Bitmap> bitmap = cacheBitmap.get(imgURL);
			cached = bitmap.get();
			if (cached != null) {
				imageView.setImageBitmap(cached);
			}
		}
		if (cached == null) {

			pool.execute(new Thread(new Runnable() {
				public void run() {
					Bitmap bitmap = ImageFetcher.decodeScaled(imgURL, width, height);
					if (bitmap != null) {
						SoftReference<Bitmap> sbitmap = new SoftReference<Bitmap>(
								bitmap);
						cacheBitmap.put(imgURL, sbitmap);
						Map<String,Object> map = new HashMap<String,Object>();
						map.put("img", imageView);
						map.put("bitmap", bitmap);
						handler2.obtainMessage(111, map).sendToTarget();
					}
				}
			}));
		}
	}
	
	/**
	 * Created with the instance on the constructing thread's Looper; message obj is a map carrying
	 * the view ("img") and the bitmap.
	 */
	private Handler handler2 = new Handler(){
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			if(mLoadingImg != null){
				animationDrawable.stop();
				mLoadingImg.setVisibility(View.GONE);
			}
			Map<String,Object> map = (Map<String,Object>)msg.obj;
			if(map != null){
				ImageView imageView = (ImageView)map.get("img");
				imageView.setImageBitmap((Bitmap)map.get("bitmap"));
			}
		};
	};
}
