/*
 * Callback interface for handling the positive and negative button clicks of a WebPage.
 */
package com.alipay.sdk.ui;

/**
 * 为 {@link WebPage}上的按钮设置响应逻辑的回调事件的一个接口。
 */
public interface ClickCallback {
    void onPositiveClick(WebPage page);
    void onNegativeClick(WebPage page);
}
