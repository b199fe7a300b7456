/*
 * Static helpers that gate call signaling on OS level, the server talk configuration and an
 * installed plugin. They drive SignalingService by starting it with a numeric key_command and an
 * account. initSignalEngine starts the service only while SignalingService.m_agoraAPI is null, and
 * loginAgoraSign only while that API reports status 0. colseSignalEngine logs out only at status 2
 * and clears the field so initialisation can run again.
 */
package cn.pelderix.meetoftuhao.module.agoracall.agorautil;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.pelderix.meetoftuhao.module.agoracall.replugin.RePluginUtils;
import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.qihoo360.replugin.RePlugin;

import frame.cache.Logger;

/**
 * Agora信令工具类
 */
public class AgoraUtil {

    /**
     * 系统版本是否支持Agora
     */
    public static boolean isAgoraBuild() {

        return Build.VERSION.SDK_INT >= 16;

    }

    /**
     * Agora是否开启（未安装插件时触发安装）
     */
    public static boolean isOpenAgora() {
        // A null config, or a Talk_config flag that is null or false, counts as disabled.
        if (!isAgoraBuild() || MyApplication.dataConfig == null ||
                MyApplication.dataConfig.getTalk_config() == null ||
                !MyApplication.dataConfig.getTalk_config()) {
            return false;
        } else {
            boolean isInstalled = RePlugin.isPluginInstalled("AgoraCoreResVideo_2_4_0");
            if (isInstalled) {
                return true;
            } else {
                // This check can start a plugin download: install is requested only when
                // RePluginUtils.status is 0, and false is returned until the plugin is installed.
                if (RePluginUtils.getInstance().status == 0) {
                    RePluginUtils.getInstance().installPlugin("AgoraCoreResVideo_2_4_0", RePluginUtils.AGORA_PLUGIN_URL);
                }
                return false;
            }
        }
    }

    /**
     * 通话配置是否开启
     */
    public static boolean isOpenTalkConfig() {
        if (!isAgoraBuild() || MyApplication.dataConfig == null ||
                MyApplication.dataConfig.getTalk_config() == null ||
                !MyApplication.dataConfig.getTalk_config()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 初始化Agora信令
     */
    public static void initSignalEngine(Context context, String account) {

        if (SignalingService.m_agoraAPI == null) {

            Logger.log("add", "\u4f1a\u5458\u521d\u59cb\u5316\u4fe1\u4ee4");
            // 启动服务
            Intent intent = new Intent(context, SignalingService.class);
            intent.putExtra("key_command", 1000);
            intent.putExtra("account", account);
            context.startService(intent);
        }
    }

    /**
     * 登录Agora
     */
    public static void loginAgoraSign(Context context, String account) {

        // AgoraNotOnline is false while m_agoraAPI is null or the plugin is missing, so login is
        // skipped in those cases.
        if (AgoraNotOnline()) {
            Intent intent = new Intent(context, SignalingService.class);
            intent.putExtra("key_command", 1001);
            intent.putExtra("account", account);
            context.startService(intent);
        }
    }


    /**
     * 是否在线
     */
    public static boolean AgoraOnline() {

        if (isOpenAgora() && SignalingService.m_agoraAPI != null && SignalingService.m_agoraAPI.getStatus() == 2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否离线
     */
    public static boolean AgoraNotOnline() {

        // This is not the negation of AgoraOnline: a null API, or any status other than 0 and 2,
        // makes both return false.
        if (isOpenAgora() && SignalingService.m_agoraAPI != null && SignalingService.m_agoraAPI.getStatus() == 0) {
            return true;
        }
        return false;
    }

    /**
     * 退出信令
     */
    public static void colseSignalEngine() {

        if (AgoraOnline()) {
            //退出信令
            Logger.log("add", "\u4f1a\u5458\u9000\u51fa\u4fe1\u4ee4");
            SignalingService.m_agoraAPI.logout();
            // Clearing the static lets the next initSignalEngine call start the service again.
            SignalingService.m_agoraAPI = null;

        }

    }
}
