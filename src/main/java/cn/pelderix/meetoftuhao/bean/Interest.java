/*
 * Serializable link between a User, a long dateId and a long interest id, with plain accessors;
 * the user field is null until set.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Interest implements Serializable {
	private long dateId;
	private long interest_id;
	private User user;

	public long getDateId() {
		return dateId;
	}

	public long getInterest_id() {
		return interest_id;
	}

	public User getUser() {
		return user;
	}

	public void setDateId(long dateId) {
		this.dateId = dateId;
	}

	public void setInterest_id(long interest_id) {
		this.interest_id = interest_id;
	}

	public void setUser(User user) {
		this.user = user;
	}

}
