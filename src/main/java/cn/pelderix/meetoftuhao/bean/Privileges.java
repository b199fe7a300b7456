package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One VIP privilege: icon, title and lines of description.
 */
public class Privileges implements Serializable {
	private ArrayList<String> content;
	private String img;
	private String title;

	public ArrayList<String> getContent() {
		return content;
	}

	public void setContent(ArrayList<String> content) {
		this.content = content;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
