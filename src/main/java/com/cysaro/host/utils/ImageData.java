/*
 * Holds one picture's URL, thumbnail URL and id, filled either by setters or from a JSON object.
 */
package com.cysaro.host.utils;

import org.json.JSONObject;

public class ImageData {
    private String picUrl;
    private String thumbUrl;
    private int picId;

    public ImageData() {
    }

    public ImageData(JSONObject jsonObject) {
        setDataFromJson(jsonObject);
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public int getPicId() {
        return picId;
    }

    public void setPicId(int picId) {
        this.picId = picId;
    }

    /**
     * optString yields "" and optInt yields 0 for missing keys; being final, subclasses cannot
     * change what the JSON constructor runs.
     */
    public final void setDataFromJson(JSONObject jsonObject) {
        picUrl = jsonObject.optString("url");
        thumbUrl = jsonObject.optString("small_url");
        picId = jsonObject.optInt("pic_id");
    }
}
