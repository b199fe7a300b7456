package cn.pelderix.meetoftuhao.utils;

import com.qihoo360.replugin.model.PluginInfo;

/**
 * 插件安装结果回调
 */
public interface InstallCallback {

	void installOk(PluginInfo info);

	void installFail();
}
