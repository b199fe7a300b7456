/*
 * Holds what a theme detail view needs: title and background image, city, address and coordinates,
 * the interested users and their count, the posting user's id, name, head image, age and sex, a
 * share reward with three reward flags, and a list of LongContentSection blocks. Only the content
 * list is created on demand; every other getter returns its field exactly as last set, so
 * interestList may be null.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DateThemeDetail implements Serializable {

    private static final long serialVersionUID = -8967597606493943551L;

    private String themeTitle;
    private String titleBgImg;
    private String locCity;
    private String locAddress;
    /**
     * Coordinates are Double, so an unknown location stays null; unboxing them into double without
     * a check throws NullPointerException.
     */
    private Double locLongitude;
    private Double locLatitude;
    private List<User> interestList;

    private Long userId;
    private String userName;
    private String headUrl;
    private int age;
    private int sex;
    private double shareReward;
    /**
     * The accessors for these three drop the is prefix, as isRewardToWx() and setRewardToWx(), so
     * JavaBeans property tools see the names rewardToWx, rewardToQzone and rewardToWb.
     */
    private boolean isRewardToWx;
    private boolean isRewardToQzone;
    private boolean isRewardToWb;
    private List<LongContentSection> themeContents;

    private long dateTypeId;
    /**
     * interestNum is stored apart from interestList, and nothing in this class keeps it equal to
     * the list's size.
     */
    private long interestNum;
    private boolean hasInterest;

    public int getAge() {
        return age;
    }

    public long getDateTypeId() {
        return dateTypeId;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public List<User> getInterestList() {
        return interestList;
    }

    public long getInterestNum() {
        return interestNum;
    }

    public String getLocAddress() {
        return locAddress;
    }

    public String getLocCity() {
        return locCity;
    }

    public Double getLocLatitude() {
        return locLatitude;
    }

    public Double getLocLongitude() {
        return locLongitude;
    }

    public int getSex() {
        return sex;
    }

    public double getShareReward() {
        return shareReward;
    }

    /**
     * Replaces a null list with an empty ArrayList and stores it, so callers can iterate or add
     * without a null check and additions land in the stored list. The getter therefore changes
     * state: calling it once turns an unset field into an empty list.
     */
    public List<LongContentSection> getThemeContents() {
        if (themeContents == null) {
            themeContents = new ArrayList<>();
        }
        return themeContents;
    }

    public String getThemeTitle() {
        return themeTitle;
    }

    public String getTitleBgImg() {
        return titleBgImg;
    }

    public Long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isHasInterest() {
        return hasInterest;
    }

    public boolean isRewardToQzone() {
        return isRewardToQzone;
    }

    public boolean isRewardToWb() {
        return isRewardToWb;
    }

    public boolean isRewardToWx() {
        return isRewardToWx;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setDateTypeId(long dateTypeId) {
        this.dateTypeId = dateTypeId;
    }

    public void setHasInterest(boolean hasInterest) {
        this.hasInterest = hasInterest;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setInterestList(List<User> interestList) {
        this.interestList = interestList;
    }

    public void setInterestNum(long interestNum) {
        this.interestNum = interestNum;
    }

    public void setLocAddress(String locAddress) {
        this.locAddress = locAddress;
    }

    public void setLocCity(String locCity) {
        this.locCity = locCity;
    }

    public void setLocLatitude(Double locLatitude) {
        this.locLatitude = locLatitude;
    }

    public void setLocLongitude(Double locLongitude) {
        this.locLongitude = locLongitude;
    }

    public void setRewardToQzone(boolean isRewardToQzone) {
        this.isRewardToQzone = isRewardToQzone;
    }

    public void setRewardToWb(boolean isRewardToWb) {
        this.isRewardToWb = isRewardToWb;
    }

    public void setRewardToWx(boolean isRewardToWx) {
        this.isRewardToWx = isRewardToWx;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setShareReward(double shareReward) {
        this.shareReward = shareReward;
    }

    /**
     * Null is accepted here; the next getThemeContents call replaces it with a new empty list.
     */
    public void setThemeContents(List<LongContentSection> themeContents) {
        this.themeContents = themeContents;
    }

    public void setThemeTitle(String themeTitle) {
        this.themeTitle = themeTitle;
    }

    public void setTitleBgImg(String titleBgImg) {
        this.titleBgImg = titleBgImg;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
