/*
 * WebChromeClient for a single WebPage. It forwards JavaScript prompts and received titles to the
 * page's host and drives the page's progress bar from load progress.
 */
package com.alipay.sdk.ui;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebChromeHandler
    extends WebChromeClient {
    final WebPage page;

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
            JsPromptResult result) {
        // The host's return value tells WebView whether the prompt was handled.
        return page.host.handleJsPrompt(page, url, message, defaultValue, result);
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        // 0 is VISIBLE and 4 is INVISIBLE. The bar is shown and updated while progress is below
        // 100, and hidden at 100 while keeping its layout space.
        if (progress != 100) {
            if (4 == page.progressBar.getVisibility()) {
                page.progressBar.setVisibility(0);
            }
            page.progressBar.setProgress(progress);
            return;
        }
        page.progressBar.setVisibility(4);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        page.host.handleTitle(page, title);
    }

    WebChromeHandler(WebPage webPage) {
        this.page = webPage;
    }
}
