// Stand-in for the live plug-in com.cysaro.plugin, a separate program that RePlugin loads and that can't be had;
// its screens are not rebuilt. The live plug-in's file names this class as its code (see RePlugin), and each
// plug-in screen the host starts is handed here. The welcome screen (BaseManager.openCysaroWelcome: userid, token,
// imei, AutoFinish, isLogin) registers the plug-in's PluginCallback with the bridge and, to log in, posts
// HttpApi.MEET_LOGIN_URL to the live host through the bridge's own HTTP classes, hands the session to the host
// (the host callback's sendUserModel) and reports the login (sendPluginLoginResult: 19 done, 20 failed).
// sendGift posts HttpApi.SEND_GIFT and broadcasts send_gift_success, send_gift_no_money or send_gift_fail from the
// answer. The other screens (live room, one-to-one video, level, user space, search) are only recorded as started.
package com.cysaro.plugin;

import android.content.Context;
import android.content.Intent;

import com.cysaro.host.utils.HostCommUtils;
import com.cysaro.host.utils.PluginCallback;
import com.cysaro.host.utils.UserMode;
import com.cysaro.host.utils.mode.BaseModel;
import com.cysaro.host.utils.mode.CommonParams;
import com.cysaro.host.utils.mode.HttpApi;
import com.cysaro.host.utils.mvp.model.BaseApiParams;
import com.cysaro.host.utils.mvp.model.IModelCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public final class LivePlugin implements PluginCallback {

    /** the live host's errcode for a balance too small for the gift */
    private static final int ERR_NO_MONEY = 6010;
    private static final int LOGIN_OK = 19, LOGIN_FAIL = 20;

    /** the plug-in's screens started by the host other than its welcome, in order, with their extras */
    public static final List<Intent> started = new CopyOnWriteArrayList<Intent>();

    /** the host starts one of the plug-in's screens */
    public static void startActivity(Context context, Intent intent) {
        if (!intent.getComponent().getClassName().endsWith(".WelcomeActivity")) {
            started.add(intent);
            return;
        }
        HostCommUtils.getInstance().setPluginCallback(new LivePlugin());
        if (intent.getBooleanExtra("isLogin", false)) {
            CommonParams params = new CommonParams().setIsUseSession(false).setUrl(HttpApi.MEET_LOGIN_URL)
                    .put("userid", intent.getStringExtra("userid"))
                    .put("token", intent.getStringExtra("token"))
                    .put("imei", intent.getStringExtra("imei"));
            new BaseModel() {
            }.request(params, new Answer() {
                @Override
                public void callbackOk(BaseApiParams params, int code, JSONObject json) {
                    JSONObject r = json.optJSONObject("result");
                    UserMode user = new UserMode();
                    user.setSs(r.optString("ss"));
                    user.setId(r.optString("id"));
                    user.setRcId(r.optString("ry_id"));
                    user.setNickname(r.optString("nickname"));
                    user.setAvatar(r.optString("avatar"));
                    user.setLevel(r.optString("level"));
                    user.setDiamonds(r.optString("diamonds"));
                    user.setToken(intent.getStringExtra("token"));
                    HostCommUtils.getInstance().setmUserMode(user);
                    HostCommUtils.getInstance().setUserMode();
                    HostCommUtils.getInstance().sendPluginLoginResult(LOGIN_OK, System.currentTimeMillis());
                }

                @Override
                void failed(int code) {
                    HostCommUtils.getInstance().sendPluginLoginResult(LOGIN_FAIL, 0);
                }
            });
        }
    }

    @Override
    public void sendGift(CommonParams params) {
        params.setUrl(HttpApi.SEND_GIFT);
        new BaseModel() {
        }.request(params, new Answer() {
            @Override
            public void callbackOk(BaseApiParams params, int code, JSONObject json) {
                JSONObject r = json.optJSONObject("result");
                double coins = r.optDouble("coins");
                Intent done = new Intent(HostCommUtils.SEND_GIFT_RESULT_SUCCESS)
                        .putExtra("presentId", r.optInt("presentId"))
                        .putExtra("presentName", r.optString("presentName"))
                        .putExtra("path", r.optString("presentSrc"))
                        .putExtra("presentType", r.optInt("presentType"))
                        .putExtra("presentPrice", r.optInt("presentPrice"))
                        .putExtra("coins", coins)
                        // what is left buys no second one of it
                        .putExtra("isShowDialog", coins < r.optInt("presentPrice"));
                HostCommUtils.getInstance().getContext().sendBroadcast(done);
            }

            @Override
            void failed(int code) {
                HostCommUtils.getInstance().getContext().sendBroadcast(new Intent(code == ERR_NO_MONEY
                        ? HostCommUtils.SEND_GIFT_RESULT_NO_MONEY : HostCommUtils.SEND_GIFT_RESULT_FAIL));
            }
        });
    }

    /** part of the callback the bridge declares; the host never calls it */
    @Override
    public void callRefuse(String accepetedId, String recordId) {
    }

    /** a request's answer: errcode 0, or anything else as one failure */
    private abstract static class Answer extends IModelCallback<BaseApiParams> {
        abstract void failed(int code);

        @Override
        public void callbackError(BaseApiParams params, int code) {
            failed(code);
        }

        @Override
        public void callbackHttpSystemError(BaseApiParams params, int code) {
            failed(code);
        }

        @Override
        public void callbackResolveError(BaseApiParams params, int code) {
            failed(code);
        }
    }
}
