/*
 * Serializable record of one video entry: its own id, a dynamicId, a video URL, two separate image
 * URL fields, an int audit value and a deletion flag. Getters and setters only store and return
 * values.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Video implements Serializable {

    private static final long serialVersionUID = 7959547530787428627L;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVideoImgUrl() {
        return videoImgUrl;
    }

    public void setVideoImgUrl(String videoImgUrl) {
        this.videoImgUrl = videoImgUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    private String videoImgUrl;
    private String videoUrl;
    /**
     * Boxed Long ids start null, so callers unboxing dynamicId or id must check first.
     */
    private Long   dynamicId;
    private Long   id;
    private   String imgUrl;

    public Long getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(Long dynamicId) {
        this.dynamicId = dynamicId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getVideoAudit() {
        return videoAudit;
    }

    public void setVideoAudit(int videoAudit) {
        this.videoAudit = videoAudit;
    }

    private int videoAudit;

    public Boolean getIsDel() {
        return isDel;
    }

    public void setIsDel(Boolean isDel) {
        this.isDel = isDel;
    }

    /**
     * Starts as Boolean.FALSE, but setIsDel accepts null, after which getIsDel returns null.
     */
    private Boolean isDel=false;

}
