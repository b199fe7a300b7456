/*
 * Serializable holder for one message preview: two long ids, an image count, an image URL, a text
 * description, a video flag and a list of Topic entries. Each field has a plain getter and setter
 * with no checks or conversions.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 私信预览的bean
 * 
 */
public class JmMessagePreview implements Serializable {
	private static final long serialVersionUID = 1L;
	private long previewDateId;
	private long previewDynamicID;
	private int previewImageNum;
	private String previewImageUrl;
	private String previewTextDesc;
	/**
	 * The accessors are isPreviewVideo and setPreviewVideo, so JavaBeans introspection sees a
	 * property named previewVideo, not isPreviewVideo.
	 */
	private boolean isPreviewVideo;
	/**
	 * getTopics returns the same list reference that setTopics stored, so changes made through
	 * either side are shared. It stays null until set.
	 */
	private List<Topic> topics;
	
	public long getPreviewDateId() {
		return previewDateId;
	}
	public long getPreviewDynamicID() {
		return previewDynamicID;
	}
	public int getPreviewImageNum() {
		return previewImageNum;
	}
	public String getPreviewImageUrl() {
		return previewImageUrl;
	}
	public String getPreviewTextDesc() {
		return previewTextDesc;
	}
	public List<Topic> getTopics() {
		return topics;
	}
	public boolean isPreviewVideo() {
		return isPreviewVideo;
	}
	public void setPreviewDateId(long previewDateId) {
		this.previewDateId = previewDateId;
	}
	public void setPreviewDynamicID(long previewDynamicID) {
		this.previewDynamicID = previewDynamicID;
	}
	public void setPreviewImageNum(int previewImageNum) {
		this.previewImageNum = previewImageNum;
	}
	public void setPreviewImageUrl(String previewImageUrl) {
		this.previewImageUrl = previewImageUrl;
	}
	public void setPreviewTextDesc(String previewTextDesc) {
		this.previewTextDesc = previewTextDesc;
	}
	public void setPreviewVideo(boolean isPreviewVideo) {
		this.isPreviewVideo = isPreviewVideo;
	}
	public void setTopics(List<Topic> topics) {
		this.topics = topics;
	}
	
}
