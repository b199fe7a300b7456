/*
 * Describes a sign-in reward: the gift's kind, name, image, count and price, and the amounts the
 * sign-in adds to two values.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

/**
 * 签到Bean
 *
 */
public class Sign implements Serializable {

	/**
	 * giftkind is a bare int code, and its listed values are not enforced here.
	 */
	private int giftkind;	//	礼物类型（0：免费、单次、连续，1单次，2连续）
	
	private int add_worth;	//	增加约会币
	
	private int add_glamour;	//	增加人气值
	
	private String giftname;	//	礼物名称
	
	private String gift_img;	//	礼物图片
	
	/**
	 * giftnum and gift_price are doubles here, while SignLog keeps giftnum as an int, so copying
	 * between the two needs a cast that drops any fraction.
	 */
	private double giftnum;	//	礼物个数
	
	private double gift_price; // 礼物价格

	public int getAdd_glamour() {
		return add_glamour;
	}

	public int getAdd_worth() {
		return add_worth;
	}

	public String getGift_img() {
		return gift_img;
	}

	public double getGift_price() {
		return gift_price;
	}

	public int getGiftkind() {
		return giftkind;
	}

	public String getGiftname() {
		return giftname;
	}

	public double getGiftnum() {
		return giftnum;
	}

	public void setAdd_glamour(int add_glamour) {
		this.add_glamour = add_glamour;
	}

	public void setAdd_worth(int add_worth) {
		this.add_worth = add_worth;
	}

	public void setGift_img(String gift_img) {
		this.gift_img = gift_img;
	}

	public void setGift_price(double gift_price) {
		this.gift_price = gift_price;
	}

	public void setGiftkind(int giftkind) {
		this.giftkind = giftkind;
	}

	public void setGiftname(String giftname) {
		this.giftname = giftname;
	}

	public void setGiftnum(double giftnum) {
		this.giftnum = giftnum;
	}
	
	

}
