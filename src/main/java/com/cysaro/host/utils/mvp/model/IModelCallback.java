package com.cysaro.host.utils.mvp.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口请求的结果回调（在主线程调用）
 */
public abstract class IModelCallback<T extends BaseApiParams> {

    /**
     * errcode 为 0
     */
    public abstract void callbackOk(T params, int statusCode, JSONObject json) throws JSONException;

    /**
     * 成功时解析器给出的非文本结果（没有时为 null）
     */
    public void callbackOkExtraData(Object data) {
    }

    /**
     * 接口返回了错误的 errcode
     */
    public abstract void callbackError(T params, int statusCode);

    public void callbackError(T params, int statusCode, JSONObject json) {
    }

    /**
     * 网络错误：没有响应或响应没有内容
     */
    public abstract void callbackHttpSystemError(T params, int statusCode);

    /**
     * 返回的内容不是期望的 JSON
     */
    public abstract void callbackResolveError(T params, int statusCode);
}
