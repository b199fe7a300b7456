package cn.pelderix.meetoftuhao.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * 取视频第一帧作为封面，按 key 缓存成图片文件后显示
 */
public class VideoImgUtil {

	private final String videoPath;
	private final String key;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public VideoImgUtil(String videoPath, String key) {
		this.videoPath = videoPath;
		this.key = key;
	}

	/** defaultRes 为取帧前（及取帧失败时）显示的图片，-1 表示不设 */
	public void setImage(final ImageView imageView, int defaultRes) {
		if (defaultRes != -1) {
			imageView.setImageResource(defaultRes);
		}
		final File cover = new File(imageView.getContext().getCacheDir(), "video_cover_" + Integer.toHexString(String.valueOf(key).hashCode()) + ".jpg");
		if (cover.exists()) {
			show(imageView, cover);
			return;
		}
		new Thread() {
			@Override
			public void run() {
				if (saveFirstFrame(cover)) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							show(imageView, cover);
						}
					});
				}
			}
		}.start();
	}

	private boolean saveFirstFrame(File cover) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			if (videoPath != null && videoPath.startsWith("http")) {
				retriever.setDataSource(videoPath, new HashMap<String, String>());
			} else {
				retriever.setDataSource(videoPath);
			}
			Bitmap frame = retriever.getFrameAtTime();
			if (frame == null) {
				return false;
			}
			FileOutputStream out = new FileOutputStream(cover);
			frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return true;
		} catch (Exception e) {
			cover.delete();
			return false;
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
				// 已释放
			}
		}
	}

	private static void show(ImageView imageView, File cover) {
		if (imageView instanceof SimpleDraweeView) {
			((SimpleDraweeView) imageView).setImageURI(Uri.fromFile(cover));
		} else {
			imageView.setImageURI(Uri.fromFile(cover));
		}
	}
}
