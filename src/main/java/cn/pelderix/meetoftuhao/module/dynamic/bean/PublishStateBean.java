/*
 * Serializable description of one dynamic post being published: its type, text, sync choice, video
 * details, an optional list of PublishImgFileBean entries for its images, its topics and a publish
 * state. Values are set field by field through setters. The image list and the topic list are kept
 * and returned as the same references the caller passed in, so later changes to those lists show
 * through the getters. toString builds a one-line summary that includes the image entries.
 */
package cn.pelderix.meetoftuhao.module.dynamic.bean;

import java.io.Serializable;
import java.util.List;

public class PublishStateBean implements Serializable{

	private static final long serialVersionUID = 7419228452229210970L;
	
	private int type;				// 动态类型
	private String content;
	/**
	 * Boxed, so it stays null when no sync choice was set, and unboxing it into an int without a
	 * null check throws.
	 */
	private Integer sync; 		// 是否同步
	private int videoPicType;		// 视频封面类型
	private String localVideoUrl; 	// 本地视频路径
	/**
	 * Also boxed, so null marks a rotation that was never set.
	 */
	private Double rotate;		// 视频旋转角度
	private String cutposition;
	private String fileName;		// 图片名称
	private List<PublishImgFileBean> imgFileList;
	
	private String viedoUrl;		// 视频url
	private String imgUrl;
	private String imgSmallUrl;
	private double imgWidth;
	private double imgHeight;
	
	private List<String> topicList; // 话题列表
	private int state; 				// 发布状态
	
	
	public String getContent() {
		return content;
	}
	public String getCutposition() {
		return cutposition;
	}
	public String getFileName() {
		return fileName;
	}
	public List<PublishImgFileBean> getImgFileList() {
		return imgFileList;
	}
	public double getImgHeight() {
		return imgHeight;
	}
	public String getImgSmallUrl() {
		return imgSmallUrl;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public double getImgWidth() {
		return imgWidth;
	}
	public String getLocalVideoUrl() {
		return localVideoUrl;
	}
	public Double getRotate() {
		return rotate;
	}
	public int getState() {
		return state;
	}
	public Integer getSync() {
		return sync;
	}
	public List<String> getTopicList() {
		return topicList;
	}
	public int getType() {
		return type;
	}
	public int getVideoPicType() {
		return videoPicType;
	}
	
	public String getViedoUrl() {
		return viedoUrl;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setCutposition(String cutposition) {
		this.cutposition = cutposition;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public void setImgFileList(List<PublishImgFileBean> imgFileList) {
		this.imgFileList = imgFileList;
	}
	public void setImgHeight(double imgHeight) {
		this.imgHeight = imgHeight;
	}
	public void setImgSmallUrl(String imgSmallUrl) {
		this.imgSmallUrl = imgSmallUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public void setImgWidth(double imgWidth) {
		this.imgWidth = imgWidth;
	}
	public void setLocalVideoUrl(String localVideoUrl) {
		this.localVideoUrl = localVideoUrl;
	}
	public void setRotate(Double rotate) {
		this.rotate = rotate;
	}
	public void setState(int state) {
		this.state = state;
	}
	public void setSync(Integer sync) {
		this.sync = sync;
	}
	public void setTopicList(List<String> topicList) {
		this.topicList = topicList;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setVideoPicType(int videoPicType) {
		this.videoPicType = videoPicType;
	}
	
	public void setViedoUrl(String viedoUrl) {
		this.viedoUrl = viedoUrl;
	}
	
	/**
	 * Prints only the fields up to fileName, plus the image list. viedoUrl, imgUrl, imgSmallUrl,
	 * the dimensions, topicList and state are left out.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(); 
		sb.append("type=").append(type); 
		sb.append(",content=").append(content); 
		sb.append(",sync=").append(sync); 
		sb.append(",videoPicType=").append(videoPicType); 
		sb.append(",localVideoUrl=").append(localVideoUrl); 
		sb.append(",rotate=").append(rotate); 
		sb.append(",cutposition=").append(cutposition); 
		sb.append(",fileName=").append(fileName); 
		
		// The image block is added only when the list is non-null and non-empty, so a null or
		// empty list leaves nothing in the output.
		if(imgFileList != null && !imgFileList.isEmpty()) {
			sb.append(",imgFileList={").append(imgFileList.size());
			for(int i=0; i<imgFileList.size(); i++) {
				// Each index follows the count or the previous entry with no separator. Two images
				// therefore print as {20,localImgUrl=...1,localImgUrl=...}, where the count 2 runs
				// into index 0 and entry 0 runs into index 1.
				sb.append(i).append(",").append(imgFileList.get(i).toString());
			}
			sb.append("}");
		}
		return sb.toString();
	}
}
