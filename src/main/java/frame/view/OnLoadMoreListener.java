/*
 * Callback that RefreshListView.loadMore calls when a footer load starts.
 */
package frame.view;

public interface OnLoadMoreListener {
    void onLoadMore();
}
