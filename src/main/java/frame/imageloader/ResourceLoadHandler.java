/*
 * Applies ResourceLoadThread results to its ImageView on the thread that created the handler, but
 * only while the view's tag still equals the loader's tag. Message 88 restarts a load after
 * another thread's download of the same URL ends. Any other message carries the bitmap, or null,
 * which restores the placeholder.
 */
package frame.imageloader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class ResourceLoadHandler extends Handler{

	final ResourceImageLoader loader;
	ImageView view;
	Boolean enableCache;
	int height;
	int width;
	
	public ResourceLoadHandler(ResourceImageLoader loader,ImageView view,boolean enableCache,int width,int height){
		this.loader=loader;
		this.view = view;
		this.enableCache = enableCache;
		this.height = height;
		this.width = width;
	}
	
	@Override
	public void handleMessage(Message msg) {
		//同一个Imageview在调用拉取图片的时候，如果此时已有一个旧的线程拉取图片的话，需要对比一下当前线程的id和imageview里面的tag值是否相同。
		//如果相同，则该线程为最新的，否则旧的线程，退出任务。
		if((loader.tag==null&&view.getTag()==null)||(loader.tag!=null&&loader.tag.equals(view.getTag()))){
			if(msg.what==88){
				ResourceImageLoader.executor.execute(new ResourceLoadThread(loader,this));
				return;
			}
			
			if (msg.obj != null) {
				// 获取到图片，则替换占位图
				Bitmap bitmap = (Bitmap) msg.obj;
				view.setImageBitmap(bitmap);
			} else {
				loader.setPlaceholder(view,loader.resId);
			}
		}
	}
}
