// Stand-in for RePlugin's RePluginCallbacks (com.qihoo360.replugin, RePlugin host library): what the
// host is asked when a plug-in is missing. The default answer is "not handled".
package com.qihoo360.replugin;

import android.content.Context;
import android.content.Intent;

public class RePluginCallbacks {

    protected final Context mContext;

    public RePluginCallbacks(Context context) {
        mContext = context;
    }

    /** An activity of a plug-in that is not installed was to be started; true if the host handled it. */
    public boolean onPluginNotExistsForActivity(Context context, String plugin, Intent intent, int process) {
        return false;
    }
}
