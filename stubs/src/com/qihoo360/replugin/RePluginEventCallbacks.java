// Stand-in for RePlugin's RePluginEventCallbacks (com.qihoo360.replugin, RePlugin host library):
// install and start events reported to the host. The defaults do nothing.
package com.qihoo360.replugin;

import android.content.Context;

import com.qihoo360.replugin.model.PluginInfo;

public class RePluginEventCallbacks {

    /** Why an install failed. */
    public enum InstallResult {
        /** The file to install does not exist. */
        FILE_NOT_FOUND,
        /** The file is not a plug-in description (see RePlugin). */
        READ_PKG_INFO_FAIL,
        /** The plug-in could not be copied to the host's plug-in folder. */
        COPY_APK_FAIL
    }

    protected final Context mContext;

    public RePluginEventCallbacks(Context context) {
        mContext = context;
    }

    public void onInstallPluginFailed(String path, InstallResult result) {
    }

    public void onInstallPluginSucceed(PluginInfo info) {
    }

    public void onStartActivityCompleted(String plugin, String activity, boolean result) {
    }
}
