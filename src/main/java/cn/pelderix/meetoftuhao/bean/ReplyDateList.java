/*
 * Holds one entry of a reply list: the date message it replies to, a coin amount, a day count, the
 * reply id and time, and codes for scoring, top placement and status.
 */
package cn.pelderix.meetoftuhao.bean;

public class ReplyDateList {
	private AppointmentMessage date;
	private Double coin;
	/**
	 * day and isScored are boxed Integer and can be null, while isTop and status are primitive
	 * ints that default to 0.
	 */
	private Integer day;
	private Integer isScored;//已经评论
	private int isTop;//是否被顶置 	ReplyMessage如果有的话，只需检查此项即可
	private String replyId;
	private String replyTime;
	/**
	 * Status 0 is also the int default, so an entry whose status was never set reads as already
	 * replied.
	 */
	private int status;//	状态(0已回复;1失效;2已过期已评论;3已过期未评论)
	
	public Double getCoin() {
		return coin;
	}
	public AppointmentMessage getDate() {
		return date;
	}
	public Integer getDay() {
		return day;
	}
	public Integer getIsScored() {
		return isScored;
	}
	public int getIsTop() {
		return isTop;
	}
	public String getReplyId() {
		return replyId;
	}
	public String getReplyTime() {
		return replyTime;
	}
	public int getStatus() {
		return status;
	}
	public void setCoin(Double coin) {
		this.coin = coin;
	}
	public void setDate(AppointmentMessage date) {
		this.date = date;
	}
	public void setDay(Integer day) {
		this.day = day;
	}
	public void setIsScored(Integer isScored) {
		this.isScored = isScored;
	}
	public void setIsTop(int isTop) {
		this.isTop = isTop;
	}
	public void setReplyId(String replyId) {
		this.replyId = replyId;
	}
	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}
	public void setStatus(int status) {
		this.status = status;
	}

	
	
}
