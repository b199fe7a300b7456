/*
 * Serializable update descriptor carrying an app download address, a version string, a description
 * and a flag for whether the update is mandatory.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class UpdateInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * isMust starts as false, so an unset flag reads as not mandatory. setIsMust stores whatever
	 * Boolean it gets, including null.
	 */
	private Boolean isMust = false;
	/**App下载地址*/
	private String app_url;
	/**版本类型 版本号**/
	private String version;
	/***描述*/
	private String description;

	
	public String getApp_url() {
		return app_url;
	}
	public String getDescription() {
		return description;
	}
	public Boolean getIsMust() {
		return isMust;
	}
	public String getVersion() {
		return version;
	}
	public void setApp_url(String app_url) {
		this.app_url = app_url;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setIsMust(Boolean is_must) {
		this.isMust = is_must;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	
}
