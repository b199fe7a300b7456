/*
 * Delayed task, posted by LoadMoreListener when offline, that closes the list's load-more footer.
 */
package frame.fragment;

final class StopLoadMoreDelayTask implements Runnable {
    final LoadMoreListener loadMoreListener;

    StopLoadMoreDelayTask(LoadMoreListener l) {
        loadMoreListener = l;
    }

    @Override
    public void run() {
        loadMoreListener.fragment.listView.onLoadComplete();
    }
}
