/*
 * Holds one accepting person's record in serializable form. It carries an agreement flag, label
 * name, state, taa_id, the linked User, payment fields, contact text, a leave message, an audio
 * path and length, a payment mode and fetchPWD. The class has plain getters and setters only, with
 * no checks and no derived values.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class AcceptPeople implements Serializable {
	/**
	 * isAgreed, state, fuyt, audioLongth and modePayment are primitive ints, so they start at 0
	 * and cannot be null; an unset value looks the same as a real 0.
	 */
	private int isAgreed;
	private String labelName;
	private int state;//是否通过判断
	private String taa_id;
	private User user;
	/**
	 * The paid amount is an int while hCoin, the amount due, is a String, so comparing the two
	 * requires parsing hCoin first, and that parse fails on null or non-numeric text.
	 */
	private int fuyt;//已支付的传递费
	private String hCoin;//应支付价格
	private String weChatNumber;
	private String leaveMessage;
	private String audioPath;
	private int audioLongth;
	private int modePayment;
	private String fetchPWD;

	public int getAudioLongth() {
		return audioLongth;
	}

	public String getAudioPath() {
		return audioPath;
	}

	public String getFetchPWD() {
		return fetchPWD;
	}

	public int getFuyt() {
		return fuyt;
	}

	public int getIsAgreed() {
		return isAgreed;
	}
	public String getLabelName() {
		return labelName;
	}
	public String getLeaveMessage() {
		return leaveMessage;
	}

	public int getModePayment() {
		return modePayment;
	}

	public int getState() {
		return state;
	}
	public String getTaa_id() {
		return taa_id;
	}
	public User getUser() {
		return user;
	}
	public String getWeChatNumber() {
		return weChatNumber;
	}

	/**
	 * The get and set names keep the field's lowercase h, giving gethCoin and sethCoin, so
	 * bean-style lookups resolve the property as hCoin.
	 */
	public String gethCoin() {
		return hCoin;
	}

	public void setAudioLongth(int audioLongth) {
		this.audioLongth = audioLongth;
	}

	public void setAudioPath(String audioPath) {
		this.audioPath = audioPath;
	}

	public void setFetchPWD(String fetchPWD) {
		this.fetchPWD = fetchPWD;
	}

	public void setFuyt(int fuyt) {
		this.fuyt = fuyt;
	}

	public void setIsAgreed(int isAgreed) {
		this.isAgreed = isAgreed;
	}
	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}
	public void setLeaveMessage(String leaveMessage) {
		this.leaveMessage = leaveMessage;
	}
	public void setModePayment(int modePayment) {
		this.modePayment = modePayment;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setTaa_id(String taa_id) {
		this.taa_id = taa_id;
	}
	public void setUser(User user) {
		this.user = user;
	}
	public void setWeChatNumber(String weChatNumber) {
		this.weChatNumber = weChatNumber;
	}

	public void sethCoin(String hCoin) {
		this.hCoin = hCoin;
	}
}
