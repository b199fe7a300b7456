package cn.pelderix.meetoftuhao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import frame.view.RefreshListView;

/**
 * The detail pages' list: frame.view.RefreshListView (pull to refresh, load more at the end),
 * with a public scroll listener that also hears scroll-state changes, and scrollP to put a row
 * at a given height.
 */
public class DetailListView extends RefreshListView {

    public interface OnLoadMoreListener extends frame.view.OnLoadMoreListener {
    }

    /** Told of every scroll and scroll-state change, after the list's own handling. */
    public AbsListView.OnScrollListener listener;

    public DetailListView(Context context) {
        super(context);
    }

    public DetailListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void onLoadMoreComplete() {
        onLoadComplete();
    }

    /** Scrolls so that the row at position starts offset px below the list's top. */
    public void scrollP(int position, int offset) {
        setSelectionFromTop(position, offset);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
        super.onScroll(view, firstVisible, visibleCount, totalCount);
        if (listener != null) {
            listener.onScroll(view, firstVisible, visibleCount, totalCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        if (listener != null) {
            listener.onScrollStateChanged(view, scrollState);
        }
    }
}
