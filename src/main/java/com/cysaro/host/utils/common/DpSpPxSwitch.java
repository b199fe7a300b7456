package com.cysaro.host.utils.common;

import android.content.Context;

/**
 * dp / px 换算
 */
public final class DpSpPxSwitch {
    private DpSpPxSwitch() {
    }

    public static int dp2px(Context context, int dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
