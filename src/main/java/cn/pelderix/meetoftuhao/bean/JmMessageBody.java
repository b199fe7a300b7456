/*
 * Serializable message record, holding a JmMessageContent with a content type code, a preview
 * object with a preview type code, the sending User, a message type code, a numeric timestamp, a
 * text release time and an id. Getters and setters copy references only, and no code checks that
 * msgPreview matches msgPreviewType or that msgContent matches msgContentType.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class JmMessageBody implements Serializable {

	/**
	 * Same numeric value as the id in HomeDynamicList; serialVersionUID is per class, so sharing
	 * the number causes no clash.
	 */
	private static final long serialVersionUID = 5564165575483463086L;
	private JmMessageContent msgContent;
	private int msgContentType;// 0.text ,1，voice
	private User msgFromUser;
	private JmMessagePreview msgPreview;
	private int msgPreviewType;// -1没有预览信息，0，话题，1，活动，2，活动邀请回复，对应不同的结构
	/**
	 * The numeric timestamp and the releaseTime string are set independently, and nothing keeps
	 * them consistent.
	 */
	private long msgTimeStamp;
	private int msgType;//0，正常消息，1，礼物
	private String releaseTime;
	/**
	 * The m prefix gives accessors named getmMsgId and setmMsgId, so bean tools see a property
	 * named mMsgId.
	 */
	private long mMsgId;
	public JmMessageContent getMsgContent() {
		return msgContent;
	}

	public int getMsgContentType() {
		return msgContentType;
	}

	public User getMsgFromUser() {
		return msgFromUser;
	}

	public JmMessagePreview getMsgPreview() {
		return msgPreview;
	}

	public int getMsgPreviewType() {
		return msgPreviewType;
	}

	public long getMsgTimeStamp() {
		return msgTimeStamp;
	}

	public int getMsgType() {
		return msgType;
	}

	public String getReleaseTime() {
		return releaseTime;
	}

	public long getmMsgId() {
		return mMsgId;
	}

	public void setMsgContent(JmMessageContent msgContent) {
		this.msgContent = msgContent;
	}

	public void setMsgContentType(int msgContentType) {
		this.msgContentType = msgContentType;
	}

	public void setMsgFromUser(User msgFromUser) {
		this.msgFromUser = msgFromUser;
	}

	public void setMsgPreview(JmMessagePreview msgPreview) {
		this.msgPreview = msgPreview;
	}

	public void setMsgPreviewType(int msgPreviewType) {
		this.msgPreviewType = msgPreviewType;
	}

	public void setMsgTimeStamp(long msgTimeStamp) {
		this.msgTimeStamp = msgTimeStamp;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}

	public void setmMsgId(long mMsgId) {
		this.mMsgId = mMsgId;
	}

}
