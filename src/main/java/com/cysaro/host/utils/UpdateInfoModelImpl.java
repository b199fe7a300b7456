/*
 * Wraps four user-profile API calls on top of BaseModel.request and reports each outcome as a
 * message built by MessageUtils with one of the class's int codes. Every request method stores the
 * id returned by request into the single requestId field, so destroyModel cancels only the most
 * recently started call. Some success paths also write shared state: the diamond count goes into
 * HostCommUtils' user mode, and profile JSON is cached in its SP config under user_info_json. Each
 * callback's three failure branches (network, API, JSON parse) send the same FAIL code with no
 * payload, so listeners cannot tell them apart.
 */
package com.cysaro.host.utils;

import android.os.Handler;

import cn.pelderix.meetoftuhao.utils.CheckUtils;
import com.cysaro.host.utils.common.MessageUtils;
import com.cysaro.host.utils.mode.BaseModel;
import com.cysaro.host.utils.mode.CommonParams;
import com.cysaro.host.utils.mode.HttpType;
import com.cysaro.host.utils.mvp.model.BaseApiParams;
import com.cysaro.host.utils.mvp.model.IModelCallback;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

//获取用户信息model
public class UpdateInfoModelImpl extends BaseModel implements IUpdateInfoModel {


    public UpdateInfoModelImpl() {
        super();
    }

    public UpdateInfoModelImpl(Handler handler) {
        super(handler);
    }


    /**
     * These message codes are static but not final, so any code can reassign them; listeners
     * should compare against these fields rather than the literal numbers.
     */
    public static int UPDATE_USER_INFO_SUCCESS = 101103;//用户基本信息更新成功
    public static int UPDATE_USER_INFO_FAIL = 101104;//用户基本信息更新失败
    public static int UPDATE_THUMB_SUCCESS = 101105;//上传 头象成功
    public static int UPDATE_THUMB_FAIL = 101106;//上传头象失败
    /**
     * Unlike the six-digit codes around them, the get-user-info pair is 7 and 8, so listeners must
     * not assume a shared numeric range.
     */
    public static int GET_USER_INFO_SUCCESS = 7;//获取用户信息成功
    public static int GET_USER_INFO_FAIL = 8;//获取用户信息失败
    public static int GET_LATEST_DIAMONDS_SUCCESS = 101115;//获取最新金币成功
    public static int GET_LATEST_DIAMONDS_FAIL = 101116;//获取最新金币失败

    /**
     * Holds only the latest request id; each request method overwrites it, so an earlier call
     * still in flight is no longer reachable from destroyModel.
     */
    private String requestId = "";

    /**
     * Cancels only the request whose id was last stored in requestId.
     */
    @Override
    public void destroyModel() {
        cancelRequest(requestId);
    }

    @Override
    public void getLatestDiamonds() {
        CommonParams getUserMode = new CommonParams();
        getUserMode.setUrl("spectator/mine/getLatestDiamonds.do");
        getUserMode.setApiType(HttpType.GET_LATEST_DIAMONDS);
        requestId = this.request(getUserMode, new IModelCallback<CommonParams>() {
            @Override
            public void callbackOk(CommonParams params, int statusCode, JSONObject json) {
                //请求成功
                String diamonds = null;
                try {
                    // Expects a body like {"result":{"diamonds":"120"}}; a missing result or
                    // diamonds key throws here and skips both the cache update and the message.
                    diamonds = json.getJSONObject("result").getString("diamonds");
                    // The cached user mode is updated before the message is sent, so it already
                    // holds the new value when SUCCESS is posted.
                    HostCommUtils.getInstance().getmUserMode().setDiamonds(diamonds);
                    sendMessage(MessageUtils.getMessage(GET_LATEST_DIAMONDS_SUCCESS, diamonds));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void callbackHttpSystemError(CommonParams params, int statusCode) {
                //网络错误
                sendMessage(MessageUtils.getMessage(GET_LATEST_DIAMONDS_FAIL));
            }

            @Override
            public void callbackError(CommonParams params, int statusCode) {
                //接口错误
                sendMessage(MessageUtils.getMessage(GET_LATEST_DIAMONDS_FAIL));
            }

            @Override
            public void callbackResolveError(CommonParams params, int statusCode) {
                //json解析错误
                sendMessage(MessageUtils.getMessage(GET_LATEST_DIAMONDS_FAIL));
            }
        });
    }

    @Override
    public void updateThumb(String avatarPath) {
        CommonParams params = new CommonParams();
        // The path is wrapped in a File with no existence check here and attached under the avatar
        // key; setUrl returns the params, so the calls chain.
        params.setUrl("common/modifySpectatorAvatar.do").put("avatar", new File(avatarPath)).setApiType(HttpType.UPLOAD_THUMB);
        requestId = this.request(params, new IModelCallback<CommonParams>() {
            @Override
            public void callbackOk(CommonParams params, int statusCode, JSONObject json) throws JSONException {
                //请求成功
                JSONObject jsonObject = new JSONObject(HostCommUtils.getInstance().getSpConfig()
                        .getString("user_info_json", ""));
                // Starts from the cached profile JSON that getUserInfo stores for an empty id, so
                // only the avatar URLs change and every other cached field is kept.
                UserInfoData userData = new UserInfoData(jsonObject);
                // A null body skips the URL update, and the cached profile is written back with
                // its old avatar.
                if (null != json) {
                    // The server returns the small image as mini_avatar and the full one as
                    // avatar, e.g. {"result":{"avatar":"a.jpg","mini_avatar":"a_s.jpg"}}; if
                    // result is absent, optJSONObject yields null at this point.
                    userData.getAvatar().setThumbUrl(json.optJSONObject("result").optString("mini_avatar"));
                    userData.getAvatar().setPicUrl(json.optJSONObject("result").optString("avatar"));
                }
                // Writes the merged profile back so later readers of user_info_json see the new
                // avatar URLs.
                HostCommUtils.getInstance().getSpConfig().put("user_info_json", userData.getJsonObjectFromData().toString());
                // The message carries the thumbnail URL, not the full-size one.
                sendMessage(MessageUtils.getMessage(UPDATE_THUMB_SUCCESS, userData.getAvatar().getThumbUrl()));
            }

            @Override
            public void callbackHttpSystemError(CommonParams params, int statusCode) {
                //网络错误
                sendMessage(MessageUtils.getMessage(UPDATE_THUMB_FAIL));
            }

            @Override
            public void callbackError(CommonParams params, int statusCode) {
                //接口错误
                sendMessage(MessageUtils.getMessage(UPDATE_THUMB_FAIL));
            }

            @Override
            public void callbackResolveError(CommonParams params, int statusCode) {
                //json解析错误
                sendMessage(MessageUtils.getMessage(UPDATE_THUMB_FAIL));
            }
        });
    }

    /**
     * This method adds no URL or API type, so the caller must have set both in params before
     * calling.
     */
    @Override
    public void updateUserInfo(CommonParams params) {
        // Uses the raw IModelCallback, so callbacks receive BaseApiParams; the response body is
        // ignored and only the result code is sent.
        requestId = this.request(params, new IModelCallback() {
            @Override
            public void callbackOk(BaseApiParams params, int statusCode, JSONObject json) throws JSONException {
                //请求成功
                sendMessage(MessageUtils.getMessage(UPDATE_USER_INFO_SUCCESS));
            }

            @Override
            public void callbackHttpSystemError(BaseApiParams params, int statusCode) {
                //网络错误
                sendMessage(MessageUtils.getMessage(UPDATE_USER_INFO_FAIL));
            }

            @Override
            public void callbackError(BaseApiParams params, int statusCode) {
                //接口错误
                sendMessage(MessageUtils.getMessage(UPDATE_USER_INFO_FAIL));
            }

            @Override
            public void callbackResolveError(BaseApiParams params, int statusCode) {
                //json解析错误
                sendMessage(MessageUtils.getMessage(UPDATE_USER_INFO_FAIL));
            }
        });
    }



    //获取用户信息
    @Override
    public void getUserInfo(final String userId) {
        // An empty userId, as judged by CheckUtils.stringIsEmpty, requests the caller's own
        // profile: no personId is sent, and the result is cached instead of returned.
        CommonParams getUserInfo = new CommonParams().setUrl("spectator/mine/personalInfor/viewPersonalInfo.do");
        //获取用户信息和保存当前用户信息来区分，保存当前用户信息时为空
        if (!CheckUtils.stringIsEmpty(userId)) {
            getUserInfo.put("personId", userId);
        }
        getUserInfo.setApiType(HttpType.GET_USER_INFO);
        // userId is final so the callback branches on the same value that decided whether personId
        // was sent.
        requestId = this.request(getUserInfo, new IModelCallback() {
            @Override
            public void callbackOk(BaseApiParams params, int statusCode, JSONObject json) throws JSONException {
                //请求成功
                JSONObject result = json.optJSONObject("result");
                // For another user, e.g. userId "42", the result is wrapped in a UserInfoData and
                // sent as the message payload, and nothing is cached.
                if (!CheckUtils.stringIsEmpty(userId)) {
                    UserInfoData userData = new UserInfoData(result);
                    sendMessage(MessageUtils.getMessage(GET_USER_INFO_SUCCESS, userData));
                } else {
                    // For the current user the raw result JSON replaces user_info_json, which
                    // updateThumb later reads and merges into; the SUCCESS message carries no
                    // payload.
                    HostCommUtils.getInstance().getSpConfig().put("user_info_json", result.toString());
                    sendMessage(MessageUtils.getMessage(GET_USER_INFO_SUCCESS));
                }
            }

            @Override
            public void callbackHttpSystemError(BaseApiParams params, int statusCode) {
                //网络错误
                sendMessage(MessageUtils.getMessage(GET_USER_INFO_FAIL));
            }

            @Override
            public void callbackError(BaseApiParams params, int statusCode) {
                //接口错误
                sendMessage(MessageUtils.getMessage(GET_USER_INFO_FAIL));
            }

            @Override
            public void callbackResolveError(BaseApiParams params, int statusCode) {
                //json解析错误
                sendMessage(MessageUtils.getMessage(GET_USER_INFO_FAIL));
            }
        });
    }

}
