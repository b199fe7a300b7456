/*
 * Runnable that shows the SSL warning dialog on the host activity, with a continue button and an
 * exit button. It passes itself to both listeners so they can reach the SslErrorHandler and the
 * host.
 */
package com.alipay.sdk.ui;

import android.webkit.SslErrorHandler;

/**
 * ssl警告时用于显示dialog的任务。
 */
class SslWarningTask
    implements Runnable {
    final WebPageHost host;
    final SslErrorHandler handler;

    @Override
    public void run() {
        // Because DialogUtil swaps the buttons on API 11+, the exit button becomes the positive
        // one there.
        DialogUtil.showDialog(host.activity, "安全警告",
                "安全連接證書校驗無效，將無法保證訪問資料的安全性，可能存在風險，請選擇是否繼續？", "繼續",
                new ContinueListener(this), "退出", new ExitConfirmListener(this));
    }

    SslWarningTask(WebPageHost webPageHost, SslErrorHandler sslErrorHandler) {
        this.host = webPageHost;
        this.handler = sslErrorHandler;
    }
}
