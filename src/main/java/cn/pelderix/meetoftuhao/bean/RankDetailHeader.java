/*
 * Serializable header for a ranking view. It holds the current user's mark, head image, rank index
 * and values, plus the same group of head image, index, name and user id for two neighbouring
 * entries, next and pre. It has only getters and setters, with no checks.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class RankDetailHeader  implements Serializable{
	private String mark;
	private String myHeadUrl;
	/**
	 * The field name starts with a capital letter, but the accessors are getMyIdx and setMyIdx, so
	 * introspection sees a property named myIdx. setMyIdx assigns without this because its
	 * parameter name differs in case.
	 */
	private Long MyIdx;
	private String myValueMark;
	/**
	 * myCurrValue is a String, unlike the Long currValue in RankDetailItem, so comparing it
	 * numerically needs parsing first.
	 */
	private String myCurrValue;
	/* 超过我的人的属性 */
	private String nextHeadUrl;
	/**
	 * The neighbour indexes and user ids are boxed Long with no default, so they stay null unless
	 * set, and a missing neighbour can be left as null.
	 */
	private Long nextIdx;
	private String nextName;
	private Long nextUserID;
	/* 被我超过的人的属性 */
	private String preHeadUrl;
	private Long preIdx;
	private String preName;
	private Long preUserID;

	public String getMark() {
		return mark;
	}

	public String getMyCurrValue() {
		return myCurrValue;
	}

	public String getMyHeadUrl() {
		return myHeadUrl;
	}

	public Long getMyIdx() {
		return MyIdx;
	}

	public String getMyValueMark() {
		return myValueMark;
	}

	public String getNextHeadUrl() {
		return nextHeadUrl;
	}

	public Long getNextIdx() {
		return nextIdx;
	}

	public String getNextName() {
		return nextName;
	}

	public Long getNextUserID() {
		return nextUserID;
	}

	public String getPreHeadUrl() {
		return preHeadUrl;
	}

	public Long getPreIdx() {
		return preIdx;
	}

	public String getPreName() {
		return preName;
	}

	public Long getPreUserID() {
		return preUserID;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public void setMyCurrValue(String myCurrValue) {
		this.myCurrValue = myCurrValue;
	}

	public void setMyHeadUrl(String myHeadUrl) {
		this.myHeadUrl = myHeadUrl;
	}

	public void setMyIdx(Long myIdx) {
		MyIdx = myIdx;
	}

	public void setMyValueMark(String myValueMark) {
		this.myValueMark = myValueMark;
	}

	public void setNextHeadUrl(String nextHeadUrl) {
		this.nextHeadUrl = nextHeadUrl;
	}

	public void setNextIdx(Long nextIdx) {
		this.nextIdx = nextIdx;
	}

	public void setNextName(String nextName) {
		this.nextName = nextName;
	}

	public void setNextUserID(Long nextUserID) {
		this.nextUserID = nextUserID;
	}

	public void setPreHeadUrl(String preHeadUrl) {
		this.preHeadUrl = preHeadUrl;
	}

	public void setPreIdx(Long preIdx) {
		this.preIdx = preIdx;
	}

	public void setPreName(String preName) {
		this.preName = preName;
	}

	public void setPreUserID(Long preUserID) {
		this.preUserID = preUserID;
	}
}
