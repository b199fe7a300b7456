package cn.pelderix.meetoftuhao.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * 图片工具：按名字取 drawable，从 Fresco 磁盘缓存取已下载的图片
 */
public class ImageUtils {

	/** 名为 drawableName 的 drawable 资源，没有时为 null */
	public static Bitmap getBitmapByDrawable(String drawableName, Context context) {
		int id = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
		if (id == 0) {
			return null;
		}
		return BitmapFactory.decodeResource(context.getResources(), id);
	}

	/** 已缓存的网络图片，按 width×height 采样；未缓存时为 null */
	public static Bitmap getCacheBitmap(String url, int width, int height) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		try {
			CacheKey key = DefaultCacheKeyFactory.getInstance()
					.getEncodedCacheKey(ImageRequest.fromUri(Uri.parse(url)), null);
			BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(key);
			if (!(resource instanceof FileBinaryResource)) {
				return null;
			}
			String path = ((FileBinaryResource) resource).getFile().getAbsolutePath();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			int sample = 1;
			while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			return BitmapFactory.decodeFile(path, options);
		} catch (Exception e) {
			return null;
		}
	}
}
