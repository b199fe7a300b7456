package com.cysaro.host.utils.common;

import android.content.Context;
import android.widget.Toast;

public final class OtherUtilities {
    private OtherUtilities() {
    }

    /**
     * 短时间显示一条提示
     */
    public static void showToastText(Context context, String text) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
