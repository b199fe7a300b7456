/*
 * Downloads a video from a URL to a local file named by hashing the URL, and returns the existing
 * file instead when one is already there. The response body is first streamed into a timestamped
 * temp file under CACHE_PATH. It is then moved to the final path under VIDEO_PATH, so the final
 * path is filled only after the whole body has been read. getIsDownLoad and getLocalVideoPath use
 * the same naming, so their answers match what downLoadVideo looks for.
 */
package cn.pelderix.meetoftuhao.module.message.util;

import android.os.Environment;

import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.FileUtil;
import frame.cache.HashUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;

/**
 * 下载视频
 *
 */
public class DownLoadMVideo {
	
	//视频保存路径
	public static final String VIDEO_PATH = MyApplication.VIDEO_CACHE + "/";
	//视频缓存路径
	public static final String CACHE_PATH = Environment.getExternalStorageDirectory()+"/temp/video/";
	
	/**
	 * 下载视频文件
	 * @param url
	 * @return 视频文件路径
	 */
	public String downLoadVideo(String url){
		
		// A cache hit returns at once, with no network access.
		File localImgFile = new File(getLocalVideoPath(url));
		if(localImgFile.exists()) return localImgFile.getPath();
		
		File temp = new File(VIDEO_PATH);
		if(!temp.exists()){
			temp.mkdirs();
		}
		File dest = new File(CACHE_PATH);
		if(!dest.exists()){
			dest.mkdirs();
		}
		// The timestamp suffix gives each download of the same URL its own temp file, unless two
		// start in the same millisecond.
		String name = CACHE_PATH + HashUtil.encode(url) + System.currentTimeMillis();
		
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			URL videoUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) videoUrl.openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			// Any status other than 200 skips the body, creates no temp file and ends in the null
			// return.
			if(conn.getResponseCode() == 200){
				is = conn.getInputStream();
				fos = new FileOutputStream(name);
				byte[] buf = new byte[1024];
				int len = 0;
				while ((len = is.read(buf)) != -1) {
					fos.write(buf, 0, len);
				}
				FileUtil.moveFile(new File(name), localImgFile);
				return localImgFile.getPath();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(fos!=null){
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(is!=null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			}
		}
		// Reached on a non-200 status or after any caught exception, so callers must handle null.
		return null;
	}
	
	/**
	 * 判断是否已经下载
	 * @param url
	 */
	public boolean getIsDownLoad(String url){
		return new File(getLocalVideoPath(url)).exists();
	}
	
	/**
	 * The path depends only on the URL hash, so the same URL always maps to the same local file.
	 */
	public String getLocalVideoPath(String url){
		return VIDEO_PATH + HashUtil.encode(url);
	}

}
