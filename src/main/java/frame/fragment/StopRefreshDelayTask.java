/*
 * Delayed task, posted by RefreshListener when offline, that closes the list's refresh header.
 */
package frame.fragment;

final class StopRefreshDelayTask implements Runnable {
    final RefreshListener refreshListener;

    StopRefreshDelayTask(RefreshListener l) {
        refreshListener = l;
    }

    @Override
    public void run() {
        refreshListener.fragment.listView.onRefreshComplete();
    }
}
