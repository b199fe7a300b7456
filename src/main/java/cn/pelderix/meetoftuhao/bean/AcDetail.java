/*
 * Holds the detailed information for one activity as a mutable, serializable object. It covers the
 * theme, time strings, location as text and as coordinates, content, counters for browses, reports
 * and comments, the reporting users and comment list, a type id with its name, a distance, a
 * server time string and a status. Each member is a plain field with a getter and setter, with no
 * validation or derivation, so any reference field stays null until set. Times are kept as
 * strings, so callers must parse and compare them.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 活动的详细信息
 */
public class AcDetail implements Serializable {
	/**
	 * Fixed serialization version; if it changes, instances serialized under the old value can no
	 * longer be read with standard Java serialization.
	 */
	private static final long serialVersionUID = 1L;
	private String moreURL;
	private String createTime;
	private String deadLine;
	private String acTheme;
	private String acTime;//活动时间
	private String startTime;
	/**
	 * The coordinates are boxed Doubles, so a missing one is null rather than 0.0. Unboxing it
	 * without a null check throws NullPointerException.
	 */
	private Double addressLatitude;
	private Double addressLongitude;
	private String address;//活动地点
	private String content;//活动内容
	/**
	 * isSign is an Integer, not a boolean, so it can be null as well as any number; nothing here
	 * restricts its values.
	 */
	private Integer isSign;
	private String urlText;
	private Integer browseNum;
	private Integer reportNum;
	/**
	 * The setters store the caller's list and the getters return that same list, so a change made
	 * through either side shows up in this object.
	 */
	private List<User> reportUsers;
	private Integer commentNum;
	private Integer acTypeID;
	private String acType;
	private List<Comments> comments;
	/**
	 * distance is stored exactly as given; nothing here computes it from addressLatitude and
	 * addressLongitude.
	 */
	private Double distance;
	private String serverTime;
	/**
	 * The setter accepts any Integer, including null, so the three states listed here are not
	 * enforced by this class.
	 */
	private Integer acStatus;//-1该活动状态已关闭，0不能报名了，1，运行中
	/**
	 * This is the only primitive field here: it defaults to false and can never be null.
	 */
	private boolean hasNext;

	public Integer getAcStatus() {
		return acStatus;
	}

	public String getAcTheme() {
		return acTheme;
	}

	public String getAcTime() {
		return acTime;
	}

	public String getAcType() {
		return acType;
	}

	public Integer getAcTypeID() {
		return acTypeID;
	}

	public String getAddress() {
		return address;
	}

	public Double getAddressLatitude() {
		return addressLatitude;
	}

	public Double getAddressLongitude() {
		return addressLongitude;
	}

	public Integer getBrowseNum() {
		return browseNum;
	}

	public Integer getCommentNum() {
		return commentNum;
	}

	public List<Comments> getComments() {
		return comments;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getDeadLine() {
		return deadLine;
	}

	public Double getDistance() {
		return distance;
	}

	public Integer getIsSign() {
		return isSign;
	}

	public String getMoreURL() {
		return moreURL;
	}

	public Integer getReportNum() {
		return reportNum;
	}

	public List<User> getReportUsers() {
		return reportUsers;
	}

	public String getServerTime() {
		return serverTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getUrlText() {
		return urlText;
	}

	/**
	 * Following the JavaBeans rule for boolean getters, the accessor takes the is prefix, so the
	 * property reads as hasNext.
	 */
	public boolean isHasNext() {
		return hasNext;
	}

	public void setAcStatus(Integer acStatus) {
		this.acStatus = acStatus;
	}

	public void setAcTheme(String acTheme) {
		this.acTheme = acTheme;
	}

	public void setAcTime(String acTime) {
		this.acTime = acTime;
	}

	public void setAcType(String acType) {
		this.acType = acType;
	}

	public void setAcTypeID(Integer acTypeID) {
		this.acTypeID = acTypeID;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAddressLatitude(Double addressLatitude) {
		this.addressLatitude = addressLatitude;
	}

	public void setAddressLongitude(Double addressLongitude) {
		this.addressLongitude = addressLongitude;
	}

	public void setBrowseNum(Integer browseNum) {
		this.browseNum = browseNum;
	}

	public void setCommentNum(Integer commentNum) {
		this.commentNum = commentNum;
	}

	public void setComments(List<Comments> comments) {
		this.comments = comments;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setDeadLine(String deadLine) {
		this.deadLine = deadLine;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}

	public void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}

	public void setIsSign(Integer isSign) {
		this.isSign = isSign;
	}

	public void setMoreURL(String moreURL) {
		this.moreURL = moreURL;
	}

	public void setReportNum(Integer reportNum) {
		this.reportNum = reportNum;
	}

	public void setReportUsers(List<User> reportUsers) {
		this.reportUsers = reportUsers;
	}

	public void setServerTime(String serverTime) {
		this.serverTime = serverTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setUrlText(String urlText) {
		this.urlText = urlText;
	}
}
