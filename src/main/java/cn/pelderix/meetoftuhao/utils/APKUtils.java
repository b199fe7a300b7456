/*
 * Static helpers for handling APK files. They enqueue an APK download with DownloadManager, find a
 * finished download by its id, and check that a file exists and parses as a package. Others read
 * the package name from an archive, launch the installer, check whether a package is installed,
 * and open its launcher activity. Two static in-memory lists also record package names and app
 * names for the life of the process. The add methods keep each list free of duplicates.
 */
package cn.pelderix.meetoftuhao.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * APK使用类
 */
public class APKUtils {

	/**
	 * remove deletes the first matching entry; since the add methods never insert duplicates, that
	 * is the only one.
	 */
	public static void removePackageName(String packageName) {
		if (packageNames.contains(packageName)) {
			packageNames.remove(packageName);
		}
	}

	public static void addPackageName(String packageName) {
		if (!packageNames.contains(packageName)) {
			packageNames.add(packageName);
		}
	}

	public static boolean isContainsPackageName(String packageName) {
		return packageNames.contains(packageName);
	}

	public static void removeAppName(String appName) {
		if (appNames.contains(appName)) {
			appNames.remove(appName);
		}
	}

	public static boolean isContainsAppName(String appName) {
		return appNames.contains(appName);
	}

	public static void addAppName(String appName) {
		if (!appNames.contains(appName)) {
			appNames.add(appName);
		}
	}

	/**
	 * 查询下载的文件
	 * 
	 * @param context
	 * @param id
	 *             上次下载保存的编号
	 * @return
	 */
	public static File queryDownloadFile(Context context, long id) {
		// Returns null when id is -1, when no download with that id has finished successfully, or
		// when its local URI is empty.
		File file = null;
		if (id != -1) {
			DownloadManager downloadManager = null;
			downloadManager = (DownloadManager) context
					.getSystemService(Context.DOWNLOAD_SERVICE);
			DownloadManager.Query query = new DownloadManager.Query();
			query.setFilterById(id);
			// The status filter means pending or failed downloads return no row, so the result is
			// null for them.
			query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
			Cursor cursor = downloadManager.query(query);// 获得与该ID相关的任务
			if (cursor != null) {
				if (cursor.moveToFirst()) {// 如果存在该ID对应的任务
					String filename = cursor.getString(cursor
							.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
					if (!TextUtils.isEmpty(filename)) {
						file = new File(Uri.parse(filename).getPath());
					}
				}
				cursor.close();
			}
		}
		return file;
	}

	/**
	 * 检查APK是否存在
	 * 
	 * @param file
	 * @return
	 */
	public static boolean isApkExists(File file) {
		try {
			// A null file throws here, and the catch turns that into false.
			if (file.exists()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 检查APK是否完整
	 * 
	 * @param context
	 * @param apkPath
	 * @return
	 */
	public static boolean isApkComplete(Context context, String apkPath) {
		try {
			// getPackageArchiveInfo returns null for an archive it cannot parse, so a truncated
			// download counts as incomplete.
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
			if (packageInfo != null) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}

	}

	/**
	 * 获取包名
	 * 
	 * @param context
	 * @param apkPath
	 * @return
	 */
	public static String getApkPackageName(Context context, String apkPath) {
		// Stays null when the archive cannot be parsed or an exception is thrown.
		String packageName = null;
		try {
			PackageInfo info = context.getPackageManager()
					.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
			if (info != null) {
				ApplicationInfo appInfo = info.applicationInfo;
				packageName = appInfo.packageName;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return packageName;
	}

	/**
	 * 安装APK
	 * 
	 * @param context
	 * @param uri
	 */
	public static void installApk(Context context, Uri uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets a non-activity context, such as a service or the application, start the
		// installer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		context.startActivity(intent);

	}

	/**
	 * 检查APP是否已安装
	 * 
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static boolean isAppInstalled(Context context, String packageName) {
		PackageInfo packageInfo = null;
		try {
			// An unknown package throws NameNotFoundException, which leaves packageInfo null and
			// yields false.
			packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 打开APP
	 * 
	 * @param context
	 * @param packageName
	 */
	public static void openApp(Context context, String packageName) {
		// The intent is null when the package is not installed or has no launcher activity; in
		// that case nothing is started.
		Intent mainIntent = context.getPackageManager()
				.getLaunchIntentForPackage(packageName);
		if (mainIntent != null) {
			context.startActivity(mainIntent);
		}

	}

	/**
	 * 下载APK
	 * 
	 * @param context
	 * @param url
	 * @param destinationFileName
	 */
	public static void downloadApk(Context context, String url,
			String destinationFileName) {
		DownloadManager downloadManager = null;
		downloadManager = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		// The file goes to the public Downloads directory under the given name, which is where the
		// system's completed-download record will point.
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
				destinationFileName);
		request.setMimeType("application/vnd.android.package-archive");
		// Allows mobile or Wi-Fi networks, but never downloads while roaming.
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
				| DownloadManager.Request.NETWORK_WIFI);
		request.setAllowedOverRoaming(false);
		request.setVisibleInDownloadsUi(true);
		// The notification visibility setter exists only from API 11; older versions fall back to
		// the running notification.
		if (Build.VERSION.SDK_INT >= 11) {
			request.setNotificationVisibility(
					DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		} else {
			request.setShowRunningNotification(true);
		}
		request.setTitle("下载");
		request.setDescription("应用正在下载");
		downloadManager.enqueue(request);
	}

	private static List<String> packageNames = new ArrayList<>();
	private static List<String> appNames = new ArrayList<>();
}
