/*
 * Holds one user's profile as parsed from server JSON and converts it back to JSON, so a profile
 * can be cached as a string and rebuilt later. setDataFromJson reads the scalar fields with opt
 * calls, so missing keys fall back to "" or 0. It rebuilds the picture and video lists only when
 * their keys are present and non-null. getJsonObjectFromData writes the scalars back under the
 * same keys and leaves out pics and video when those lists are empty. Getters hand out the live
 * avatar and list objects, so callers that change them change this profile directly.
 */
package com.cysaro.host.utils;

import cn.pelderix.meetoftuhao.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoData {

    /**
     * session is the only scalar field that setDataFromJson leaves alone when its key is absent,
     * so a value set earlier survives a re-parse.
     */
    private String session = ""; // 用户的会话id
    private String onLineTime = ""; // 在线时长
    private String nickName = ""; // 昵称
    private int age = 0; // 年龄
    private String place = ""; // 所在地方
    private String job = ""; // 工作
    private long birth = 0L; // 生日
    private String constellation = ""; // 星座
    private int personality = 0; // 性格
    private int distance = 0; // 距离
    private String userId = ""; // 用户id
    private String sign = ""; // 签名
    private int fansCount = 0; // 粉丝/被关注数
    private int sex = 0; // 性别
    private String liveId = ""; // 直播id
    private int relationship = 0; // 感情状态
    private int weight = 0; // 体重
    private String hobby = ""; // 爱好
    private int isFollow = 0; // 是否关注
    private String rcId = ""; // 融云id
    private int followsCount = 0; // 关注数
    private int height = 0; // 身高
    private String token = "";
    /**
     * avatar, pics and videos start as empty objects so setDataFromJson can fill them without null
     * checks; if avatar were set to null, parsing would throw at its first line, print the error
     * and change nothing.
     */
    private ImageData avatar = new ImageData(); // 头像
    private ArrayList<ImageData> pics = new ArrayList<>();// 用户图片
    private ArrayList<ImageData> videos = new ArrayList<>();// 用户视频


    public UserInfoData() {
    }

    /**
     * Parses at once; a null info leaves every field at its default, because the first read throws
     * and the exception is caught inside setDataFromJson.
     */
    public UserInfoData(JSONObject info) {
        //info为后台返回的用户信息的json
        setDataFromJson(info);

    }


    public int getAge() {
        return age;
    }

    /**
     * Returns the live ImageData; updateThumb sets URLs on it directly before re-serialising the
     * profile.
     */
    public ImageData getAvatar() {
        return avatar;
    }

    public long getBirth() {
        return birth;
    }

    public String getConstellation() {
        return constellation;
    }

    public int getDistance() {
        return distance;
    }

    public int getFansCount() {
        return fansCount;
    }

    public int getFollowsCount() {
        return followsCount;
    }

    public int getHeight() {
        return height;
    }

    public String getHobby() {
        return hobby;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public String getJob() {
        return job;
    }


    public String getLiveId() {
        return liveId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOnLineTime() {
        return onLineTime;
    }

    public int getPersonality() {
        return personality;
    }

    public ArrayList<ImageData> getPics() {
        return pics;
    }

    public String getPlace() {
        return place;
    }

    public String getRcId() {
        return rcId;
    }

    public int getRelationship() {
        return relationship;
    }

    public String getSession() {
        return session;
    }

    public int getSex() {
        return sex;
    }

    public String getSign() {
        return sign;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public ArrayList<ImageData> getVideos() {
        return videos;
    }

    public int getWeight() {
        return weight;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAvatar(ImageData avatar) {
        this.avatar = avatar;
    }

    public void setBirth(long birth) {
        this.birth = birth;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    /**
     * Copies each field from info and renames server keys to field names: signature to sign,
     * follows to followsCount, fans to fansCount, temperament to personality, places to place,
     * ry_id to rcId, id to userId, emotional_state to relationship. Any exception stops the copy
     * midway, so fields already assigned keep their new values and later ones keep their old
     * values.
     */
    public void setDataFromJson(JSONObject info) {
        try {
            avatar.setPicUrl(info.optString("avatar"));
            avatar.setThumbUrl(info.optString("mini_avatar"));
            // optInt returns 0 for a missing key or an unconvertible value such as "abc", while a
            // numeric string such as "170" becomes 170.
            distance = info.optInt("distance");
            sign = info.optString("signature");
            sex = info.optInt("sex");
            followsCount = info.optInt("follows");
            weight = info.optInt("weight");
            relationship = info.optInt("emotional_state", 0);
            fansCount = info.optInt("fans");
            // optString gives "" for a missing key, which overwrites any previous value.
            onLineTime = info.optString("online_time");
            constellation = info.optString("constellation");
            personality = info.optInt("temperament");
            nickName = info.optString("nickname");
            userId = info.optString("id");
            job = info.optString("job");
            age = info.optInt("age");
            height = info.optInt("height");
            hobby = info.optString("hobby");
            // birthday is read as a long, so values beyond int range are kept intact.
            birth = info.optLong("birthday");
            place = info.optString("places");
            isFollow = info.optInt("isFollow");
            liveId = info.optString("live_id");
            rcId = info.optString("ry_id");
            token = info.optString("token");
            // has() is checked so that a profile without a session key keeps the session it
            // already holds.
            if (info.has("session")) {
                session = info.optString("session");
            }
            // isNull is true for both a missing key and a JSON null, so in either case the
            // existing list is kept rather than emptied.
            if (!info.isNull("pics")) {
                // getJSONArray throws if pics is not an array, e.g. a string; the catch below then
                // ends the parse, so videos are not read either.
                JSONArray jsonArray = info.getJSONArray("pics");
                // Cleared before filling so a re-parse does not duplicate entries; an empty array
                // leaves the list empty.
                pics.clear();
                if (jsonArray.length() > 0) {
                    for (int i = 0, size = jsonArray.length(); i < size; ++i) {
                        // Each picture object is handed to ImageData's JSON constructor.
                        ImageData p = new ImageData(jsonArray.getJSONObject(i));
                        pics.add(p);
                    }
                }
            }
            if (!info.isNull("video")) {
                JSONArray jsonArray = info.getJSONArray("video");
                videos.clear();
                if (jsonArray.length() > 0) {
                    for (int i = 0, size = jsonArray.length(); i < size; ++i) {
                        // Video entries are mapped by hand: id to picId, first_frame to thumbUrl,
                        // url to picUrl.
                        ImageData p = new ImageData();
                        p.setPicId(jsonArray.getJSONObject(i).optInt("id"));
                        p.setThumbUrl(jsonArray.getJSONObject(i).optString("first_frame"));
                        p.setPicUrl(jsonArray.getJSONObject(i).optString("url"));
                        videos.add(p);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public void setFollowsCount(int followsCount) {
        this.followsCount = followsCount;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public void setJob(String job) {
        this.job = job;
    }


    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOnLineTime(String onLineTime) {
        this.onLineTime = onLineTime;
    }

    public void setPersonality(int personality) {
        this.personality = personality;
    }

    public void setPics(ArrayList<ImageData> pics) {
        this.pics = pics;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setRcId(String rcId) {
        this.rcId = rcId;
    }

    public void setRelationship(int relationship) {
        this.relationship = relationship;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVideos(ArrayList<ImageData> videos) {
        this.videos = videos;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    /**
     * Builds a fresh JSONObject with the scalar keys setDataFromJson reads, so writing then
     * re-reading round-trips them; e.g. sign "hi" is written as signature "hi" and read back into
     * sign. session is written even when empty, so re-reading this JSON overwrites session.
     */
    public JSONObject getJsonObjectFromData() {

        JSONObject userJson = new JSONObject();

        try {
            userJson.put("mini_avatar", avatar.getThumbUrl());
            userJson.put("distance", distance);
            userJson.put("signature", sign);
            userJson.put("sex", sex);
            userJson.put("follows", followsCount);
            userJson.put("weight", weight);
            userJson.put("avatar", avatar.getPicUrl());
            userJson.put("emotional_state", relationship);
            userJson.put("fans", fansCount);
            userJson.put("places", place);
            userJson.put("birthday", birth);
            userJson.put("constellation", constellation);
            userJson.put("online_time", onLineTime);
            userJson.put("temperament", personality);
            userJson.put("nickname", nickName);
            userJson.put("id", userId);
            userJson.put("job", job);
            userJson.put("age", age);
            userJson.put("height", height);
            userJson.put("hobby", hobby);
            userJson.put("isFollow", isFollow);
            userJson.put("live_id", liveId);
            userJson.put("ry_id", rcId);
            userJson.put("session", session);
            userJson.put("token", token);

            // An empty list adds no pics key, so a later setDataFromJson on this JSON keeps
            // whatever list the target object already holds.
            if (pics.size() > 0) {
                JSONArray picArray = new JSONArray();
                for (ImageData p : pics) {
                    JSONObject pj = new JSONObject();
                    pj.put("small_url", p.getThumbUrl());
                    pj.put("pic_id", p.getPicId());
                    pj.put("url", p.getPicUrl());
                    picArray.put(pj);
                }
                userJson.put("pics", picArray);
            }

            if (videos.size() > 0) {
                JSONArray picArray = new JSONArray();
                for (ImageData p : videos) {
                    JSONObject pj = new JSONObject();
                    // Uses the same id, first_frame and url keys the video parser reads, so video
                    // entries round-trip.
                    pj.put("id", p.getPicId());
                    pj.put("first_frame", p.getThumbUrl());
                    pj.put("url", p.getPicUrl());
                    picArray.put(pj);
                    userJson.put("video", picArray);
                }
            }

            LogUtil.e("info","userJson == $json");

        } catch (JSONException e) {
            // Errors are only printed, and the partly filled object is still returned.
            e.printStackTrace();
        }

        return userJson;
    }
}
