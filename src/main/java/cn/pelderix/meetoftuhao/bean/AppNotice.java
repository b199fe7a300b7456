package cn.pelderix.meetoftuhao.bean;

/**
 * Notice text the server shows on a screen (data of the appNotice request).
 */
public class AppNotice {
	private int module;
	private int type;
	private String name;
	private String content;

	public void setModule(int module) {
		this.module = module;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
