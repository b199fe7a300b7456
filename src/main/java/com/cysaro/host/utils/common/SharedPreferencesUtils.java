package com.cysaro.host.utils.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按文件名读写 SharedPreferences（如 "netconfig" 里的 srv_ip / srv_file），init 之后才能用
 */
public final class SharedPreferencesUtils {
    private static Context sContext;

    private SharedPreferencesUtils() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private static SharedPreferences get(String fileName) {
        return sContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static String getString(String fileName, String key, String defValue) {
        return get(fileName).getString(key, defValue);
    }

    public static void putString(String fileName, String key, String value) {
        get(fileName).edit().putString(key, value).apply();
    }
}
