/*
 * Downloads a video URL into the video cache, named by a hash of the URL, with the same listener
 * and Handler flow used for audio. The body is first written to a temporary file under external
 * storage, then copied to the cache path once the whole stream has been read. During the download,
 * each chunk sends a progress percent to the Handler given to the constructor. Setting isStop
 * makes the loop return -2, after which the cache path is deleted and the listener is not called.
 */
package cn.pelderix.meetoftuhao.utils;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import frame.cache.FileUtils;
import frame.cache.HashUtil;
import frame.cache.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;

public class DownLoadVideo {
    public static final String VOICE_PATH = MyApplication.VIDEO_CACHE + "/";
    /**
     * Directory for the temporary files the download writes before copying to the cache.
     */
    public static final String path = Environment
            .getExternalStorageDirectory() + "/sp/video/";
    public String filepath = "";
    /**
     * Checked after each chunk is written, so a stop takes effect once the next read returns.
     */
    public Boolean isStop = false;
    /**
     * Replaced by the constructor argument, which receives the progress messages.
     */
    private Handler mHandler = new Handler();

    public DownLoadVideo(Handler handler) {
        this.mHandler = handler;
    }

    static String getFilepath(String url) {
        return VOICE_PATH + HashUtil.hash(url);
    }

    public String downloadImage(final String url,
                                final onVoiceLoaderListener listener) {
        new File(VOICE_PATH).mkdirs();
        filepath = VOICE_PATH + HashUtil.hash(url);
        if (new File(filepath).exists()) {
            Logger.log("", "已有");
            listener.onImageLoader(filepath);
            return filepath;
        }
        final Handler handler = new Handler() {

            @Override
            public void handleMessage(final Message msg) {
                super.handleMessage(msg);
                if (msg.what == -1) {
                    new File(filepath).delete();
                    listener.onImageLoader("");
                } else if (msg.what == -2) {
                    // A stopped download (-2) deletes the cache path but never calls the listener.
                    new File(filepath).delete();
                } else if (msg.what == 1) {

                    listener.onImageLoader(filepath);
                }
            }
        };

        final Thread t = new Thread() {

            @Override
            public void run() {
                int what = -1;
                try {
                    what = getVoiceFormUrl(url);
                } catch (final Exception e) {
                    what = -1;
                }
                final Message m = handler.obtainMessage();
                m.obj = filepath;
                m.what = what;
                handler.sendMessage(m);
            }
        };
        t.start();
        return null;
    }

    public Boolean getIsLoad(String url) {
        new File(VOICE_PATH).mkdirs();
        filepath = VOICE_PATH + HashUtil.hash(url);
        if (new File(filepath).exists()) {
            return true;
        }
        return false;
    }

    int getVoiceFormUrl(final String url) {
        HttpURLConnection conn;

        try {
            new File(VOICE_PATH).mkdirs();
            filepath = VOICE_PATH + HashUtil.hash(url);
            if (new File(filepath).exists()) {
                return 1;
            }
            Logger.log("url", url);
            final File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The timestamp suffix keeps repeat downloads of one URL from writing to the same
            // temporary file.
            final String filepaths = path + HashUtil.hash(url)
                    + System.currentTimeMillis();// 临时文件路径
            conn = (HttpURLConnection) new URL(url).openConnection();
            final int code = conn.getResponseCode();
            if (code == 200) {
                final InputStream ois = conn.getInputStream();
                final FileOutputStream oos = new FileOutputStream(filepaths);
                final long length = conn.getContentLength(); // 网络资源视频长度
                final byte[] b = new byte[1024];
                long total = 0; // 已下载的字节数
                while (true) {
                    int len = -1;
                    len = ois.read(b);
                    if (len == -1)
                        break;
                    oos.write(b, 0, len);
                    total += len;
                    final Message msg = new Message();
                    // 显示下载的百分比
                    final long s = (total * 100 / length);
                    msg.obj = s + "";
                    msg.what = 124;
                    mHandler.sendMessage(msg);
                    if (isStop) {
                        Logger.log("", "停止下载");
                        oos.close();
                        ois.close();
                        return -2;
                    }
                }
                oos.close();
                ois.close();

                // 复制文件
                FileUtils.copyFile(new File(filepaths), new File(filepath));
                return 1;
            }
            return -1;
        } catch (final ClientProtocolException e) {
            e.printStackTrace();
            return -1;
        } catch (final Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public interface onVoiceLoaderListener {
        public void onImageLoader(String path);
    }
}
