/*
 * Two-level object cache: a process-wide concurrent map in front of a DiskCache whose directory is
 * chosen at class load. Writes are queued on one background thread, which updates memory and then
 * disk. Reads and removals run on the caller's thread. So a read right after put may still miss,
 * and a put queued before a remove can restore the key after it.
 */
package frame.cache;

import android.text.TextUtils;

import frame.base.FrameApplication;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CacheStore<T> {
    public static Map<String, Object> memoryCache = new ConcurrentHashMap<>();
    /**
     * Built at class load through FrameApplication.getInstance(), so the application instance must
     * exist before this class is first used.
     */
    public static DiskCache diskCache = DiskCache.getInstance(defaultCacheDir());

    private static ExecutorService writer = Executors.newSingleThreadExecutor();

    public static void put(String key, Object value) {
        writer.execute(new PutTask(key, value));
    }

    public static void remove(String key){
        if (memoryCache.containsKey(key)) {
            memoryCache.remove(key);
        }
        diskCache.delete(key);
    }

    /**
     * 默认存储目录
     */
    private static File defaultCacheDir() {
        File cacheDir;
        if (FrameApplication.getInstance().getExternalFilesDir(null) != null) {
            cacheDir = new File(FrameApplication.FILE_CACHE);
        } else {
            cacheDir = new File(FrameApplication.getInstance().getCacheDir(), "fileCache");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
        }
        return cacheDir;
    }


    public static Object getObject(String key) {
        Object value = memoryCache.get(key);
        if (value == null) {
            value = diskCache.getObject(key);
        }
        return value;
    }

    public T get(String key) {
        if (TextUtils.isEmpty(key)) return null;

        Object value = memoryCache.get(key);
        if (value == null) {
            value = diskCache.getObject(key);
            if (null != value) {
                memoryCache.put(key, value);
            }
        }
        return (T) value;
    }
}
