/*
 * Holds a bank card number with the holder's id number, name and mobile number in serializable
 * form. An instance is built empty or from all four values at once, and has plain accessors.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

/**
 * 银行卡实体类
 */
public class BankCard implements Serializable {
	private static final long serialVersionUID = 2862261100753869065L;
	private String cardNum; // 银行卡号
	private String cardId; // 身份证号
	private String cardName; // 姓名
	private String cardMobile; // 手机号码
	
	public BankCard() {
		
	}
	
	/**
	 * All four parameters are Strings, assigned in the order cardNum, cardId, cardName,
	 * cardMobile, so passing them in the wrong order still compiles.
	 */
	public BankCard(String cardNum, String cardId, String cardName, String cardMobile) {
		this.cardNum = cardNum;
		this.cardId = cardId;
		this.cardName = cardName;
		this.cardMobile = cardMobile;
	}
	
	public String getCardId() {
		return cardId;
	}
	
	public String getCardMobile() {
		return cardMobile;
	}
	
	public String getCardName() {
		return cardName;
	}
	
	public String getCardNum() {
		return cardNum;
	}
	
	public void setCardId(String cardId) {
		this.cardId = cardId;
	}
	
	public void setCardMobile(String cardMobile) {
		this.cardMobile = cardMobile;
	}
	
	public void setCardName(String cardName) {
		this.cardName = cardName;
	}
	
	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}
	
}
