/*
 * Delayed task, posted by init when offline without a cache key, that closes the refresh header.
 */
package frame.fragment;

final class StopRefreshTask implements Runnable {
    final PageListfragment fragment;

    StopRefreshTask(PageListfragment f) {
        fragment = f;
    }

    @Override
    public void run() {
        fragment.listView.onRefreshComplete();
    }
}
