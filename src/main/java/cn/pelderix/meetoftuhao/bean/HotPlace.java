/*
 * Serializable data for one place entry: city, title, description, image, counts, a reward amount,
 * a theme id, the owning User and a list of interested Users. It holds getters and setters only.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No explicit serialVersionUID, so the derived id changes with the field set; the nested User
 * objects must also be serializable.
 */
public class HotPlace implements Serializable {
	private String city;
	private int dateNum;
	private String img_url;
	/**
	 * Its accessors are isGo and setGo, so bean tools see this as a boolean property named go.
	 */
	private boolean isGo;
	private int interestNum;
	/**
	 * interestNum is stored separately from this list, and nothing keeps it equal to
	 * interests.size().
	 */
	private List<User> interests;
	/**
	 * Stored as double, so a fractional reward keeps binary floating-point rounding.
	 */
	private double share_reward;
	private long themeid;
	private String title;
	private String titleDesc;
	private User user;

	public String getCity() {
		return city;
	}

	public int getDateNum() {
		return dateNum;
	}

	public String getImg_url() {
		return img_url;
	}

	public int getInterestNum() {
		return interestNum;
	}

	public List<User> getInterests() {
		return interests;
	}

	public double getShare_reward() {
		return share_reward;
	}

	public long getThemeid() {
		return themeid;
	}

	public String getTitle() {
		return title;
	}

	public String getTitleDesc() {
		return titleDesc;
	}

	public User getUser() {
		return user;
	}

	public boolean isGo() {
		return isGo;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setDateNum(int dateNum) {
		this.dateNum = dateNum;
	}

	public void setGo(boolean isGo) {
		this.isGo = isGo;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public void setInterestNum(int interestNum) {
		this.interestNum = interestNum;
	}

	public void setInterests(List<User> interests) {
		this.interests = interests;
	}

	public void setShare_reward(double share_reward) {
		this.share_reward = share_reward;
	}

	public void setThemeid(long themeid) {
		this.themeid = themeid;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleDesc(String titleDesc) {
		this.titleDesc = titleDesc;
	}

	public void setUser(User user) {
		this.user = user;
	}

}
