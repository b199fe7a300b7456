package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

/**
 * A comment under a dynamic. backUserId "-1" marks a top-level comment; type "1" is a
 * comment, "2" a section of a long text.
 */
public class DynamicComment implements Serializable {
	private Long commentId;
	private String userId;
	private String name;
	private String content;
	private String headUrl;
	private String createTime;
	private String backUserId = "-1";
	private String backUserName;
	private String type;
	private LongContentSection longSection;

	public Long getCommentId() {
		return commentId;
	}

	public void setCommentId(Long commentId) {
		this.commentId = commentId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getBackUserId() {
		return backUserId;
	}

	public void setBackUserId(String backUserId) {
		this.backUserId = backUserId;
	}

	public String getBackUserName() {
		return backUserName;
	}

	public void setBackUserName(String backUserName) {
		this.backUserName = backUserName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public LongContentSection getLongSection() {
		return longSection;
	}

	public void setLongSection(LongContentSection longSection) {
		this.longSection = longSection;
	}
}
