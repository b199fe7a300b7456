/*
 * Configures the Fresco image pipeline and builds resized image requests. getPipelineConfig builds
 * one shared config on its first call, pairing a bitmap memory cache sized to a quarter of the
 * heap limit with a size-capped disk cache, and returns that same config afterwards. loadImage
 * builds a controller that decodes an image at a requested size.
 */
package frame.image;

import android.content.Context;
import android.net.Uri;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.util.ByteConstants;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

public class FrescoHelper {

    /**
     * Built by the first getPipelineConfig call; the context passed to later calls is not used.
     */
    private static ImagePipelineConfig pipelineConfig;

    //最大内存
    private static final int maxMemory = (int) Runtime.getRuntime().maxMemory();
    /**
     * A quarter of the VM heap limit in bytes; for example a 256 MB limit gives 64 MB for cached
     * bitmaps and the same for the eviction queue.
     */
    public static final int bitmapCacheSize = maxMemory / 4;

    private FrescoHelper() {
    }

    /**
     * Returns the controller without attaching it, so the caller must set it on the view; passing
     * the view's current controller lets Fresco reuse it.
     */
    public static DraweeController loadImage(SimpleDraweeView simpleDraweeView, Uri uri, int width, int height) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(width, height))
                .setAutoRotateEnabled(true)  //读取exif信息 图片无损旋转
                .build();
        return Fresco.newDraweeControllerBuilder()
                .setOldController(simpleDraweeView.getController())
                .setImageRequest(request)
                .build();

    }

    public static ImagePipelineConfig getPipelineConfig(Context context) {
        if (pipelineConfig == null)
            pipelineConfig = buildPipelineConfig(context);

        return pipelineConfig;
    }

    private static ImagePipelineConfig buildPipelineConfig(Context context) {
        //设置内存使用
        MemoryCacheParams memoryCacheParams = new MemoryCacheParams(
                bitmapCacheSize,                     // 可用于储存缓存图像的内存大小
                Integer.MAX_VALUE,                     // 可以储存在缓存的位图项目数
                bitmapCacheSize,                     // 可用于缓存之前移除位图的内存大小
                Integer.MAX_VALUE,                     // 可以储存在需要释放位图缓存的项目数
                Integer.MAX_VALUE);                    // 单个的缓存图像的最大尺寸
        MemoryCacheParamsSupplier memoryCacheParamsSupplier = new MemoryCacheParamsSupplier(memoryCacheParams);

        //设置磁盘
        File file = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable, so the internal
        // cache directory is used instead.
        if (file == null)
            file = context.getApplicationContext().getCacheDir();

        DiskCacheConfig diskCacheConfig = DiskCacheConfig
                .newBuilder(context)
                .setBaseDirectoryPath(file)
                .setBaseDirectoryName("imageCache")
                .setMaxCacheSize(100 * ByteConstants.MB)  // 默认缓存的最大大小
                .setMaxCacheSizeOnLowDiskSpace(40 * ByteConstants.MB) // 当设备低磁盘状态缓存的最大大小
                .setMaxCacheSizeOnVeryLowDiskSpace(10 * ByteConstants.MB) // 当设备极低磁盘状态缓存的最大大小
                .build();


        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(context)
                .setBitmapMemoryCacheParamsSupplier(memoryCacheParamsSupplier)
                .setMainDiskCacheConfig(diskCacheConfig)
                .build();

        return config;
    }
}
