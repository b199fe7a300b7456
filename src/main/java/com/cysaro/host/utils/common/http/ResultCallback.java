package com.cysaro.host.utils.common.http;

/**
 * 挂在 RequestBuilder 上的结果回调类型（RequestBuilder 只保存它）
 */
public interface ResultCallback {
}
