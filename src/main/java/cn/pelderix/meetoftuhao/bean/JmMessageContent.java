/*
 * Serializable body of one message, holding text, an audio url with its length as a string, the
 * replied-to content and its id, and a zan count. It has plain accessors and no checks.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class JmMessageContent implements Serializable {

	private static final long serialVersionUID = 1L;

	private String audioUrl;
	/**
	 * Kept as a String, so callers must parse it before doing any arithmetic.
	 */
	private String audio_length;
	private String beReplyContent;
	/**
	 * Primitive long, so a message that is not a reply reads 0 here unless set.
	 */
	private long replyId;
	private String textContent;
	/**
	 * Primitive int counter that defaults to 0; the setter accepts any value, including negatives.
	 */
	private int zanNum;

	public String getAudioUrl() {
		return audioUrl;
	}

	public String getAudio_length() {
		return audio_length;
	}

	public String getBeReplyContent() {
		return beReplyContent;
	}

	public long getReplyId() {
		return replyId;
	}

	public String getTextContent() {
		return textContent;
	}

	public int getZanNum() {
		return zanNum;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public void setAudio_length(String audio_length) {
		this.audio_length = audio_length;
	}

	public void setBeReplyContent(String beReplyContent) {
		this.beReplyContent = beReplyContent;
	}

	public void setReplyId(long replyId) {
		this.replyId = replyId;
	}

	public void setTextContent(String textContent) {
		this.textContent = textContent;
	}

	public void setZanNum(int zanNum) {
		this.zanNum = zanNum;
	}

}
