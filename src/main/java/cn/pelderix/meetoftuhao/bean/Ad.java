/*
 * Holds one ad entry in serializable form: an afterDateId, app name and description, image url, a
 * VIP display flag, three tags and a type. It has plain accessors plus a toString for readable
 * output.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Ad implements Serializable {
	/**
	 * An explicit version id keeps serialized forms compatible for as long as the value stays the
	 * same.
	 */
	private static final long serialVersionUID = 2280365764172054983L;
	private Long afterDateId;
	private String appDescription;
	private String appName;
	private String img_url;
	/**
	 * isVipShow, tag3 and type are primitive ints that default to 0, whereas afterDateId is a Long
	 * and may be null.
	 */
	private int isVipShow;
	private String tag;
	private String tag2;
	private int tag3;
	private int type;

	public Long getAfterDateId() {
		return afterDateId;
	}

	public String getAppDescription() {
		return appDescription;
	}

	public String getAppName() {
		return appName;
	}

	public String getImg_url() {
		return img_url;
	}
	public int getIsVipShow() {
		return isVipShow;
	}
	public String getTag() {
		return tag;
	}

	public String getTag2() {
		return tag2;
	}
	public int getTag3() {
		return tag3;
	}
	public int getType() {
		return type;
	}

	public void setAfterDateId(Long afterDateId) {
		this.afterDateId = afterDateId;
	}

	public void setAppDescription(String appDescription) {
		this.appDescription = appDescription;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public void setIsVipShow(int isVipShow) {
		this.isVipShow = isVipShow;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setTag2(String tag2) {
		this.tag2 = tag2;
	}

	public void setTag3(int tag3) {
		this.tag3 = tag3;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "Ad{" +
				"afterDateId=" + afterDateId +
				", img_url='" + img_url + '\'' +
				", type=" + type +
				", tag='" + tag + '\'' +
				", tag2='" + tag2 + '\'' +
				", tag3='" + tag3 + '\'' +
				", isVipShow=" + isVipShow +
				", appName='" + appName + '\'' +
				", appDescription='" + appDescription + '\'' +
				'}';
	}
}
