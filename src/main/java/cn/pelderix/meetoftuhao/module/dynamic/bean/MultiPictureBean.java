/*
 * Serializable holder for one picture: its index, its small and full-size URLs, its size as
 * doubles and a selection flag, plus a Long id that is boxed and so can be null.
 */
package cn.pelderix.meetoftuhao.module.dynamic.bean;

import java.io.Serializable;

public class MultiPictureBean implements Serializable{
	private static final long serialVersionUID = 5827699756813117665L;
	private Long linkedId;
	private int imgIdx;
	private String imgSmallUrl;
	private String imgUrl;
	/**
	 * Both dimensions stay 0.0 until a setter runs, so a width-to-height ratio computed before
	 * then is not a finite number.
	 */
	private double imgWidth;
	private double imgHeight; 
	
	/**
	 * Selection flag, read through isCheck and written through setCheck; it is false on
	 * construction.
	 */
	private boolean isCheck;

	public double getImgHeight() {
		return imgHeight;
	}

	public int getImgIdx() {
		return imgIdx;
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

	public Long getLinkedId() {
		return linkedId;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public void setImgHeight(double imgHeight) {
		this.imgHeight = imgHeight;
	}

	public void setImgIdx(int imgIdx) {
		this.imgIdx = imgIdx;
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

	public void setLinkedId(Long linkedId) {
		this.linkedId = linkedId;
	}

}
