/*
 * Static getters and setters over one private SharedPreferences file named by prefsName. Overloads
 * without a Context reach it through FrameApplication.getInstance(), so the application must be
 * created first; overloads taking a Context use that one instead. Each call looks the preferences
 * up again. Every write uses commit(), which writes synchronously and whose success result is
 * discarded.
 */
package frame.cache;

import android.content.Context;
import android.content.SharedPreferences;

import frame.base.FrameApplication;

public class SharedPrefs {
	/**
	 * Every method reads and writes this single file name.
	 */
	private static String prefsName = "local_yh";

	public static void putString(String key, String value) {
		Context context = FrameApplication.getInstance();
		SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = settings.edit();
		ed.putString(key, value);
		ed.commit();
	}

	public static String getString(String key){
		// With no default given, missing keys read as null here, 0 for getInt and getLong, and
		// false for getBoolean.
		return getString(key, null);
	}
	public static boolean getBoolean(String key,boolean defValue){
	    Context context = FrameApplication.getInstance();
		SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// Reading a key with a getter of a different type than it was stored with throws
		// ClassCastException; for example, put("n", 5) stores an int and getLong("n") then fails.
		return settings.getBoolean(key, defValue);

	}
	
	
	public static void putBoolean(String key, boolean value) {
		Context context = FrameApplication.getInstance();
		SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = settings.edit();
		ed.putBoolean(key, value);
		ed.commit();
	}

	public static void putLong(String key, long value) {
		Context context = FrameApplication.getInstance();
		SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = settings.edit();
		ed.putLong(key, value);
		ed.commit();
	}

	public static String getString(String key, String value) {
		Context context = FrameApplication.getInstance();
		SharedPreferences settings = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		return settings.getString(key, value);
	}

	public static int getInt(String key, int defaultValue) {
		Context context = FrameApplication.getInstance();
		SharedPreferences settings = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		return settings.getInt(key, defaultValue);
	}

	public static void putInt(String key, int value) {
		Context context = FrameApplication.getInstance();
		SharedPreferences settings = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = settings.edit();
		ed.putInt(key, value);
		ed.commit();
	}

	public static int getInt(String key) {
		// A stored 0 and a missing key look alike here; contains tells them apart.
		return getInt(key, 0);
	}

	public static boolean getBoolean(String key) {
		return getBoolean(key,false);
	}

	public static long getLong(String key) {
		return getLong(key, 0);
	}
	

		
	public static long getLong(String key, long defaultValue) {
		Context context = FrameApplication.getInstance();
		SharedPreferences settings = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		return settings.getLong(key, defaultValue);
	}

	public static boolean contains(String key){
		Context context = FrameApplication.getInstance();
		SharedPreferences settings = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		// True for a stored key of any type.
		return settings.contains(key);
	}
	/**
	 * These Context overloads read and write the same file, so their values are shared with the
	 * overloads above.
	 */
	public static boolean getBoolean(Context context, String key) {
		return getBoolean(context, key, false);
	}

	public static boolean getBoolean(Context context, String key,
			boolean defaultValue) {
		SharedPreferences settings = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		return settings.getBoolean(key, defaultValue);
	}

	public static long getLong(Context context, String key,
			long defaultValue) {
		SharedPreferences settings = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		return settings.getLong(key, defaultValue);
	}

	public static void putBoolean(Context context, String key,
			boolean value) {
		SharedPreferences settings = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = settings.edit();
		ed.putBoolean(key, value);
		ed.commit();
	}

	public static void putLong(Context context, String key,
			long value) {
		SharedPreferences settings = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = settings.edit();
		ed.putLong(key, value);
		ed.commit();
	}

	/**
	 * 删除键值
	 * 
	 * @param key
	 */
	public static void remove(String key) {
		Context context = FrameApplication.getInstance();
		SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// Removal is committed at once; a later read of the key returns the caller's default.
		settings.edit().remove(key).commit();
	}

	/**
	 * 按值的类型存：Long/Integer/Boolean 分别存成 long/int/boolean，其余（含null）存成字符串
	 */
	public static void put(String key, Object value) {
		// A Short, Float or Double falls to the string branch, so put("x", 1.5) stores "1.5" and
		// only getString reads it back.
		if (value instanceof Long) {
			putLong(key, (Long) value);
		} else if (value instanceof Integer) {
			putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			putBoolean(key, (Boolean) value);
		} else {
			// A null value becomes putString(key, null), which the SharedPreferences editor treats
			// as removing the key.
			putString(key, value == null ? null : value.toString());
		}
	}

}
