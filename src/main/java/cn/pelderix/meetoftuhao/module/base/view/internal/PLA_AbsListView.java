package cn.pelderix.meetoftuhao.module.base.view.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import frame.view.RefreshListView;

/**
 * 首页瀑布流列表的基类：下拉刷新、上拉加载沿用 RefreshListView，滚动回调以本类型报告给 OnScrollListener。
 */
public class PLA_AbsListView extends RefreshListView {

	public interface OnScrollListener {
		void onScrollStateChanged(PLA_AbsListView view, int scrollState);

		void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}

	/** 外部设置的滚动监听 */
	public OnScrollListener listener;

	public PLA_AbsListView(Context context) {
		super(context);
	}

	public PLA_AbsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PLA_AbsListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
		super.onScroll(view, firstVisible, visibleCount, totalCount);
		if (listener != null) {
			listener.onScroll(this, firstVisible, visibleCount, totalCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		super.onScrollStateChanged(view, scrollState);
		if (listener != null) {
			listener.onScrollStateChanged(this, scrollState);
		}
	}
}
