/*
 * Serializable piece of long-form content that pairs a text string with an optional image URL and
 * that image's height and width.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class LongContentSection implements Serializable
{
	private static final long serialVersionUID = 4696781805275187040L;
	private String content;
	private String img;
	/**
	 * Height and width are boxed Double values that stay null when no size was set. A caller
	 * computing a ratio such as 300.0 / 200.0 = 1.5 must null-check both first.
	 */
	private Double img_height;
	private Double img_width;

	public String getContent() {
		return content;
	}

	public String getImg() {
		return img;
	}

	public Double getImg_height() {
		return img_height;
	}

	public Double getImg_width() {
		return img_width;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setImg_height(Double img_height) {
		this.img_height = img_height;
	}

	public void setImg_width(Double img_width) {
		this.img_width = img_width;
	}
}
