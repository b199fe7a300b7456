/*
 * Scans the store's directory once, summing each entry's size through the store's sizeOf and
 * recording each entry's last-modified time, then publishes the total size and count to the store.
 */
package frame.cache;

import java.io.File;

/**
 * 统计文件大小的异步线程。
 */
final class CacheSizeTask implements Runnable {

	final FileCacheStore cache;

	CacheSizeTask(FileCacheStore store) {
		cache = store;
	}

	@Override
	public void run() {
		int size = 0;
		int count = 0;
		File[] files = cache.directory.listFiles();
		// When listFiles returns null, the stored totals are left unchanged.
		if (files != null) {
			int length = files.length;
			int index = 0;
			while (index < length) {
				File file = files[index];
				size = (int) (size + cache.sizeOf(file));
				count++;
				this.cache.timestamps.put(file, Long.valueOf(file
						.lastModified()));
				index++;
			}
			this.cache.totalSize.set(size);
			this.cache.fileCount.set(count);
		}
	}

}
