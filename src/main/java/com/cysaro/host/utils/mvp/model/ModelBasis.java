package com.cysaro.host.utils.mvp.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cysaro.host.utils.common.http.HttpCallback;
import com.cysaro.host.utils.common.http.HttpResult;
import com.cysaro.host.utils.common.http.OkHttpUtil;
import com.cysaro.host.utils.common.http.RequestBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * MVP 的 Model 基类：request 经 OkHttpUtil 发出 BaseApiParams，结果在主线程交给 process，
 * 子类用 sendMessage 把结果发给界面的 Handler
 */
public abstract class ModelBasis {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Handler mHandler;
    /**
     * 本 Model 还在等结果的请求 id；取消或销毁后迟到的结果被丢弃
     */
    private final Set<String> mRequestIds = new HashSet<>();

    public ModelBasis() {
        this(null);
    }

    public ModelBasis(Handler handler) {
        this.mHandler = handler;
    }

    protected abstract String getShowText(int resId);

    protected abstract void process(HttpResult result, IModelCallback callback, BaseApiParams params);

    /**
     * 以 POST 表单发出请求，返回请求 id（供 cancelRequest 使用）。File 参数按文件上传，null 参数不发送，其余按字符串发送
     */
    public String request(final BaseApiParams params, final IModelCallback callback) {
        RequestBuilder builder = RequestBuilder.create()
                .setUrl(params.getUrl())
                .setParseName(params.getParseName())
                .header(params.getHeaders());
        for (Map.Entry<String, Object> entry : params.getParamsMap().entrySet()) {
            Object value = entry.getValue();
            if (value instanceof File) {
                builder.params(entry.getKey(), (File) value);
            } else if (value != null) {
                builder.params(entry.getKey(), String.valueOf(value));
            }
        }
        final String requestId = builder.getRequesterId();
        synchronized (mRequestIds) {
            mRequestIds.add(requestId);
        }
        builder.setHttpCallback(new HttpCallback() {
            @Override
            public void onFinish(final HttpResult result) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        boolean waiting;
                        synchronized (mRequestIds) {
                            waiting = mRequestIds.remove(requestId);
                        }
                        if (waiting) {
                            process(result, callback, params);
                        }
                    }
                });
            }
        });
        OkHttpUtil.getInstance().execute(builder);
        return requestId;
    }

    public void cancelRequest(String requestId) {
        boolean waiting;
        synchronized (mRequestIds) {
            waiting = mRequestIds.remove(requestId);
        }
        if (waiting) {
            OkHttpUtil.getInstance().cancel(requestId);
        }
    }

    /**
     * 取消本 Model 所有未完成的请求，它们的结果不再交给回调
     */
    public void destroyModel() {
        ArrayList<String> ids;
        synchronized (mRequestIds) {
            ids = new ArrayList<>(mRequestIds);
        }
        for (String id : ids) {
            cancelRequest(id);
        }
    }

    protected void sendMessage(Message message) {
        if (mHandler != null) {
            mHandler.sendMessage(message);
        }
    }
}
