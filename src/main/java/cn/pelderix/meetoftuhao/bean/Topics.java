/*
 * Serializable topic record keyed by a primitive long id, with text content, an image reference
 * and a nullable Boolean collect flag.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Topics implements Serializable{
	private long topic_id;
	private String topic_content;
	private String topic_img;
	/**
	 * is_mycollect is a Boolean, so it is null until set, and unboxing getIs_mycollect's result in
	 * a condition would throw NullPointerException in that state.
	 */
	private Boolean is_mycollect;
	public Boolean getIs_mycollect() {
		return is_mycollect;
	}
	/**
	 * getTopic_context and setTopic_context read and write the field topic_content, so tools that
	 * take property names from accessors see this value as topic_context.
	 */
	public String getTopic_context() {
		return topic_content;
	}
	public long getTopic_id() {
		return topic_id;
	}
	public String getTopic_img() {
		return topic_img;
	}
	public void setIs_mycollect(Boolean is_mycollect) {
		this.is_mycollect = is_mycollect;
	}
	public void setTopic_context(String topic_content) {
		this.topic_content = topic_content;
	}
	public void setTopic_id(long topic_id) {
		this.topic_id = topic_id;
	}
	public void setTopic_img(String topic_img) {
		this.topic_img = topic_img;
	}

}
