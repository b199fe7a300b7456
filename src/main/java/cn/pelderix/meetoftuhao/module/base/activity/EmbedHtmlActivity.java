/*
 * Shows a web page in a WebView set up from intent extras and sends some navigations out of the
 * page. onCreate reads the extras, binds the title bar, then configures the WebView and picks what
 * to load: a URL with a Referer header when "referer" is given, else the inline Alipay HTML when
 * "mAliH5PayUrlData" is given, else the plain "html" URL. HelloWebViewClient hands WeChat pay
 * links to another app, turns .apk links into a download or install, and in Alipay mode lets the
 * Alipay SDK intercept URLs. The pay paths set wxh5pay so that the next onResume closes the page.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.net.NetUtil;
import cn.pelderix.meetoftuhao.utils.APKUtils;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;

import frame.analytics.AnalyticsEvents;
import frame.cache.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 展示一个网页
 */
public class EmbedHtmlActivity extends BaseActivity {
	private WebView webView;
	private String title = null, linkurl = null, referer = null;
	private TextView titleTv;
	private LinearLayout backLy;

	private boolean wxh5pay = false;// 是否是微信h5支付
	private String mAliH5PayUrlData = null;// 支付宝H5wap

	/**
	 * If the package is installed, it is opened and its name is dropped from APKUtils' tracked
	 * names. Otherwise the APK is looked for at Downloads/<package_name>.apk. A complete file is
	 * installed and tracked, and a partial one only shows a toast that the download is in
	 * progress. A missing file starts a download when a network is available, tracks the name and
	 * logs an analytics event.
	 */
	private void downAPK(String package_name, String apk_url) {
		if (APKUtils.isAppInstalled(getThis(), package_name)) {
			APKUtils.openApp(getThis(), package_name);
			APKUtils.removePackageName(package_name);
		} else {
			File apkFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), package_name + ".apk");
			if (APKUtils.isApkExists(apkFile)) {
				if (APKUtils.isApkComplete(getThis(), apkFile.getPath())) {
					APKUtils.installApk(getThis(), Uri.fromFile(apkFile));
					APKUtils.addPackageName(package_name);
				} else {
					showToast("应用下载中...");
				}
			} else {
				if (NetUtil.checkNetworkState(getThis())) {
					APKUtils.downloadApk(getThis(), apk_url, apkFile.getName());
					APKUtils.addPackageName(package_name);
					AnalyticsEvents.adDownloadRequest(package_name);
					showToast("应用开始下载");
				} else {
					showToast("请检查网络连接，稍后再试");
				}
			}
		}
	}

	/** 获取上个页面传递过来的值 */
	private void getIntentValue() {
		title = getIntent().getStringExtra("title");
		linkurl = getIntent().getStringExtra("html");
		referer = getIntent().getStringExtra("referer");
		mAliH5PayUrlData = getIntent().getStringExtra("mAliH5PayUrlData");
	}

	// 初始化试图
	private void initView() {
		backLy = (LinearLayout) this.findViewById(R.id.setting_userhelp_back_ly);
		titleTv = (TextView) this.findViewById(R.id.yh_prompt_top_tx);
		webView = (WebView) findViewById(R.id.webview);

		titleTv.setText(title);
		backLy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	// 初始化webKit
	private void initWebView() {
		WebSettings websettings = webView.getSettings();
		websettings.setBuiltInZoomControls(false); // 禁止android自带的缩放
		websettings.setUseWideViewPort(true); // 将图片调整到适合webView的大小
		websettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
		websettings.setJavaScriptEnabled(true);

		websettings.setAppCacheEnabled(true);
		// Page JavaScript reaches JSInterface as the global "Android", and can call only its
		// @JavascriptInterface methods (showToast, webViewClose).
		webView.addJavascriptInterface(new JSInterface(), "Android");
		// Before KitKat, image loading starts off and HelloWebViewClient.onPageFinished turns it
		// back on, so images load after the page.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			websettings.setLoadsImagesAutomatically(true); // 开启所有图片的加载
		} else {
			websettings.setLoadsImagesAutomatically(false); // 延迟加载图片
		}

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				Logger.d("" + newProgress);
				if (newProgress == 100) {
					dismissDialog();
				}
			}
		});
		webView.setWebViewClient(new HelloWebViewClient());

		// 加载网页
		if (!TextUtils.isEmpty(referer)) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("Referer", referer);
			webView.loadUrl(linkurl, map);
		} else if (!TextUtils.isEmpty(mAliH5PayUrlData)) {
			WebSettings webSettings = webView.getSettings();
			webSettings.setDefaultTextEncodingName("UTF-8");
			// With a null base URL, relative links in the payment HTML resolve against
			// about:blank.
			webView.loadDataWithBaseURL(null, mAliH5PayUrlData, "text/html", "UTF-8", null);
		} else {
			webView.loadUrl(linkurl);
		}
	}

	private class HelloWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			if (!view.getSettings().getLoadsImagesAutomatically()) {
				view.getSettings().setLoadsImagesAutomatically(true);
			}
			super.onPageFinished(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, String url) {
			if (url.startsWith("weixin://wap/pay?")) {// 处理微信h5支付跳转
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
					return true;
				}
				wxh5pay = true;
				return true;
			} else if (url.endsWith(".apk")) {
				// With an "app_package" extra the APK is handled through downAPK. Without one, the
				// URL is given to whatever app can view it.
				String package_name = getIntent().getStringExtra("app_package");
				if (!TextUtils.isEmpty(package_name)) {
					downAPK(package_name, url);
				} else {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri content_url = Uri.parse(url);
					intent.setData(content_url);
					startActivity(intent);
				}
				return true;
			} else if (!TextUtils.isEmpty(mAliH5PayUrlData)) {
				// In Alipay mode, every URL that reaches this branch goes to PayTask first. If the
				// SDK does not intercept it, the WebView loads it itself. A non-empty return URL
				// from the pay result is posted to the UI thread before it is loaded.
				PayTask task = new PayTask(EmbedHtmlActivity.this);
				boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
					@Override
					public void onPayResult(final H5PayResultModel result) {
						// 支付结果返回
						final String returnUrl = result.a();
						// 判断是否成功拿到 returnUrl
						if (!TextUtils.isEmpty(returnUrl)) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									view.loadUrl(returnUrl);
								}
							});
						}
					}
				});
				// 判断是否成功拦截
				if (!isIntercepted) {
					view.loadUrl(url);
				}
				// The flag is also set here, so coming back to this activity after any navigation
				// in Alipay mode closes it.
				wxh5pay = true;
				return true;
			}
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.yh_setting_userhelp);
		// 获取intent的值
		getIntentValue();
		// 初始化View控件
		initView();
		// 初始化webView
		initWebView();
	}

	/** 等缩放控件超时后再销毁webView */
	public void onDestroy() {
		// Zoom controls are switched on and the view is hidden. After
		// ViewConfiguration.getZoomControlsTimeout() milliseconds, destroy runs on the UI thread,
		// where WebView calls must be made.
		if (webView != null) {
			webView.getSettings().setBuiltInZoomControls(true);
			webView.setVisibility(View.GONE);
			long delayTime = ViewConfiguration.getZoomControlsTimeout();
			Logger.d("time==" + delayTime);
			new Timer().schedule(new TimerTask() {
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							webView.destroy();
							webView = null;
						}
					});
				}
			}, delayTime);
		}

		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the page history first and leaves the activity only when there is no
		// earlier page.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回webView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is set only on the pay paths, so coming back from payment closes this page and
		// clears the flag.
		if (wxh5pay) {
			finish();
			wxh5pay = false;
		}
	}

	class JSInterface {
		@JavascriptInterface
		public void showToast(String toast) {
			if (!TextUtils.isEmpty(toast))
				Toast.makeText(getThis(), toast, Toast.LENGTH_SHORT).show();
		}

		@JavascriptInterface
		public void webViewClose() {
			finish();
		}
	}

}
