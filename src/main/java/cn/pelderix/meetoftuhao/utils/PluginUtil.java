package cn.pelderix.meetoftuhao.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.module.cysaro.PluginUpdateData;

import frame.http.HttpRequester;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginUtil {
    public static final String PLUGIN_SDCARD_PATH = "/sdcard/plugin";
    public static final String PLUGIN_FLODER_NAME = "external";
    
    private static final String SEPARATOR = File.separator;
    
    public static PluginUpdateData checkPluginVer(Context context, String pluginUpdateAddr, String clientVer, String pluginFolder, String pluginMd5) {
        HttpRequester httpRequester = new HttpRequester();
        Map<String, String> params = new HashMap<String, String>();
        params.put("os", "android");
        params.put("v", clientVer);
        params.put("productId", "3");
        params.put("pv", pluginFolder);
        params.put("pt", pluginMd5);
        params.put("unique", "" + MyApplication.user.getUserId());
        params.put("extra", getPhoneInfoStr(context));
        params.put("cysaroVer", "2");
        LogUtil.e("info", "params = " + params.toString());
        
        JSONObject jo = null;
        jo = httpRequester.post(pluginUpdateAddr, params, null).toJsonObject();
        if (jo != null) {
            LogUtil.e("info", "checkPluginNewVersion result: " + jo.toString());
            int err = jo.optInt("errcode");
            if (err == 0) {
                try {
                    PluginUpdateData data = new PluginUpdateData();
                    JSONObject o = jo.getJSONObject("result");
                    data.pfsize = o.optString("pfsize");
                    data.pdes = o.optString("pdes");
                    data.pdate = o.optString("pdate");
                    data.pver = o.optString("pver");
                    data.purl = o.optString("purl");
                    data.pfname = o.optString("pfname");
                    return data;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return null;
    }
    
    public static void copyFilesFromAssets(Context context) {
        if (TextUtils.isEmpty(PLUGIN_SDCARD_PATH)) {
            return;
        } else {
            if (!new File(PLUGIN_SDCARD_PATH).exists()) {
                new File(PLUGIN_SDCARD_PATH).mkdirs();
            }
        }
        
        AssetManager mAssetManager = context.getAssets();
        
        try {
            String[] files = null;
            File file = new File(PLUGIN_SDCARD_PATH);
            if (!file.exists())
                file.mkdirs();
            else {
                List<File> lf = Arrays.asList(file.listFiles());
                if (lf.size() > 0)
                    for (File f: lf) {
                        f.delete();
                    }
            }
            
            files = mAssetManager.list(PLUGIN_FLODER_NAME);
            String fromAssetPath = "";
            if (files.length > 0) {
                for (String fileName: files) {
                    if (!TextUtils.isEmpty(PLUGIN_FLODER_NAME))
                        fromAssetPath = PLUGIN_FLODER_NAME + SEPARATOR + fileName;
                    String[] childfFiles = mAssetManager.list(fromAssetPath);
                    if (!TextUtils.isEmpty(fromAssetPath) && childfFiles.length > 0) {
                        copyFilesFromAssets(context);
                    } else {
                        InputStream fis = mAssetManager.open(fromAssetPath);
                        readInputStream(PLUGIN_SDCARD_PATH + SEPARATOR + fileName, fis);
                    }
                }
            } else {
                InputStream fis = mAssetManager.open(PLUGIN_FLODER_NAME);
                readInputStream(PLUGIN_SDCARD_PATH + SEPARATOR + PLUGIN_FLODER_NAME, fis);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    public interface DownloadCallback {
        public void downing(int currentByte, int totalByte);
    }
    
    private static boolean download(String address, DownloadCallback callback) {
        try {
            URL url = new URL(address);
            URLConnection conn = url.openConnection();
            InputStream inputStream = conn.getInputStream();
            int length = conn.getContentLength();
            LogUtil.e("", "checkPluginNewVersion 文件长度 = " + length);
            String localPath = getPluginPath();
            if (new File(localPath).exists()) {
                LogUtil.e("info", "checkPluginNewVersion " + localPath + "文件已经存在！");
                return fileIsExists(localPath);
            }
            byte[] buffer = new byte[1024 * 10];
            int offset = 0;
            OutputStream outStream = new FileOutputStream(localPath);
            int currbyte = 0;
            int lastPoolByte = 0;
            while ((offset = inputStream.read(buffer)) != -1) {
                currbyte += offset;
                outStream.write(buffer, 0, offset);
                if (callback != null && (currbyte - lastPoolByte) > 300 * 1024) {
                    callback.downing(currbyte, length);
                    lastPoolByte = currbyte;
                    LogUtil.e("info", "checkPluginNewVersion " + "正在下载！" + currbyte + "/" + length);
                }
            }
            LogUtil.e("info", "checkPluginNewVersion " + "下载成功！");
            outStream.close();
            inputStream.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    
    public static boolean fileIsExists(String strFile) {
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }
    
    public static boolean downloadCysaroPlugin(String address, DownloadCallback callback) {
        return download(address, callback);
    }
    
    private static String getPhoneInfoStr(Context context) {
        JSONObject jo;
        try {
            jo = new JSONObject();
            jo.put("brand", BaseManager.getInstance().getPhoneBrand());
            jo.put("model", BaseManager.getInstance().getPhoneModel());
            jo.put("api_level", BaseManager.getInstance().getBuildLevel());
            jo.put("version", BaseManager.getInstance().getBuildVersion());
            jo.put("imei", MyApplication.phoneInfo.imei);
            jo.put("imsi", MyApplication.phoneInfo.imsi);
            jo.put("network_type", BaseManager.getInstance().getNetworkType(context));
            jo.put("abis", BaseManager.getInstance().getAbis());
            return jo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
    
    public static String getPluginPath() {
        String intActionPath = MyApplication.getInstance().getApplicationContext().getFilesDir().getAbsolutePath();
        return intActionPath + File.separator + "cysaro" + "." + "apk";
    }
    
    public static void readInputStream(String fileName, InputStream fis) {
        File file = new File(fileName);
        try {
            if (!file.exists()) {
                FileOutputStream fos = new FileOutputStream(file);
                int length = 0;
                byte[] buffer = new byte[fis.available()];
                while ((length = fis.read(buffer)) != -1) {
                    fos.write(buffer, 0, length);
                }
                fos.flush();
                fos.close();
                fis.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
}
