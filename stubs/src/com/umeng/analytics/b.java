// Stand-in for a UMeng analytics class the app calls under its obfuscated name com.umeng.analytics.b:
// a(Context) gives the channel the app reports (MyApplication.getUMENG_CHANNEL).
package com.umeng.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class b {

    /** The channel: the manifest meta-data UMENG_CHANNEL, or "" when the manifest sets none. */
    public static String a(Context context) {
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no package info: no channel
        }
        return "";
    }
}
