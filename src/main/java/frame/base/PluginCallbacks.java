/*
 * RePlugin callbacks for the host: when an activity is requested from a plugin that is not
 * present, it writes a debug log and then leaves the outcome to the library's default handling.
 */
package frame.base;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.qihoo360.replugin.RePluginCallbacks;

class PluginCallbacks extends RePluginCallbacks {
    final FrameApplication application;
    PluginCallbacks(FrameApplication application, Context context) {
        super(context);
        this.application=application;
    }

    /**没有发现插件时记录日志*/
    @Override
    public boolean onPluginNotExistsForActivity(Context context, String plugin,
                                                Intent intent, int process) {
     Log.d("FrameApp","没有发现插件哦");return super.onPluginNotExistsForActivity(context, plugin, intent, process);
    }
}
