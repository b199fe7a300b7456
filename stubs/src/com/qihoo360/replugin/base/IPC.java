// Stand-in for RePlugin's IPC helper (com.qihoo360.replugin.base, RePlugin host library): facts about
// the host process.
package com.qihoo360.replugin.base;

import com.qihoo360.replugin.RePlugin;

public class IPC {

    /** The host app's package name (null before the Application is attached). */
    public static String getPackageName() {
        return RePlugin.getHostContext() == null ? null : RePlugin.getHostContext().getPackageName();
    }
}
