package com.cysaro.host.utils.common.http;

/**
 * 请求回调：onFinish 必须实现，上传/下载进度按需覆盖
 */
public abstract class HttpCallback {

    public abstract void onFinish(HttpResult result);

    /**
     * 上传进度，progress 为 0~1
     */
    public void upProgress(long currentSize, long totalSize, float progress, long runTime) {
    }

    /**
     * 下载进度，speed 为每秒字节数，totalSize 未知时为 -1
     */
    public void downloadProgress(long currentSize, long totalSize, float speed, long timePast) {
    }
}
