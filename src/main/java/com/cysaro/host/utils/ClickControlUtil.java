package com.cysaro.host.utils;

import android.os.SystemClock;

/**
 * 防止连续点击：距上次被放行的点击不足 CLICK_INTERVAL 毫秒时 checkClickLock 返回 true（忽略这次点击）
 */
public class ClickControlUtil {
    private static final long CLICK_INTERVAL = 1000;
    private long mLastClickTime = -CLICK_INTERVAL;

    public boolean checkClickLock() {
        long now = SystemClock.elapsedRealtime();
        if (now - mLastClickTime < CLICK_INTERVAL) {
            return true;
        }
        mLastClickTime = now;
        return false;
    }
}
