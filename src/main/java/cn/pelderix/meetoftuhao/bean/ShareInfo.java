/*
 * Holds share text for several targets in four groups of content, description, image, title and
 * URL: one group unprefixed and the others prefixed wx_, wb_ and qzone_. Every group has the same
 * five string fields, and each accessor only stores or returns its own field, so a null prefixed
 * field never falls back to the unprefixed one.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class ShareInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Accessor names keep the underscores, so getWx_content maps to a bean property named
	 * wx_content; renaming a field without renaming its accessors changes that name for any mapper
	 * that relies on them.
	 */
	private String wx_content;
	private String wx_desc;
	private String wx_img;
	private String wx_title;
	private String wx_url;
	
	/**
	 * The unprefixed group is a separate set of values; filling one group leaves the other groups
	 * null.
	 */
	private String content;
	private String desc;
	private String img;
	private String title;
	private String url;
	
	private String wb_content;
	private String wb_desc;
	private String wb_img;
	private String wb_title;
	private String wb_url;
	
	/**
	 * Adding another target means five new fields and ten accessors following the same pattern.
	 */
	private String qzone_content;
	private String qzone_desc;
	private String qzone_img;
	private String qzone_title;
	private String qzone_url;
	
	public String getContent() {
		return content;
	}
	public String getDesc() {
		return desc;
	}
	public String getImg() {
		return img;
	}
	public String getQzone_content() {
		return qzone_content;
	}
	public String getQzone_desc() {
		return qzone_desc;
	}
	public String getQzone_img() {
		return qzone_img;
	}
	public String getQzone_title() {
		return qzone_title;
	}
	public String getQzone_url() {
		return qzone_url;
	}
	public String getTitle() {
		return title;
	}
	public String getUrl() {
		return url;
	}
	public String getWb_content() {
		return wb_content;
	}
	public String getWb_desc() {
		return wb_desc;
	}
	public String getWb_img() {
		return wb_img;
	}
	public String getWb_title() {
		return wb_title;
	}
	public String getWb_url() {
		return wb_url;
	}
	public String getWx_content() {
		return wx_content;
	}
	public String getWx_desc() {
		return wx_desc;
	}
	public String getWx_img() {
		return wx_img;
	}
	public String getWx_title() {
		return wx_title;
	}
	public String getWx_url() {
		return wx_url;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public void setQzone_content(String qzone_content) {
		this.qzone_content = qzone_content;
	}
	public void setQzone_desc(String qzone_desc) {
		this.qzone_desc = qzone_desc;
	}
	public void setQzone_img(String qzone_img) {
		this.qzone_img = qzone_img;
	}
	public void setQzone_title(String qzone_title) {
		this.qzone_title = qzone_title;
	}
	public void setQzone_url(String qzone_url) {
		this.qzone_url = qzone_url;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setWb_content(String wb_content) {
		this.wb_content = wb_content;
	}
	public void setWb_desc(String wb_desc) {
		this.wb_desc = wb_desc;
	}
	public void setWb_img(String wb_img) {
		this.wb_img = wb_img;
	}
	public void setWb_title(String wb_title) {
		this.wb_title = wb_title;
	}
	public void setWb_url(String wb_url) {
		this.wb_url = wb_url;
	}
	public void setWx_content(String wx_content) {
		this.wx_content = wx_content;
	}
	public void setWx_desc(String wx_desc) {
		this.wx_desc = wx_desc;
	}
	public void setWx_img(String wx_img) {
		this.wx_img = wx_img;
	}
	public void setWx_title(String wx_title) {
		this.wx_title = wx_title;
	}
	public void setWx_url(String wx_url) {
		this.wx_url = wx_url;
	}
}
