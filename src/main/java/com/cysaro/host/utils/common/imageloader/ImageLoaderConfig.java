package com.cysaro.host.utils.common.imageloader;

import com.squareup.okhttp.OkHttpClient;

/**
 * 头像加载器的配置：HTTP 客户端、根目录、头像保存目录和下载入口
 */
public class ImageLoaderConfig {
    private final OkHttpClient mOkHttpClient;
    private final String mBaseDirectoryPath;
    private final String mHeadPhotoSavePath;
    private final Downloader mDownloader;

    private ImageLoaderConfig(Builder builder) {
        mOkHttpClient = builder.okHttpClient;
        mBaseDirectoryPath = builder.baseDirectoryPath;
        mHeadPhotoSavePath = builder.headPhotoSavePath;
        mDownloader = builder.downloader;
    }

    /**
     * 把一个头像地址交给宿主去下载保存
     */
    public interface Downloader {
        void downLoad(String path);
    }

    public static class Builder {
        private OkHttpClient okHttpClient;
        private String baseDirectoryPath;
        private String headPhotoSavePath;
        private Downloader downloader;

        public Builder setOkHttpClient(OkHttpClient client) {
            this.okHttpClient = client;
            return this;
        }

        public Builder setBaseDirectoryPath(String path) {
            this.baseDirectoryPath = path;
            return this;
        }

        public Builder setHeadPhotoSavePath(String path) {
            this.headPhotoSavePath = path;
            return this;
        }

        public Builder setDownloader(Downloader downloader) {
            this.downloader = downloader;
            return this;
        }

        public ImageLoaderConfig create() {
            return new ImageLoaderConfig(this);
        }
    }
}
