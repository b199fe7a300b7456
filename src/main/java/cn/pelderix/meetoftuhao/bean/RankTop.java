/*
 * Pairs a user with the position and size of that user's head image, kept as four boxed Double
 * values that stay null until set.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class RankTop implements Serializable {
	private User user;
	/**
	 * X, Y, W and H are set independently, and nothing here checks their range or that all four
	 * are filled in together.
	 */
	private Double headImgX;
	private Double headImgY;
	private Double headImgW;
	private Double headImgH;
	
	public Double getHeadImgH() {
		return headImgH;
	}
	public Double getHeadImgW() {
		return headImgW;
	}
	public Double getHeadImgX() {
		return headImgX;
	}
	public Double getHeadImgY() {
		return headImgY;
	}
	public User getUser() {
		return user;
	}
	public void setHeadImgH(Double headImgH) {
		this.headImgH = headImgH;
	}
	public void setHeadImgW(Double headImgW) {
		this.headImgW = headImgW;
	}
	public void setHeadImgX(Double headImgX) {
		this.headImgX = headImgX;
	}
	public void setHeadImgY(Double headImgY) {
		this.headImgY = headImgY;
	}
	public void setUser(User user) {
		this.user = user;
	}
	
	
}
