package cn.pelderix.meetoftuhao.utils;

import android.util.Log;

public class LogUtil {
	private static boolean DEBUG = false; // Log输出开关
	
	public static void d(String tag ,String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }
 
    public static void e(String tag ,String msg) {
        if(DEBUG) {
            Log.e(tag, msg);
        }
    }
 
    public static void i(String tag ,String msg) {
        if(DEBUG) {
            Log.i(tag, msg);
        }
    }
 
    public static void v(String tag ,String msg) {
        if(DEBUG) {
            Log.v(tag, msg);
        }
    }
 
    public static void w(String tag ,String msg) {
        if(DEBUG) {
            Log.w(tag, msg);
        }
    }
}
