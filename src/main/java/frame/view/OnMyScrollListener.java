/*
 * Receives every onScroll event that RefreshListView forwards, with the same arguments.
 */
package frame.view;

import android.widget.AbsListView;

public interface OnMyScrollListener {
    public abstract void onMyScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
}
