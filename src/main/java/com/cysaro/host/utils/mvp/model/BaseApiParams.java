package com.cysaro.host.utils.mvp.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一次接口请求的参数：地址、表单参数（String 或 File）、请求头和响应解析器的名字
 */
public abstract class BaseApiParams {
    private String mUrl;
    private String mParseName;
    private final Map<String, Object> mParamsMap = new LinkedHashMap<>();
    private final Map<String, String> mHeaders = new LinkedHashMap<>();

    public BaseApiParams setUrl(String url) {
        mUrl = url;
        return this;
    }

    /**
     * 直接使用给定的完整地址
     */
    public BaseApiParams setCustomUrl(String customUrl) {
        mUrl = customUrl;
        return this;
    }

    public String getUrl() {
        return mUrl;
    }

    public BaseApiParams setParseName(String parseName) {
        mParseName = parseName;
        return this;
    }

    public String getParseName() {
        return mParseName;
    }

    public BaseApiParams put(String key, Object value) {
        mParamsMap.put(key, value);
        return this;
    }

    public Map<String, Object> getParamsMap() {
        return mParamsMap;
    }

    public BaseApiParams putHeader(String headerName, String headerValue) {
        mHeaders.put(headerName, headerValue);
        return this;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }
}
