package com.cysaro.host.utils.common.http;

/**
 * 上传进度监听，progress 为 0~1
 */
public interface UploadProgressInterface {
    void upProgress(long currentSize, long totalSize, float progress, long runTime);
}
