/*
 * Stores one hot-list anchor entry, filled from a server JSONObject with parserJson or
 * round-tripped as a JSON string through Gson. The Gson helpers serialize the m-prefixed field
 * names themselves. A string from getJsonString therefore reads back with parserJsonString, not
 * with parserJson, which expects the server's keys such as "logo" and "count".
 */
package cn.pelderix.meetoftuhao.module.calling.data;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * des: 保存Hot数据
 */
public class HotBean {

    /**
     * 主播所在城市
     */
    private String mCity;
    /**
     * 主播年龄
     */
    private int mAge;
    /**
     * 主播魅力值
     */
    private String mCharm;
    /**
     * 主播的rcId
     */
    private String mRcId;
    /**
     * 主播用户头像
     */
    private String mLogoPath;
    /**
     * 主播ID
     */
    private String mUserId;
    /**
     * 观众数量
     */
    private int mViewerShip;
    /**
     * 主播昵称
     */
    private String mNickName;

    /**
     * Filled from the same "url" key as mLiveUrl in parserJson, so after parsing both hold the
     * same value.
     */
    private String mRoomId;
    private String mLiveUrl;//直播地址
    private int mLiveState;

    /**
     * Builds a new Gson on each call. Fields still null are left out of the output, as Gson does
     * by default.
     */
    public static String getJsonString(HotBean bean) {
        return new Gson().toJson(bean).toString();
    }

    /**
     * Builds a new Gson on each call. Gson throws JsonSyntaxException on malformed input and
     * returns null for a null string.
     */
    public static HotBean parserJsonString(String jsonString) {
        return new Gson().fromJson(jsonString, HotBean.class);
    }

    public int getAge() {
        return mAge;
    }

    public String getCity() {
        return mCity;
    }

    public int getLiveState() {
        return mLiveState;
    }

    public String getLiveUrl() {
        return mLiveUrl;
    }

    public String getLogoPath() {
        return mLogoPath;
    }

    public String getNickName() {
        return mNickName;
    }

    public String getRoomId() {
        return mRoomId;
    }

    public String getUserId() {
        return mUserId;
    }

    public int getViewerShip() {
        return mViewerShip;
    }

    public String getmCharm() {
        return mCharm;
    }

    public String getmRcId() {
        return mRcId;
    }


    /**
     * Overwrites every field from the object: missing string keys become "" and missing int keys
     * become 0, so a reused bean keeps no value from a previous parse. The object must not be
     * null.
     */
    public void parserJson(JSONObject jsonObject) {

        setRoomId(jsonObject.optString("url"));
        setNickName(jsonObject.optString("nickname"));
        setCity(jsonObject.optString("city"));
        setLogoPath(jsonObject.optString("logo"));
        setLiveState(jsonObject.optInt("live"));
        setLiveUrl(jsonObject.optString("url"));
        setViewerShip(jsonObject.optInt("count"));
        setAge(jsonObject.optInt("age"));
        setUserId(jsonObject.optString("id"));
        setmCharm(jsonObject.optString("charm"));
        setmRcId(jsonObject.optString("ry_id"));
    }

    public void setAge(int age) {
        this.mAge = age;
    }

    public void setCity(String city) {
        this.mCity = city;
    }

    public void setLiveState(int liveState) {
        this.mLiveState = liveState;
    }

    public void setLiveUrl(String mLiveUrl) {
        this.mLiveUrl = mLiveUrl;
    }

    public void setLogoPath(String logoPath) {
        this.mLogoPath = logoPath;
    }

    public void setNickName(String nickname) {
        this.mNickName = nickname;
    }

    public void setRoomId(String roomId) {
        this.mRoomId = roomId;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public void setViewerShip(int viewerShip) {
        this.mViewerShip = viewerShip;
    }

    public void setmCharm(String charm) {
        this.mCharm = charm;
    }

    public void setmRcId(String rcId) {
        this.mRcId = rcId;
    }
}
