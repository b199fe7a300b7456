/*
 * Sends two report requests through BaseModel whose callbacks all do nothing. Neither the response
 * nor any error reaches the caller, and no result is stored.
 */
package cn.pelderix.meetoftuhao.module.calling.model;

import cn.pelderix.meetoftuhao.module.base.http.HostCommonParams;

import com.cysaro.host.utils.mode.BaseModel;
import com.cysaro.host.utils.mode.CommonParams;
import com.cysaro.host.utils.mvp.model.BaseApiParams;
import com.cysaro.host.utils.mvp.model.IModelCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class AppDidBecomeActive extends BaseModel{

    /**
     * Posts actionType as the "type" parameter, together with fixed "productId" and "useStrategy"
     * values, to the appDidBecomeActive endpoint. The caller gets no way to learn whether it
     * succeeded.
     */
    public void appDidBecomeActive(int actionType) {

        CommonParams commonParams = new HostCommonParams().put("type", String.valueOf(actionType)).put("productId", "3").put("useStrategy", "1");

        request(commonParams.setUrl("spectator/appDidBecomeActive.do"),
                new IModelCallback() {
                    @Override
                    public void callbackError(BaseApiParams baseApiParams, int i) {

                    }

                    @Override
                    public void callbackHttpSystemError(BaseApiParams baseApiParams, int i) {

                    }

                    @Override
                    public void callbackOk(BaseApiParams baseApiParams, int i, JSONObject jsonObject) throws JSONException {

                    }

                    @Override
                    public void callbackResolveError(BaseApiParams baseApiParams, int i) {

                    }
                }
        );
    }

    /**
     * Sends the given id as "strategyId" to the closeStrategyMsg endpoint. As with
     * appDidBecomeActive, every outcome is discarded.
     */
    public void policyId(String id){
        CommonParams params = new HostCommonParams();
        params.setUrl("spectator/video/strategy/closeStrategyMsg.do");
        params.put("strategyId", id);

        request(params,  new IModelCallback() {

            @Override
            public void callbackResolveError(BaseApiParams baseApiParams, int i) {

            }

            @Override
            public void callbackOk(BaseApiParams baseApiParams, int i, JSONObject jsonObject) throws JSONException {

            }

            @Override
            public void callbackHttpSystemError(BaseApiParams baseApiParams, int i) {

            }

            @Override
            public void callbackError(BaseApiParams baseApiParams, int i) {

            }
        });
    }
}
