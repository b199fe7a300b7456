/*
 * Null-or-empty check for any CharSequence; a string of only spaces counts as non-empty.
 */
package cn.pelderix.meetoftuhao.utils;

/**
 * “判断是否非null”等工具类
 */
public final class CheckUtils {
	private CheckUtils() {
	}

	/**
	 * 判断字符串是否为null或空
	 * 
	 * @param str
	 * @return
	 */
	public static boolean stringIsEmpty(CharSequence str) {
		if (str == null || str.length() == 0)
			return true;
		else
			return false;
	}
}
