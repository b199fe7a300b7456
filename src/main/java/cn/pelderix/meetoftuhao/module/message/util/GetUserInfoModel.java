/*
 * Fetches one user's profile from the getUserInfos.do endpoint and reports the result to the
 * Handler passed to the constructor. On success the handler receives MSG_GET_USER_INFO_ON_LINE
 * with a five-string list in a fixed order. Each of the three error callbacks sends
 * MSG_GET_USER_INFO_FAIL with no payload, so the handler cannot tell them apart.
 */
package cn.pelderix.meetoftuhao.module.message.util;

import android.os.Handler;
import android.os.Message;

import cn.pelderix.meetoftuhao.module.base.http.HostCommonParams;

import com.cysaro.host.utils.mode.BaseModel;
import com.cysaro.host.utils.mvp.model.BaseApiParams;
import com.cysaro.host.utils.mvp.model.IModelCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserInfoModel extends BaseModel {
    /**
     * The public what codes are offsets from this base, so handlers should compare against the
     * constants.
     */
    private static final int BASE_MSG = 1000000;

    public static final int MSG_GET_USER_INFO_ON_LINE = BASE_MSG + 1;
    public static final int MSG_GET_USER_INFO_FAIL = BASE_MSG + 2;

    public GetUserInfoModel(Handler handler) {
        super(handler);
    }

    private void sendMessage(int what, Object o) {
        Message message = new Message();
        message.what = what;
        // Failure messages leave obj null.
        if (o != null) {
            message.obj = o;
        }
        sendMessage(message);
    }

    public void getUserInfo(String userId) {
        BaseApiParams params = new HostCommonParams()
                .put("userId", userId)
                .setUrl("spectator/rongYun/getUserInfos.do");
        request(params, new IModelCallback() {
            @Override
            public void callbackOk(BaseApiParams params, int requestCode, JSONObject resultObj) throws JSONException {
                // Throws JSONException out of callbackOk when "result" is missing, and no success
                // message is sent.
                JSONObject object = resultObj.getJSONObject("result");
                // Index order is live_id, nickname, id, ry_id, mini_avatar, and readers depend on
                // it; optString yields an empty string for absent fields.
                List<String> list = new ArrayList<>();
                list.add(object.optString("live_id"));
                list.add(object.optString("nickname"));
                list.add(object.optString("id"));
                list.add(object.optString("ry_id"));
                list.add(object.optString("mini_avatar"));
                GetUserInfoModel.this.sendMessage(MSG_GET_USER_INFO_ON_LINE, list);
            }

            // Server-reported error, answered with the same fail code as the two callbacks below.
            @Override
            public void callbackError(BaseApiParams params, int requestCode) {
                GetUserInfoModel.this.sendMessage(MSG_GET_USER_INFO_FAIL, null);
            }

            @Override
            public void callbackHttpSystemError(BaseApiParams params, int requestCode) {
                GetUserInfoModel.this.sendMessage(MSG_GET_USER_INFO_FAIL, null);
            }

            @Override
            public void callbackResolveError(BaseApiParams params, int requestCode) {
                GetUserInfoModel.this.sendMessage(MSG_GET_USER_INFO_FAIL, null);
            }
        });
    }

}
