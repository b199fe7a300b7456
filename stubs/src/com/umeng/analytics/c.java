// Stand-in for a UMeng analytics class the app calls under its obfuscated name com.umeng.analytics.c:
// a static event entry point and the call made just before the app kills its process. Nothing is sent.
package com.umeng.analytics;

import android.content.Context;

public class c {

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /** The process is about to end: closes the page that is still open, so it is recorded. */
    public static void b(Context context) {
        MobclickAgent.a(context);
    }
}
