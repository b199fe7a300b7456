/*
 * Serializable page of Interest entries with a has_next flag and a last_id value. The list is
 * stored by reference and is null until set.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class InterestList implements Serializable{
	private boolean has_next;
	private List<Interest> interests;
	/**
	 * Kept as a primitive long, so an unset value reads as 0 rather than null.
	 */
	private long last_id;
	public List<Interest> getInterests() {
		return interests;
	}
	public long getLast_id() {
		return last_id;
	}
	public boolean isHas_next() {
		return has_next;
	}
	public void setHas_next(boolean has_next) {
		this.has_next = has_next;
	}
	public void setInterests(List<Interest> interests) {
		this.interests = interests;
	}
	public void setLast_id(long last_id) {
		this.last_id = last_id;
	}
	
	
}
