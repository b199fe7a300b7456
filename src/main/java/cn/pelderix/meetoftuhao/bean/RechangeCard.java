/*
 * Carries a card number and password pair, set either together through the two-argument
 * constructor or one at a time through the setters after the empty constructor.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

/**
 * 充值卡
 *
 */
public class RechangeCard implements Serializable{

	/**
	 * Fixed serialization id; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 2462400660692760645L;

	private String serialNum; // 充值卡卡号
	
	private String password; // 充值卡密码

	public RechangeCard(){
		
	}
	
	public RechangeCard(String serialNum, String password){
		this.serialNum = serialNum;
		this.password = password;
	}
	
	public String getPassword() {
		return password;
	}

	public String getSerialNum() {
		return serialNum;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setSerialNum(String serialNum) {
		this.serialNum = serialNum;
	}
	
	
}
