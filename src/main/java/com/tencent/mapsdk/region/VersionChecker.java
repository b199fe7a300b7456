/*
 * Fetches a remote style configuration on a background thread and reports style, scene and version
 * to a listener on the main thread. The constructor builds the request URL from the API key and
 * scene and creates one CheckTask; start runs it with the URL and package name. checkVersion first
 * loads the cached style and version for the package. Then, on an HTTP 200 JSON reply without
 * error, it saves the server values, starts a cache update when the version grew, and returns
 * them; otherwise the cached values come back.
 */
package com.tencent.mapsdk.region;

import android.content.Context;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

import com.tencent.mapsdk.region.key.ApiKeyProvider;
import com.tencent.mapsdk.region.cache.update.CacheUpdater;

/**
 * 用于地图样式版本检测
 */
public final class VersionChecker {

	/**
	 * 版本检测监听器
	 * 
	 */
	public interface ConfigListener {
		/**
		 * Invoked from onPostExecute, so on the main thread; scene is the server's scene id, or 0
		 * when the server reply was not used.
		 */
		public abstract void onConfigUpdated(int style, int scene, int version);
	}

	private String packageName;
	private String configUrl;

	private CheckTask checkTask;

	/**
	 * @param ctx
	 *            Context
	 * @param lis
	 *            ConfigListener
	 */
	public VersionChecker(Context ctx, ConfigListener lis, int scene) {
		// The key is appended to the query string as is, without URL encoding.
		String ak = ApiKeyProvider.getApiKey(ctx);
		this.packageName = ctx.getPackageName();
		StringBuilder urlBuilder = new StringBuilder(256);
		urlBuilder.append("https://confinfo.map.example/confinfo?apikey=")
		.append(ak).append("&scene=").append(scene);
		this.configUrl = urlBuilder.toString();
		// create task
		this.checkTask = new CheckTask(lis, scene);
	}

	/**
	 * 执行检测动作
	 */
	public final void start() {
		// An AsyncTask instance runs only once, so a second start on the same VersionChecker
		// throws IllegalStateException; checkVersion expects the URL first and the package name
		// second.
		checkTask.execute(new String[]{this.configUrl, this.packageName});
	}

	/**
	 * 检测任务描述
	 */
	static class CheckTask extends AsyncTask {

		private ConfigListener listener;
		/**
		 * Scene requested by the caller; it selects the cached version and is passed to the cache
		 * update, instead of the scene the server returns.
		 */
		private int scene;

		public CheckTask(ConfigListener lis, int scene) {
			this.listener = lis;
			this.scene = scene;
		}

		@Override
		protected final Object doInBackground(final Object... params) {
			return checkVersion((String[]) params);
		}

		@Override
		protected final void onPostExecute(Object result) {
			CheckResult checkResult = (CheckResult) result;
			if (checkResult == null) {
				return;
			}
			// A null listener still lets the check run and persist its results.
			if (this.listener != null) {
				this.listener.onConfigUpdated(checkResult.style, checkResult.sceneId, checkResult.version);
			}
		}

		// 检测版本结果
		static class CheckResult {
			/**
			 * Starting values; style and version are replaced from ConfigStore before any network
			 * work.
			 */
			public int style = 1000;
			public int sceneId = 0;
			public int version = ConfigCache.defaultVersion;
		}

		private CheckResult checkVersion(String... params) {

			CheckResult result = new CheckResult();

			// Wrong arguments return these defaults without touching the cache or the network.
			if (params == null || params.length != 2) {
				return result;
			}

			// 读取缓存
			ConfigCache.cachedStyle = ConfigStore.getInstance().loadStyle(params[1]);

			result.style = ConfigCache.cachedStyle;

			// The cached version is looked up by the cached style and this task's scene, and is
			// the baseline the server version is compared with.
			result.version = ConfigStore.getInstance().loadVersion(result.style, scene);

			try {
				URL url = new URL(params[0]);
				HttpURLConnection httpUrl2 = (HttpURLConnection) url.openConnection();
				// The server may ignore this request, so the reply's Content-Encoding decides
				// below whether to unzip.
				httpUrl2.setRequestProperty("Accept-Encoding", "gzip");
				int code = httpUrl2.getResponseCode();
				if (code == HttpURLConnection.HTTP_OK) {
					String coding = httpUrl2.getHeaderField("Content-Encoding");
					InputStream in = null;
					boolean isZip = coding != null && coding.length() > 0
							&& coding.toLowerCase().contains("gzip");
					if (isZip) {
						in = new GZIPInputStream(httpUrl2.getInputStream());
					} else {
						in = httpUrl2.getInputStream();
					}

					byte[] confData = ConfigStore.getInstance().readBytes(in);
					String confStr = new String(confData);

					JSONObject jsonObj = new JSONObject(confStr);
					// A nonzero error, or a missing info object (getJSONObject then throws and the
					// catch absorbs it), leaves the cached style and version in result.
					if (jsonObj.optInt("error") != 0) {
						return result;
					}

					JSONObject info = jsonObj.getJSONObject("info");
					if (info == null) {
						return result;
					}
					result.style = info.optInt("style", 1000);
					result.sceneId = info.optInt("scene", 0);
					int newVersion = info.optInt("version",
							ConfigCache.defaultVersion);

					// 存储 服务上配置的信息
					ConfigStore.getInstance().saveConfig(result.style, result.sceneId, newVersion);
					// 存储 当前包名对应的style
					ConfigStore.getInstance().saveStyle(params[1], result.style);
					// 存储 当前包名对应的场景
					ConfigStore.getInstance().saveScene(params[1], result.sceneId);
					
					// The update runs only on a strictly higher version, on its own thread so the
					// task returns without waiting, and uses the task's scene rather than the
					// returned one.
					if (newVersion > result.version) {
						// 更新
						new Thread() {
							@Override
							public void run() {
								CacheUpdater.getInstance().update(scene, newVersion);
							}
						}.start();
					}

					// The reported version follows the server even when it is lower than the
					// cached one.
					result.version = newVersion;
				}
			} catch (Exception e1) {
				new StringBuilder("check version got error:").append(e1.getMessage());
			}
			// On a non-200 reply or any exception, result still carries the cached style and
			// version with sceneId 0.
			return result;
		}
	}
}
