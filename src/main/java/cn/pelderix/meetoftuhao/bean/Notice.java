package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

/**
 * Notice line shown on the find page (Home.notice).
 */
public class Notice implements Serializable {
	private String content;
	private String tag;
	private int type;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
