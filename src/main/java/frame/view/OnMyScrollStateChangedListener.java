/*
 * Receives each scroll state change that RefreshListView gets, before its own load check.
 */
package frame.view;

import android.widget.AbsListView;

public interface OnMyScrollStateChangedListener {
    public abstract void onMyScrollStateChanged(AbsListView view, int scrollState);
}
