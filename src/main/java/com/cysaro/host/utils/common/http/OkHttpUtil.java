package com.cysaro.host.utils.common.http;

import com.cysaro.host.utils.common.http.config.HttpConfig;
import com.cysaro.host.utils.common.http.config.IParseResponse;
import com.cysaro.host.utils.common.http.httpclient.OkClient;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * OkHttp 2 的入口：init 时给定客户端和解析器，execute 异步发出请求，结果交给 RequestBuilder 的 HttpCallback
 */
public final class OkHttpUtil {
    private static final OkHttpUtil ourInstance = new OkHttpUtil();

    private OkClient mHttpClient;
    private final Map<String, IParseResponse> mParseResponseMap = new LinkedHashMap<>();
    /**
     * 正在进行的请求 id
     */
    private final Set<String> mRequestIdList = Collections.synchronizedSet(new HashSet<String>());

    private OkHttpUtil() {
    }

    public static OkHttpUtil getInstance() {
        return ourInstance;
    }

    public void init(HttpConfig config) {
        mHttpClient = config.getHttpClient();
        mParseResponseMap.putAll(config.getParseResponseMap());
    }

    public OkClient getHttpClient() {
        return mHttpClient;
    }

    public Map<String, IParseResponse> getParseResponseMap() {
        return mParseResponseMap;
    }

    /**
     * 异步执行；没有指定解析器时用第一个注册的解析器
     */
    public HttpResult execute(RequestBuilder req) {
        if (req.getParseName() == null && !mParseResponseMap.isEmpty()) {
            req.setParseName(mParseResponseMap.keySet().iterator().next());
        }
        return SynRequest.execute(req, false);
    }

    /**
     * 取消一个还在进行的请求；它的回调仍会以"无响应"（10004）结束
     */
    public void cancel(String requesterId) {
        if (requesterId != null && mRequestIdList.contains(requesterId) && mHttpClient != null) {
            mHttpClient.getRealClient().cancel(requesterId);
        }
    }

    void addIdForRequestList(String requesterId) {
        mRequestIdList.add(requesterId);
    }

    void removeIdForRequestList(String requesterId) {
        mRequestIdList.remove(requesterId);
    }

    /**
     * 同步执行，网络失败时返回 null。gzip：OkHttp 本身已请求并解开 gzip 响应，这里无需再处理
     */
    Response requestForSyn(RequestBuilder req, boolean gzip) {
        try {
            return mHttpClient.getRealClient().newCall(req.build()).execute();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    void requestForAsynchronous(RequestBuilder req, Callback callback, boolean gzip) {
        mHttpClient.getRealClient().newCall(req.build()).enqueue(callback);
    }
}
