package cn.pelderix.meetoftuhao.module.agoracall.replugin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 插件文件下载：在后台线程把 DownloadInfo.url 下载到 DownloadInfo.path，进度与结果在主线程回调 DownloadListener。
 */
public class FileDownloadManager {

    public static final int STATUS_PENDING = 1, STATUS_RUNNING = 2, STATUS_SUCCESSFUL = 8, STATUS_FAILED = 16;

    private Handler handler;
    private volatile boolean released;

    public void init(Context context) {
        handler = new Handler(Looper.getMainLooper());
        released = false;
    }

    public void startDownload(final DownloadInfo info, final DownloadListener listener) {
        info.status = STATUS_PENDING;
        post(listener, info, 0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(info.url).openConnection();
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new Exception("HTTP " + conn.getResponseCode());
                    }
                    info.totalBytes = conn.getContentLength();
                    info.status = STATUS_RUNNING;
                    File tmp = new File(info.path + ".part");
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) > 0 && !released) {
                            out.write(buf, 0, n);
                            info.soFarBytes += n;
                            post(listener, info, 1);
                        }
                    }
                    if (released || !tmp.renameTo(new File(info.path))) {
                        throw new Exception(released ? "released" : "rename failed");
                    }
                    info.status = STATUS_SUCCESSFUL;
                    post(listener, info, 2);
                } catch (Exception e) {
                    info.status = STATUS_FAILED;
                    info.reason = e.toString();
                    post(listener, info, 3);
                } finally {
                    if (conn != null) conn.disconnect();
                }
            }
        }).start();
    }

    public void release(Context context) {
        released = true;
    }

    private void post(final DownloadListener listener, final DownloadInfo info, final int what) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                switch (what) {
                    case 0: listener.pending(info); break;
                    case 1: listener.progress(info); break;
                    case 2: listener.completed(info); break;
                    default: listener.error(info); break;
                }
            }
        });
    }
}
