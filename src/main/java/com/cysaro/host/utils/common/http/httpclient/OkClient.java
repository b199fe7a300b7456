package com.cysaro.host.utils.common.http.httpclient;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

/**
 * 宿主和插件共用的 OkHttp 客户端
 */
public class OkClient {
    private final OkHttpClient mClient = new OkHttpClient();

    public OkClient() {
        mClient.setConnectTimeout(15, TimeUnit.SECONDS);
        mClient.setReadTimeout(30, TimeUnit.SECONDS);
        mClient.setWriteTimeout(30, TimeUnit.SECONDS);
    }

    public OkHttpClient getRealClient() {
        return mClient;
    }
}
