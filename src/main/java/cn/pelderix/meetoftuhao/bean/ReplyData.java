/*
 * Pairs one reply message with the list of users who replied; both are references stored and
 * returned without copying, and either may be null if never set.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class ReplyData implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 回复的内容
	 */
	private ReplyMessage replyMessage;
	/**
	 * 回复的用户列表
	 */
	private List<User> replyerList;

	public ReplyMessage getReplyMessage() {
		return replyMessage;
	}

	public List<User> getReplyerList() {
		return replyerList;
	}

	public void setReplyMessage(ReplyMessage replyMessage) {
		this.replyMessage = replyMessage;
	}

	public void setReplyerList(List<User> replyerList) {
		this.replyerList = replyerList;
	}

}
