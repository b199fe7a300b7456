/*
 * Supplies shared model behaviour for looking up strings and for turning an HTTP result into
 * callback calls. process branches on the transport result code, parses the body as JSON and
 * dispatches on its errcode field.
 */
package com.cysaro.host.utils.mode;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.cysaro.host.utils.HostCommUtils;
import com.cysaro.host.utils.common.http.HttpResult;
import com.cysaro.host.utils.mvp.model.BaseApiParams;
import com.cysaro.host.utils.mvp.model.IModelCallback;
import com.cysaro.host.utils.mvp.model.ModelBasis;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseModel extends ModelBasis {
    public BaseModel() {
        super();
    }

    public BaseModel(Handler mHandler) {
        super(mHandler);
    }

    @Override
    protected String getShowText(int resId) {
        String strResult = null;
        try {
            strResult = HostCommUtils.getInstance().getString(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Falls back when the lookup throws or returns empty; for example, resId 255 yields the
        // not-found text ending in "0xff".
        return TextUtils.isEmpty(strResult) ? "资源找不到 ID：0x" + Integer.toHexString(resId) : strResult;
    }

    @Override
    protected void process(HttpResult result, @NonNull IModelCallback callback, BaseApiParams params) {
        switch (result.getResultCode()) {
            // Only this code parses the body. Codes other than 100001, 10002 and 10004 trigger no
            // callback at all.
            case 100001:
                String strResult = result.getResult();
                try {
                    JSONObject jsonObject = new JSONObject(strResult);
                    // A body that is not JSON, or that has no errcode, throws JSONException and
                    // ends in callbackResolveError with 40404.
                    int code = jsonObject.getInt("errcode");
                    if (code == BaseModelConstants.OK) {
                        callback.callbackOk(params, code,  jsonObject);
                        callback.callbackOkExtraData(result.getData());
                    } else if (BaseModelConstants.HTTP_SESSION_ERROR == code) {
                        HostCommUtils.getInstance().sendErrorMsg();
                    } else {
                        // Every other errcode reaches both callbackError overloads, first without
                        // the parsed JSON and then with it.
                        callback.callbackError(params, code);
                        callback.callbackError(params, code, jsonObject);
                    }
                } catch (JSONException e) {
                    callback.callbackResolveError(params, BaseModelConstants.HTTP_CLIENT_RESOLVING_ERROR);
                }
                break;
            case 10002:
            case 10004:
                callback.callbackHttpSystemError(params, BaseModelConstants.HTTP_SYSTEM_ERROR);
                break;
        }
    }
}
