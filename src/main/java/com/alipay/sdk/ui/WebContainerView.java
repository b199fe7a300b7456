/*
 * Container view around a single WebView that handles its configuration, loading, teardown and
 * back-key behaviour. The constructor creates the WebView, applies its settings, adds it to the
 * container and attaches a PayWebViewClient. loadUrl delegates directly to the WebView. destroy
 * releases the client and removes all child views.
 */
package com.alipay.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alipay.sdk.app.PayResultCode;
import com.alipay.sdk.app.PayResultHelper;
import com.alipay.sdk.app.PayWebViewClient;
import com.alipay.sdk.util.DeviceInfo;

import java.lang.reflect.Method;

/**
 * 包装 webView 的容器视图，负责其设置、加载、销毁和返回键处理。
 */
public class WebContainerView extends BaseContainer {

    private WebView webView;
    private PayWebViewClient webViewClient;

    /**
     * 设置webView的基础参数。
     */
    private void setupWebView(WebView view, Context context) {
        // The settings are read from the webView field, so the constructor must assign that field
        // before calling this method.
        WebSettings settings = webView.getSettings();
        String userAgent = settings.getUserAgentString();
        // The device-specific suffix is appended to the WebView's default user agent.
        userAgent += DeviceInfo.getUserAgentSuffix(context);
        settings.setUserAgentString(userAgent);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Raises the minimum font size by 8 over the WebView default.
        settings.setMinimumFontSize(8 + settings.getMinimumFontSize());
        settings.setAllowFileAccess(false);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setDomStorageEnabled(true);
        // Cached content is used even when it has expired, and the network is used only when
        // nothing is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.resumeTimers();
        webView.setVerticalScrollbarOverlay(true);
        webView.setDownloadListener(new DownloadHandler(this));
        removeJavascriptInterface(webView);
    }

    /**
     * 尝试删除webView中的js风险接口
     */
    private static void removeJavascriptInterface(WebView view) {
        try {
            // Removes bridge objects that the platform may have registered. On platforms without
            // this method the call throws, and the reflective path below is tried instead.
            view.removeJavascriptInterface("searchBoxJavaBridge_");
            view.removeJavascriptInterface("accessibility");
            view.removeJavascriptInterface("accessibilityTraversal");
        } catch (Throwable throwable) {
            try {
                Method method = view.getClass().getMethod("removeJavascriptInterface");
                if (method != null) {
                    method.invoke(view, new Object[]
                        { "searchBoxJavaBridge_" });
                    method.invoke(view, new Object[]
                        { "accessibility" });
                    method.invoke(view, new Object[]
                        { "accessibilityTraversal" });
                }
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public void destroy() {
        this.webViewClient.release();
        this.removeAllViews();
    }

    @Override
    public void loadUrl(String url) {
        this.webView.loadUrl(url);
    }

    @Override
    public boolean onBackPressed() {
        // With no history left, a back press reports a cancel result and closes the activity.
        if (!this.webView.canGoBack()) {
            PayResultHelper.finishWithResult(PayResultHelper.getCancelResult());
            this.activity.finish();
        } else {
            // With history but a recorded network error, the activity closes with the network
            // error result instead of going back.
            if (this.webViewClient.hasNetworkError()) {
                // The code is looked up from its own value, and the result carries that code and
                // message with an empty body.
                PayResultCode resultCode = PayResultCode.fromCode(PayResultCode.NETWORK_ERROR.getCode());
                PayResultHelper.finishWithResult(PayResultHelper.buildResult(resultCode.getCode(),
                    resultCode.getMessage(), ""));
                this.activity.finish();
            } else {
                this.webView.goBack();
            }
        }
        // The back key is always consumed, whichever branch ran.
        return true;
    }

    public WebContainerView(Activity activity) {
        super(activity);
        this.webView = new WebView(activity);
        // The field is assigned before setupWebView because that method reads the field.
        setupWebView(this.webView, activity);
        addView(this.webView);
        // The client is attached after setup. destroy and onBackPressed depend on this field.
        this.webViewClient = new PayWebViewClient(activity);
        this.webView.setWebViewClient(this.webViewClient);
    }
}
