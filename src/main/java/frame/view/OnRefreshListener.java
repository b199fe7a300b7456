/*
 * Called by RefreshListView when a pull is released past the threshold or when startRefresh runs.
 */
package frame.view;

public interface OnRefreshListener {
    public abstract void onRefresh();
}
