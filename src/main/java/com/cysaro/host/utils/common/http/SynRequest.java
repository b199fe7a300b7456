/*
 * Runs a RequestBuilder through OkHttpUtil, either blocking or asynchronously, and fills an
 * HttpResult with a result code, result text or parsed data, the runtime and the request id.
 * Non-repeatable builders are registered by requester id in a static map guarded by lock, and
 * execute() returns null while one with the same id is still in flight. process() removes the id
 * from both this map and OkHttpUtil's list in its finally block. For asynchronous calls the
 * returned HttpResult is filled later, when the callback runs process(), and HttpCallback.onFinish
 * signals completion.
 */
package com.cysaro.host.utils.common.http;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.utils.LogUtil;
import com.cysaro.host.utils.common.http.config.IParseResponse;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Synchronize Request
 */

public final class SynRequest {

    /**
     * Holds only the builders with isRepeat false, keyed by requester id, while they are in
     * flight.
     */
    private static ArrayMap<String, RequestBuilder> mRequestList = new ArrayMap<>();

    /**
     * A zero-length array used only as the monitor for mRequestList.
     */
    private static byte[] lock = new byte[0];

    private SynRequest() {
    }

    private static final String TAG = SynRequest.class.getSimpleName();


    protected static HttpResult execute(RequestBuilder req, boolean isSyn) {
        if (!req.isRepeat())
            synchronized (lock) {
                // A duplicate id makes the caller get null instead of an HttpResult.
                if (mRequestList.containsKey(req.getRequesterId())) {
                    return null;
                }
                mRequestList.put(req.getRequesterId(), req);
            }
        return processRequest(req, isSyn);
    }

    private static void process(final RequestBuilder req, Response response, HttpResult httpResult) {
        try {
        Object o = null;

        String s = null;
        // A failed call or a non-2xx response leaves s null.
        if (response == null || !response.isSuccessful()) {
            s= null;
        } else {
            // With no parser registered under the parse name, s stays null and the result code
            // becomes 10002.
            IParseResponse iParseResponse = OkHttpUtil.getInstance().getParseResponseMap().get(req.getParseName());
            if (iParseResponse != null) {
                switch (req.getRequestType()) {
                    case VALUE:
                        o = iParseResponse.parseTypeOfValue(req, response);
                        break;

                    case FILE:
                        o = iParseResponse.parseTypeOfFile(req, response);
                        break;
                }
                // Any non-String result, including null, is stored as data, and the result text
                // becomes a fixed success JSON; a String result is used as the result text itself.
                if (!(o instanceof String)) {
                    s = "{\"errmsg\": \"SUCCESS\",\"errcode\": 0}";
                    httpResult.setData(o);
                } else {
                    s = (String) o;
                }
            }
        }

        LogUtil.e("info",s);
        if(TextUtils.isEmpty(s)){
            // 10002 means a response arrived but gave no text; 10004 means there was no response
            // at all, as after an async failure or a null synchronous response.
            if(response != null){
                httpResult.setResultCode(10002);
            }else{
                httpResult.setResultCode(10004);
            }
            httpResult.setResult(s);
        }else{
            //一切正常
            httpResult.setResultCode(100001);
            httpResult.setResult(s);
        }
        // Fixes the end time here, so the runtime counts from builder creation up to the point
        // where parsing finished.
        req.setEndTime();

        httpResult.setRunTime(req.getMethodRuntime());
        httpResult.setRequesterId(req.getRequesterId());
        httpResult.setFileType(req.getFileType());
        if (req.getHttpCallback() != null) {
            // This runs inside the try, so the cleanup in the finally block happens after the
            // callback, even if the callback throws.
            req.getHttpCallback().onFinish(httpResult);
        }
        } finally {
        OkHttpUtil.getInstance().removeIdForRequestList(req.getRequesterId());
        synchronized (lock) {
            mRequestList.remove(req.getRequesterId());
        }
        }
    }

    private static HttpResult processRequest(final RequestBuilder req, boolean isSyn) {
        LogUtil.e("info","reqUrl:" + req.getUrl());
        LogUtil.e("info","reqId:" + req.getRequesterId());
        LogUtil.e("info","reqMethod:" + req.getRequestMethod());
        LogUtil.e("info","reqType:" + req.getType());
        LogUtil.e("info","reqParams:\n" + req.getParamsToString());
        // The id is registered before the call and removed in process().
        OkHttpUtil.getInstance().addIdForRequestList(req.getRequesterId());
        final HttpResult httpResult = new HttpResult();
        // true runs the call blocking through requestForSyn, and false runs it asynchronously.
        if (isSyn) {
            process(req, OkHttpUtil.getInstance().requestForSyn(req, req.isGzip()), httpResult);
        } else {
            // 异步请求，结果通过回调写入 httpResult
            OkHttpUtil.getInstance().requestForAsynchronous(req, new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    e.printStackTrace();
                    // Passing a null response makes process() report 10004.
                    process(req, null, httpResult);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    process(req, response, httpResult);
                }

            }, req.isGzip());
        }
        // For asynchronous calls this result is returned still empty and is filled in later by
        // process().
        return httpResult;
    }
}
