/*
 * Loads pages of anchors from the getHotAnchors endpoint into two separate lists, one for the hall
 * and one for the online view. Each element of the response's "result" array becomes a
 * CallingData. Each load stores its request id so destoryModel can cancel it, and reports its
 * outcome through sendMessage with one of the MSG_WHAT codes. After that, the list can be read
 * through getHallData or getDataList. Only hall loads update isMore.
 */
package cn.pelderix.meetoftuhao.module.calling.model;

import android.os.Handler;

import cn.pelderix.meetoftuhao.commom.Constants;
import cn.pelderix.meetoftuhao.module.base.http.HostCommonParams;
import cn.pelderix.meetoftuhao.module.calling.data.CallingData;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.cysaro.host.utils.common.MessageUtils;
import com.cysaro.host.utils.mode.BaseModel;
import com.cysaro.host.utils.mode.CommonParams;
import com.cysaro.host.utils.mode.HttpType;
import com.cysaro.host.utils.mvp.model.BaseApiParams;
import com.cysaro.host.utils.mvp.model.IModelCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallingModelImpl extends BaseModel implements ICallingModel {

    public static final int ANCHOR_STATE_BUSYING = 1;
    public static final int ANCHOR_STATE_OFFLINE = 0;
    public static final int ANCHOR_STATE_ONLINE = 2;
    public static final int MSG_WHAT_GET_HALL_FAIL = 3;
    public static final int MSG_WHAT_GET_HALL_SUCCESS = 2;
    public static final int MSG_WHAT_GET_ONLINE_FAIL = 1;
    public static final int MSG_WHAT_GET_ONLINE_SUCCESS = 0;
    public static final int MSG_WHAT_LOGIN_FAIL = 5;
    public static final int MSG_WHAT_LOGIN_SUCCESS = 4;

    /**
     * Page size sent with both requests, and the threshold getHallList uses to decide whether
     * another page may follow.
     */
    private final int mDefaultPageSize = 30;
    private ArrayList<CallingData> mDataList = new ArrayList<>();
    private ArrayList<CallingData> mHallList = new ArrayList<>();
    /**
     * Ids returned by request. Each is overwritten by the next load of its kind, so only the
     * latest online and hall requests can be cancelled.
     */
    private String mRequestId = "";
    private String mHallRequestId = "";
    private boolean isMore = false;

    /**
     * Runs the base teardown first, then cancels the latest online and hall requests by their
     * stored ids.
     */
    public void destoryModel() {
        super.destroyModel();
        cancelRequest(mRequestId);
        cancelRequest(mHallRequestId);
    }

    public CallingModelImpl(Handler mHandler) {
        super(mHandler);
    }

    /**
     * Returns the model's own list, not a copy, so it changes when later responses clear it or
     * append to it.
     */
    public ArrayList<CallingData> getDataList() {
        return mDataList;
    }

    public ArrayList<CallingData> getHallData() {
        return mHallList;
    }

    /**
     * 大厅获取主播信息，
     * @param pagenum 页码
     * @param pageRank 页面标识
     * @param type 类型：为3且time大于0时附带loadingTime与imei
     */
    public void getHallList(final int pagenum, String pageRank, int type, long time) {

        // Builds the hall request with page number, page size, page id, type and channel. It also
        // tags the request with the GET_HOT_ANCHORS api type, which getOnlineList does not set.
        final CommonParams params =  new HostCommonParams()
                .put("pagenum", "" + pagenum)
                .put("pagesize", "" + mDefaultPageSize)
                .put("pageId", pageRank)
                .put("type", "" + type)
                .put("channel", Constants.MY_FROMCHENNEL)
                .setApiType(HttpType.GET_HOT_ANCHORS)
                .setUrl("spectator/plaza/getHotAnchors.do");
        // Extra fields are added only for type 3 with a positive time. For example, type 3 with
        // time 0, or type 2 with any time, sends neither loadingTime nor imei.
        if(type == 3 && time > 0){
            params.put("loadingTime", "" + time);
            params.put("imei", MyApplication.phoneInfo.imei);
        }
        mHallRequestId = request(params,

                new IModelCallback() {
                    @Override
                    public void callbackError(BaseApiParams baseApiParams, int i) {
                        sendMessage(MessageUtils.getMessage(MSG_WHAT_GET_HALL_FAIL));
                    }

                    @Override
                    public void callbackHttpSystemError(BaseApiParams baseApiParams, int i) {
                        sendMessage(MessageUtils.getMessage(MSG_WHAT_GET_HALL_FAIL));
                    }

                    @Override
                    public void callbackOk(BaseApiParams baseApiParams, int i, JSONObject jsonObject) throws JSONException {

                        // Page 1 clears earlier results so a fresh load replaces the list, while
                        // later pages append to it. Clearing comes before parsing, so a page-1
                        // response without a usable "result" leaves the list empty.
                        if (1 == pagenum) {
                            mHallList.clear();
                        }
                        JSONArray data = jsonObject.getJSONArray("result");


                        if (data != null && data.length() > 0) {
                            int size = data.length();
                            // True when the page is full: 30 entries gives true and 12 gives
                            // false. An empty page leaves isMore at its previous value.
                            isMore = size < mDefaultPageSize ? false : true;
                            for (int j = 0; j < size; j++) {
                                mHallList.add(new CallingData(data.getJSONObject(j)));
                            }
                        }
                        // Success is reported even for an empty page, so an empty list after
                        // MSG_WHAT_GET_HALL_SUCCESS means no anchors came back.
                        sendMessage(MessageUtils.getMessage(MSG_WHAT_GET_HALL_SUCCESS));
                    }

                    @Override
                    public void callbackResolveError(BaseApiParams baseApiParams, int i) {
                        sendMessage(MessageUtils.getMessage(MSG_WHAT_GET_HALL_FAIL));
                    }
                });
    }

    @Override
    public Boolean getIsMore() {
        return isMore;
    }

    /**
     * Sends only page number, page id and page size. Unlike getHallList, it adds no type or
     * channel and never changes isMore.
     */
    public void getOnlineList(final int pageNum, String rank) {

        final HostCommonParams commonParams = new HostCommonParams();
        commonParams.setUrl("spectator/plaza/getHotAnchors.do")
                .put("pagenum", "" + pageNum)
                .put("pageId", rank)
                .put("pagesize", "" + mDefaultPageSize);
        mRequestId = request(commonParams,

                new IModelCallback() {
                    @Override
                    public void callbackError(BaseApiParams baseApiParams, int i) {
                        sendMessage(MessageUtils.getMessage(MSG_WHAT_GET_ONLINE_FAIL));
                    }

                    @Override
                    public void callbackHttpSystemError(BaseApiParams baseApiParams, int i) {
                        sendMessage(MessageUtils.getMessage(MSG_WHAT_GET_ONLINE_FAIL));
                    }

                    @Override
                    public void callbackOk(BaseApiParams baseApiParams, int i, JSONObject jsonObject) throws JSONException {
                        if (pageNum == 1)
                            mDataList.clear();
                        // getJSONArray throws JSONException when "result" is missing or not an
                        // array. The exception leaves callbackOk before the success message is
                        // sent.
                        JSONArray data = jsonObject.getJSONArray("result");
                        if(data.length() > 0){
                            int size = data.length();
                            for(int j = 0; j < size; j++)
                                mDataList.add(new CallingData(data.getJSONObject(j)));
                        }
                        sendMessage(MessageUtils.getMessage(MSG_WHAT_GET_ONLINE_SUCCESS));
                    }

                    @Override
                    public void callbackResolveError(BaseApiParams baseApiParams, int i) {
                        sendMessage(MessageUtils.getMessage(MSG_WHAT_GET_ONLINE_FAIL));
                    }
                });
    }
}
