/*
 * Serializable holder that pairs a User with two image locations and an int video indicator, each
 * reached through a plain getter and setter.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private User user;
	public String getImgLocation() {
		return imgLocation;
	}
	
	public void setImgLocation(String imgLocation) {
		this.imgLocation = imgLocation;
	}
	
	private String imgLocation;
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}

	public String getVideoImgLocation() {
		return videoImgLocation;
	}

	public void setVideoImgLocation(String videoImgLocation) {
		this.videoImgLocation = videoImgLocation;
	}

	public int getHasVideo() {
		return hasVideo;
	}

	public void setHasVideo(int hasVideo) {
		this.hasVideo = hasVideo;
	}

	/**
	 * Primitive int, so it reads 0 until set; the setter accepts any int.
	 */
	private int hasVideo;

	private String videoImgLocation;
}
