/*
 * Adapts the image loader's download hook by handing each requested path to
 * HostCommUtils.downLoadHeadImgCallback.
 */
package com.cysaro.host.utils;

import com.cysaro.host.utils.common.imageloader.ImageLoaderConfig;

final class HostDownloader implements ImageLoaderConfig.Downloader {
    HostDownloader() {
    }

    @Override
    public final void downLoad(String path) {
        HostCommUtils.downLoadHeadImgCallback(path);
    }
}
