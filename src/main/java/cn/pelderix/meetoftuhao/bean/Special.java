/*
 * Holds an id, an image URL and an int testId, which can be set through the constructors or the
 * setters.
 */
package cn.pelderix.meetoftuhao.bean;

public class Special {
	public Special(int testId) {
		super();
		this.testId = testId;
	}
	
	public Special(){}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public int getTestId() {
		return testId;
	}
	public void setTestId(int testId) {
		this.testId = testId;
	}
	/**
	 * The fields are public, so they can be read and written directly as well as through the
	 * accessors.
	 */
	public String id;
	public String imgUrl;
	public int testId;
	
}
