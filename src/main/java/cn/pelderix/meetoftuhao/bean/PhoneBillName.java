package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

/**
 * A user named in the phone-bill refund list on the VIP page.
 */
public class PhoneBillName implements Serializable {
	private int id;
	private String username;
	private String content;

	public void setId(int id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
