package frame.cache;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Tracks the total size, file count and last-used time of cached files so that the least recently
 * used file can be evicted when a limit is exceeded.
 */
public class FileCacheStore {

    /** Store this cache. */
    final DiskCache        owner;

    /** Directory where file store. */
    protected File         directory;

    private final long     maxSize;
    private final int      maxCount;

    /** File last modified time. */
    final Map<File, Long> timestamps;

    final AtomicLong       totalSize;
    final AtomicInteger    fileCount;

    FileCacheStore(DiskCache owner,
                              File directory, long maxSize, int maxCount) {
        this.owner = owner;
        this.timestamps = Collections.synchronizedMap(new HashMap<>());
        this.directory = directory;
        this.maxSize = maxSize;
        this.maxCount = maxCount;
        this.totalSize = new AtomicLong();
        this.fileCount = new AtomicInteger();
        startTrimming();
    }

    private void startTrimming() {
        // CacheSizeTask runs on its own thread, started from the constructor.
        new Thread(new CacheSizeTask(this)).start();
    }

    final long sizeOf(File file) {
        return file.length();
    }

    /** Touch file, then return this file. */
    final File touch(String key) {
        File file = fileFor(key);
        Long now = System.currentTimeMillis();
        file.setLastModified(now);
        timestamps.put(file, now);
        return file;
    }

    final File fileFor(String key) {
        // The file name is the key's decimal hashCode, for example "ab" gives 3105. Keys with
        // equal hashes share one file, and negative hashes give names like "-42".
        return new File(directory, key.hashCode() + "");
    }

    /** Trim file cache to its limits, then record the written file. */
    final void trimAndRecord(File file) {
        int curFileCount = fileCount.get();
        // trim cache by file count.
        while (++curFileCount > maxCount) {
            long size = evictOldest();
            // update cache size.
            totalSize.addAndGet(-size);
            // update cache count.
            curFileCount = fileCount.addAndGet(-1);
        }
        fileCount.addAndGet(1);

        // trim cache by cache size.
        long size = sizeOf(file);
        long curSize = totalSize.get();
        // Evicts oldest files until the existing total plus the new file's size fits maxSize.
        while (curSize + size > maxSize && !timestamps.isEmpty()) {
            long deleteSize = evictOldest();
            curSize = totalSize.addAndGet(-deleteSize);
        }

        totalSize.addAndGet(size);
        // add file to map, record sequence
        Long now = System.currentTimeMillis();
        file.setLastModified(now);
        timestamps.put(file, now);
    }

    final boolean remove(String key) {
        File file = touch(key);
        long size = sizeOf(file);
        boolean deleted = file.delete();
        if (deleted) {
            totalSize.addAndGet(-size);
            fileCount.addAndGet(-1);
        }
        timestamps.remove(file);
        return deleted;
    }

    /** Evict one oldest file, return file's size. */
    private long evictOldest() {
        File eldestFile = null;
        Long eldestAge = null;

        // Returns 0 when nothing is tracked.
        if (timestamps.isEmpty()) return 0;
        Set<Map.Entry<File, Long>> entries = timestamps.entrySet();

        // Iterating a synchronizedMap view requires holding the map's own lock.
        synchronized (timestamps){
            for (Map.Entry<File, Long> entry : entries) {
                // First entry.
                if (eldestFile == null) {
                    eldestFile = entry.getKey();
                    eldestAge = entry.getValue();
                }
                // Eldest entry.
                else {
                    Long age = entry.getValue();
                    if (age < eldestAge) {
                        eldestFile = entry.getKey();
                        eldestAge = age;
                    }
                }
            }
        }

        long size = sizeOf(eldestFile);
        // The entry is forgotten once the file is deleted or no longer exists.
        if (eldestFile.delete() || !eldestFile.exists()) timestamps.remove(eldestFile);
        return size;
    }
}
