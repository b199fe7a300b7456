/*
 * Serializable topic record holding text content, an image reference, a numeric type and an
 * identifier, each read and written through a plain getter and setter.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Topic implements Serializable{

	/**
	 * The fixed serialVersionUID keeps the serialized form of a Topic stable, so it does not
	 * change with the value Java would otherwise compute from the class shape.
	 */
	private static final long serialVersionUID = 5564165575483463086L;
	private String topicContent;
	/**
	 * topicID is a boxed Long, so it stays null until set, while the primitive type field reads 0
	 * in that state.
	 */
	private Long topicID;
	private String topicImg;
	private int type;
	
	public String getTopicContent() {
		return topicContent;
	}
	public Long getTopicID() {
		return topicID;
	}
	public String getTopicImg() {
		return topicImg;
	}
	public int getType() {
		return type;
	}
	public void setTopicContent(String topicContent) {
		this.topicContent = topicContent;
	}
	public void setTopicID(Long topicID) {
		this.topicID = topicID;
	}
	public void setTopicImg(String topicImg) {
		this.topicImg = topicImg;
	}
	public void setType(int type) {
		this.type = type;
	}
	
}
