/*
 * RePlugin event listener that writes a debug log under the tag FrameApp for a failed plugin
 * install, a successful install and a finished plugin activity start, then passes each event on to
 * the base class.
 */
package frame.base;

import android.content.Context;
import android.util.Log;

import com.qihoo360.replugin.RePluginEventCallbacks;
import com.qihoo360.replugin.model.PluginInfo;

class PluginEventListener extends RePluginEventCallbacks {
    final FrameApplication application;
    public PluginEventListener(FrameApplication application, Context context) {
        super(context);
        this.application=application;
    }

    @Override
    public void onInstallPluginFailed(String path, InstallResult result) {
        Log.d("FrameApp","安装插件失败了，好伤心");
        super.onInstallPluginFailed(path, result);
    }

    @Override
    public void onInstallPluginSucceed(PluginInfo info) {
        // Logs the plugin info, or a fallback message when info is null.
        Log.d("FrameApp","恭喜你，插件安装成功："+(info==null?"没有获取到插件信息，是不是安装出错了呢":info.toString()));
        super.onInstallPluginSucceed(info);
    }

    @Override
    public void onStartActivityCompleted(String plugin, String activity, boolean result) {
        // Runs once a plugin activity start has finished; the result flag is passed on to the base
        // class but is not logged.
        Log.d("FrameApp","插件安装完成");
        super.onStartActivityCompleted(plugin, activity, result);
    }
}
