package cn.pelderix.meetoftuhao.module.base.view.floatview.manager;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import frame.cache.SharedPrefs;

/**
 * 全局悬浮窗（显示私信未读数的气泡）
 */
public class FloatWindowUtil {

	/** 当前显示的悬浮窗，没有时为 null */
	public static View mGlobalFloatWindow;

	/** 从窗口中移除悬浮窗 */
	public static void removeFloatWindow(View floatWindow) {
		if (floatWindow == null || floatWindow.getWindowToken() == null) {
			return;
		}
		WindowManager wm = (WindowManager) floatWindow.getContext().getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		wm.removeView(floatWindow);
	}

	/** 按保存的未读数（"unreadCount"）刷新悬浮窗 */
	public static void refreshFloatWindow(View floatWindow) {
		if (floatWindow == null) {
			return;
		}
		int count = SharedPrefs.getInt("unreadCount", 0);
		if (floatWindow instanceof TextView) {
			((TextView) floatWindow).setText(count > 99 ? "99+" : String.valueOf(count));
		}
		floatWindow.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}
}
