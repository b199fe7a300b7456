/*
 * Plain mutable holder of a user's summary fields, all strings and all null until set; it does no
 * parsing or validation, so values are stored exactly as callers pass them.
 */
package com.cysaro.host.utils;

public class UserMode {

    private String avatar;// 头像
    private String nickname; //昵称
    private String level; //等级
    private String rank; //排名

    /**
     * Diamonds are kept as a string, so callers must parse the value before any arithmetic.
     */
    private String diamonds; //钻石
    private String id;
    /**
     * This field is exposed through getRcId and setRcId, not through accessors named after the
     * field.
     */
    private String ry_id;//融云ID
    private String token;
    private String ss;


    public String getAvatar() {
        return avatar;
    }

    public String getDiamonds() {
        return diamonds;
    }

    public String getId() {
        return id;
    }

    public String getLevel() {
        return level;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRank() {
        return rank;
    }

    public String getRcId() {
        return ry_id;
    }

    public String getSs() {
        return ss;
    }

    public String getToken() {
        return token;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDiamonds(String diamonds) {
        this.diamonds = diamonds;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setRcId(String ry_id) {
        this.ry_id = ry_id;
    }

    public void setSs(String ss) {
        this.ss = ss;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
