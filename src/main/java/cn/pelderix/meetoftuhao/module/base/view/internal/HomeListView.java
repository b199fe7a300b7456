package cn.pelderix.meetoftuhao.module.base.view.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

/**
 * 首页列表（相亲、发现）：下拉刷新、滑到底部加载更多，列数由 mColumnNumber 给出（调用方都用 1 列）。
 */
public class HomeListView extends PLA_AbsListView {

	public interface OnRefreshListener extends frame.view.OnRefreshListener {
	}

	public interface OnLoadMoreListener extends frame.view.OnLoadMoreListener {
	}

	public interface OnMyScroll {
		void onMyScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}

	public int DEFAULT_COLUMN_NUMBER = 1;
	public int mColumnNumber = DEFAULT_COLUMN_NUMBER;

	private OnMyScroll onMyScroll;

	public HomeListView(Context context) {
		super(context);
	}

	public HomeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HomeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnMyScroll(OnMyScroll l) {
		onMyScroll = l;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
		super.onScroll(view, firstVisible, visibleCount, totalCount);
		if (onMyScroll != null) {
			onMyScroll.onMyScroll(this, firstVisible, visibleCount, totalCount);
		}
	}

	/** 显示刷新头（正在刷新） */
	public void show_head() {
		showRefreshing();
	}

	/** 显示刷新头并开始刷新 */
	public void showHeadAndRefresh() {
		startRefresh();
	}

	public void onLoadMoreComplete() {
		onLoadComplete();
	}
}
