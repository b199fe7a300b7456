/*
 * Downloads a URL into the audio cache. The file name is a hash of the URL, so the same URL always
 * maps to the same file and is reused once present. downloadImage calls the listener at once with
 * the cached path when the file exists. Otherwise it starts a thread running getVoiceFormUrl and
 * posts the result code to a Handler on the calling thread. That Handler passes the listener the
 * path on success, or deletes the file and passes "" on failure. The instance field filepath holds
 * the path of the URL handled most recently.
 */
package cn.pelderix.meetoftuhao.utils;

import android.os.Handler;
import android.os.Message;

import frame.cache.HashUtil;
import frame.cache.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;

public class DownLoadAudio {
    public static final String VOICE_PATH = MyApplication.AUDIO_CACHE + "/";

    public String filepath = "";

    /**
     * Uses the same hash naming as the instance methods, so it predicts where a given URL will be
     * cached.
     */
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
        // The Handler binds to the calling thread's Looper, so downloadImage must run on a thread
        // that has one; the listener then runs on that thread.
        final Handler handler = new Handler() {

            @Override
            public void handleMessage(final Message msg) {
                super.handleMessage(msg);
                if (msg.what == -1) {
                    new File(filepath).delete();
                    listener.onImageLoader("");
                } else if (msg.what == 1) {

                    listener.onImageLoader(filepath);
                }
            }
        };

        final Thread t = new Thread() {

            @Override
            public void run() {
                // Any exception thrown by the download is reported as failure code -1.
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
        // Null means the download continues asynchronously and the path will arrive through the
        // listener.
        return null;
    }

    /**
     * Also points filepath at this URL's cache path as a side effect.
     */
    public Boolean getIsLoad(String url) {
        new File(VOICE_PATH).mkdirs();
        filepath = VOICE_PATH + HashUtil.hash(url);
        if (new File(filepath).exists()) {
            return true;
        }
        return false;
    }

    /**
     * Returns 1 when the file already exists or an HTTP 200 body was fully written, and -1
     * otherwise.
     */
    int getVoiceFormUrl(final String url) {
        HttpURLConnection conn;
        try {
            new File(VOICE_PATH).mkdirs();
            filepath = VOICE_PATH + HashUtil.hash(url);
            if (new File(filepath).exists()) {
                return 1;
            }
            Logger.log("url", url);
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10 * 1000);
            // The output file is created before the response code is checked, so a non-200 reply
            // leaves an empty file; the -1 branch of the Handler deletes it.
            final FileOutputStream oos = new FileOutputStream(filepath);
            final int code = conn.getResponseCode();
            if (code == 200) {
                InputStream ois;
                ois = conn.getInputStream();
                // Copies the body in 1024-byte chunks until read returns -1 at end of stream.
                final byte[] b = new byte[1024];
                while (true) {
                    int len = -1;
                    len = ois.read(b);
                    if (len == -1)
                        break;
                    oos.write(b, 0, len);

                }
                oos.close();
                ois.close();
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
