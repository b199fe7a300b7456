/*
 * Eager singleton that only records its creation time and logs it once, when the class is first
 * loaded.
 */
package com.cysaro.host.utils;

import cn.pelderix.meetoftuhao.utils.LogUtil;

public class MsgManager {
    private static final MsgManager ourInstance = new MsgManager();
    private static final String TAG = "MsgManager";
    private Long initTime = System.currentTimeMillis();

    public static MsgManager getInstance() {
        return ourInstance;
    }

    private MsgManager() {
        LogUtil.e(TAG, "MsgManager() initTime: " + initTime);
    }
}
