/*
 * Downloads, installs and preloads a video plugin through RePlugin, tracking progress in a shared
 * status field and capping attempts with a persisted counter. installPlugin is the entry point:
 * when the plugin is not installed, it bumps the counter, then either downloads the APK into the
 * file cache or installs a copy already there. On success, both download methods report analytics,
 * broadcast a download intent when MyApplication.isActualVip() holds, and then call install, which
 * preloads the plugin on a background thread. Download errors and each install call end in
 * setDefaultStatus, which sets status to default below ten recorded attempts and to unavailable
 * from ten on.
 */
package cn.pelderix.meetoftuhao.module.agoracall.replugin;

import android.content.Context;
import android.content.Intent;

import cn.pelderix.meetoftuhao.utils.BaseManager;
import cn.pelderix.meetoftuhao.utils.LogUtil;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.cysaro.host.utils.common.http.HttpCallback;
import com.cysaro.host.utils.common.http.HttpResult;
import com.cysaro.host.utils.common.http.OkHttpUtil;
import com.cysaro.host.utils.common.http.RequestBuilder;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.model.PluginInfo;

import frame.analytics.AnalyticsEvents;
import frame.analytics.EventReporter;
import frame.cache.SharedPrefs;

import java.io.File;

import org.json.JSONObject;

/**
 * RePlugin 管理类
 */
public class RePluginUtils {

    public static final String TAG = "RePluginUtils";
    /**
     * Preference key of the persisted attempt counter; installPlugin increments it and
     * setDefaultStatus compares it with MAX_RETRY_NUM.
     */
    public static final String CURRENT_TRY_INSTALL_NUM = "current_try_install_video_num";

    private static RePluginUtils instance = null;
    private static Object lock = new Object();

    public static final String AGORA_PLUGIN_NAME = "AgoraCoreResVideo_2_4_0";
    /**
     * Evaluated once when the class is initialized, so MyApplication.dataConfig must already be
     * set by then; the value is the configured base URL followed by /plugin/ and the APK file
     * name.
     */
    public static String AGORA_PLUGIN_URL = MyApplication.dataConfig.getAudio_talk_plugin_url() +"/plugin/" + "agora_plugin_video_2_4_0.apk";

    /** 状态，0是默认，1是安装中，2是下载中，3是不可用 **/
    public static final int STATUS_DEFAULT = 0,
            STATUS_INSTALLING = 1,
            STATUS_DOWNLOADING = 2,
            STATUS_UNAVAILABLE = 3;
    public static final int MAX_RETRY_NUM = 10;
    /**
     * Set to downloading or installing when work starts and recomputed by setDefaultStatus when it
     * ends.
     */
    public int status = STATUS_DEFAULT;

    public static RePluginUtils getInstance(){
        synchronized (lock) {
            if (instance == null) {
                instance = new RePluginUtils();
            }
        }
        return instance;
    }

    public RePluginUtils() {
        setDefaultStatus();
    }

    /**
     * With MAX_RETRY_NUM of 10, a counter of 9 leaves status at default, while 10 or more marks
     * the plugin unavailable.
     */
    private void setDefaultStatus() {
        if (SharedPrefs.getInt(CURRENT_TRY_INSTALL_NUM) < MAX_RETRY_NUM) {
            status = STATUS_DEFAULT;
        } else {
            status = STATUS_UNAVAILABLE;
        }
    }

    /**
     * Does nothing for users who are not actual VIPs; otherwise it broadcasts the
     * startPluginDownload action from the BaseManager context.
     */
    private void startDownLoadVideoPlugin() {
        if (!MyApplication.isActualVip()) {
            return;
        }
        Intent i = new Intent();
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setAction("startPluginDownload");
        BaseManager.getInstance().getContext().sendBroadcast(i);
    }

    public boolean checkPluginVersion(String name) {
        PluginInfo pi = RePlugin.getPluginInfo(name);
        if (pi != null) {
            pi.getPendingUpdate();
        }
        return false;
    }

    /**
     * Downloads through a new FileDownloadManager, which is released with the same context on
     * completion or error. Pending, progress and pause only log, so a paused download leaves
     * status at downloading.
     */
    public void downloadPlugin(Context context, final String downloadPath, String url) {
        status = STATUS_DOWNLOADING;

        AnalyticsEvents.agoraDownloadRequest();
        final FileDownloadManager downloadManager = new FileDownloadManager();
        downloadManager.init(context);
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.path = downloadPath;
        downloadInfo.url = url;
        downloadManager.startDownload(downloadInfo, new DownloadListener() {
            @Override
            public void pending(DownloadInfo info) {
                LogUtil.e(TAG, "pending:" + String.format("pending %d/%d %d", info.soFarBytes, info.totalBytes, info.status));
            }

            @Override
            public void progress(DownloadInfo info) {
                LogUtil.e(TAG, String.format("progress %d/%d %d", info.soFarBytes, info.totalBytes, info.status));
            }

            @Override
            public void completed(DownloadInfo info) {
                downloadManager.release(context);
                LogUtil.e(TAG, String.format("completed %d/%d %d\n %s\n %s", info.soFarBytes, info.totalBytes, info.status, info.path, info.url));
                AnalyticsEvents.agoraDownloadComplete();
                startDownLoadVideoPlugin();
                // Installs from the path passed to this method, not from info.path.
                install(downloadPath);
            }

            @Override
            public void error(DownloadInfo info) {
                downloadManager.release(context);
                LogUtil.e(TAG, String.format("error %d/%d %d %s", info.soFarBytes, info.totalBytes, info.status, info.reason));
                // Moves status from downloading back to default or unavailable, depending on the
                // attempt counter.
                setDefaultStatus();
            }

            @Override
            public void pause(DownloadInfo info) {
                LogUtil.e(TAG, "pause" + String.format("pause %d/%d %d %s", info.soFarBytes, info.totalBytes, info.status, info.reason));
            }
        });
    }

    /**
     * Saves the file to downloadPath via OkHttpUtil and parses the finished response body as JSON.
     * Only errcode 0 leads to install; any other value, or a parse failure, resets status.
     */
    public void downloadPlugin(final String downloadPath, String url) {
        status = STATUS_DOWNLOADING;
        AnalyticsEvents.agoraDownloadRequest();

        OkHttpUtil.getInstance().execute(RequestBuilder.create()
                .setRequestMethod(RequestBuilder.Method.GET)
                .setUrl(url)
                .setRequestType(RequestBuilder.RequestType.FILE)
                .setFileSavePath(downloadPath)
                .setHttpCallback(new HttpCallback() {
                    @Override
                    public void downloadProgress(long currentSize, long totalSize, float speed, long timePast) {
                        LogUtil.e("info", "totalSize ==== " + totalSize + " >>>>> currentSize === " + currentSize);
                    }

                    @Override
                    public void onFinish(HttpResult httpResult) {
                        LogUtil.e("info", "httpResult === " + httpResult.getResult());
                        try {
                            JSONObject result = new JSONObject(httpResult.getResult());
                            // optInt yields 0 when errcode is missing or not numeric, so a JSON
                            // body without errcode also counts as success.
                            if (result.optInt("errcode") == 0) {
                                AnalyticsEvents.agoraDownloadComplete();
                                startDownLoadVideoPlugin();
                                install(downloadPath);
                            } else {
                                setDefaultStatus();
                            }
                        } catch (Exception e) {
                            setDefaultStatus();
                            e.printStackTrace();
                        }
                    }
                }));
    }
    public boolean uninstall(String name){
        return RePlugin.uninstall(name);
    }

    /**
     * Does nothing when the plugin is already installed. The counter rises once per call before
     * any download or install, so failed attempts count toward MAX_RETRY_NUM. For the name
     * AgoraCoreResVideo_2_4_0, the cached file is AgoraCoreResVideo_2_4_0.apk under
     * MyApplication.FILE_CACHE.
     */
    public void installPlugin(String name, String url) {
        if (!RePlugin.isPluginInstalled(name)) {
            SharedPrefs.putInt(CURRENT_TRY_INSTALL_NUM, SharedPrefs.getInt(CURRENT_TRY_INSTALL_NUM) + 1);
            File file = new File(MyApplication.FILE_CACHE, name + ".apk");
            if (!file.exists()) {
                downloadPlugin(file.getPath(), url);
            } else {
                install(file.getPath());
            }
        }
    }

    /**
     * Installs the APK synchronously with RePlugin.install and treats a null result as failure. A
     * non-null result is preloaded on a new thread, after which the event submit service starts
     * whether or not the preload succeeded.
     */
    public void install(String path) {
        status = STATUS_INSTALLING;

        AnalyticsEvents.agoraInstallStart();
        PluginInfo pi = RePlugin.install(path);
        if (pi != null) {
            LogUtil.e(TAG, "pi != null");
            AnalyticsEvents.agoraInstallComplete();
            new Thread(new Runnable() {
                        @Override
                        public void run() {
                    if (RePlugin.preload(pi)) {
                        LogUtil.e(TAG, "RePlugin.preload(pi)");
                        AnalyticsEvents.agoraPreloadComplete();
                            } else {
                        LogUtil.e(TAG, "!RePlugin.preload(pi)");
                            }
                    EventReporter.startSubmitService(MyApplication.user, MyApplication.isNewUser);
                        }
            }).start();
                } else {
            LogUtil.e(TAG, "pi == null");
        }
        // Runs right after the thread starts, without waiting for preload, and also after a null
        // install result, so status is no longer installing once install returns.
        setDefaultStatus();
    }
}
