package frame.cache;

import cn.pelderix.meetoftuhao.utils.LogUtil;

/**
 * 调试日志，统一交给 {@link LogUtil}（同一个开关）
 */
public class Logger {

	public static void log(String tag, String msg) {
		LogUtil.d(tag, msg);
	}

	public static void d(String msg) {
		LogUtil.d("Logger", msg);
	}

	public static void d(String tag, String msg) {
		LogUtil.d(tag, msg);
	}

	public static void debug(String tag, String msg) {
		LogUtil.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		LogUtil.e(tag, msg);
	}
}
