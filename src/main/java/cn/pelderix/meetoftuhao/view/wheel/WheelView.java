package cn.pelderix.meetoftuhao.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Vertical wheel picker: the item in the middle row is the current one. Dragging or flinging
 * turns the wheel, which then settles on the nearest item; a tap on another row turns to it.
 * When the wheel settles on another item than before the gesture, the nowitemClickListener is
 * told its text.
 */
public class WheelView extends View {

	public interface nowitemClickListener {
		void onNowitem(String nowstr);
	}

	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	private int itemColor = 0xFF999999;
	private int valueColor = 0xFF333333;
	private int itemSize;
	private int valueSize;
	private nowitemClickListener nowitemClickListener;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	/** How far, in px, the items are moved down from their rest position. */
	private float offset;
	private float lastY;
	private float downY;
	private int lastScrollerY;
	private boolean flinging;
	private int gestureStartItem;

	private final Runnable animation = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				int y = scroller.getCurrY();
				if (!scrollBy(y - lastScrollerY)) {
					scroller.forceFinished(true);
				}
				lastScrollerY = y;
				postDelayed(this, 10);
			} else if (flinging) {
				flinging = false;
				justify(0);
			} else {
				settled();
			}
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
		valueSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
		paint.setTextAlign(Paint.Align.CENTER);
		scroller = new Scroller(context);
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	/** A new adapter starts at its first item. */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		currentItem = 0;
		offset = 0;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Text of the current item, or null when the wheel is empty. */
	public String getCurrentItemValue() {
		if (count() == 0) {
			return null;
		}
		return adapter.getItem(currentItem);
	}

	/** An index out of range wraps round on a cyclic wheel and is ignored otherwise. */
	public void setCurrentItem(int index) {
		int n = count();
		if (n == 0) {
			return;
		}
		if (index < 0 || index >= n) {
			if (!cyclic) {
				return;
			}
			index = ((index % n) + n) % n;
		}
		currentItem = index;
		offset = 0;
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	/** Interpolator of the settling movement. */
	public void setInterpolator(Interpolator interpolator) {
		scroller.forceFinished(true);
		scroller = new Scroller(getContext(), interpolator);
	}

	public void setItemColor(int itemColor) {
		this.itemColor = itemColor;
		invalidate();
	}

	public void setValueColor(int valueColor) {
		this.valueColor = valueColor;
		invalidate();
	}

	/** Text size, in px, of the rows around the current one. */
	public void setItemSize(int itemSize) {
		this.itemSize = itemSize;
		requestLayout();
		invalidate();
	}

	/** Text size, in px, of the current item. */
	public void setValueSize(int valueSize) {
		this.valueSize = valueSize;
		requestLayout();
		invalidate();
	}

	public void setNowitemClickListener(nowitemClickListener listener) {
		this.nowitemClickListener = listener;
	}

	private int count() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int itemHeight() {
		return Math.max(itemSize, valueSize) * 2;
	}

	/**
	 * Moves the items by dy px, stepping the current item as rows pass the middle. A wheel that
	 * is not cyclic stops half a row past its ends; returns false when it could not move on.
	 */
	private boolean scrollBy(float dy) {
		int n = count();
		if (n == 0) {
			return false;
		}
		float h = itemHeight();
		offset += dy;
		while (offset > h / 2) {
			if (!cyclic && currentItem == 0) {
				offset = h / 2;
				return false;
			}
			currentItem = currentItem == 0 ? n - 1 : currentItem - 1;
			offset -= h;
		}
		while (offset < -h / 2) {
			if (!cyclic && currentItem == n - 1) {
				offset = -h / 2;
				return false;
			}
			currentItem = currentItem == n - 1 ? 0 : currentItem + 1;
			offset += h;
		}
		invalidate();
		return true;
	}

	/** Turns the wheel by the given number of rows (positive: towards later items) and settles. */
	private void justify(int rows) {
		int distance = Math.round(-offset - rows * itemHeight());
		if (distance == 0) {
			settled();
			return;
		}
		lastScrollerY = 0;
		scroller.startScroll(0, 0, 0, distance, 300);
		post(animation);
	}

	private void settled() {
		offset = 0;
		invalidate();
		if (currentItem != gestureStartItem && nowitemClickListener != null) {
			gestureStartItem = currentItem;
			nowitemClickListener.onNowitem(getCurrentItemValue());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || count() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			removeCallbacks(animation);
			scroller.forceFinished(true);
			flinging = false;
			if (offset == 0) {
				gestureStartItem = currentItem;
			}
			lastY = downY = event.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			scrollBy(event.getY() - lastY);
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			ViewConfiguration conf = ViewConfiguration.get(getContext());
			velocityTracker.computeCurrentVelocity(1000, conf.getScaledMaximumFlingVelocity());
			int vy = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			if (Math.abs(vy) > conf.getScaledMinimumFlingVelocity()) {
				flinging = true;
				lastScrollerY = 0;
				scroller.fling(0, 0, 0, vy, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				post(animation);
			} else if (Math.abs(event.getY() - downY) < conf.getScaledTouchSlop()) {
				// a tap: turn to the row that was tapped
				int rows = Math.round((event.getY() - getHeight() / 2f) / itemHeight());
				int target = currentItem + rows;
				if (!cyclic) {
					target = Math.max(0, Math.min(count() - 1, target));
				}
				justify(target - currentItem);
			} else {
				justify(0);
			}
			break;
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		paint.setTextSize(valueSize);
		int maxLength = adapter == null ? 0 : adapter.getMaximumLength();
		int width = (int) (Math.max(maxLength, 1) * paint.measureText("0")) + getPaddingLeft() + getPaddingRight();
		int height = itemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int n = count();
		float h = itemHeight();
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		paint.setColor(itemColor);
		canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, paint);
		canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, paint);
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1 && n > 0; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= n) {
				if (!cyclic) {
					continue;
				}
				index = ((index % n) + n) % n;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			boolean current = i == 0;
			paint.setColor(current ? valueColor : itemColor);
			paint.setTextSize(current ? valueSize : itemSize);
			float y = centerY + i * h + offset;
			canvas.drawText(text, centerX, y - (paint.ascent() + paint.descent()) / 2, paint);
		}
	}
}
