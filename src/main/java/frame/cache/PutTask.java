/*
 * Runs on CacheStore's single writer thread: logs the key, then stores the value in the shared
 * memory map before the disk cache.
 */
package frame.cache;

class PutTask implements Runnable {

    public String key;
    public Object value;

    public PutTask(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public void run() {
        Logger.log("put", "put key:" + key);
        CacheStore.memoryCache.put(key, value);
        CacheStore.diskCache.put(key, value);
    }
}
