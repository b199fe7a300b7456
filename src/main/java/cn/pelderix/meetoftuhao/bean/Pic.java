/*
 * Serializable record of one picture. It holds an id and a dynamic id, three URL fields, an index,
 * a type, comment, like and view counters, an audit code and a deletion flag, each with a plain
 * getter and setter.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Pic implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * id and dynamicId are boxed Long and read null until set. The int counters below start at 0
	 * instead.
	 */
	private Long id;
	private Long dynamicId;
	private String imgUrl;
	private String smallUrl;
	private String url;
	private int imgIdx;
	private Integer type;
	private int commentNum;
	private int zanNum;
	private int viewNum;// 浏览次数
	private int photoAudit;
	/**
	 * Starts as Boolean.FALSE, so getIsDel returns false on a new object. setIsDel(null) makes it
	 * null, so callers that unbox it should check first.
	 */
	private Boolean isDel = false;

	public int getCommentNum() {
		return commentNum;
	}

	public Long getDynamicId() {
		return dynamicId;
	}

	public Long getId() {
		return id;
	}

	public int getImgIdx() {
		return imgIdx;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public Boolean getIsDel() {
		return isDel;
	}

	public int getPhotoAudit() {
		return photoAudit;
	}

	public String getSmallUrl() {
		return smallUrl;
	}

	public Integer getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public int getViewNum() {
		return viewNum;
	}

	public int getZanNum() {
		return zanNum;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public void setDynamicId(Long dynamicId) {
		this.dynamicId = dynamicId;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setImgIdx(int imgIdx) {
		this.imgIdx = imgIdx;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setIsDel(Boolean isDel) {
		this.isDel = isDel;
	}

	public void setPhotoAudit(int photoAudit) {
		this.photoAudit = photoAudit;
	}

	public void setSmallUrl(String smallUrl) {
		this.smallUrl = smallUrl;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setViewNum(int viewNum) {
		this.viewNum = viewNum;
	}

	public void setZanNum(int zanNum) {
		this.zanNum = zanNum;
	}
}
