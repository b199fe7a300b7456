/*
 * Carries one reply: who replied and from which phone, the theme and text, optional audio with its
 * length in seconds, an optional gift, coin and payment amounts, and integer codes for pay mode,
 * agreement, top placement and status. The codes are plain numbers, and nothing here checks them
 * against the listed values.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

/**
 *回复集合 
 *
 */
public class ReplyMessage implements Serializable {

	private static final long serialVersionUID = 4469169488388764141L;
	private String replyId;
	private String phone;//	回复手机号
	private String theme;//	回复主题
	private String message;//	回复内容
	/**
	 * replyCoin and needPay are boxed Double, and audioLength, payMode and isAgreed are boxed
	 * Integer, so each may be null if never set; unbox them only after a null check.
	 */
	private Double replyCoin;//	约会币
	private String audioUrl;//	语音地址
	private Integer audioLength;//	音频长度(秒)
	private Goods gift;//	礼物对象
	private Double needPay;// 	需要支付的约费币
	//100.返回的时候该项为 2 表示是免费回复线上聊天 0表示不免费, 400表示收费
	//101.返回的时候该项为 2 表示是免费回复面对面 0表示不免费, 401表示收费
	//102.申请退出面对面功能状态 1
	private Integer payMode;
	//0 被回复人未同意	1 被回复人已同意	2 被回复人不同意	3 回复人超时未去服务器取对方同意	4 回复人超时不赴约	5 超时未对对方评论
	private Integer isAgreed;
	private int isTop;//	是否被顶置 0 未被顶置，1被顶置
	private User replyer;//	回复人
	/**
	 * status and isTop are primitive ints, so a reply whose values were never set reads as status
	 * 0 and not on top.
	 */
	private int status;//	0等待回复;1已过期;	2已经回复，等待评价;	3已评价
	
	public Integer getAudioLength() {
		return audioLength;
	}
	public String getAudioUrl() {
		return audioUrl;
	}
	public Goods getGift() {
		return gift;
	}
	public Integer getIsAgreed() {
		return isAgreed;
	}
	public int getIsTop() {
		return isTop;
	}
	public String getMessage() {
		return message;
	}
	public Double getNeedPay() {
		return needPay;
	}
	public Integer getPayMode() {
		return payMode;
	}
	public String getPhone() {
		return phone;
	}
	public Double getReplyCoin() {
		return replyCoin;
	}
	public String getReplyId() {
		return replyId;
	}
	public User getReplyer() {
		return replyer;
	}
	public int getStatus() {
		return status;
	}
	public String getTheme() {
		return theme;
	}
	public void setAudioLength(Integer audioLength) {
		this.audioLength = audioLength;
	}
	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}
	public void setGift(Goods gift) {
		this.gift = gift;
	}
	public void setIsAgreed(Integer isAgreed) {
		this.isAgreed = isAgreed;
	}
	public void setIsTop(int isTop) {
		this.isTop = isTop;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setNeedPay(Double needPay) {
		this.needPay = needPay;
	}
	public void setPayMode(Integer payMode) {
		this.payMode = payMode;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setReplyCoin(Double replyCoin) {
		this.replyCoin = replyCoin;
	}
	public void setReplyId(String replyId) {
		this.replyId = replyId;
	}
	public void setReplyer(User replyer) {
		this.replyer = replyer;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setTheme(String theme) {
		this.theme = theme;
	}

}
