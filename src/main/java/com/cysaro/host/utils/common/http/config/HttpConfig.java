package com.cysaro.host.utils.common.http.config;

import com.cysaro.host.utils.common.http.httpclient.OkClient;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * OkHttpUtil 的配置：HTTP 客户端和按名字注册的响应解析器（第一个注册的是默认解析器）
 */
public class HttpConfig {
    private final OkClient mHttpClient;
    private final Map<String, IParseResponse> mParseResponseMap;

    private HttpConfig(Builder builder) {
        mHttpClient = builder.httpClient != null ? builder.httpClient : new OkClient();
        mParseResponseMap = builder.parseResponseMap;
    }

    public OkClient getHttpClient() {
        return mHttpClient;
    }

    public Map<String, IParseResponse> getParseResponseMap() {
        return mParseResponseMap;
    }

    public static class Builder {
        private OkClient httpClient;
        private final Map<String, IParseResponse> parseResponseMap = new LinkedHashMap<>();

        public Builder setHttpClient(OkClient client) {
            this.httpClient = client;
            return this;
        }

        public Builder addParseResponse(String name, IParseResponse parseResponse) {
            parseResponseMap.put(name, parseResponse);
            return this;
        }

        public HttpConfig create() {
            return new HttpConfig(this);
        }
    }
}
