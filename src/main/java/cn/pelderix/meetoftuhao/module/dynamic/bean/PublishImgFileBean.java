/*
 * Serializable record for one image being published. It pairs the local file path with the image's
 * measured size, file name, full, small and compressed image URLs, and an int quality setting.
 * Every field is read and written only through plain getters and setters, and toString gives a
 * comma-separated summary for logging.
 */
package cn.pelderix.meetoftuhao.module.dynamic.bean;

import java.io.Serializable;

public class PublishImgFileBean implements Serializable {
	private static final long serialVersionUID = -5326026218814308475L;
	
	private String localImgUrl; 	// 本地图片路径
	private double imgWidth;
	private double imgHeight; 
	private String fileName;
	private String imgUrl;
	private String imgSmallUrl;
	private String compImgUrl;
	private int quality;

	public String getCompImgUrl() {
		return compImgUrl;
	}
	public String getFileName() {
		return fileName;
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
	public String getLocalImgUrl() {
		return localImgUrl;
	}
	public int getQuality() {
		return quality;
	}
	public void setCompImgUrl(String compImgUrl) {
		this.compImgUrl = compImgUrl;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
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
	public void setLocalImgUrl(String localImgUrl) {
		this.localImgUrl = localImgUrl;
	}
	public void setQuality(int quality) {
		this.quality = quality;
	}
	 
	/**
	 * Prints localImgUrl, the two dimensions, fileName, imgUrl and imgSmallUrl in that order, and
	 * leaves out compImgUrl and quality. A null string shows as the text null, for example
	 * localImgUrl=null,imgWidth=0.0,...
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("localImgUrl=").append(localImgUrl);
		sb.append(",imgWidth=").append(imgWidth);
		sb.append(",imgHeight=").append(imgHeight);
		sb.append(",fileName=").append(fileName);
		sb.append(",imgUrl=").append(imgUrl);
		sb.append(",imgSmallUrl=").append(imgSmallUrl);
		return sb.toString();
	}
}
