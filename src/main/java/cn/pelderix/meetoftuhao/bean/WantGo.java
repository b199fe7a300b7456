/*
 * Serializable record pairing a user's id, sex, name, age, city and head image with a theme's id,
 * title, description and image. It exposes plain getters and setters only. The class declares no
 * serialVersionUID, so the JVM computes one from the class structure, and adding or removing
 * members changes that value and breaks reading older streams.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class WantGo implements Serializable {
	/**
	 * user_id and theme_id are primitive longs, and sex and age are ints, so unset values read 0.
	 * Any value is accepted without range checks.
	 */
	private long user_id;
	private int sex;
	private String user_name;
	private int age;
	private String city;

	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	private long theme_id;
	private String theme_title;
	private String head_url;
	private String img_url;
	private String theme_description;


	public long getUser_id() {
		return user_id;
	}

	public int getSex() {
		return sex;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public int getAge() {
		return age;
	}

	public String getHead_url() {
		return head_url;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getTheme_description() {
		return theme_description;
	}


	public long getTheme_id() {
		return theme_id;
	}

	public String getTheme_title() {
		return theme_title;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setHead_url(String head_url) {
		this.head_url = head_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public void setTheme_description(String theme_description) {
		this.theme_description = theme_description;
	}

	public void setTheme_id(long theme_id) {
		this.theme_id = theme_id;
	}

	public void setTheme_title(String theme_title) {
		this.theme_title = theme_title;
	}

}
