package com.cysaro.host.utils.common.imageloader;

import android.content.Context;

/**
 * 插件用的头像加载器，由 HostCommUtils.init 配置一次，插件经 HostCommUtils.getImageLoader 取用
 */
public final class ImageLoader {
    private static final ImageLoader ourInstance = new ImageLoader();

    private Context mContext;
    private ImageLoaderConfig mConfig;

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return ourInstance;
    }

    public void initImageLoader(Context context, ImageLoaderConfig config) {
        this.mContext = context;
        this.mConfig = config;
    }
}
