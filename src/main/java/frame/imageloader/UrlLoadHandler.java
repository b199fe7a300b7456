/*
 * Delivers BitmapLoadThread results to an ImageView on the thread that created the handler, and
 * ignores them once the view's tag no longer equals the loader's. Message 88 starts a new
 * BitmapLoadThread after another thread's download of the same URL finishes. Any other message
 * shows msg.obj, or the placeholder when it is null.
 */
package frame.imageloader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

public class UrlLoadHandler extends Handler{

	final UrlImageLoader loader;
	ImageView view;
	Boolean enableCache;
	boolean diskCache;
	int height;
	int width;
	
	public UrlLoadHandler(UrlImageLoader loader,ImageView view,boolean enableCache,boolean diskCache,int width,int height){
		this.loader=loader;
		this.view = view;
		this.enableCache = enableCache;
		this.diskCache = diskCache;
		this.height = height;
		this.width = width;
	}
	
	@Override
	public void handleMessage(Message msg) {
		//同一个Imageview在调用拉取图片的时候，如果此时已有一个旧的线程拉取图片的话，需要对比一下当前线程的id和imageview里面的tag值是否相同。
		//如果相同，则该线程为最新的，否则旧的线程，退出任务。
		if((loader.tag==null&&view.getTag()==null)||(loader.tag!=null&&loader.tag.equals(view.getTag()))){
			if(msg.what==88){
				UrlImageLoader.executor.execute(new BitmapLoadThread(loader,this));
				return;
			}
			if (msg.obj != null) {
				// 获取到图片，则替换占位图
				Bitmap bitmap = (Bitmap) msg.obj;
				view.setImageBitmap(bitmap);
			} else {
				loader.setPlaceholder(view,loader.placeholderResId);
			}
		}
	}
}
