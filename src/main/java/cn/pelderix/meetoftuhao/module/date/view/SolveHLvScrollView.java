/*
 * Vertical ScrollView that takes a gesture away from its children only when the gesture moves more
 * vertically than horizontally, so nested sideways-scrolling content keeps horizontal drags.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 *  分享异性  解决ScrollView与ListView嵌套问题
 * 
 *
 */
public class SolveHLvScrollView extends ScrollView {

	private GestureDetector mGestureDetector;
	View.OnTouchListener mGestureListener;

	public SolveHLvScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(new YScrollDetector());
		setFadingEdgeLength(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Both checks must agree. Because && short-circuits, the detector sees an event only when
		// the superclass would already intercept it. For example, a move of dx 10, dy 4 makes
		// onScroll return false, so the child keeps the event.
		return super.onInterceptTouchEvent(ev)
				&& mGestureDetector.onTouchEvent(ev);
	}

	// Return false if we're scrolling in the x direction
	class YScrollDetector extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			return Math.abs(distanceY) > Math.abs(distanceX);
		}
	}
}
