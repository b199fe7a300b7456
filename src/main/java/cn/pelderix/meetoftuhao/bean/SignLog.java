/*
 * Records one day in a sign-in sequence: the gift kind and count, the day number, whether that day
 * is signed, and whether it is today.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

/**
 * 签到独立Bean
 *
 */
public class SignLog implements Serializable {
	
	private int giftkind;	//	礼物类型（0：免费、单次、连续，1单次，2连续）
	
	private int giftnum;	//	礼物个数
	
	private int sign_num; // 第几天赠送
	
	/**
	 * Because 0 means signed, the int default of 0 makes a fresh instance read as signed until
	 * is_sign is set to 1.
	 */
	private int is_sign;	// 是否已签到（0已签，1未签）
	
	private boolean is_today; // 是否是今天

	public int getGiftkind() {
		return giftkind;
	}

	public int getGiftnum() {
		return giftnum;
	}

	public int getIs_sign() {
		return is_sign;
	}

	public int getSign_num() {
		return sign_num;
	}

	public boolean isIs_today() {
		return is_today;
	}

	public void setGiftkind(int giftkind) {
		this.giftkind = giftkind;
	}

	public void setGiftnum(int giftnum) {
		this.giftnum = giftnum;
	}

	public void setIs_sign(int is_sign) {
		this.is_sign = is_sign;
	}

	public void setIs_today(boolean is_today) {
		this.is_today = is_today;
	}

	public void setSign_num(int sign_num) {
		this.sign_num = sign_num;
	}

}
