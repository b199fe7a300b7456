/*
 * Plain holder, not serializable, with public id, imgUrl and testId fields that also have
 * accessors; the int constructor sets only testId.
 */
package cn.pelderix.meetoftuhao.bean;

public class Brand {
	public String id, imgUrl;
	public int testId;
	
	public Brand() {
		
	}
	
	public Brand(int testId) {
		super();
		this.testId = testId;
	}
	
	public String getId() {
		return id;
	}
	
	public String getImgUrl() {
		return imgUrl;
	}
	
	public int getTestId() {
		return testId;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	
	public void setTestId(int testId) {
		this.testId = testId;
	}
	
}
