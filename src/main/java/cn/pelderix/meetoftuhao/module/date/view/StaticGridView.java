/*
 * GridView meant to sit inside a ScrollView without scrolling on its own.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * ScrollView嵌套GridView  重点
 * 
 */
public class StaticGridView extends GridView {
	
	public StaticGridView(Context context) {
		super(context);
	}
 
	public StaticGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public StaticGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Move events are reported as handled without reaching the grid, so it never scrolls.
        // Down, up and other actions still go to the superclass.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;//禁止Gridview进行滑动  
        }
        return super.dispatchTouchEvent(ev);
    }
}
