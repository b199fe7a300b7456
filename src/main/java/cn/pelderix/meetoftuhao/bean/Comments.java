/*
 * Holds one comment: its author as a User, its text and time, the id and name of the user it
 * answers, a floor position and zan counters. An instance is either built empty and filled through
 * setters, or made with the six-argument constructor. That constructor leaves time, zanNum and
 * isZan null until they are set.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Comments implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private User commentPeople;
      
	private String time ;
	
			
	
	private String content;
	
	
	private Long commentID;
	
	private Long replyUser_id;
	
	private String replyUserName;
	
	
	private Integer floor;
	
	private Integer zanNum;

    private Integer isZan;

    
	public Comments() {
		super();
	}
	/**
	 * Sets only the six given fields, so time, zanNum and isZan stay null here; callers reading
	 * them must check for null or set them afterwards.
	 */
	public Comments(User commentPeople, String content, String replyUserName,
			Long replyUser_id, Long commentID, Integer floor) {
		super();
		this.commentPeople = commentPeople;
		this.content = content;
		this.replyUserName = replyUserName;
		this.replyUser_id = replyUser_id;
		this.commentID = commentID;
		this.floor = floor;
	}
	public Long getCommentID() {
		return commentID;
	}
	
	public User getCommentPeople() { 
		return commentPeople;
	}
	public String getContent() {
		return content;
	}
	public Integer getFloor() {
		return floor;
	}
	
	public Integer getIsZan() {
		return isZan;
	}
	
	public String getReplyUserName() {
		return replyUserName;
	}
	
	public Long getReplyUser_id() {
		return replyUser_id;
	}
	
	public String getTime() {
		return time;
	}
	
	public Integer getZanNum() {
		return zanNum;
	}
	public void setCommentID(Long commentID) {
		this.commentID = commentID;
	}
	public void setCommentPeople(User commentPeople) {
		this.commentPeople = commentPeople;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setFloor(Integer floor) {
		this.floor = floor;
	}
	public void setIsZan(Integer isZan) {
		this.isZan = isZan;
	}
	public void setReplyUserName(String replyUserName) {
		this.replyUserName = replyUserName;
	}
	public void setReplyUser_id(Long replyUser_id) {
		this.replyUser_id = replyUser_id;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setZanNum(Integer zanNum) {
		this.zanNum = zanNum;
	}
	/**
	 * Prints only the author, time and content; the ids, floor and zan fields are left out of the
	 * text.
	 */
	@Override
	public String toString() {
		return "Comments [commentPeople=" + commentPeople + ", time=" + time
				+ ", content=" + content + "]";
	}
	
	
	
}
