/*
 * Describes one recommended place within a theme: the theme's id, title, description and city, an
 * image URL, a place-type id, an address and coordinates, plus a flag recording whether it is
 * selected. Each accessor only stores or returns its own field.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class RecommendPlace implements Serializable{
	private static final long serialVersionUID = 1L;
	private long themeId;//专题id
	private String imgURL;//图片URL
	private String themeTitle;//专题标题
	private long dateTypeId;//约会地点类型id
	private String themeDesc;//专题描述
	private String themeCity;//专题城市
	private String address; //地址
	/**
	 * Longitude and latitude are boxed, so a place without coordinates holds null, and code that
	 * unboxes them must check for null first.
	 */
	private Double longitude; 	//	经度
	private Double latitude;//纬度
	private boolean isSelected;//是否已经被选中
	
	public String getAddress() {
		return address;
	}
	public long getDateTypeId() {
		return dateTypeId;
	}
	public String getImgURL() {
		return imgURL;
	}
	public Double getLatitude() {
		return latitude;
	}
	public Double getLongitude() {
		return longitude;
	}
	public String getThemeCity() {
		return themeCity;
	}
	public String getThemeDesc() {
		return themeDesc;
	}
	public long getThemeId() {
		return themeId;
	}
	public String getThemeTitle() {
		return themeTitle;
	}
	/**
	 * Named isSelected rather than getIsSelected, so bean tooling that follows the boolean naming
	 * rule sees a property called selected.
	 */
	public boolean isSelected() {
		return isSelected;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setDateTypeId(long dateTypeId) {
		this.dateTypeId = dateTypeId;
	}
	public void setImgURL(String imgURL) {
		this.imgURL = imgURL;
	}
	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}
	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public void setThemeCity(String themeCity) {
		this.themeCity = themeCity;
	}
	public void setThemeDesc(String themeDesc) {
		this.themeDesc = themeDesc;
	}
	public void setThemeId(long themeId) {
		this.themeId = themeId;
	}
	public void setThemeTitle(String themeTitle) {
		this.themeTitle = themeTitle;
	}
}
