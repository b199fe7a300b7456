package cn.pelderix.meetoftuhao.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 服务器时间字符串的显示格式化
 */
public class JmCommonUtils {

	private static final String[] SERVER_PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };

	/** 按 pattern 格式化；无法解析时原样返回 */
	public static String formatTime(String time, String pattern) {
		return formatTime(time, pattern, null);
	}

	/** 日期按 datePattern 格式化，timePattern 不为 null 时再接上空格和时间 */
	public static String formatTime(String time, String datePattern, String timePattern) {
		Date date = parse(time);
		if (date == null) {
			return time == null ? "" : time;
		}
		String result = new SimpleDateFormat(datePattern, Locale.getDefault()).format(date);
		if (timePattern != null) {
			result += " " + new SimpleDateFormat(timePattern, Locale.getDefault()).format(date);
		}
		return result;
	}

	private static Date parse(String time) {
		if (TextUtils.isEmpty(time)) {
			return null;
		}
		time = time.trim();
		if (time.matches("\\d{10,13}")) {
			long t = Long.parseLong(time);
			return new Date(time.length() == 10 ? t * 1000 : t);
		}
		for (String p : SERVER_PATTERNS) {
			try {
				return new SimpleDateFormat(p, Locale.getDefault()).parse(time);
			} catch (ParseException e) {
				// 换下一种格式
			}
		}
		return null;
	}
}
