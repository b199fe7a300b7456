package cn.pelderix.meetoftuhao.module.dynamic.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向图片条：按 adapter 逐项排成一行，可关闭手势滚动（图片少时不滚动）。
 */
public class HVListView extends HorizontalScrollView {

	private LinearLayout container;
	private ListAdapter adapter;
	private boolean isNeedScroll = true;

	private DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}

		@Override
		public void onInvalidated() {
			fill();
		}
	};

	public HVListView(Context context) {
		this(context, null);
	}

	public HVListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		fill();
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	private void fill() {
		container.removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			container.addView(adapter.getView(i, null, container));
		}
	}

	public void setIsNeedScroll(boolean isNeedScroll) {
		this.isNeedScroll = isNeedScroll;
	}

	/** 横向滚到 x 像素处 */
	public void scrollTo(int x) {
		scrollTo(x, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return isNeedScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return isNeedScroll && super.onTouchEvent(ev);
	}
}
