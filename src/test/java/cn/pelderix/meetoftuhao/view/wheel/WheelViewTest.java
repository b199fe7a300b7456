package cn.pelderix.meetoftuhao.view.wheel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WheelViewTest {

	private static void touch(View v, int action, long time, float y) {
		MotionEvent e = MotionEvent.obtain(0, time, action, 50, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void dragSettlesOnTheItemInTheMiddleAndReportsIt() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		WheelView wheel = new WheelView(activity);
		activity.setContentView(wheel, new ViewGroup.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT));
		wheel.setAdapter(new StrericWheelAdapter(new String[] {"a", "b", "c", "d", "e", "f"}));
		wheel.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		int row = wheel.getMeasuredHeight() / 5;
		final List<String> told = new ArrayList<>();
		wheel.setNowitemClickListener(new WheelView.nowitemClickListener() {
			@Override
			public void onNowitem(String nowstr) {
				told.add(nowstr);
			}
		});

		// slow upward drag of a bit more than two rows: no fling
		float y = 2.5f * row;
		long t = SystemClock.uptimeMillis();
		touch(wheel, MotionEvent.ACTION_DOWN, t, y);
		for (int i = 1; i <= 11; i++) {
			touch(wheel, MotionEvent.ACTION_MOVE, t + i * 500, y - i * row * 0.2f);
		}
		touch(wheel, MotionEvent.ACTION_UP, t + 6000, y - 2.2f * row);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		assertEquals(3, wheel.getCurrentItem());
		assertEquals("d", wheel.getCurrentItemValue());
		assertEquals(1, told.size());
		assertEquals("d", told.get(0));

		// out of range: ignored unless cyclic, then it wraps
		wheel.setCurrentItem(6);
		assertEquals("d", wheel.getCurrentItemValue());
		wheel.setCyclic(true);
		wheel.setCurrentItem(6);
		assertEquals("a", wheel.getCurrentItemValue());
	}
}
