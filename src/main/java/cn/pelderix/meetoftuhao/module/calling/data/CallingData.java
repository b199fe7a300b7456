/*
 * Holds one anchor record, filled either field by field through setters or, by the JSONObject
 * constructor, from a server object whose keys differ from the field names. Absent keys leave
 * strings empty and ints zero, as org.json's optString and optInt do. A parsed record with missing
 * keys therefore looks the same as one built with the no-argument constructor.
 */
package cn.pelderix.meetoftuhao.module.calling.data;

import cn.pelderix.meetoftuhao.R;

import org.json.JSONObject;

public class CallingData {

    private String nickname = "";
    private String age = "";
    private String personality = "";
    private int sex = 0;
    private String signature = "";
    private String liveUrl = "";
    private String userId = "";
    private String price = "";
    private String imgUrl = "";
    private String miniImgUrl = "";
    private int status = 0;
    private int isLive = 0;
    private String rcId = "";
    /**
     * Parses at once, so the JSONObject must not be null: phraseFromJson calls methods on it
     * directly.
     */
    public CallingData(JSONObject jsonObject){
        phraseFromJson(jsonObject);
    }

    public CallingData(){}

    /**
     * Maps server keys onto fields: personality comes from "temperament", liveUrl from "live_id",
     * userId from "id", price from "single_chat_price", imgUrl and miniImgUrl from "avatar" and
     * "mini_avatar", status from "live_status" and rcId from "ry_id".
     */
    private void phraseFromJson(JSONObject jsonObject) {
        nickname = jsonObject.optString("nickname");
        age = jsonObject.optString("age");
        personality = jsonObject.optString("temperament");
        sex = jsonObject.optInt("sex");
        signature = jsonObject.optString("signature");
        liveUrl = jsonObject.optString("live_id");
        userId = jsonObject.optString("id");
        price = jsonObject.optString("single_chat_price");
        imgUrl = jsonObject.optString("avatar");
        miniImgUrl = jsonObject.optString("mini_avatar");
        status = jsonObject.optInt("live_status");
        isLive = jsonObject.optInt("isLive");
        rcId = jsonObject.optString("ry_id");
    }

    public String getAge() {
        return age;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getIsLive() {
        return isLive;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public String getMiniImgUrl() {
        return miniImgUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPersonality() {
        return personality;
    }

    public String getPrice() {
        return price;
    }

    public String getRcId() {
        return rcId;
    }

    public int getSex() {
        return sex;
    }

    /**
     * Returns a drawable resource id only when sex is 0: the lobby label icon when isHall is true,
     * otherwise the user icon. Any other sex value yields 0, which is not a resource id.
     */
    public int getSexImgRes(boolean isHall) {
        if (sex == 0) {
            if (isHall) {
                return R.drawable.lobby_label_icon_woman;
            }
            return R.drawable.uesr_icon_woman;
        }
        return 0;
    }

    public String getSignature() {
        return signature;
    }

    public int getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Package-private. True only when isLive equals exactly 1, so 0, 2 or any other value counts
     * as not live. This is separate from status, which holds "live_status".
     */
    boolean isLiving(){
        return isLive == 1;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIsLive(int isLive) {
        this.isLive = isLive;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public void setMiniImgUrl(String miniImgUrl) {
        this.miniImgUrl = miniImgUrl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPersonality(String personality) {
        this.personality = personality;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRcId(String rcId) {
        this.rcId = rcId;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
