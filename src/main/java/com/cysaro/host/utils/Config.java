package com.cysaro.host.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 宿主与插件共用的键值配置，存在 SharedPreferences 文件 "host_config" 里
 */
public class Config {
    private static final String SP_NAME = "host_config";
    private final SharedPreferences mSp;

    public Config(Context context) {
        mSp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Integer / Long / Boolean / Float 按原类型保存，其余按字符串保存；null 删除该键
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = mSp.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /**
     * 任何类型的值都以文本返回，没有时返回 defValue
     */
    public String getString(String key, String defValue) {
        Object value = mSp.getAll().get(key);
        return value == null ? defValue : String.valueOf(value);
    }
}
