/*
 * Wraps one activity in serializable form, linking its id and url to its AcDetail and the
 * sponsoring User, with plain getters and setters.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

/**
 * 活动
 */
public class Activities implements Serializable {
	private static final long serialVersionUID = 1L;
	private String url;
	private AcDetail acDetail;//活动详情
	private User sponor;//发起人的基本信息
	/**
	 * A boxed Long, so an activity that was never given an id returns null here, not 0.
	 */
	private Long activity_id;
	
	public AcDetail getAcDetail() {
		return acDetail;
	}

	public Long getActivity_id() {
		return activity_id;
	}

	public User getSponor() {
		return sponor;
	}

	public String getUrl() {
		return url;
	}

	public void setAcDetail(AcDetail acDetail) {
		this.acDetail = acDetail;
	}

	public void setActivity_id(Long activity_id) {
		this.activity_id = activity_id;
	}

	public void setSponor(User sponor) {
		this.sponor = sponor;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
