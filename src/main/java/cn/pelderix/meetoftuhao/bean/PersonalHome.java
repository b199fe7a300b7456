/*
 * Serializable aggregate for one personal home screen. It holds the User with their pictures and
 * latest Dynamic, the DateTheme and a theme title, the published and latest AppointmentMessage,
 * date counts, the follow, friend and black-list flags, two audit ints, a pay amount, date and
 * reply ids, and gift images with a gift count. It only stores and returns these values, and the
 * meaning of each code is left to its readers.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class PersonalHome implements Serializable
{
	private static final long serialVersionUID = 1L;
	/**
	 * dateNo and dateNoAll are boxed and stay null when absent, so compare them only after a null
	 * check.
	 */
	private Integer dateNo;				// 返回值 约会数
	private Integer dateNoAll;			// 返回值 所有的约会申请数量
	private DateTheme theme;
	/**
	 * dateReplyId, dateId and dateReplyGiftId are three separate ids, each set on its own. None is
	 * derived from another.
	 */
	private long dateReplyId;			// 返回值 约会回复ID
	/**
	 * This String title is held next to the DateTheme object in theme. The two are set
	 * independently, and nothing keeps them in step.
	 */
	private String dateTheme;			// 返回值 约会主题
	private AppointmentMessage publishDate;
	private AppointmentMessage lastDate;			//最新一次约会
	private User user;
	private Dynamic dynamic;
	/**
	 * Both audit fields are plain ints, so they read 0 when never set.
	 */
	private int headimg_audit;
	private int personaldata_audit;
	private List<Pic> pics;
	/**
	 * The three relationship flags are boxed Integer, so null can mean no data. For isFriend,
	 * Integer.valueOf(2).equals(getIsFriend()) tests for the value 2 and handles null in one step.
	 */
	private Integer isFollow; 			// 返回值 是否关注(0-否，1-是)
	private Integer isFriend; 			// 返回值 是否好友(0-否，1-是,2互粉)
	private Integer isBlack;			// 返回值 是否黑名单中(1,是)
	/**
	 * This is a binary double, so format it before display: for example, 0.1 + 0.2 prints as
	 * 0.30000000000000004.
	 */
	private double agreePay;  			//需要支付的金额
	private long dateId;//约会id
    private long dateReplyGiftId;//回复的时候赠送的礼物id
	/**
	 * getGiftImg returns this same array, so writes into it change the stored images. giftNo is a
	 * separate count that nothing ties to the array length.
	 */
	private String[] giftImg;
	private Integer giftNo;
	public double getAgreePay() {
		return agreePay;
	}
	public long getDateId() {
		return dateId;
	}
	public Integer getDateNo() {
		return dateNo;
	}
	public Integer getDateNoAll() {
		return dateNoAll;
	}
	public long getDateReplyGiftId() {
		return dateReplyGiftId;
	}
	public long getDateReplyId() {
		return dateReplyId;
	}
	
	public String getDateTheme() {
		return dateTheme;
	}
	public Dynamic getDynamic() {
		return dynamic;
	}
	public String[] getGiftImg() {
		return giftImg;
	}
	public Integer getGiftNo() {
		return giftNo;
	}
	public int getHeadimg_audit() {
		return headimg_audit;
	}
	public Integer getIsBlack() {
		return isBlack;
	}
	public Integer getIsFollow() {
		return isFollow;
	}
	public Integer getIsFriend() {
		return isFriend;
	}
	public AppointmentMessage getLastDate() {
		return lastDate;
	}
	public int getPersonaldata_audit() {
		return personaldata_audit;
	}
	public List<Pic> getPics() {
		return pics;
	}
	public AppointmentMessage getPublishDate() {
		return publishDate;
	}
	public DateTheme getTheme() {
		return theme;
	}
	public User getUser() {
		return user;
	}
	public void setAgreePay(double agreePay) {
		this.agreePay = agreePay;
	}
	public void setDateId(long dateId) {
		this.dateId = dateId;
	}
	public void setDateNo(Integer dateNo) {
		this.dateNo = dateNo;
	}
	public void setDateNoAll(Integer dateNoAll) {
		this.dateNoAll = dateNoAll;
	}
	public void setDateReplyGiftId(long dateReplyGiftId) {
		this.dateReplyGiftId = dateReplyGiftId;
	}
	public void setDateReplyId(long dateReplyId) {
		this.dateReplyId = dateReplyId;
	}
	public void setDateTheme(String dateTheme) {
		this.dateTheme = dateTheme;
	}
	public void setDynamic(Dynamic dynamic) {
		this.dynamic = dynamic;
	}
	public void setGiftImg(String[] giftImg) {
		this.giftImg = giftImg;
	}
	public void setGiftNo(Integer giftNo) {
		this.giftNo = giftNo;
	}
	public void setHeadimg_audit(int headimg_audit) {
		this.headimg_audit = headimg_audit;
	}
	public void setIsBlack(Integer isBlack) {
		this.isBlack = isBlack;
	}
	public void setIsFollow(Integer isFollow) {
		this.isFollow = isFollow;
	}
	public void setIsFriend(Integer isFriend) {
		this.isFriend = isFriend;
	}
	public void setLastDate(AppointmentMessage lastDate) {
		this.lastDate = lastDate;
	}
	public void setPersonaldata_audit(int personaldata_audit) {
		this.personaldata_audit = personaldata_audit;
	}
	public void setPics(List<Pic> pics) {
		this.pics = pics;
	}
	public void setPublishDate(AppointmentMessage publishDate) {
		this.publishDate = publishDate;
	}
	public void setTheme(DateTheme theme) {
		this.theme = theme;
	}
	public void setUser(User user) {
		this.user = user;
	}
}
