/*
 * Background task that reads the page list stored under the fragment's cache key and posts it,
 * possibly null, to the fragment's CacheHandler.
 */
package frame.fragment;

import frame.base.CancellableTask;
import frame.base.bean.PageList;
import frame.cache.CacheStore;

final class CacheReadThread extends CancellableTask {
    final PageListfragment fragment;

    CacheReadThread(PageListfragment f) {
        fragment = f;
    }

    @Override
    public void run() {
        CacheStore<PageList> cacheStore = new CacheStore<>();
        PageList<?> p = cacheStore.get(fragment.cachekey);
        fragment.handler.obtainMessage(1313, p).sendToTarget();
    }
}
