/*
 * Delayed task, posted by CacheHandler when offline, that closes the list's refresh header.
 */
package frame.fragment;

final class NoNetStopRefreshTask implements Runnable {
    final CacheHandler cacheHandler;

    NoNetStopRefreshTask(CacheHandler h) {
        cacheHandler = h;
    }

    @Override
    public void run() {
        cacheHandler.fragment.listView.onRefreshComplete();
    }
}
