/*
 * Serializable record of one VIP option, with an id, int flags, two double prices and several
 * display strings. Every field is private and is only stored and returned by a matching getter and
 * setter, with no validation or derived values. Primitive fields read 0 until set, and String
 * fields read null.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class VipTag implements Serializable {
	private static final long serialVersionUID = 3176292626637563553L;
	private long id;
	/**
	 * isFree, isGive, recommend, return_phone_bill and type are plain ints, not booleans or enums,
	 * so any int value can be stored and read back unchanged.
	 */
	private int isFree;
	private int isGive;
	/**
	 * Both prices are primitive doubles, so an unset price reads 0.0 rather than null. Callers
	 * cannot tell an unset price from a zero price by value alone.
	 */
	private double price_Hcoin;
	private double price_rmb;
	private String price_text;
	private int recommend;
	private int return_phone_bill;
	/**
	 * Two tip strings and four text strings are independent fields. Setting one never fills or
	 * clears another.
	 */
	private String return_phone_bill_tips;
	private String return_phone_bill_tips2;
	private String text;
	private String text2;
	private String text3;
	private String text4;
	private int type;
	private String vipDetailDesc;
	private String vipSummaryDesc;
	
	public long getId() {
		return id;
	}
	public int getIsFree() {
		return isFree;
	}
	public int getIsGive() {
		return isGive;
	}
	public double getPrice_Hcoin() {
		return price_Hcoin;
	}
	public double getPrice_rmb() {
		return price_rmb;
	}
	public String getPrice_text() {
		return price_text;
	}
	public int getRecommend() {
		return recommend;
	}
	public int getReturn_phone_bill() {
		return return_phone_bill;
	}
	public String getReturn_phone_bill_tips() {
		return return_phone_bill_tips;
	}
	public String getReturn_phone_bill_tips2() {
		return return_phone_bill_tips2;
	}
	public String getText() {
		return text;
	}
	
	public String getText2() {
		return text2;
	}
	public String getText3() {
		return text3;
	}
	public String getText4() {
		return text4;
	}
	public int getType() {
		return type;
	}
	public String getVipDetailDesc() {
		return vipDetailDesc;
	}
	public String getVipSummaryDesc() {
		return vipSummaryDesc;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setIsFree(int isFree) {
		this.isFree = isFree;
	}
	public void setIsGive(int isGive) {
		this.isGive = isGive;
	}
	public void setPrice_Hcoin(double price_Hcoin) {
		this.price_Hcoin = price_Hcoin;
	}
	public void setPrice_rmb(double price_rmb) {
		this.price_rmb = price_rmb;
	}
	public void setPrice_text(String price_text) {
		this.price_text = price_text;
	}
	public void setRecommend(int recommend) {
		this.recommend = recommend;
	}
	public void setReturn_phone_bill(int return_phone_bill) {
		this.return_phone_bill = return_phone_bill;
	}
	public void setReturn_phone_bill_tips(String return_phone_bill_tips) {
		this.return_phone_bill_tips = return_phone_bill_tips;
	}
	public void setReturn_phone_bill_tips2(String return_phone_bill_tips2) {
		this.return_phone_bill_tips2 = return_phone_bill_tips2;
	}
	public void setText(String text) {
		this.text = text;
	}
	
	public void setText2(String text2) {
		this.text2 = text2;
	}
	public void setText3(String text3) {
		this.text3 = text3;
	}
	public void setText4(String text4) {
		this.text4 = text4;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setVipDetailDesc(String vipDetailDesc) {
		this.vipDetailDesc = vipDetailDesc;
	}
	public void setVipSummaryDesc(String vipSummaryDesc) {
		this.vipSummaryDesc = vipSummaryDesc;
	}
	
}
