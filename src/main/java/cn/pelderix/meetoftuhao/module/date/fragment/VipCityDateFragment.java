/*
 * Shows a web page for the current user and city inside a WebView, and hands payment and
 * app-launch links to other apps instead of loading them in place. onCreateView configures the
 * WebView, builds the page address from the user id and the city with one trailing 市 removed,
 * loads it, and installs HelloWebViewClient and a back-key handler. Each navigation the page
 * starts goes through HelloWebViewClient.shouldOverrideUrlLoading, which uses parseScheme to pick
 * out app-launch links. onDestroy hides the WebView and destroys it on the main thread once the
 * zoom-controls timeout has passed.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.fragment.BaseFragment;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.Timer;
import java.util.TimerTask;

public class VipCityDateFragment extends BaseFragment{

    private WebView webView;

    /**
     * Creates the fragment without an arguments bundle.
     */
    public static VipCityDateFragment newInstance(int index){
        VipCityDateFragment vipCityDateFragment = new VipCityDateFragment();
        return vipCityDateFragment;
    }

    /**
     * Removes one trailing 市 so the city placed in the URL path has no suffix. For example, "广州市"
     * becomes "广州", while "广州" comes back unchanged. Null or empty input is returned as is.
     */
    private String removeShi(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        } else {
            return s.endsWith("市") ? s.substring(0, s.length() - 1) : s;

        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vip_city_date, container, false);
        webView = (WebView) view.findViewById(R.id.fragment_vip_city_date_wb);
        WebSettings websettings = webView.getSettings();
        websettings.setBuiltInZoomControls(false);
        websettings.setUseWideViewPort(true);
        websettings.setLoadWithOverviewMode(true);
        websettings.setJavaScriptEnabled(true);
        websettings.setAppCacheEnabled(true);
        // API 19 and above load images at once. Older versions start with images blocked, and
        // HelloWebViewClient.onPageFinished turns loading on after the page finishes.
        if (Build.VERSION.SDK_INT >= 19) {
            websettings.setLoadsImagesAutomatically(true);
        } else {
            websettings.setLoadsImagesAutomatically(false);
        }
        // The path ends with the user id and then the trimmed city, so city "深圳市" gives
        // ".../<userId>/深圳".
        String str = "http://share.example/wechat/leaser/list/yuejian/" + MyApplication.getUserId_2() + "/" + removeShi(MyApplication.getCity());
        webView.loadUrl(str);
        webView.setWebViewClient(new HelloWebViewClient());
        // Only key-down events are handled. Back steps through the WebView history while there is
        // any. Returning false in every other case leaves the key to the host.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        // The WebView is hidden and zoom controls are switched back on first. destroy waits
        // getZoomControlsTimeout milliseconds, and it is posted to the main looper because Timer
        // runs its task on a background thread.
        if (webView != null) {
            webView.getSettings().setBuiltInZoomControls(true);
            webView.setVisibility(View.GONE);
            long time = ViewConfiguration.getZoomControlsTimeout();
            System.out.println("time==" + time);

            Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            webView.destroy();
                        }
                    });
                }
            };
            timer.schedule(task, time);
        }
        super.onDestroy();
    }

    public boolean parseScheme(String url) {
        if (url.contains("platformapi/startapp") || url.contains("platformapi/startApp")) {
            return true;
        } else if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.M) && (url.contains("platformapi") && (url.contains("startapp") || url.contains("startApp")))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Turns image loading back on once a page finishes, and routes special URLs to other apps.
     */
    private class HelloWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            if (!view.getSettings().getLoadsImagesAutomatically()) {
                view.getSettings().setLoadsImagesAutomatically(true);
            }
            super.onPageFinished(view, url);
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Payment-scheme URLs go to whichever app handles ACTION_VIEW for them. True is
            // returned even when no app is found, so the WebView never tries to load the scheme
            // itself.
            if (url.startsWith("weixin://wap/pay?")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    getActivity().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
            if (parseScheme(url)) {
                // Builds an Intent from an intent-style URL. It adds BROWSABLE and clears the
                // component and the selector (setSelector needs API 15), so only apps that accept
                // browsable links can receive it, not a component named in the URL.
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        intent.setSelector(null);
                    }
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The default returns false, so the WebView loads the URL itself.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

}
